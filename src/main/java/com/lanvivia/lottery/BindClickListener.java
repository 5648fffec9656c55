/*
 * Handles the bind click in LotteryActivity's popup. It turns away a number that is already bound
 * on this device, checks the phone and six-character code, and then starts a DataLoadTask that
 * posts to /smsbind.do with the activity as callback. The input fields, boundPhone, requestTask
 * and popupContent all belong to the activity, so this listener reads and writes its state
 * directly.
 */
package com.lanvivia.lottery;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.lottery2.DataLoadTask;
import com.lanvivia.lottery2.LotteryApi;

import java.util.Map;

final class BindClickListener implements OnClickListener {
	private LotteryActivity activity;
	private final Context context;
	
    BindClickListener(LotteryActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void onClick(View v) {
		// The number already bound on the device gets a toast and no request.
		if (this.activity.phoneInput.getText() != null 
				&& this.activity.phoneInput.getText().toString().trim().equals(AppUtils.getBoundPhone(context))) {
			Toast.makeText(this.context, "此号码本手机已绑定", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	// A request is sent only for an 11-character phone that matches the pattern (a 1, then 3,
    	// 5 or 8, then nine digits, e.g. "13800000000") together with a code of exactly 6
    	// characters.
    	if (this.activity.phoneInput.getText() != null 
				&& this.activity.phoneInput.getText().toString().length() == 11
				&& this.activity.codeInput.getText() != null
				&& this.activity.codeInput.getText().length() == 6
				&& AppUtils.matches(
						this.activity.phoneInput.getText().toString(), "^[1][358]\\d{9}")) {
			this.activity.boundPhone = this.activity.phoneInput.getText().toString();
			Map<String, String> params = LotteryApi.buildCommonParams(this.context);
			params.put("validataCode", this.activity.codeInput.getText().toString());
			params.put("userPhone", this.activity.phoneInput.getText().toString());
			// A request still running is cancelled first, so the activity's requestTask slot holds
			// only the newest bind.
			if (this.activity.requestTask != null && this.activity.requestTask.getStatus() == AsyncTask.Status.RUNNING) {
    			this.activity.requestTask.cancel(true);
    		}
			this.activity.requestTask = new DataLoadTask(this.context,
				LotteryApi.buildSignature(params), LotteryApi.toJson(params),
				LotteryApi.baseUrl + "/smsbind.do", true, true, this.activity);
			this.activity.requestTask.execute();
    	} else if ((this.activity.phoneInput.getText() != null 
    			&& this.activity.phoneInput.getText().toString().length() < 11)
    			|| !AppUtils.matches(this.activity.phoneInput.getText().toString(), "^[1][358]\\d{9}")) {
    		// This toast covers a phone shorter than 11 characters or one that fails the pattern.
    		// The code checks below run only once the phone passes.
    		Toast.makeText(this.context, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
    		return;
    	} else if (this.activity.codeInput.getText() != null 
				&& this.activity.codeInput.getText().length() == 0) {
    		Toast.makeText(this.context, "请填写验证码", Toast.LENGTH_SHORT).show();
    		return;
    	} else if (this.activity.codeInput.getText() != null 
				&& this.activity.codeInput.getText().length() < 6) {
    		Toast.makeText(this.context, "请填写正确验证码", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	// Reached after a request starts, or when no error branch matches, such as a valid phone
    	// with a code longer than six characters.
    	this.activity.popupContent.invalidate();
	}
}
