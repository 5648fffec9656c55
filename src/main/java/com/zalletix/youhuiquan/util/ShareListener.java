/*
 * Acts only on a completed share. It reads the user id from MyApp on the calling thread and makes
 * the server call on a new thread, since network calls can't run on the main thread. The reply's
 * Message is then posted back to the UI thread as a long toast.
 */
package com.zalletix.youhuiquan.util;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.MyApp;

import org.json.JSONObject;

/**
 * Share to earn: once a share is handed on (status 200), the server credits the user (UserShare)
 * and its message is shown.
 */
public class ShareListener implements SnsPostListener {
	private final Activity activity;

	public ShareListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
		// Any other status means no server call and no toast.
		if (status != 200) {
			return;
		}
		final String userId = ((MyApp) activity.getApplication()).getServerUserId();
		new Thread() {
			@Override
			public void run() {
				try {
					// A network or server error is only logged; the user then sees nothing.
					final JSONObject result = ApiClient.userShare(userId);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// optString gives "" when there is no Message, so the toast can be
							// blank.
							Toast.makeText(activity, result.optString("Message"), Toast.LENGTH_LONG).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
