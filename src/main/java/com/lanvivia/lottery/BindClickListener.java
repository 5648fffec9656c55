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

/**
 * Checks the phone and code typed in the popup and sends the smsbind request, with LotteryActivity
 * receiving the callbacks.
 */
final class BindClickListener implements OnClickListener {
	private LotteryActivity fragment;
	private final Context context;
	
    BindClickListener(LotteryActivity fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	public void onClick(View v) {
		// A number equal to the bound phone is rejected first. The comparison trims spaces, but
		// the length check below does not.
		if (this.fragment.phoneInput.getText() != null 
				&& this.fragment.phoneInput.getText().toString().trim().equals(AppUtils.getBoundPhone(context))) {
			Toast.makeText(this.context, "此号码本手机已绑定", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	// Requires an 11-character number matching the pattern and a 6-character code. Otherwise
    	// the branches below report the first problem found.
    	if (this.fragment.phoneInput.getText() != null 
				&& this.fragment.phoneInput.getText().toString().length() == 11
				&& this.fragment.codeInput.getText() != null
				&& this.fragment.codeInput.getText().length() == 6
				&& AppUtils.matches(
						this.fragment.phoneInput.getText().toString(), "^[1][358]\\d{9}")) {
			// boundPhone is recorded before the request is sent, regardless of how it ends.
			this.fragment.boundPhone = this.fragment.phoneInput.getText().toString();
			Map<String, String> params = LotteryApi.buildCommonParams(this.context);
			params.put("validataCode", this.fragment.codeInput.getText().toString());
			params.put("userPhone", this.fragment.phoneInput.getText().toString());
			// A running task is cancelled before the reference is replaced.
			if (this.fragment.requestTask != null && this.fragment.requestTask.getStatus() == AsyncTask.Status.RUNNING) {
    			this.fragment.requestTask.cancel(true);
    		}
			this.fragment.requestTask = new DataLoadTask(this.context,
				LotteryApi.buildSignature(params), LotteryApi.toJson(params),
				LotteryApi.baseUrl + "/smsbind.do", true, true, this.fragment);
			this.fragment.requestTask.execute();
    	} else if ((this.fragment.phoneInput.getText() != null 
    			&& this.fragment.phoneInput.getText().toString().length() < 11)
    			|| !AppUtils.matches(this.fragment.phoneInput.getText().toString(), "^[1][358]\\d{9}")) {
    		Toast.makeText(this.context, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
    		return;
    	} else if (this.fragment.codeInput.getText() != null 
				&& this.fragment.codeInput.getText().length() == 0) {
    		Toast.makeText(this.context, "请填写验证码", Toast.LENGTH_SHORT).show();
    		return;
    	} else if (this.fragment.codeInput.getText() != null 
				&& this.fragment.codeInput.getText().length() < 6) {
    		Toast.makeText(this.context, "请填写正确验证码", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	// Reached after sending the request, or when none of the checks matched.
    	this.fragment.popupContent.invalidate();
	}
}
