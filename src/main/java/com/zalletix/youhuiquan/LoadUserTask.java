/*
 * Checks in the background whether the current server user is registered. When the reply's "reg"
 * is "1", the settings screen switches from its set-password layout to its change-password layout.
 * It then shows the returned "uid" as an account field that cannot be focused.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;
import android.view.View;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

class LoadUserTask extends AsyncTask<String, Integer, JSONObject> {
	final SettingActivity settingActivity;

	LoadUserTask(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {

		JSONObject jb = null;
		try {

			// If the request throws, jb stays null, and showUserInfo then does nothing.
			jb = ApiClient.checkUserReg(this.settingActivity.app.getServerUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jb;
	}

	@Override
	protected void onPostExecute(JSONObject js) {
		this.showUserInfo(js);
	}

	protected void showUserInfo(JSONObject js) {
		if (js == null) {
			return;
		} else {
			try {
				String isReg = js.getString("reg");
				// Any other value leaves both layouts as they are; a missing key throws and is
				// silently caught below.
				if ("1".equals(isReg)) {
					this.settingActivity.changePasswordLayout
							.setVisibility(View.VISIBLE);
					this.settingActivity.setPasswordLayout
							.setVisibility(View.GONE);
					this.settingActivity.changeAccountInput.setText(js
							.getString("uid"));
					this.settingActivity.changeAccountInput.setFocusable(false);
				}
			} catch (Exception e) {

			}
		}

	}
}
