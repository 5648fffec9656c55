/*
 * Task-list screen with six rows. Settings opens only when online; the rows for ZqmjActivity and
 * HongbaoActivity open directly. Two rows show offers through OfferManager, and ExchangeActivity
 * is open only to registered users. One reused intent is retargeted for each navigation, and
 * XsrwInfoTask, started in onCreate, is handed this activity so the offer keys can be set.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalletix.youhuiquan.util.AppManager;
import com.zalletix.youhuiquan.util.DeviceUtil;
import com.zalletix.youhuiquan.util.OfferManager;
import com.zalletix.youhuiquan.myView.MyApp;

public class XsrwActivity extends Activity implements View.OnClickListener {

	/**
	 * Reused for every navigation: setClass replaces the target each time, and the intent carries
	 * no extras.
	 */
	Intent nextIntent;// 带方向性的intent

	/**
	 * Package-visible and null until assigned; onClick checks each with TextUtils.isEmpty before
	 * using it.
	 */
	String newOfferKey, suggestOfferKey;

	private OfferManager offerManager;

	private MyApp myApp;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Settings needs the network, so with no connection only a toast is shown.
		case R.id.layout_xsrw1:
			if (DeviceUtil.isNetworkConnected(this)) {
				nextIntent.setClass(this, SettingActivity.class);
				startActivity(nextIntent);
			} else {
				Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.layout_xsrw2:
			nextIntent.setClass(this, ZqmjActivity.class);
			startActivity(nextIntent);
			break;
		case R.id.layout_xsrw3:
			nextIntent.setClass(this, HongbaoActivity.class);
			startActivity(nextIntent);
			break;
		case R.id.layout_xsrw4:
			// Only the first char is passed on. Until the task has set the key, or when it is
			// empty, the row does nothing.
			if (!TextUtils.isEmpty(newOfferKey)) {
				offerManager.showOffer(newOfferKey.toCharArray()[0]);
			}
			break;
		case R.id.layout_xsrw5:
			if (!TextUtils.isEmpty(suggestOfferKey)) {
				offerManager.showOffer(suggestOfferKey.toCharArray()[0]);
			}
			break;
		case R.id.layout_xsrw6:
			// Unregistered users get a prompt whose OK button goes to SettingsDialogListener
			// instead of opening ExchangeActivity.
			if (myApp.isRegistered()) {
				nextIntent.setClass(this, ExchangeActivity.class);
				startActivity(nextIntent);
			} else {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请先完善资料！")
						.setPositiveButton("确定", new SettingsDialogListener(this))
						.show();
			}
			break;
		case R.id.image_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, which is the point where the
		// feature request must still come.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xsrw);
		AppManager.getInstance().addActivity(this);

		findViewById(R.id.layout_xsrw1).setOnClickListener(this);
		findViewById(R.id.layout_xsrw2).setOnClickListener(this);
		findViewById(R.id.layout_xsrw3).setOnClickListener(this);
		findViewById(R.id.layout_xsrw4).setOnClickListener(this);
		findViewById(R.id.layout_xsrw5).setOnClickListener(this);
		findViewById(R.id.layout_xsrw6).setOnClickListener(this);
		findViewById(R.id.image_back).setOnClickListener(this);

		nextIntent = new Intent();

		// The task's results come back on the main thread after onCreate returns, so offerManager
		// and myApp are assigned by then.
		new XsrwInfoTask(this).execute(new String[0]);
		offerManager = new OfferManager(this);

		myApp = (MyApp) this.getApplication();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same "SplashScreen" page name as in onResume, which keeps the start and end calls
		// paired.
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面

		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}
}
