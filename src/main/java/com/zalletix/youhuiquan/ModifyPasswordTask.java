/*
 * Sends a password change for the current server user in the background. It shows the server's
 * Message as a toast and, on success, closes the settings screen and stores the returned password.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

class ModifyPasswordTask extends AsyncTask<String, Integer, JSONObject> {
	final SettingActivity settingActivity;

	ModifyPasswordTask(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject jb = null;
		try {
			// Needs params[0] and params[1]; with fewer, the index error is caught and null is
			// returned, so no toast appears.
			jb = ApiClient.updateUserPassword(this.settingActivity.app.getServerUserId(),
					params[0], params[1]);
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
				// finish() only schedules closing, so the preference save below still runs. Any
				// other Type just leaves the toast, and a missing key is swallowed.
				if ("Information".equals(js.getString("Type"))) {// 成功修改
					this.settingActivity.finish();

					this.settingActivity.editor.putString("password",
							js.getString("password"));
					this.settingActivity.editor.commit();
				}
			} catch (Exception e) {
			}
		}
	}
}
