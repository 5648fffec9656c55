/*
 * Full-screen page that loads the intent's "url" extra in a WebView with JavaScript enabled and
 * keeps link navigation inside the view. Downloads go to DownloadStartListener, and page start and
 * end are reported to Umeng analytics.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.zalletix.youhuiquan.util.AppManager;

public class WebActivity extends Activity implements View.OnClickListener {
	/**
	 * Created in onCreate with a horizontal bar but not shown by this class; DownloadStartListener
	 * receives this activity.
	 */
	ProgressDialog progressDialog;// 系统进度条

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, because a window feature must be
		// requested before any content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		AppManager.getInstance().addActivity(this);
		WebView myWebView = (WebView) findViewById(R.id.webView8);
		// A plain WebViewClient keeps followed links inside this WebView instead of sending them
		// to a browser.
		myWebView.setWebViewClient(new WebViewClient());
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 精确进度条

		Intent startIntent = getIntent();
		// 设置能够支持Javascript
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setDownloadListener(new DownloadStartListener(this));
		myWebView.loadUrl(startIntent.getStringExtra("url"));
		findViewById(R.id.web_back).setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This screen is also reported under the page name "SplashScreen"; onResume opens the page
		// and onPause closes it, so each visit counts as one span.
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
