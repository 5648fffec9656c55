/*
 * Registers the current server user in the background with the two given strings. On a reply of
 * Type "Information" it closes the settings screen, marks the app as registered and saves the
 * returned password to preferences.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

class SubmitTask extends AsyncTask<String, Integer, JSONObject> {
	final SettingActivity settingActivity;

	SubmitTask(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {

		JSONObject jb = null;
		try {
			// Needs params[0] and params[1]; with fewer, the index error is caught and null is
			// returned, so nothing is shown.
			jb = ApiClient.regUser(this.settingActivity.app.getServerUserId(), params[0],
					params[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jb;
	}

	@Override
	protected void onPostExecute(JSONObject js) {
		this.handleResult(js);
	}

	protected void handleResult(JSONObject js) {
		if (js != null) {
			try {
				Toast.makeText(this.settingActivity, js.getString("Message"),
						Toast.LENGTH_LONG).show();
				// Any other Type only shows the Message toast; a missing key throws and is
				// swallowed below.
				if ("Information".equals(js.getString("Type"))) {// 成功注册
					this.settingActivity.finish();
					this.settingActivity.app.setRegistered(true);
					this.settingActivity.editor.putString("password",
							js.getString("password"));
					this.settingActivity.editor.commit();

				}
			} catch (Exception e) {
			}
		}
	}
}
