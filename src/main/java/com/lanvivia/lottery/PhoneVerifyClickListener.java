/*
 * Requests a verification code for the phone number typed into host.phoneInput, or shows a toast
 * when it is the bound number or not a valid number. A valid number is sent with the common signed
 * parameters to getValidataCode.do, and host receives the result as the DataLoadTask callback.
 */
package com.lanvivia.lottery;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.lottery2.DataLoadTask;
import com.lanvivia.lottery2.LotteryApi;

import java.util.Map;

final class PhoneVerifyClickListener implements View.OnClickListener {

    private LotteryActivity host;

    private final Context context;

    PhoneVerifyClickListener(LotteryActivity owner, Context context) {
        super();
        this.host = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        if (host.phoneInput.getText() != null
                && host.phoneInput.getText().toString().trim().equals(AppUtils.getBoundPhone(context))) {
            Toast.makeText(context, "此号码本手机已绑定", Toast.LENGTH_SHORT).show();
        } else {
            // The length check does not trim, unlike the bound-phone check, so "13800000000 " with
            // a trailing space has 12 characters and fails. The pattern needs 1, then 3, 5 or 8,
            // then nine digits: "13912345678" passes and "12912345678" fails.
            if (host.phoneInput.getText() != null && host.phoneInput.getText().toString().length() == 11
                    && AppUtils.matches(host.phoneInput.getText().toString(), "^[1][358]\\d{9}")) {
                Map params = LotteryApi.buildCommonParams(context);
                params.put("userPhone", host.phoneInput.getText().toString());
                // A still-running earlier request is cancelled before host.requestTask is
                // replaced, so only the newest request keeps running.
                if (host.requestTask != null) {
                    if (host.requestTask.getStatus() == AsyncTask.Status.RUNNING) {
                        host.requestTask.cancel(true);
                    }
                }
                host.requestTask = new DataLoadTask(context, LotteryApi.buildSignature(params),
                        LotteryApi.toJson(params), LotteryApi.baseUrl + "/getValidataCode.do", true, true, host);
                host.requestTask.execute();
            } else {
                Toast.makeText(context, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            }
            // Runs after both the send and the invalid-number toast, so the popup redraws either
            // way.
            host.popupContent.invalidate();// refresh is required for update
            // the layout modifications
        }
    }

}
