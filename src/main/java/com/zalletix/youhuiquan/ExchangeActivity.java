/*
 * Exchange form: the user picks one of five amounts, fills in text fields and confirms, which
 * starts ExchangeSubmitTask. Each amount option hides all six selector images, shows its own and
 * stores its amount as a string in selectedAmount. The EditTexts, selectedAmount and scoreText are
 * package-private, so the tasks handed this activity can reach them. onCreate sets scoreText to a
 * placeholder and then starts LoadScoreTask.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.AppManager;

public class ExchangeActivity extends Activity implements View.OnClickListener {

	EditText nameInput;
	EditText passwordInput, alipayInput;
	private Button confirmButton;
	private ImageView selectorImage1, selectorImage2, selectorImage3,
			selectorImage4, selectorImage5, selectorImage6;
	/**
	 * Defaults to "3", the value the first option sets, so it already holds the first option's
	 * amount before any pick.
	 */
	String selectedAmount = "3";
	MyApp app;

	TextView scoreText;

	/**
	 * Hides all six selector markers, so that after a pick only the chosen one is visible.
	 */
	private void hideSelectors() {
		selectorImage1.setVisibility(View.GONE);
		selectorImage2.setVisibility(View.GONE);
		selectorImage3.setVisibility(View.GONE);
		selectorImage4.setVisibility(View.GONE);
		selectorImage5.setVisibility(View.GONE);
		selectorImage6.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.ex_tv1:
			// Each option follows the same steps: hide all markers, show its own, record its
			// amount; ex_tv1 to ex_tv5 map to 3, 5, 10, 20 and 50.
			hideSelectors();
			selectorImage1.setVisibility(View.VISIBLE);
			selectedAmount = "3";
			break;
		case R.id.ex_tv2:
			hideSelectors();
			selectorImage2.setVisibility(View.VISIBLE);
			selectedAmount = "5";
			break;
		case R.id.ex_tv3:
			hideSelectors();
			selectorImage3.setVisibility(View.VISIBLE);
			selectedAmount = "10";
			break;
		case R.id.ex_tv4:
			hideSelectors();
			selectorImage4.setVisibility(View.VISIBLE);
			selectedAmount = "20";
			break;
		case R.id.ex_tv5:
			hideSelectors();
			selectorImage5.setVisibility(View.VISIBLE);
			selectedAmount = "50";
			break;
		case R.id.comfirn:
			// The task is handed this activity and an empty argument array, so any amount or input
			// it needs must be read from this activity.
			new ExchangeSubmitTask(this).execute(new String[0]);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exchange);
		AppManager.getInstance().addActivity(this);
		app = (MyApp) getApplication();
		scoreText = (TextView) findViewById(R.id.nowScore);
		alipayInput = (EditText) findViewById(R.id.alipay);
		nameInput = (EditText) findViewById(R.id.name);
		passwordInput = (EditText) findViewById(R.id.password);
		confirmButton = (Button) findViewById(R.id.comfirn);
		findViewById(R.id.image_back).setOnClickListener(this);
		scoreText.setText("元");
		// 选择金额
		TextView exTv1 = (TextView) findViewById(R.id.ex_tv1);
		TextView exTv2 = (TextView) findViewById(R.id.ex_tv2);
		TextView exTv3 = (TextView) findViewById(R.id.ex_tv3);
		TextView exTv4 = (TextView) findViewById(R.id.ex_tv4);
		TextView exTv5 = (TextView) findViewById(R.id.ex_tv5);
		TextView exTv6 = (TextView) findViewById(R.id.ex_tv6);
		exTv1.setOnClickListener(this);
		exTv2.setOnClickListener(this);
		exTv3.setOnClickListener(this);
		exTv4.setOnClickListener(this);
		exTv5.setOnClickListener(this);

		selectorImage1 = (ImageView) findViewById(R.id.image1);
		selectorImage2 = (ImageView) findViewById(R.id.image2);
		selectorImage3 = (ImageView) findViewById(R.id.image3);
		selectorImage4 = (ImageView) findViewById(R.id.image4);
		selectorImage5 = (ImageView) findViewById(R.id.image5);
		selectorImage6 = (ImageView) findViewById(R.id.image6);

		confirmButton.setOnClickListener(this);
		// 更新积分余额
		new LoadScoreTask(this).execute(new String[0]);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
