/*
 * Checks on a background thread whether the user's registration is complete. On the UI thread it
 * then either asks the user to complete their profile or checks the exchange form and starts an
 * ExchangeTask. Checks run in order and stop at the first empty field: Alipay account, account
 * name, password, then the chosen amount, each shown as a toast.
 */
package com.zalletix.youhuiquan;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

class ExchangeSubmitTask extends AsyncTask {

	final ExchangeActivity activity;
	
	ExchangeSubmitTask(ExchangeActivity exchangeActivity) {
		this.activity = exchangeActivity;
	}
	
	protected JSONObject fetchUserInfo(String... params) {
		JSONObject result = null;

		try {
			result = ApiClient.checkUserReg(
					activity.app.getServerUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A null result from a failed lookup does nothing; any exception thrown inside is caught and
	 * ignored.
	 */
	protected void validateExchange(final JSONObject result) {
		try {
			if (null != result) {
				// Only a reg value of exactly "1" counts as registered; the dialog's button hands
				// this task to SettingClickListener.
				if (!"1".equals(result.getString("reg"))) {
					new AlertDialog.Builder(activity).setTitle("提示")
							.setMessage("请先完善资料！")
							.setPositiveButton("确定", new SettingClickListener(this))
							.show();
				} else {
					if (TextUtils.isEmpty(activity.alipayInput.getText().toString())) {
						Toast.makeText(activity, "支付宝账号不能为空", Toast.LENGTH_LONG)
								.show();
					} else if (TextUtils.isEmpty(activity.nameInput.getText()
							.toString())) {
						Toast.makeText(activity, "支付宝开户名不能为空",
								Toast.LENGTH_LONG).show();
					} else if (TextUtils.isEmpty(activity.passwordInput.getText()
							.toString())) {
						Toast.makeText(activity, "密码不能为空", Toast.LENGTH_LONG)
								.show();
					} else if (TextUtils.isEmpty(activity.selectedAmount)) {
						Toast.makeText(activity, "请选择兑换金额", Toast.LENGTH_LONG)
								.show();
					} else {
						// Parameters are passed in the order account, name, amount, password.
						new ExchangeTask(activity).execute(new String[]{activity.alipayInput
								.getText().toString(), activity.nameInput.getText()
								.toString(), activity.selectedAmount, activity.passwordInput
								.getText().toString()});
					}
				}
			}
		} catch (Exception e) {}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchUserInfo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		validateExchange((JSONObject) result);
	}
}
