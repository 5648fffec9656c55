/*
 * Builds the home screen: a three-page auto-scrolling banner with dot indicators, a news line, a
 * brand grid and a share dialog. onCreateView finds every view and stores it in a package-visible
 * field, then starts BannerLoadTask, ShopListTask, NewsTask and ShareContentTask. Those tasks
 * write their results back into these fields on the UI thread, which is why they start last. The
 * blocking progress dialog shown there is cancelled by ShopListTask once the brand list arrives.
 * Taps on the menu, share and platform icons all come to onClick.
 */
package com.zalletix.youhuiquan.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.zalletix.youhuiquan.HomeActivity;
import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.adapter.BannerAdapter;
import com.zalletix.youhuiquan.myView.BannerLayout;
import com.zalletix.youhuiquan.myView.LoadingDialog;
import com.zalletix.youhuiquan.myView.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnClickListener {
	BannerLayout banner;
	ImageView bannerImage1;
	ImageView bannerImage2;
	ImageView bannerImage3;
	TextView newsText;
	View progressView;
	HomeActivity activity;
	/**
	 * Reused by BannerClickListener for every banner tap; each tap overwrites its "url" extra.
	 */
	Intent intent;
	ArrayList<View> dotViews;
	/**
	 * Index of the focused dot, starting at 0; BannerPageListener resets this dot before focusing
	 * the next one.
	 */
	int currentPage;
	MyApp app;
	private GridView gridView;
	private BannerAdapter adapter;
	private View shareView;
	private LoadingDialog shareDialog;
	private UMSocialService socialService;
	/**
	 * Read by configureShare when it builds the share contents.
	 */
	String shareTitle;
	String shareContent;
	String shareUrl;
	ProgressDialog loadingDialog = null;

	/**
	 * The adapter and the click listener get the same list, so a grid position maps to the same
	 * brand row in both.
	 */
	final void bindGridView(List<Map<String, Object>> data) {
		adapter = new BannerAdapter(getActivity(), data);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new BrandItemClickListener(this, data));
	}

	/**
	 * Listeners are reattached on every call; the dialog is built once with shareView as its
	 * content and then reused.
	 */
	public void showShareDialog() {
		shareView.findViewById(R.id.logo_douban).setOnClickListener(this);
		shareView.findViewById(R.id.logo_qq).setOnClickListener(this);
		shareView.findViewById(R.id.logo_qzone).setOnClickListener(this);
		shareView.findViewById(R.id.logo_renren).setOnClickListener(this);
		shareView.findViewById(R.id.logo_sinaweibo).setOnClickListener(this);
		shareView.findViewById(R.id.logo_tencentweibo).setOnClickListener(this);
		shareView.findViewById(R.id.logo_wechat).setOnClickListener(this);
		shareView.findViewById(R.id.logo_wechatmoments).setOnClickListener(this);

		if (shareDialog == null) {
			shareDialog = new LoadingDialog(activity, 0);
			shareDialog.setContentView(shareView);
		}

		shareDialog.show();
	}

	/**
	 * Sets up the share service and its QQ, Qzone and WX platform contents from shareTitle,
	 * shareContent and shareUrl. It decodes the logo bitmap once and reuses it as every share
	 * image. socialService is assigned only here, so this must run before any platform icon is
	 * tapped in onClick.
	 */
	public void configureShare() {
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTargetUrl(shareUrl);
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle);
		Resources res = getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.logo);

		qqShareContent.setShareImage(new UMImage(activity, bmp));
		socialService.setShareMedia(qqShareContent);

		socialService.getConfig().supportWXPlatform(activity, "YOUR_WECHAT_APP_ID", shareUrl).setWXTitle(shareTitle);
		socialService.getConfig().supportWXCirclePlatform(activity, "YOUR_WECHAT_APP_ID", shareUrl).setCircleTitle(shareTitle);
		socialService.getConfig().supportQQPlatform(activity, "YOUR_QQ_APP_ID", shareUrl);
		socialService.setShareContent(shareContent);
		QZoneSsoHandler.setTargetUrl(shareUrl);
		socialService.setShareImage(new UMImage(activity, bmp));
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(shareUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareImage(new UMImage(activity, bmp));
		socialService.setShareMedia(qzone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_sliding:
				activity.toggle();
				break;

			case R.id.image_share:
				showShareDialog();
				break;

			// Each platform icon posts the prepared share to its platform and then cancels the
			// share dialog.
			case R.id.logo_qzone:
				socialService.postShare(activity, SHARE_MEDIA.QZONE, null);
				shareDialog.cancel();
				break;

			case R.id.logo_wechatmoments:
				socialService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, null);
				shareDialog.cancel();
				break;

			case R.id.logo_qq:
				socialService.postShare(activity, SHARE_MEDIA.QQ, null);
				shareDialog.cancel();
				break;

			case R.id.logo_wechat:
				socialService.postShare(activity, SHARE_MEDIA.WEIXIN, null);
				shareDialog.cancel();
				break;

			case R.id.logo_sinaweibo:
				socialService.postShare(activity, SHARE_MEDIA.SINA, null);
				shareDialog.cancel();
				break;

			case R.id.logo_tencentweibo:
				socialService.postShare(activity, SHARE_MEDIA.TENCENT, null);
				shareDialog.cancel();
				break;

			case R.id.logo_renren:
				socialService.postShare(activity, SHARE_MEDIA.RENREN, null);
				shareDialog.cancel();
				break;

			case R.id.logo_douban:
				socialService.postShare(activity, SHARE_MEDIA.DOUBAN, null);
				shareDialog.cancel();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// activity, intent and app are read by the tasks and listeners, so they are set before any
		// task starts.
		activity = (HomeActivity) getActivity();
		intent = new Intent();
		app = (MyApp) getActivity().getApplication();
		View view = inflater.inflate(R.layout.fragment_banner, container, false);
		shareView = inflater.inflate(R.layout.share_dialog, null);
		progressView = view.findViewById(R.id.progress);
		banner = (BannerLayout) view.findViewById(R.id.banner);
		bannerImage1 = (ImageView) view.findViewById(R.id.banner_1);
		bannerImage2 = (ImageView) view.findViewById(R.id.banner_2);
		bannerImage3 = (ImageView) view.findViewById(R.id.banner_3);
		newsText = (TextView) view.findViewById(R.id.tv_news);
		gridView = (GridView) view.findViewById(R.id.gridView);
		view.findViewById(R.id.image_sliding).setOnClickListener(this);
		view.findViewById(R.id.image_share).setOnClickListener(this);
		// Banner height is a fifth of the display height; for example, 1920 px gives 384 px.
		int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, h / 5);
		banner.setLayoutParams(p);
		banner.startAutoScroll();
		dotViews = new ArrayList<View>();
		// Added in page order, so dot index i matches banner page i.
		dotViews.add(view.findViewById(R.id.dot));
		dotViews.add(view.findViewById(R.id.dot1));
		dotViews.add(view.findViewById(R.id.dot2));
		banner.setListenter(new BannerPageListener(this));
		// Indeterminate and shown before the tasks start; ShopListTask cancels it only when the
		// brands load.
		loadingDialog = ProgressDialog.show(activity, null, "数据加载中，请稍等...", true);
		new BannerLoadTask(this).execute();
		new ShopListTask(this).execute();
		new NewsTask(this).execute();
		new ShareContentTask(this).execute(new String[0]);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, so page time is tracked under "MainScreen".
		com.umeng.analytics.MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("MainScreen");
	}
}
