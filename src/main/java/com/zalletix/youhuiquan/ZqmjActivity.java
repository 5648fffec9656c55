/*
 * Screen whose button opens a share dialog offering QZone and WeChat Moments. Each logo tap
 * rebuilds the share service through initShare, so the share uses whatever shareUrl, shareTitle
 * and shareContent hold at that moment; it then posts the share and cancels the dialog.
 * ZqmjInfoTask, started in onCreate, is handed this activity, and Umeng page tracking runs in
 * onResume and onPause.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.zalletix.youhuiquan.util.AppManager;
import com.zalletix.youhuiquan.util.ShareListener;

public class ZqmjActivity extends Activity implements View.OnClickListener {

	/**
	 * Set each time showShareDialog runs. The logo cases cancel it, and their views exist only
	 * inside this dialog, so it is set whenever they fire.
	 */
	private AlertDialog shareDialog;// 分享窗口

	/**
	 * Null until initShare first runs; it is replaced on every logo tap.
	 */
	private UMSocialService shareService;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.image_btn:
			showShareDialog();
			break;
		// QZone posts with a ShareListener callback, while Moments posts with none.
		case R.id.logo_qzone:
			initShare();
			shareService.postShare(this, SHARE_MEDIA.QZONE, new ShareListener(
					this));
			shareDialog.cancel();
			break;
		case R.id.logo_wechatmoments:
			initShare();
			shareService.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, null);
			shareDialog.cancel();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zqmj);
		AppManager.getInstance().addActivity(this);

		findViewById(R.id.image_btn).setOnClickListener(this);
		findViewById(R.id.image_back).setOnClickListener(this);

		new ZqmjInfoTask(this).execute(new String[0]);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面

		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	/**
	 * Package-visible and null until assigned; initShare reads them on every share.
	 */
	String shareUrl, shareTitle, shareContent;

	/**
	 * Builds a new share service on each call. It registers WeChat, WeChat Moments and QQ with
	 * shareUrl, and sets the text, the logo image and the QZone content.
	 */
	public void initShare() {
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);

		// 添加微信平台
		shareService.getConfig().supportWXPlatform(this,
				"YOUR_WEIXIN_APP_ID", shareUrl).setWXTitle(shareTitle);
		// 添加微信朋友圈
		shareService.getConfig()
				.supportWXCirclePlatform(this, "YOUR_WEIXIN_APP_ID", shareUrl)
				.setCircleTitle(shareTitle);

		shareService.getConfig().supportQQPlatform(this, "YOUR_QQ_APP_ID", shareUrl);

		// 设置分享内容
		shareService.setShareContent(shareContent);
		QZoneSsoHandler.setTargetUrl(shareUrl);

		Bitmap img = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.logo);
		shareService.setShareImage(new UMImage(this, img));

		// 设置QZone分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(shareUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareImage(new UMImage(this, img));
		shareService.setShareMedia(qzone);
	}

	public void showShareDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.share_dialog,
				null);
		dialogView.findViewById(R.id.logo_qzone).setOnClickListener(this);
		dialogView.findViewById(R.id.logo_wechatmoments).setOnClickListener(
				this);
		// Hides three sections of the share_dialog layout; only the QZone and Moments logos get
		// click listeners here.
		dialogView.findViewById(R.id.layout1).setVisibility(View.GONE);
		dialogView.findViewById(R.id.layout2).setVisibility(View.GONE);
		dialogView.findViewById(R.id.layout3).setVisibility(View.GONE);
		AlertDialog.Builder shareBuilder = new AlertDialog.Builder(this).setView(dialogView);
		// show() both builds and displays the dialog, and the result is kept so that the logo
		// clicks can cancel it.
		shareDialog = shareBuilder.show();
	}

}
