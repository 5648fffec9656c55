/*
 * Shows today's payout total on the earn screen, from a server total fetched in the background.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

class TodayScoreTask extends AsyncTask {
    final EarnFragment fragment;

    TodayScoreTask(EarnFragment fragment) {
        this.fragment = fragment;
    }

    protected JSONObject fetchTodayScore(String... params) {
        JSONObject result = null;
        try {
            result = ApiClient.getAllExchangeScore();
        } catch (Exception e) {
        }
        // A failed request here and a missing "totalscore" key later are both dropped without
        // logging, and the label keeps its earlier text.
        return result;
    }

    protected void showTodayScore(JSONObject result) {
        if (result != null) {
            try {
                fragment.todayText.setText("今日已发放（元）：" + result.getString("totalscore"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchTodayScore((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showTodayScore((JSONObject) result);
    }
}
