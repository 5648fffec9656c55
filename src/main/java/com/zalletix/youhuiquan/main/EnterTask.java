/*
 * Enters without logging in: ApiClient.skipLogin runs in the background, and any exception yields
 * null. On the UI thread a "Type" of "UserId" means "Message" holds the new user id, which is
 * stored on the app before selectEarn switches screens. Any other type shows "Message" in a
 * dialog, and null shows a network-timeout dialog.
 */
package com.zalletix.youhuiquan.main;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class EnterTask extends AsyncTask<String, Void, JSONObject> {
	EnterTask(LoginFragment fragment) {
		this.fragment = fragment;
	}

	final LoginFragment fragment;

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject json = null;

		try {
			json = ApiClient.skipLogin(fragment.activity);
		} catch (Exception e) {
		}

		return json;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (result != null) {
			try {
				if (result.getString("Type").equals("UserId")) {
					fragment.app.setUserId(result.getString("Message"));
					fragment.activity.selectEarn();
				} else {
					new AlertDialog.Builder(fragment.getActivity()).setTitle("提示").setMessage(result.getString("Message"))
							.setPositiveButton("确定", null).show();
				}
			} catch (JSONException e) {
				// A reply missing "Type" or "Message" lands here, so no dialog is shown.
				e.printStackTrace();
			}
		} else {
			new AlertDialog.Builder(fragment.getActivity()).setTitle("提示").setMessage("网络连接超时，请检查网络配置")
					.setPositiveButton("确定", null).show();
		}
	}
}
