/*
 * Hosts the lottery mall screen. onCreate builds a LotteryMallPage, stores the launch extras and
 * sends the config request. onConnectSucceeded branches on the numeric reply code; code 101 loads
 * tips, image lists and the bound phone, then initViews rebuilds the views. initViews wires three
 * rows to onClick, which opens the pick fragment, the order-list fragment or the phone binding
 * popup from showPopup, each guarded by whether coins and cost per bet are loaded in AppUtils.
 * Popup drafts live in prefilledPhone and prefilledCode and are cleared on cancel, on a code 205
 * reply and on destroy.
 */
package com.lanvivia.lottery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.common.codec.CoinFormatter;
import com.lanvivia.lottery.callback.BallSelectionCallback;
import com.lanvivia.lottery.callback.ImageCallback;
import com.lanvivia.lottery.ui.LotteryMallPage;
import com.lanvivia.lottery.ui.LotteryView;
import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.lottery2.DataLoadTask;
import com.lanvivia.lottery2.LotteryApi;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 彩票主场景
 */
public class LotteryActivity extends FragmentActivity implements View.OnClickListener, BallSelectionCallback, ImageCallback {

    /**
     * Receives a message with what 1 after a code 201 reply and what 0 after a code 205 reply;
     * CoinHandler is given this activity when it is built.
     */
    Handler handler = new CoinHandler(this);

    /**
     * Found in mainView by initViews under ids 10001, 10002 and 10003 and wired to onClick; they
     * stay null until initViews runs, which onStart checks through bindLayout.
     */
    private RelativeLayout selectLayout = null;
    private LinearLayout recordLayout = null;
    private LinearLayout bindLayout = null;

    LotteryMallPage mainView = null;
    TextView coinText = null;
    View popupContent =null;
    ImageView clearButton =null;
    private String tips="";

    /**
     * Filled from the comma-separated horImageNameList and imageNameList of a code 101 reply; a
     * missing key gives a one-element array holding an empty string, because optString returns ""
     * and "".split(",") yields [""].
     */
    String horImageNames[]=null;
    String imageNames[]=null;
    String boundPhone = null;
    EditText phoneInput =null;
    EditText codeInput =null;
    DataLoadTask requestTask =null;
    int countdownSeconds = 60;
    /**
     * Drafts of the popup fields. Null means there is no draft. An empty prefilledPhone, set by the
     * clear button, keeps showPopup from refilling the bound phone.
     */
    String prefilledPhone = null;
    String prefilledCode = null;
    /**
     * Null until showPopup first runs; each showPopup call replaces it, and the cancel case and
     * onConfigurationChanged check it before dismissing.
     */
    PopupWindow popupWindow = null;




    /**
     * popupWindow蹦出框
     */
    private void showPopup(Context context){
        // Builds and shows the phone binding popup, anchored on mainView.
        mainView .applyScreenMetrics(context);
        popupContent =mainView.createBindingForm(context);
        int[] screenSize=AppUtils.getScreenSize(context);
        // In landscape the popup is as wide as the screen height; in portrait it takes nine tenths
        // of the width, dividing first, so a 1080 px width gives 1080/10*9 = 972.
        int width = screenSize[0]>screenSize[1]?screenSize[1]:screenSize[0]/10*9;
        popupWindow = new PopupWindow(popupContent, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Ids 10004 to 10008 and 10016 must exist in the view from createBindingForm, or the listener
        // calls below fail.
        phoneInput = (EditText)popupContent.findViewById(10006);
        codeInput = (EditText)popupContent.findViewById(10007);

        Button confirm = (Button)popupContent.findViewById(10004);
        Button cancel = (Button)popupContent.findViewById(10005);
        Button verify = (Button)popupContent.findViewById(10008);
        clearButton = (ImageView)popupContent.findViewById(10016);
        clearButton.setOnClickListener(this);
        cancel.setOnClickListener(this);
        phoneInput.setHint("请输入手机号");
        // A non-null draft, even the empty one set by the clear button, wins over the bound phone
        // and also shows the clear button; with no draft, the stored bound phone fills the field
        // only when it is nonblank.
        if (prefilledPhone == null){
            if(AppUtils.getBoundPhone(context) != null && !AppUtils.getBoundPhone(context).equals("")){
                phoneInput.setText(AppUtils.getBoundPhone(context));
                clearButton.setVisibility(View.VISIBLE);
            }
        }else{
            phoneInput.setText(prefilledPhone);
            clearButton.setVisibility(View.VISIBLE);
        }

        if (prefilledCode != null){
            codeInput.setText(prefilledCode);
        }

        confirm.setOnClickListener(new BindClickListener(this, context));
        verify.setOnClickListener(new PhoneVerifyClickListener(this, context));
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//定义过滤类
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//定义过滤类
        codeInput.setTextColor(Color.BLACK);
        phoneInput.setTextColor(Color.BLACK);
        phoneInput.setSingleLine(true);
        phoneInput.addTextChangedListener(new ClearVisibilityWatcher(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        phoneInput.setKeyListener(new PhoneKeyListener());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable lets the popup's edit fields receive keyboard input, together with the resize
        // soft input mode set above.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();


    }


    /**
     * 初始化各种layout
     */
    final void initViews(){
        // rebuild returns the view that replaces mainView, and every lookup below searches that
        // view, so ids 10001 to 10003 and 10010 to 10012 must exist in it.
        mainView = mainView.rebuild(context);
        selectLayout = (RelativeLayout)mainView.findViewById(10001);
        recordLayout = (LinearLayout)mainView.findViewById(10002);
        bindLayout = (LinearLayout)mainView.findViewById(10003);
        coinText = (TextView)mainView.findViewById(10010);
        TextView costText = (TextView)mainView.findViewById(10011);
        TextView tipsText = (TextView)mainView.findViewById(10012);
        // When tips is blank, the tips view keeps whatever rebuild gave it; tips stays empty until
        // a code 101 reply fills it.
        if (tips != null && !tips.trim().equals("")){
            tipsText.setText(tips);
        }
        try {
            // Coins are kept encrypted in AppUtils and are decrypted with CoinFormatter.key only
            // for display; an IOException from decrypt also skips the cost line that follows.
            if (AppUtils.coins == null )
                coinText.setText("彩币：0");
            else
                coinText.setText("彩币："+CoinFormatter.decrypt(AppUtils.coins,CoinFormatter.key));
            if (AppUtils.costPerBet == null || AppUtils.costPerBet.equals("0"))
                costText.setText("0 彩币/注");
            else
                costText.setText(AppUtils.costPerBet+ "彩币/注");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each call starts a new AutoPickRunnable thread, and initViews runs from onCreate, after
        // a code 101 reply and on every configuration change.
        Thread pickThread = new Thread(new AutoPickRunnable(this));
        pickThread.start();
        mainView.updateCoinPanel(context, mainView);
        selectLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
    }

    @Override
	public void onImageFailed() {
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, int orientation) {
		Configuration conf = getResources().getConfiguration();
		// The bitmap is applied only while the orientation is the one it was loaded for, so an
		// image for the other orientation is dropped.
		if (conf.orientation == orientation) {
			FragmentActivity activity = (FragmentActivity)context;
			activity.runOnUiThread(new BackgroundImageSetter(this, bitmap));
		}
	}

	/**
	 * Only logs here; the code and message are handed to ResponseHandlerRunnable on the UI thread.
	 */
	@Override
	public void onConnectFailed(String jsonResp, String code, String message) {
		AppUtils.log("onConnectedFailed "+code+"  "+ message);
		FragmentActivity activity = (FragmentActivity)context;
		activity.runOnUiThread(new ResponseHandlerRunnable(this, code, message));
	}

	@Override
	public void onConnectSucceeded(String jsonResp, String code, String message,
			List orders) {
		AppUtils.log("onConnectedSucced"+code+"  "+message);
        // The reply code is parsed as an int, so a code that is not a decimal number makes
        // Integer.valueOf throw NumberFormatException out of this method.
        switch (Integer.valueOf(code)){
            // Config reply: stores tips and image lists, lets mainView apply the raw JSON, saves
            // the decrypted bound phone or clears it when blank, then rebuilds the views; any
            // failure prints the trace and skips initViews.
            case 101:
                try {
                    JSONObject jsonObject = new JSONObject(jsonResp);
                    tips = jsonObject.optString("tips");
                    horImageNames=jsonObject.optString("horImageNameList").split(",");
                    imageNames=jsonObject.optString("imageNameList").split(",");
                    mainView.applyConfig(context, jsonResp);
                    String boundPhone = jsonObject.optString("boundPhone", null);
                    if (boundPhone!=null && !boundPhone.trim().equals(""))
                        AppUtils.saveBoundPhone(context, CoinFormatter.decrypt(jsonObject.getString("boundPhone"), CoinFormatter.key));
                    else
                        AppUtils.clearBoundPhone(context);
                    initViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 201:
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                break;
            // The toast shows only when a bound phone was already stored; coins are replaced only
            // when the reply has a qty key, and both drafts are dropped before the handler gets
            // what 0.
            case 205:
                String originBind = AppUtils.getBoundPhone(context);
                if (originBind!=null && !originBind.equals(""))
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                AppUtils.saveBoundPhone(context, boundPhone);
                try {
                    JSONObject jsonObject = new JSONObject(jsonResp);
                    if (jsonObject.has("qty"))
                        AppUtils.coins =jsonObject.optString("qty", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                prefilledPhone = null;
                prefilledCode = null;
                Message msg1 = new Message();
                msg1.what =0;
                handler.sendMessage(msg1);
                break;
            default:
                FragmentActivity activity = (FragmentActivity)context;
                activity.runOnUiThread(new ResultToastRunnable(this, message));
                break;

        }
	}


    /**
     * 更新彩币
     * */
    public void updateCoinText(){
        // Needs coinText from initViews; a decrypted value that is not an int is caught as
        // NumberFormatException and leaves both texts unchanged.
        try {
            int coinInt = Integer.valueOf(CoinFormatter.decrypt(AppUtils.coins, CoinFormatter.key));

            coinText.setText("彩币："+coinInt);

            if (mainView !=null)
                mainView.updateCoinPanel(this, mainView);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to this in onCreate; every method here that uses context relies on onCreate having run
     * first.
     */
    Context context =null;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The pick fragment needs only coins and cost to be loaded, so unlike the bind and
            // record rows it also opens when the cost is "0"; the break inside try leaves the
            // switch.
            case 10001:
                try {
                    if (AppUtils.coins == null || AppUtils.costPerBet == null )
                        break;
                    LotteryPickFragment lotteryPickFragment =new LotteryPickFragment();
                    SensorFragment.addFragment(context, lotteryPickFragment, "SelectView", 0,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The bind row opens the phone popup, and only when the cost is loaded and nonzero.
            case 10003:
                if (AppUtils.coins == null || AppUtils.costPerBet == null )
                    break;
                if (AppUtils.costPerBet .equals("0"))
                    break;
                showPopup(context);
                break;
            // Same guard as the bind row, then OrderListFragment is added under the tag
            // RecordView.
            case 10002:
                if (AppUtils.coins == null || AppUtils.costPerBet == null )
                    break;
                if (AppUtils.costPerBet .equals("0"))
                    break;
                OrderListFragment betRecord =new OrderListFragment();
                SensorFragment.addFragment(context, betRecord, "RecordView", 0,true);
                break;
            // Cancel drops both drafts, so the next showPopup refills the bound phone.
            case 10005:
                if (popupWindow != null)
                    popupWindow.dismiss();
                prefilledPhone = null;
                prefilledCode = null;
                break;
            // Sets an empty draft, not null, so showPopup will not refill the bound phone after
            // clearing.
            case 10016:
                if (phoneInput !=null)
                    phoneInput.setText("");
                prefilledPhone ="";
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A showing popup is dismissed and built again, so showPopup recomputes its width for the
        // new orientation and refills its fields from the drafts.
        if (popupWindow!=null&& popupWindow.isShowing()){
            popupWindow .dismiss();
            showPopup(context);
        }
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        FrameLayout root = new FrameLayout(this);
        root.setId(112345);
        setContentView(root);
        // mainView is created and attached here so that initViews can call rebuild on it and
        // showPopup can anchor on it.
        mainView = new LotteryMallPage(context);
        root.addView(mainView);
        Intent intent = getIntent();
        AppUtils.appId = intent.getStringExtra("appId");
        // The theme defaults to 3 when the intent has no color extra; it is saved to the dev
        // preferences with commit and then read back from there before LotteryView applies it.
        int theme = intent.getIntExtra("color",3);
        AppUtils.userId = intent.getStringExtra("userId");
        SharedPreferences sharedpreferences = context.getSharedPreferences("dev", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putString("appId", AppUtils.appId);
        editor.putInt("theme", theme);
        editor.commit();
        LotteryView.applyTheme(sharedpreferences.getInt("theme", 3));
        LotteryView.clearLotteryData();
        // initViews runs before any config reply, so the coin and cost lines show zero while
        // AppUtils holds no values yet.
        initViews();
        // The config request carries the common params plus the stored bound phone, is signed over
        // that params map, and sends the JSON body to baseUrl plus /caipiaoconfig.do.
        Map<String, String> params = LotteryApi.buildCommonParams(context);
		params.put("userPhone", AppUtils.getBoundPhone(context));
		String signature = LotteryApi.buildSignature(params);
		String jsonBody = LotteryApi.toJson(params);
		String url = LotteryApi.baseUrl + "/caipiaoconfig.do";
		new DataLoadTask(context, signature, jsonBody, url, true, true, this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drafts are dropped on destroy, so a later popup starts from the bound phone.
        prefilledPhone = null;
        prefilledCode = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // bindLayout is set only by initViews, so this skips the refresh before the first
            // build; any error is ignored.
            if (mainView != null && bindLayout != null)
                mainView.updateCoinPanel(context, mainView);
        } catch (Exception ignored) {

        }
    }
}
