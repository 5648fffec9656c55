/*
 * Fetches the current user's record in the background and shows its "nowScore" value with the 元
 * suffix in the exchange screen's score text.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

/**
 * 获取用户积分
 *
 */
class LoadScoreTask extends AsyncTask {
    final ExchangeActivity activity;

    LoadScoreTask(ExchangeActivity a) {
        activity = a;
    }

    protected JSONObject fetchScore(String... val) {
        JSONObject obj = null;
        try {
            // Arguments are ignored and the user comes only from the server user id. A failed
            // request leaves the result null, so the score text keeps its previous value.
            obj = ApiClient.getUser(activity.app.getServerUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    protected void showScore(JSONObject obj) {
        if (obj != null) {
            try {
                activity.scoreText.setText(obj.getString("nowScore") + "元");
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchScore((String[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showScore((JSONObject) obj);
    }
}
