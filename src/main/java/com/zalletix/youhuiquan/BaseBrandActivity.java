/*
 * Lists a brand's goods under a row of category tabs. A left/right button pair swaps between two
 * lists stored for the selected tab, and bottom icons jump to HomeActivity. onCreate reads brandId
 * and title from the launching intent, wires the views and starts BaseBrandLoadThread. setupTabs
 * then builds one tab per typeList entry and starts BrandGoodsLoadTask for the first tab, and
 * showGoods binds a goods list to the ListView. The handler, tasks and listeners are all handed
 * this activity, and most fields are package-private, so those classes in the same package can
 * reach them.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalletix.youhuiquan.adapter.GoodsAdapter;
import com.zalletix.youhuiquan.myView.LoadingDialog;
import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.AppManager;
import com.zalletix.youhuiquan.util.OfferDetailView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseBrandActivity extends Activity implements View.OnClickListener {

	private ImageView backImage;
	private ImageView filterButton;
	private ListView listView;
	private View filterView;
	private Button leftButton, rightButton;
	private WindowManager windowManager;
	MyApp app;
	private ImageView image1, image2, image3;
	ProgressDialog progressDialog = null;
	/**
	 * Must be true for the left/right pair to swap lists; it starts true and this class never
	 * changes it.
	 */
	boolean autoLoad = true;
	RelativeLayout couponPopup;
	LoadingDialog couponDialog;
	TextView errorText;
	String brandId;
	OfferDetailView detailView;
	/**
	 * One map per tab, read for its typeName; setupTabs iterates it, so it must be set before that
	 * call and hold at least one entry, because the first tab is then taken by index 0.
	 */
	List<Map<String, String>> typeList;
	List<TextView> typeTabs;
	private LinearLayout filterLayout;
	TextView selectedTab;
	boolean rightSelected;
	boolean favoriteToggled;
	GoodsAdapter goodsAdapter;

	Handler handler = new BaseBrandHandler(this);

	private void initImageButtons() {
		image1 = (ImageView) findViewById(R.id.iamge1);
		image2 = (ImageView) findViewById(R.id.iamge2);
		image3 = (ImageView) findViewById(R.id.iamge3);

		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
	}

	public void setupTabs() {
		// Tabs are created and added to filterLayout only on the first call; later calls only
		// recolour every existing tab grey, so a changed typeList is not reflected.
		if (typeTabs == null) {
			typeTabs = new ArrayList<TextView>();
			TextView tv;
			for (Map<String, String> type : typeList) {
				tv = new TextView(this);
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				tv.setPadding(5, 0, 8, 0);
				tv.setText(type.get("typeName"));
				tv.setGravity(Gravity.CENTER | Gravity.BOTTOM);
				tv.setTextColor(Color.argb(255, 90, 87, 80));
				tv.setOnClickListener(new BrandTypeClickListener(this, type));
				typeTabs.add(tv);
				filterLayout.addView(tv);
			}
		} else {
			for (TextView tv : typeTabs) {
				tv.setTextColor(Color.argb(255, 90, 87, 80));
			}
		}
		// Whatever tab was selected before, the first tab becomes selected, is coloured red and is
		// reloaded with the server user id and brandId as the task's two strings.
		selectedTab = typeTabs.get(0);
		typeTabs.get(0).setTextColor(Color.argb(255, 220, 47, 5));
		new BrandGoodsLoadTask(this, typeTabs.get(0)).execute(new String[]{app.getServerUserId(), brandId});
		// A dialog is created at most once: once the field is set, later calls show none, even
		// after the back key has cancelled it.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, "数据加载中，请稍等...",
					true);
		}
	}

	public void showGoods(List<Map<String, Object>> goods) {
		// Adapter and item listener are replaced together from the same list, so a clicked
		// position indexes the goods actually shown.
		goodsAdapter = new GoodsAdapter(this, goods);
		listView.setAdapter(goodsAdapter);
		listView.setOnItemClickListener(new BrandItemClickListener(this
				, goods));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 筛选
		case R.id.fenl:
			// filterView and filterLayout both come from R.id.fenl_bg, so this toggles the tab
			// strip itself between shown and gone.
			if (filterView.isShown()) {
				filterView.setVisibility(View.GONE);
			} else {
				filterView.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.actionbar_image6:
			finish();
			break;

		case R.id.actionbar_image7:
			intent.setClass(this, CollectionActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_left:
			rightSelected = false;
			leftButton.setBackgroundResource(R.drawable.left_on);
			rightButton.setBackgroundResource(R.drawable.right_off);
			rightButton.setTextColor(Color.WHITE);
			leftButton.setTextColor(Color.RED);

			// 根据选择的tab切换数据
			// Nothing to switch until the tabs and the selected tab's lists are loaded.
			if (autoLoad && selectedTab != null && selectedTab.getTag() != null) {
				// The first tab stores a List of two lists, other tabs an Object[] of two; in
				// both, index 1 is the left button's list and index 0 the right's.
				if (selectedTab == typeTabs.get(0)) {
					showGoods((List<Map<String, Object>>) ((List<List<Map<String, Object>>>) selectedTab
							.getTag()).get(1));
				} else {
					showGoods((List<Map<String, Object>>) ((Object[]) selectedTab
							.getTag())[1]);
				}
			}
			break;

		case R.id.btn_right:
			leftButton.setBackgroundResource(R.drawable.left_off);
			rightButton.setBackgroundResource(R.drawable.right_on);
			rightButton.setTextColor(Color.RED);
			leftButton.setTextColor(Color.WHITE);
			if (autoLoad && selectedTab != null && selectedTab.getTag() != null) {
				if (selectedTab == typeTabs.get(0)) {
					showGoods((List<Map<String, Object>>) ((List<List<Map<String, Object>>>) selectedTab
							.getTag()).get(0));
				} else {
					showGoods((List<Map<String, Object>>) ((Object[]) selectedTab
							.getTag())[0]);
				}
			}
			rightSelected = true;
			break;

		// 底部标签页
		case R.id.iamge2:
			// Both bottom icons open HomeActivity, tell the app through setPendingPage which page
			// (2 or 3) to show, and finish this screen.
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
			app.setPendingPage(2);
			finish();
			break;
		case R.id.iamge3:
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
			app.setPendingPage(3);
			finish();
			break;
		case R.id.show_close:
			// 关闭优惠券详情
			couponDialog.cancel();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_basebrandactivity);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 引入扩展xml文件
		LayoutInflater inflater = LayoutInflater.from(this);
		// The coupon popup is inflated without a parent and kept in couponPopup; only its close
		// icon is wired here, and clicking it cancels couponDialog.
		couponPopup = (RelativeLayout) inflater.inflate(
				R.layout.showyouhuijuan_item, null);
		ImageView close = (ImageView) couponPopup.findViewById(R.id.show_close);
		close.setOnClickListener(this);

		brandId = getIntent().getStringExtra("brandId");
		TextView titleTv = (TextView) findViewById(R.id.textView1);
		errorText = (TextView) findViewById(R.id.error);
		titleTv.setText(getIntent().getStringExtra("title") + "优惠券");
		filterLayout = (LinearLayout) findViewById(R.id.fenl_bg);
		backImage = (ImageView) findViewById(R.id.actionbar_image6);
		ImageView furtherButton = (ImageView) findViewById(R.id.actionbar_image7);
		furtherButton.setOnClickListener(this);

		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		filterButton = (ImageView) findViewById(R.id.fenl);
		filterView = findViewById(R.id.fenl_bg);

		listView = (ListView) findViewById(R.id.listview1);
		app = (MyApp) getApplication();

		backImage.setOnClickListener(this);
		filterButton.setOnClickListener(this);

		AppManager.getInstance().addActivity(this);
		initImageButtons();

		new BaseBrandLoadThread(this).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent kEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the progress dialog shows, back only cancels it and returns false without
			// calling the superclass, so the activity's default back handling does not run for
			// that press.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				return false;
			}
		}
		return super.onKeyDown(keyCode, kEvent);
	}

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        // Once typeList is set, each return to the screen reloads the first tab's goods; typeTabs
        // must already be built by then, since its first entry is passed to the task.
        if (typeList != null) {
        	new BrandGoodsLoadTask(this, typeTabs.get(0)).execute(new String[]{app.getServerUserId(), brandId});
        }
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
