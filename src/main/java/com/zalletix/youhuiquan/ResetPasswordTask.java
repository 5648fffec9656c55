/*
 * Submits a password reset in the background and handles the reply on the UI thread. The first two
 * string arguments go to the server together with the server user id and the device IMEI. An
 * "Information" reply closes the screen and saves the returned password to preferences, and then
 * the reply's message is shown as a toast.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.util.DeviceUtil;

import org.json.JSONObject;

/**
 * 提交重设密码
 *
 */
class ResetPasswordTask extends AsyncTask {
    final ForgetPasswordActivity activity;

    ResetPasswordTask(ForgetPasswordActivity a) {
        activity = a;
    }

    protected JSONObject submitReset(String... val) {
        JSONObject obj = null;
        try {
            obj = ApiClient.findUserPassword(activity.app.getServerUserId(),
                    val[0], val[1], DeviceUtil.getImei(activity));
        } catch (Exception e) {
        }
        return obj;
    }

    protected void showResetResult(JSONObject obj) {
        if (obj != null) {
            try {
                if ("Information".equals(obj.getString("Type"))) {
                    activity.finish();
                    // The editor still commits after finish(), because finish only schedules the
                    // activity to close. A reply without "password" throws here, which skips both
                    // the commit and the toast.
                    activity.preferencesEditor.putString("password",
                            obj.getString("password"));
                    activity.preferencesEditor.commit();
                }
                Toast.makeText(activity, obj.getString("Message"),
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return submitReset((String[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResetResult((JSONObject) obj);
    }
}
