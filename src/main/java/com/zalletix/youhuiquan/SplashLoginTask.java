/*
 * Creates or looks up the user on the server from the device's IMEI and saved config in the
 * background. It stores the returned userId in the app and then starts an update check. A failed
 * call posts what 0 to the splash handler and returns null, so neither step runs.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.util.DeviceUtil;
import com.zalletix.youhuiquan.util.UpdateChecker;

import org.json.JSONObject;

class SplashLoginTask extends AsyncTask {
	final SplashActivity activity;

	SplashLoginTask(SplashActivity splashActivity) {
			this.activity = splashActivity;
	}

	protected JSONObject fetchUserId(String... params) {
		JSONObject result = null;

		try {
			result = ApiClient.createUser(
					DeviceUtil.getImei(activity), activity.readUserConfig());
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(0);
		}

		return result;
	}

	protected void handleUserId(JSONObject result) {
		if (result != null) {
			try {
				activity.app.setUserId(result.getString("userId"));
				// Runs only after setUserId succeeds; a missing userId key throws, and the update
				// check is skipped without notice.
				new UpdateChecker(activity,activity.updateDialogLayout).execute(new Integer[]{-1});
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchUserId((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleUserId((JSONObject) result);
	}

}
