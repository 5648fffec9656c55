/*
 * Screen whose main button starts HongbaoTask, with a result view inflated once in onCreate. That
 * view holds a score text, a day image, a close link and a link to the exchange record screen. The
 * loading dialog, these views, the seven-image day array and the HongbaoHandler are
 * package-visible fields. startGrabThread launches a HongbaoThread.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalletix.youhuiquan.myView.LoadingDialog;
import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.AppManager;
import com.zalletix.youhuiquan.util.OfferManager;

public class HongbaoActivity extends Activity implements View.OnClickListener
{
	MyApp app;
	private Intent intent;
	LoadingDialog dialog;
	TextView scoreText;
	ImageView dayImage;
	/**
	 * Seven images in day order, from day1 to day7.
	 */
	int[] dayDrawables={R.drawable.day1,R.drawable.day2,R.drawable.day3,R.drawable.day4,
			R.drawable.day5,R.drawable.day6,R.drawable.day7};
	View dialogView;
	Handler handler=new HongbaoHandler(this);
	OfferManager offerManager;
	/**
	 * Starts a new HongbaoThread on each call; nothing here stops an earlier one.
	 */
	final void startGrabThread()
	{
		new HongbaoThread(this).start();
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_qianghongbao:
			new HongbaoTask(this).execute(new String[0]);
			break;
		case R.id.image_close:
			dialog.cancel();
			break;
		case R.id.txt_record:
			// The dialog is cancelled before navigating, so it is not still showing when the user
			// returns.
			dialog.cancel();
			intent.setClass(this, ExRecordActivity.class);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hongbao);
		AppManager.getInstance().addActivity(this);
		app=(MyApp) getApplication();
		// One Intent is reused for navigation; the record link in onClick depends on it being
		// built here.
		intent=new Intent();
		offerManager=new OfferManager(this);
		findViewById(R.id.image_back).setOnClickListener(this);
		findViewById(R.id.btn_qianghongbao).setOnClickListener(this);
		// Inflated without a parent. The close link, record link, score text and day image are
		// looked up on this view, not on the activity layout.
		dialogView=getLayoutInflater().inflate(R.layout.hongbao_dialog2, null);
		dialog=new LoadingDialog(this, 0);
		dialogView.findViewById(R.id.image_close).setOnClickListener(this);
		dialogView.findViewById(R.id.txt_record).setOnClickListener(this);
		scoreText=(TextView) dialogView.findViewById(R.id.txt_score);
		dayImage=(ImageView) dialogView.findViewById(R.id.image_day);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		  MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
	      MobclickAgent.onResume(this);
	}
}
