/*
 * Asks the server for the current user's registration state and records a positive answer on the
 * app object that the exchange button checks.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

class RegCheckTask extends AsyncTask {
    final EarnFragment fragment;

    RegCheckTask(EarnFragment fragment) {
        this.fragment = fragment;
    }

    protected JSONObject fetchReg(String... params) {
        JSONObject result = null;
        try {
            result = ApiClient.checkUserReg(fragment.app.getServerUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleReg(JSONObject result) {
        try {
            // Only a "reg" of exactly "1" sets the flag. "0", a missing key or a failed request
            // leave it unchanged, so the flag is never cleared here.
            if ((result != null) && ("1".equals(result.getString("reg"))))
                fragment.app.setRegistered(true);
        } catch (Exception e) {
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchReg((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleReg((JSONObject) result);
    }
}
