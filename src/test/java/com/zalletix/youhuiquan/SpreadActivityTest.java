/*
 * Checks SpreadActivity's invite screen for a user created on a fresh local HTTP server: the
 * invite link ending in ?parent= plus the user id, its QR image, and the three ways to send it.
 * The activity fills in the link, the QR code and shareUrl asynchronously, so the test waits for
 * all three before clicking. The SMS button starts an ACTION_SENDTO intent carrying sms_body, the
 * QQ button starts a chooser wrapping a send intent, and the copy text puts the link on the
 * clipboard.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Invite friends by share, SMS, copied link and QR code. */
@RunWith(RobolectricTestRunner.class)
public class SpreadActivityTest {
	private HttpServer server;
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		userId = ApiClient.createUser("inviting-phone", "").getString("userId");
		((MyApp) RuntimeEnvironment.getApplication()).setUserId(userId);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void inviteLinkIsShownAsQrCodeAndSharedBySmsShareAndCopy() throws Exception {
		SpreadActivity activity = Robolectric.buildActivity(SpreadActivity.class).setup().get();
		TextView url = (TextView) activity.findViewById(R.id.txt_turl);
		ImageView qr = (ImageView) activity.findViewById(R.id.image_qr);
		// All three are set only after the activity's request returns. Waiting for just one of
		// them could click before shareUrl exists.
		Background.await(() -> url.getText().length() > 0 && qr.getDrawable() != null && activity.shareUrl != null);
		assertTrue(url.getText().toString().endsWith("?parent=" + userId));
		assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

		activity.findViewById(R.id.image_dx).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body is the share text followed directly by the link, with nothing in between.
		assertEquals(activity.shareContent + activity.shareUrl, sms.getStringExtra("sms_body"));

		activity.findViewById(R.id.image_qq).performClick();
		// The started intent is a chooser; the actual send intent is carried in its EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.shareUrl));

		activity.findViewById(R.id.txt_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertNotNull(clipboard.getPrimaryClip());
		// The copied text must equal the link shown on screen.
		assertEquals(url.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
