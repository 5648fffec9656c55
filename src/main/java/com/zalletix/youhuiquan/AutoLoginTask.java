package com.zalletix.youhuiquan;

import android.os.AsyncTask;
import android.util.Log;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the saved userId and password, then opens the first-run guide or HomeActivity.
 */
public class AutoLoginTask extends AsyncTask<String, Integer, JSONObject> {

	final SplashActivity splashActivity;

	public AutoLoginTask(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible to the main thread.
	 */
	private String userId;

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject result = null;
		try {
			userId =
					this.splashActivity.userPrefs.getString("userId",
							"");
			String password =
					this.splashActivity.userPrefs
							.getString("password", "");
			// Both saved values must be non-empty to call the server. Otherwise a local reply with
			// Result false is built and the user is flagged new, so HomeActivity still opens.
			if (!"".equals(userId) && !"".equals(password)) {
				result =
						ApiClient.userLogin(userId,
								password, this.splashActivity);
			} else {
				result = new JSONObject();
				result.put("Result", false);
				this.splashActivity.app.setNewUser(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// result stays null here, so onPostExecute does not navigate and the timeout dialog is
			// left to the handler.
			this.splashActivity.handler.sendEmptyMessage(0);
		}
		return result;
	}

	@Override
	protected void onPostExecute(JSONObject js) {
		this.handleLoginResult(js);
	}

	protected void handleLoginResult(JSONObject js) {
		if (js == null) {
			return;
		} else {
			try {
				Log.i("wo", "CheckUser");
				// userId is stored only on success, but the app opens either way: the guide on the
				// first run (it goes on to HomeActivity), else HomeActivity. A missing "Result" key
				// throws and skips navigation.
				if (js.getBoolean("Result")) {
					this.splashActivity.app
							.setUserId(userId);
				}
				boolean firstIn = this.splashActivity.firstPrefs.getBoolean("isFirstIn", true);
				this.splashActivity.intent.setClass(
						this.splashActivity, firstIn ? GuideActivity.class : HomeActivity.class);
				this.splashActivity
						.startActivity(this.splashActivity.intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
