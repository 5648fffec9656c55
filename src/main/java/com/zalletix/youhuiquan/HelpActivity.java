/*
 * Help screen showing contact text; a click on its back icon, the only view given a listener,
 * finishes it.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class HelpActivity extends Activity implements View.OnClickListener {
	
	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		TextView qq = (TextView) findViewById(R.id.qq);
		findViewById(R.id.image_back).setOnClickListener(this);
		// Html.fromHtml turns the font tags into red spans and the br tags into line breaks inside
		// the TextView.
		qq.setText(Html.fromHtml("QQ：<font color=red>123456789</font> <br/>或者添加我们的QQ群：<br/> QQ群:<font color=red>12345678</font>"));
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
