/*
 * Sends the installed versionName to the server on a background thread. It then either goes
 * straight on to auto-login or shows a non-cancellable dialog whose two buttons both lead to
 * onClick. The one object is both the task and the click listener, so the apkUrl and dialog set in
 * onPostExecute are what onClick uses.
 */
package com.zalletix.youhuiquan.util;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.SplashActivity;
import com.zalletix.youhuiquan.WebActivity;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.LoadingDialog;

import org.json.JSONObject;

/**
 * Start-up update check (CheckAppUpdate with the installed versionName). An answer with update true
 * shows the update dialog: "update" opens the APK address in WebActivity, which downloads and
 * installs it; "later", no update and any error go on to SplashActivity.startAutoLogin().
 */
public class UpdateChecker extends AsyncTask<Integer, Void, JSONObject> implements View.OnClickListener {
	private final SplashActivity activity;
	private final RelativeLayout dialogLayout;
	private LoadingDialog dialog;
	private String apkUrl;

	public UpdateChecker(SplashActivity activity, RelativeLayout dialogLayout) {
		this.activity = activity;
		this.dialogLayout = dialogLayout;
	}

	@Override
	protected JSONObject doInBackground(Integer... params) {
		try {
			// A failed lookup or request returns null, which leads to auto-login.
			String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			return ApiClient.checkAppUpdate(version);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// optBoolean is false when "update" is missing, so a reply without it counts as no update.
		if (result == null || !result.optBoolean("update")) {
			activity.startAutoLogin();
			return;
		}
		// Empty when the reply has no url.
		apkUrl = result.optString("url");
		((TextView) dialogLayout.findViewById(R.id.update_message)).setText(result.optString("content"));
		dialogLayout.findViewById(R.id.update_ok).setOnClickListener(this);
		dialogLayout.findViewById(R.id.update_cancel).setOnClickListener(this);
		dialog = new LoadingDialog(activity, 0);
		dialog.setContentView(dialogLayout);
		// Back cannot dismiss it, so the user must press one of the two buttons, and only those
		// lead on from here.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// dialog is set in onPostExecute, and the buttons can only be pressed after that.
		dialog.cancel();
		if (v.getId() == R.id.update_ok) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", apkUrl);
			activity.startActivity(intent);
		} else {
			// Any view other than update_ok, which here is the later button, goes on to
			// auto-login.
			activity.startAutoLogin();
		}
	}
}
