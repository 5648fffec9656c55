/*
 * Checks the current user's lucky status with the server in the background, then chooses the next
 * dialog on the earn screen on the UI thread. A false "Result" opens the red packet dialog, whose
 * button leads on to RedPacketTask. Any other value starts NewsDialogTask instead, so at most one
 * of the two flows follows.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

class CheckNoticeTask extends AsyncTask {
    final EarnFragment fragment;

    CheckNoticeTask(EarnFragment fragment) {
        this.fragment = fragment;
    }

    protected JSONObject fetchStatus(String... params) {
        JSONObject result = null;
        try {
            result = ApiClient.checkLucky(fragment.app.getServerUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null result, a missing "Result" key or a non-boolean value all end here with no dialog,
     * because the exception is dropped without logging.
     */
    protected void handleStatus(JSONObject result) {
        if (result != null) {
            try {
                if (!result.getBoolean("Result")) {
                    fragment.showHongbaoDialog();
                } else {
                    new NewsDialogTask(fragment).execute(new String[0]);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params must be a String array, as every caller provides with new String[0]. A String
        // array passes straight through the raw Object varargs, so the cast holds.
        return fetchStatus((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleStatus((JSONObject) result);
    }
}
