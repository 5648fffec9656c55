/*
 * Checks an account in the background and, on the UI thread, switches the forgot-password screen
 * to its change-password form when the reply type is "Information". The first string argument is
 * sent with the server user id and the device IMEI. The reply's message is shown as a toast
 * whenever the JSON parses.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.util.DeviceUtil;

import org.json.JSONObject;

/**
 * 校验用户账号
 *
 */
class SendCodeTask extends AsyncTask {
    final ForgetPasswordActivity activity;

    SendCodeTask(ForgetPasswordActivity a) {
        activity = a;
    }

    protected JSONObject fetchCode(String... val) {
        JSONObject obj = null;
        try {
            // Only val[0] is used. Any request failure yields null, and then nothing changes on
            // screen.
            obj = ApiClient.checkUserUid(activity.app.getServerUserId(), val[0],
                    DeviceUtil.getImei(activity));
        } catch (Exception e) {
        }
        return obj;
    }

    protected void showCodeResult(JSONObject obj) {
        if (obj != null) {
            try {
                if ("Information".equals(obj.getString("Type"))) {
                    activity.setPasswordView.setVisibility(View.GONE);
                    activity.changePasswordView.setVisibility(View.VISIBLE);
                }
                Toast.makeText(activity, obj.getString("Message"),
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchCode((String[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showCodeResult((JSONObject) obj);
    }
}
