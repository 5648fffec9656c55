/*
 * Logs in off the UI thread with the account and password typed into LoginFragment; any exception
 * yields null, which is shown as a network-timeout toast. An empty "userId" means the login was
 * refused, and the server's "Message" is shown. Otherwise the id and password are committed to the
 * fragment's preferences, the id is set on the app, the keyboard is hidden and selectEarn switches
 * screens.
 */
package com.zalletix.youhuiquan.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

class LoginTask extends AsyncTask<String, Void, JSONObject> {
	LoginTask(LoginFragment fragment) {
		this.fragment = fragment;
	}

	final LoginFragment fragment;

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject json = null;

		try {
			json = ApiClient.userLogin(fragment.accountInput.getText().toString(), fragment.passwordInput.getText().toString(),
					fragment.activity);
		} catch (Exception e) {
		}

		return json;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (result != null) {
			try {
				// A reply without "userId" makes getString throw; the catch then ends the update
				// with no message.
				if ("".equals(result.getString("userId"))) {
					Toast.makeText(fragment.getActivity(), result.optString("Message"), Toast.LENGTH_LONG).show();
				} else {
					SharedPreferences.Editor editor = fragment.prefs.edit();
					editor.putString("userId", result.getString("userId"));
					editor.putString("password", result.getString("password"));
					editor.commit();
					fragment.app.setUserId(result.getString("userId"));
					InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(fragment.passwordInput.getWindowToken(), 0);
					fragment.activity.selectEarn();
				}
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(fragment.getActivity(), "网络连接超时，请检查网络配置", Toast.LENGTH_LONG).show();
		}
	}
}
