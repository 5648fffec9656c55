/*
 * Referral screen that shows the reward rules, a promotion URL and a QR image. The user can share
 * through the Umeng social service to QQ, QZone, WeChat, WeChat Moments, Renren, Sina and Tencent,
 * send the link by SMS, or copy it. onCreate binds the views and starts two background tasks, each
 * handed this activity; the views and share fields are package-visible. shareService is created
 * only in initShare, which onCreate does not call, and it must have run before any platform button
 * is tapped.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.zalletix.youhuiquan.myView.MyApp;

public class SpreadActivity extends Activity implements View.OnClickListener {
	MyApp myApp;
	/**
	 * Holds the promotion URL; the copy button takes its text from here.
	 */
	TextView urlText;// 推广页面的url
	/**
	 * Pixel width of the default display, set in onCreate.
	 */
	int screenWidth;// 屏幕宽度

	/**
	 * ImageView that shows the QR code.
	 */
	ImageView qrImage;// 显示二维码的imageview

	private UMSocialService shareService;
	
	/**
	 * Read by initShare and by the SMS case; they are null until assigned.
	 */
	String shareTitle,shareUrl,shareContent;
	
	/**
	 * Creates a fresh share service and loads it with the same title, URL, text and logo for each
	 * platform. The logo bitmap is decoded once and wrapped in a new UMImage each time it is used.
	 */
	public void initShare() {
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTargetUrl(shareUrl);
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle);
		Bitmap img = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.logo);
		qqShareContent.setShareImage(new UMImage(this, img));
		// QQ content is set first; the QZone content is set with the same call at the end.
		shareService.setShareMedia(qqShareContent);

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
		// The QZone target URL is set statically on the SSO handler, and also on the QZone content
		// below.
		QZoneSsoHandler.setTargetUrl(shareUrl);

		shareService.setShareImage(new UMImage(this, img));

		// 设置QZone分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(shareUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareImage(new UMImage(this, img));
		shareService.setShareMedia(qzone);
	}

	@Override
	public void onClick(View v) {
		// Each platform button posts the content prepared by initShare and passes no result
		// listener; the SMS and copy cases do not use shareService.
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.image_qq:
			shareService.postShare(this, SHARE_MEDIA.QQ, null);
			break;
		case R.id.image_qqzone:
			shareService.postShare(this, SHARE_MEDIA.QZONE, null);
			break;
		case R.id.image_weixin:
			shareService.postShare(this, SHARE_MEDIA.WEIXIN, null);
			break;
		case R.id.image_wechat:
			shareService.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, null);
			break;
		case R.id.image_dx:
			// An empty smsto: URI opens the messaging app with no recipient, and the body is the
			// text followed directly by the URL with no separator.
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			intent.putExtra("sms_body", shareContent + shareUrl); // 分享内容
			startActivity(intent);
			break;
		case R.id.image_renren:
			shareService.postShare(this, SHARE_MEDIA.RENREN, null);
			break;
		case R.id.image_sina:
			shareService.postShare(this, SHARE_MEDIA.SINA, null);
			break;
		case R.id.image_tencent:
			shareService.postShare(this, SHARE_MEDIA.TENCENT, null);
			break;
		case R.id.txt_copy:
			// Uses the older text ClipboardManager, whose setText takes plain text; the value
			// copied is the displayed URL with surrounding spaces trimmed.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			
			clipboard.setText(urlText.getText().toString().trim());
			Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_spread);
		myApp = (MyApp) getApplication();
		findViewById(R.id.image_back).setOnClickListener(this);
		findViewById(R.id.image_qq).setOnClickListener(this);
		findViewById(R.id.image_qqzone).setOnClickListener(this);
		findViewById(R.id.image_tencent).setOnClickListener(this);
		findViewById(R.id.image_renren).setOnClickListener(this);
		findViewById(R.id.image_dx).setOnClickListener(this);
		findViewById(R.id.image_sina).setOnClickListener(this);
		findViewById(R.id.image_wechat).setOnClickListener(this);
		findViewById(R.id.image_weixin).setOnClickListener(this);
		findViewById(R.id.txt_copy).setOnClickListener(this);

		TextView t1 = (TextView) this.findViewById(R.id.text1);
		TextView t2 = (TextView) this.findViewById(R.id.text2);
		TextView t3 = (TextView) this.findViewById(R.id.text3);
		TextView t4 = (TextView) this.findViewById(R.id.text4);

		// Html.fromHtml renders the font tags, so each reward amount shows in red.
		t1.setText(Html.fromHtml("1：注册并下载任意任务激活即奖<font color=red>0.2元</font>"));
		t2.setText(Html.fromHtml("2：一级好友完成任务奖励您<font color=red>20%</font>分成"));
		t3.setText(Html.fromHtml("3：二级好友完成任务奖励您<font color=red>10%</font>分成"));
		t4.setText(Html.fromHtml("4：三级好友完成任务奖励您<font color=red>5%</font>分成"));

		urlText = (TextView) this.findViewById(R.id.txt_turl);

		qrImage = (ImageView) this.findViewById(R.id.image_qr);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;

		// The tasks take no arguments, and their results are delivered on the main thread after
		// onCreate returns, so every view above is already bound.
		new SpreadInfoTask(this).execute(new String[0]);
		new SpreadQrTask(this).execute(new String[0]);
	}
}
