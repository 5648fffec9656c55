/*
 * Shows a goods list with a back icon and a coupon popup whose close icon cancels couponDialog.
 * onCreate wires the views, starts CollectionLoadTask with no arguments and shows a progress
 * dialog. listView, adapter, collections and errorText are package-private, so the handler and
 * task classes handed this activity can reach them.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalletix.youhuiquan.adapter.GoodsAdapter;
import com.zalletix.youhuiquan.myView.LoadingDialog;
import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.AppManager;

import java.util.List;
import java.util.Map;

public class CollectionActivity extends Activity implements View.OnClickListener {

	ListView listView;
	GoodsAdapter adapter;
	List<Map<String, Object>> collections;

	MyApp app;

	private WindowManager windowManager;
	ProgressDialog progressDialog = null;
	private LayoutInflater inflater;
	RelativeLayout popupView;
	LoadingDialog couponDialog;
	TextView errorText;

	/**
	 * Created with this activity at field initialisation, so it exists before onCreate runs.
	 */
	Handler handler = new CollectionHandler(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_image6:
			finish();
			break;
		case R.id.show_close:
			couponDialog.cancel();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collection);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		app = (MyApp) getApplication();
		ImageView back = (ImageView) findViewById(R.id.actionbar_image6);
		inflater = LayoutInflater.from(this);
		errorText = (TextView) findViewById(R.id.error);
		// 引入扩展xml文件
		popupView = (RelativeLayout) inflater.inflate(
				R.layout.showyouhuijuan_item, null);
		// The popup is inflated without a parent; its close icon, wired below, reaches the
		// show_close case in onClick.
		ImageView close = (ImageView) popupView.findViewById(R.id.show_close);

		listView = (ListView) findViewById(R.id.listView1);
		back.setOnClickListener(this);
		close.setOnClickListener(this);
		new CollectionLoadTask(this).execute(new String[0]);
		AppManager.getInstance().addActivity(this);
		// The dialog is assigned inside onCreate, so any main-thread callback from the task
		// already finds progressDialog set, even though execute ran first.
		progressDialog = ProgressDialog.show(this, null, "数据加载中，请稍等...", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
