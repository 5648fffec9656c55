/*
 * Fetches the user's spread links in the background. It shows turl as text and renders durl as a
 * square QR code half the screen width wide. A failed fetch changes nothing on screen.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.util.QrCodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SpreadQrTask extends AsyncTask {
	final SpreadActivity activity;

	SpreadQrTask(SpreadActivity spreadActivity) {
		this.activity = spreadActivity;
	}

	protected JSONObject fetchQrInfo(String... params) {
		JSONObject result = null;

		try {
			result = ApiClient.getUserSpreadUrl(
					activity.myApp.getServerUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void applyQrInfo(JSONObject result) {
		if (result != null) {
			
			try {
				activity.urlText.setText(result.getString("turl"));
				
				// Both sides are screenWidth/2, so a 720-pixel-wide screen gets a 360 by 360 code;
				// if only durl is missing, the text is still set.
				QrCodeUtil.showQrCode(result.getString("durl"), activity.qrImage, 
						activity.screenWidth/2,activity.screenWidth/2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchQrInfo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyQrInfo((JSONObject) result);
	}

}
