/*
 * Shows the URL from the adviewurl extra in a WebView with a bottom toolbar of five image buttons
 * and a thin progress strip over the top. onCreate first passes the URL to handleScheme: dial and
 * market links go to other apps and the activity finishes, while any other URL loads in the
 * WebView. ProgressChromeClient and ToolbarTouchListener call back into showPauseButton,
 * updateToolbarState and shareUrl. These share the loading flag and the refresh button, whose id
 * and touch listener switch between reload (3) and stop (6).
 */
package com.lanvivia.lottery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvivia.lottery2.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends Activity{
	AutoHideView progressBar;
	WebView webView;
	ImageView backButton;
	ImageView forwardButton;
	ImageView refreshButton;
	/**
	 * Index 0 holds the reload listener and index 1 the stop listener; the same list is the
	 * refresh button's tag, which showPauseButton and updateToolbarState read.
	 */
	ArrayList refreshStates;
	String url;
	/**
	 * Set true by showPauseButton and false by updateToolbarState, so ProgressChromeClient swaps
	 * to the pause button only once per load.
	 */
	boolean loading = false;
	int currentProgress = -1;

	Handler handler = new ZoomHandler(this);

	/**
	 * Returns 0 when the URL was handled outside the WebView (dial or market) and -1 otherwise;
	 * onCreate finishes the activity on 0.
	 */
	int handleScheme(String url) {
		int result = 0;

		// wtai phone prefixes at the url's start are rewritten to tel:.
		if (url.startsWith("wtai://wp/ap;")) {
			url = url.replace("wtai://wp/ap;", "tel:");
		}

		if (url.startsWith("wtai://wp/mc;")) {
			url = url.replace("wtai://wp/mc;", "tel:");
		}

		if (url.startsWith("tel:")) {
			try {
				// ACTION_DIAL opens the dialer with the number filled in; a failure to start it is
				// logged and still counts as handled.
				Intent intent = new Intent(
						Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} catch (final Exception e) {
	            AppUtils.logError("", e);
			}
		} else if (url.startsWith("market://")) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			PackageManager manager = getPackageManager();
			// The market link starts only when some activity can resolve it, otherwise a short
			// toast shows; in both cases the result stays 0.
			List list = manager.queryIntentActivities(it, 0);
			if (list.size() > 0) {
				startActivity(it);
			} else {
				Toast.makeText(this, "error" , Toast.LENGTH_SHORT).show();
			}
		} else {
			result = -1;
		}

		return result;
	}

	/**
	 * 创建工具栏背景
	 *
	 * @param height
	 *            工具栏高度
	 * @return 背景图片
	 */
	BitmapDrawable createBackground(int height) {
		// Stretches the bundled bar image vertically to the given height while keeping its width,
		// so a 20 px tall image for a 96 px bar scales by 4.8; the result tiles in both
		// directions, and any failure returns null.
		BitmapDrawable drawable = null;

		try {
			InputStream is = getClass().getResourceAsStream(
					"/com/lanvivia/lottery/asset/webview_bar_bg.png");
			drawable = new BitmapDrawable(is);

			Bitmap bitmap = drawable.getBitmap();
			Matrix matrix = new Matrix();
			matrix.setScale(1, (float) height / bitmap.getHeight());
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, false);
			drawable = new BitmapDrawable(bitmap);
			drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			drawable.setDither(true);

			if (is != null)
				is.close();
		} catch (final Exception e) {
            AppUtils.logError("", e);
            drawable = null;
		}

		return drawable;
	}

	/**
	 * 显示暂停按钮，替换刷新链接
	 */
	final void showPauseButton() {
		// Also sets the id to 6, so ToolbarTouchListener stops loading on release, and attaches
		// the stop listener from index 1 of the button's tag list.
		loading = true;
		BitmapDrawable image = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_pause.png"));
		refreshButton.setImageDrawable(image);
		refreshButton.setId(6);
		refreshButton.setOnTouchListener((View.OnTouchListener) ((ArrayList) refreshButton
				.getTag()).get(1));
	}

	/**
	 * 添加工具栏按钮
	 *
	 * @param layout
	 *            工具栏所在的Layout
	 * @param params
	 *            布局参数
	 */
	private void addToolbarButtons(LinearLayout layout,
			LinearLayout.LayoutParams params) {
		// Ids 1 to 5 go in order to back, forward, refresh, share and close, matching the ids
		// ToolbarTouchListener checks.
		int id = 1;
		BitmapDrawable backNormal = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_back.png"));
		BitmapDrawable backClick = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_back_hover.png"));
		BitmapDrawable backDisabled = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_back_grey.png"));
		BitmapDrawable forwardNormal = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_next.png"));
		BitmapDrawable forwardClick = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_next_hover.png"));
		BitmapDrawable forwardDisabled = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_next_grey.png"));
		BitmapDrawable refreshNormal = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_refresh.png"));
		BitmapDrawable refreshClick = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_refresh_hover.png"));
		BitmapDrawable pauseNormal = new BitmapDrawable(getClass()
				.getResourceAsStream(
								"/com/lanvivia/lottery/asset/webview_bar_pause.png"));
		BitmapDrawable pauseClick = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_pause_hover.png"));
		BitmapDrawable shareNormal = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_share.png"));
		BitmapDrawable shareClick = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_share_hover.png"));
		BitmapDrawable closeNormal = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_close.png"));
		BitmapDrawable closeClick = new BitmapDrawable(getClass()
				.getResourceAsStream(
						"/com/lanvivia/lottery/asset/webview_bar_close_hover.png"));

		// Back and forward start grey, with their listeners only stored as tags;
		// updateToolbarState attaches them once the WebView can navigate.
		backButton = new ImageView(this);
		backButton.setId(id++);
		backButton.setImageDrawable(backDisabled);
		backButton.setTag(new ToolbarTouchListener(this, backClick, backNormal));
		forwardButton = new ImageView(this);
		forwardButton.setId(id++);
		forwardButton.setImageDrawable(forwardDisabled);
		forwardButton.setTag(new ToolbarTouchListener(this, forwardClick,
				forwardNormal));

		// Refresh starts with the pause image and no touch listener; its two listeners wait in
		// refreshStates until showPauseButton or updateToolbarState picks one.
		refreshButton = new ImageView(this);
		refreshButton.setId(id++);
		refreshButton.setImageDrawable(pauseNormal);
		refreshStates = new ArrayList();
		refreshStates.add(new ToolbarTouchListener(this, refreshClick,
				refreshNormal));
		refreshStates
				.add(new ToolbarTouchListener(this, pauseClick, pauseNormal));
		refreshButton.setTag(refreshStates);
		// Share and close have their listeners attached at once, and later state updates never
		// change them.
		ImageView shareButton = new ImageView(this);
		shareButton.setId(id++);
		shareButton.setImageDrawable(shareNormal);
		shareButton.setOnTouchListener(new ToolbarTouchListener(this,
				shareClick, shareNormal));

		ImageView closeButton = new ImageView(this);
		closeButton.setId(id);
		closeButton.setImageDrawable(closeNormal);
		closeButton.setOnTouchListener(new ToolbarTouchListener(this,
				closeClick, closeNormal));

		// All buttons share params with weight 1, so the five split the toolbar's leftover width
		// equally.
		layout.addView(backButton, params);
		layout.addView(forwardButton, params);
		layout.addView(refreshButton, params);
		layout.addView(shareButton, params);
		layout.addView(closeButton, params);
	}

	/**
	 * 更新按钮状态
	 */
	final void updateToolbarState() {
		Drawable drawable;

		// Runs when a load ends or is stopped: clears loading, enables or greys back and forward
		// by history, attaching or removing their tag listeners, and turns refresh back to reload
		// with id 3.
		loading = false;

		if (webView.canGoBack()) {
			drawable = new BitmapDrawable(getClass().getResourceAsStream(
					"/com/lanvivia/lottery/asset/webview_bar_back.png"));
			backButton.setImageDrawable(drawable);
			backButton.setOnTouchListener((View.OnTouchListener) backButton
					.getTag());
		} else {
			drawable = new BitmapDrawable(getClass().getResourceAsStream(
					"/com/lanvivia/lottery/asset/webview_bar_back_grey.png"));
			backButton.setImageDrawable(drawable);
			backButton.setOnTouchListener(null);
		}
		if (webView.canGoForward()) {
			drawable = new BitmapDrawable(getClass().getResourceAsStream(
					"/com/lanvivia/lottery/asset/webview_bar_next.png"));
			forwardButton.setImageDrawable(drawable);
			forwardButton
					.setOnTouchListener((View.OnTouchListener) forwardButton
							.getTag());
		} else {
			drawable = new BitmapDrawable(getClass().getResourceAsStream(
					"/com/lanvivia/lottery/asset/webview_bar_next_grey.png"));
			forwardButton.setImageDrawable(drawable);
			forwardButton.setOnTouchListener(null);
		}
		drawable = new BitmapDrawable(getClass().getResourceAsStream(
				"/com/lanvivia/lottery/asset/webview_bar_refresh.png"));
		refreshButton.setImageDrawable(drawable);
		refreshButton.setId(3);
		refreshButton
				.setOnTouchListener((View.OnTouchListener) ((ArrayList) refreshButton
						.getTag()).get(0));
	}

	/**
	 * Shares the URL from the launch extra, not the page now shown, through a chooser, with
	 * FLAG_ACTIVITY_NEW_TASK set on the send intent.
	 */
	final void shareUrl() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "分享"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		double density = AppUtils.getDensity(this);
		// The toolbar is 48 dp tall and the progress strip 5 dp, both converted to pixels with the
		// screen density.
		int height = AppUtils.dipToPx(48, density);
		int progressHeight = AppUtils.dipToPx(5, density);
		FrameLayout frameLayout = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParams =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams progressBarParams =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								progressHeight);

		progressBar = new AutoHideView(this, this);
		progressBar.setVisibility(View.GONE);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParamsRlpWebView =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

		// The WebView sits above view 88, the toolbar, which is pinned to the parent's bottom, so
		// toolbar.setId(88) below must keep that id.
		layoutParamsRlpWebView.addRule(RelativeLayout.ABOVE, 88);
		RelativeLayout.LayoutParams layoutParamsRlpToolbar =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						height);

		layoutParamsRlpToolbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		webView = new WebView(this);
		webView.setVerticalScrollBarEnabled(false);
		LinearLayout toolbar = new BackgroundLinearLayout(this, this);
		toolbar.setId(88);
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParamsLlpTool =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						height, 1);
		layoutParamsLlpTool.gravity = Gravity.CENTER_VERTICAL;
		addToolbarButtons(toolbar, layoutParamsLlpTool);
		relativeLayout.addView(toolbar, layoutParamsRlpToolbar);
		relativeLayout.addView(webView, layoutParamsRlpWebView);
		frameLayout.addView(relativeLayout, layoutParams);
		// The progress bar is added after the relative layout, so it draws over the top edge of
		// the WebView.
		frameLayout.addView(progressBar, progressBarParams);
		addContentView(frameLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

		// The page client is set before handleScheme runs, while the chrome client and settings
		// below are set only when the URL stays in the WebView.
		webView.setWebViewClient(new WebPageClient(this));

		Bundle bundle = getIntent().getExtras();
		// The launch intent must carry extras with adviewurl, because bundle and url are
		// dereferenced without checks.
		url = bundle.getString("adviewurl");
		if (handleScheme(url) != -1) {
			finish();
		} else {
			webView.setWebChromeClient(new ProgressChromeClient(this));
			WebSettings webSettings = webView.getSettings();
			webSettings.setUseWideViewPort(true);
			webSettings.setJavaScriptEnabled(true);

			webView.setClickable(true);
			// 扩展Java Script Bridge; before API 17 every page script could reach any object through it
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				webView.addJavascriptInterface(new JsBridge( this), "local_obj");
			// 设置可以支持缩放
			webSettings.setSupportZoom(true);
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
