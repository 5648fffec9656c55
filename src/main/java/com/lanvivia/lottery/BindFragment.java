/*
 * Shows the agreement and bind screen for a BetReceipt passed in the arguments. It normalizes the
 * bet code, builds an AgreementView and sends every click to onClick by numeric view id. Submit
 * places the bet at once through /orderbet.do when a phone is already bound and the agreement is
 * checked. Otherwise it binds through /smsbind.do, and a 205 answer then saves the phone and sends
 * the same order. Send-code calls /getValidataCode.do, and a 201 answer starts a 60-second
 * countdown through CodeHandler and CountdownTask. The phone and code fields mirror the inputs, so
 * initViews can refill them when views are rebuilt.
 */
package com.lanvivia.lottery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.lottery.model.BetReceipt;
import com.lanvivia.lottery.callback.BallSelectionCallback;
import com.lanvivia.lottery.ui.AgreementView;
import com.lanvivia.lottery.ui.LotteryView;
import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.lottery2.DataLoadTask;
import com.lanvivia.lottery2.LotteryApi;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindFragment extends SensorFragment implements OnClickListener, BallSelectionCallback {
	/**
	 * Package-private so CountdownTask can change its label and enabled state.
	 */
	Button sendCodeButton = null;
	private Button submitButton = null;
	private Button backButton = null;
	private EditText phoneEdit = null;
	private EditText codeEdit = null;
	private ImageView agreeIcon = null;
	private TextView agreementCheckText = null;
	private TextView introduceText = null;
	
    private BetReceipt receipt = null;
    /**
     * Agreement checkbox state, true by default. It is saved under "isCheck" and pushed to
     * contentView on resume and after a rebuild.
     */
    private boolean isChecked = true;
    /**
     * Package-private because HandleResultTask disables its send-code button on result 203.
     */
    AgreementView contentView = null;
    
    /**
	 * 上次发生请求的Task，请求网络的后台任务处理类，多次连续进击时需要在主线程中Cancel掉
	 */
	private DataLoadTask requestTask = null;
    
    /**
     * Seconds left on the send-code countdown. CountdownTask decrements it and sets it back to 60
     * at zero.
     */
    int countdown = 60;
    /**
     * The hosting activity, set in onCreateView. The toast runnables read it.
     */
    Context context = null;
    
    /**
	 * 初始化视图并设置点击事件
	 */
	private void initViews() {
    	// These ids must match the ones onClick switches on and the ones AgreementView gives its
    	// children.
    	sendCodeButton = (Button) contentView.findViewById(40001);
    	submitButton = (Button) contentView.findViewById(40002);
    	backButton = (Button) contentView.findViewById(40003);
    	phoneEdit = (EditText) contentView.findViewById(40004);
    	codeEdit = (EditText) contentView.findViewById(40005);
    	agreeIcon = (ImageView) this.contentView.findViewById(40006);
    	agreementCheckText = (TextView) this.contentView.findViewById(40009);
    	introduceText = (TextView) this.contentView.findViewById(40007);
    	ImageView delIcon = (ImageView) this.contentView.findViewById(40008);

    	delIcon.setOnClickListener(BindFragment.this);
    	
    	this.phoneEdit.setTextColor(Color.BLACK);
		this.codeEdit.setTextColor(Color.BLACK);

	    introduceText.setOnClickListener(BindFragment.this);
    	this.agreeIcon.setOnClickListener(BindFragment.this);
    	this.codeEdit.setOnClickListener(BindFragment.this);
    	sendCodeButton.setOnClickListener(BindFragment.this);
    	submitButton.setOnClickListener(BindFragment.this);
    	backButton.setOnClickListener(BindFragment.this);
    	agreementCheckText.setOnClickListener(BindFragment.this);
    	submitButton.setEnabled(true);
        
        this.phoneEdit.setHint("请输入手机号");
        
        // A null phone means nothing has been typed since creation, so the stored bound number is
        // shown. A phone of "" after a clear stays empty instead.
        if (this.phoneEdit != null && this.codeEdit != null) {
            if (phone == null) {
	            if (AppUtils.getBoundPhone(this.context) != null 
	        			&& !AppUtils.getBoundPhone(this.context).equals("")) {
	        		this.phoneEdit.setText(AppUtils.getBoundPhone(this.context));
	        		delIcon.setVisibility(View.VISIBLE);
	        	}
            } else {
            	this.phoneEdit.setText(phone);
            	delIcon.setVisibility(View.VISIBLE);
            }
            
            if (code != null) {
            	this.codeEdit.setText(code);
            }
            
            // The length filters cap the phone at 11 characters and the code at 6, matching the
            // lengths the submit checks need.
            this.phoneEdit.setFilters(new InputFilter[]{
		            new InputFilter.LengthFilter(11) });
            this.phoneEdit.setKeyListener(new PhoneKeyListener());
            // The watchers copy each edit into phone and code so that a later initViews call can
            // restore the typed text.
            this.phoneEdit.addTextChangedListener(new PhoneWatcher(this, delIcon));
            
            // 这里设置只能输入6位数
            this.codeEdit.addTextChangedListener(new CodeWatcher(this));
            this.codeEdit.setFilters(new InputFilter[] {
            		new InputFilter.LengthFilter(6) });
        	this.phoneEdit.setSingleLine(true);
        	this.codeEdit.setSingleLine(true);
        }
	}
	
	/**
	 * Receives message 1 after a 201 answer and starts the countdown on the main thread.
	 */
	Handler handler = new CodeHandler(this);
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	context = this.getActivity();
	    	// The sensor stays off while this screen exists. onDestroy registers it again.
	    	unregisterSensor(this.getActivity());
	    	SharedPreferences sp = context.getSharedPreferences("dev", Context.MODE_PRIVATE);
			sp.edit().commit();
			// Theme 3 is used when none has been stored.
			LotteryView.applyTheme(sp.getInt("theme", 3));
			
			if (savedInstanceState != null) {
		    	isChecked = savedInstanceState.getBoolean("isCheck", true);
	    	} else {
	    		isChecked = true;
	    	}
	    	
	    	// The receipt comes from the "recptBean" argument, so the fragment must be created
	    	// with arguments that contain it.
	    	receipt = (BetReceipt) getArguments().getSerializable("recptBean");
	        String s = receipt.getBetCode();
	        String str = "";
	        String result = "";
	        int h = 0;
	        int sd = 0;
	        // Each entry is padded to two digits. For example "3,12:5" gives "03" and "12:05",
	        // because the second part is rebuilt from the first three characters, "0" and the
	        // fourth. A one-digit first part is padded first, so "1:5" becomes "01:05".
	        String[] st = s.split(",");
	        for(int i = 0; i < st.length; i++) {
	        	if (st[i].length() == 1) {
	        		st[i] = "0" + st[i];
	        	}
	        	if (st[i].contains(":")) {
	        		if (st[i].split(":")[0].length() == 1) {
		        		st[i] = "0" + st[i];
		        	}
	        		if (st[i].split(":")[1].length() == 1) {
		        		st[i] = st[i].substring(0, 3) + "0" + st[i].substring(3, 4);
		        	}
	        	}
	        	str = str + st[i] + ",";
	        }
	        // Colons become pipes, so "03,12:05," becomes "03,12|05,".
	        str = str.replace(":", "|");
	        // h is length-1 and sd is 1, so the substring ends at length-1 and only drops the
	        // trailing comma, giving "03,12|05".
	        h = str.length() - 1;
	        sd = str.length() - h;
	        result = str.substring(0, sd + h - 1);
	        receipt.setBetCode(result);
	    	// The view is built from the normalized receipt, and initViews then looks up its
	    	// children.
	    	contentView = new AgreementView(context, receipt);
	        
	        this.initViews();
	        return this.contentView;
	    }
	    
	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	    	super.onSaveInstanceState(outState);
	    	outState.putBoolean("isCheck", isChecked);
	    }

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The agree icon and the agreement text (40009) both toggle the same flag.
			case 40006:
				isChecked = !isChecked;
				this.contentView.setAgreed(isChecked);
		        break;
		        
			// Setting phone to "" rather than null keeps initViews from refilling the bound number
			// after a rebuild.
			case 40008:
				if (phoneEdit != null) {
					phoneEdit.setText("");
				}
				phone = "";
		        break;
		    case 40003:
		    	FragmentManager fm = ((FragmentActivity) context)
                            .getSupportFragmentManager();
                    fm.popBackStack();
		    	break;
			case 40002:
				// For the server, pipes become tildes and "^" ends the code, so "03,12|05" is sent
				// as "03,12~05^".
				Map<String, String> params = LotteryApi.buildCommonParams(context);
				String sequence = receipt.getBetCode();
		        String temp = sequence.replace("|", "~");
				params.put("betCode", temp + "^");
				// Bound path: the order is sent directly, and only while the agreement is checked.
				// In either case the switch ends here.
				if (AppUtils.getBoundPhone(context) != null 
    					&& !AppUtils.getBoundPhone(context).equals("")) {
	                if (isChecked) {
	                	// Submit stays disabled until onConnectSucceeded or onConnectFailed
	                	// enables it again. If the agreement is unchecked, nothing is sent.
	                	this.submitButton.setEnabled(false);
	                    if (this.requestTask != null && this.requestTask.getStatus() == AsyncTask.Status.RUNNING) {
	                        this.requestTask.dismissDialog();
	            			this.requestTask.cancel(true);
	                    }

	                    this.requestTask = new DataLoadTask(context,
	        				LotteryApi.buildSignature(params), LotteryApi.toJson(params), 
	        				LotteryApi.baseUrl + "/orderbet.do", true, false, this);
	                    this.requestTask.execute();
	                }
					break;
				}
				// Unbound path: the phone and code are checked as in BindClickListener and sent to
				// /smsbind.do. A 205 answer then places the order.
				if (phoneEdit.getText() != null && phoneEdit.getText().toString().length() == 11 
						&& codeEdit.getText() != null && codeEdit.getText().length() == 6 
						&& AppUtils.matches(phoneEdit.getText().toString(), "^[1][358]\\d{9}")) {
					params.put("userPhone", phoneEdit.getText().toString());
					params.put("validataCode", codeEdit.getText().toString());
					if (this.requestTask != null && this.requestTask.getStatus() == AsyncTask.Status.RUNNING) {
						this.requestTask.dismissDialog();
						this.requestTask.cancel(true);
					}
					this.requestTask = new DataLoadTask(context, 
							LotteryApi.buildSignature(params), LotteryApi.toJson(params), 
							LotteryApi.baseUrl + "/smsbind.do", true, false, this);
					this.requestTask.execute();
					break;
				}
				// Validation messages come in a fixed order: phone first, then an empty code, then
				// a short code.
				if ((phoneEdit.getText() != null && phoneEdit.getText().toString().length() < 11)
						|| !AppUtils.matches(phoneEdit.getText().toString(), "^[1][358]\\d{9}")) {
					Toast.makeText(context, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (codeEdit.getText() != null && codeEdit.getText().length() == 0) {
					Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (codeEdit.getText() != null && codeEdit.getText().length() < 6) {
					Toast.makeText(context, "请填写正确验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			// A valid phone requests an SMS code. A 201 answer starts the button countdown.
			case 40001:
				if (phoneEdit.getText() != null && phoneEdit.getText().toString().length() == 11 
						&& AppUtils.matches(phoneEdit.getText().toString(), "^[1][358]\\d{9}")) {
					Map<String, String> gvcParams = LotteryApi.buildCommonParams(context);
					gvcParams.put("userPhone", phoneEdit.getText().toString());
					if (this.requestTask != null && this.requestTask.getStatus() == AsyncTask.Status.RUNNING) {
						this.requestTask.dismissDialog();
						this.requestTask.cancel(true);
					}
					this.requestTask = new DataLoadTask(context,
							LotteryApi.buildSignature(gvcParams), LotteryApi.toJson(gvcParams), 
							LotteryApi.baseUrl + "/getValidataCode.do", true, false, this);
					this.requestTask.execute();
				} else {
					Toast.makeText(context, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
				}
				break;
			case 40009:
		        isChecked = !isChecked;
	        	this.contentView.setAgreed(isChecked);
				break;
			// Type 0 opens the help page. IntroduceFragment re-registers the sensor only for types
			// 1 and 2, so the sensor stays off while this fragment remains.
			case 40007:
				IntroduceFragment fragment = new IntroduceFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				fragment.setArguments(bundle);
				SensorFragment.addFragment(context, fragment, "Introduce",
						FragmentTransaction.TRANSIT_FRAGMENT_OPEN, true);
				break;
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
			
			// Re-applies the agreement state, which may have been restored from the saved bundle.
			if (this.contentView != null) {
	            this.contentView.setAgreed(isChecked);
	        }
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Undoes the unregisterSensor call made in onCreateView.
			registerSensor(context);
			phone = null;
			code = null;
		}
		
		/**
		 * Both stay null until a watcher writes them. initViews treats a null phone as "use the
		 * bound number".
		 */
		String phone = null;
		String code = null;
		
		@Override
		public void onConnectSucceeded(String json, String resultCode,
				String message, List data) {
			AppUtils.log("onConnectedSucced" + resultCode + "  " + message);
			// Every answer re-enables submit, which the bound path had disabled.
			submitButton.setEnabled(true);
			// A non-numeric result code throws NumberFormatException here.
			switch (Integer.valueOf(resultCode)) {
			// 301 means the bet was placed. The returned qty becomes the coin value, the message
			// is shown, the activity refreshes its coin text, and the back stack is popped once
			// and then up to and including "SelectView".
			case 301:
				String qty = null;
				try {
					// The answer is parsed as JSON, and its "qty" is stored as the coin amount.
					JSONObject obj = new JSONObject(json);
					qty = obj.optString("qty", null);
					AppUtils.coins = qty;
				    ((FragmentActivity) context)
			            .runOnUiThread(new ShowQtyToastTask(this, message));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

	            // Failures while updating or popping are caught and printed, so a bad host or back
	            // stack does not end the callback.
	            try {
	            	FragmentManager fm = ((FragmentActivity) context)
	            			.getSupportFragmentManager();
	            	((LotteryActivity) getActivity()).updateCoinText();
					fm.popBackStack();
					fm.popBackStack("SelectView", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 205 means the bind succeeded. The message is shown only if a phone was already
			// stored. The typed phone is then saved and the order is sent with it.
			case 205:
				if (AppUtils.getBoundPhone(context) == null || AppUtils.getBoundPhone(context).equals("")) {
	        		
				} else {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
				AppUtils.saveBoundPhone(context, phoneEdit.getText().toString());
				
				Map<String, String> params = LotteryApi.buildCommonParams(context);
		        String temp = receipt.getBetCode().replace("|", "~");
				params.put("betCode", temp + "^");
		        params.put("userPhone", phoneEdit.getText().toString());
				if (this.requestTask != null && this.requestTask.getStatus() == AsyncTask.Status.RUNNING) {
					this.requestTask.dismissDialog();
					this.requestTask.cancel(true);
				}
		        this.requestTask = new DataLoadTask(context,
						LotteryApi.buildSignature(params), LotteryApi.toJson(params), 
						LotteryApi.baseUrl + "/orderbet.do", true, false, this);
		        this.requestTask.execute();
				break;
			// 201 means the code was sent. Message 1 starts the countdown through CodeHandler.
			case 201:
				Message codeMsg = new Message();
				codeMsg.what = 1;
				handler.sendMessage(codeMsg);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				break;
			// Any other numeric code only shows the server message.
			default:
				((FragmentActivity) context)
                    .runOnUiThread(new ShowErrorToastTask(this, message));
				break;
			}
		}
		
		@Override
		public void onConnectFailed(String json, String resultCode, String message) {
			AppUtils.log("onConnectedFailed"+resultCode + "  " + message);
			// HandleResultTask chooses by result code: 997 and 998 are silent, 203 also disables
			// the send-code button.
			submitButton.setEnabled(true);
			((FragmentActivity) context)
				    .runOnUiThread(new HandleResultTask(this, resultCode, message));
		}
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        
	        // The layout is rebuilt inside container 40010 for the new screen metrics. initViews
	        // then re-binds every field to the new views and refills the typed phone and code.
	        LinearLayout parentView = (LinearLayout)getView().findViewById(40010);
	        parentView.removeAllViews();
	    	this.contentView.applyScreenMetrics(context);
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	    			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
	        parentView.addView(this.contentView.buildLayout(context, receipt), params);
	        this.initViews();
	        this.contentView.setAgreed(isChecked);
	    }
		
}
