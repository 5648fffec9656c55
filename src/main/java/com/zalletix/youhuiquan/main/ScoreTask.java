/*
 * Loads the user's balances in the background and writes the current balance and total income into
 * the earn screen. EarnFragment runs it on each resume, and RedPacketTask runs it after a claim.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

class ScoreTask extends AsyncTask {
    final EarnFragment fragment;

    ScoreTask(EarnFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * If both attempts fail, both traces are printed, the second one first, and null is returned.
     */
    protected JSONObject fetchScores(String... params) {
        JSONObject result = null;
        try {
            result = ApiClient.getUser(fragment.app.getServerUserId());
        } catch (Exception e) {
            // one retry after a failed request
            try {
                result = ApiClient.getUser(fragment.app.getServerUserId());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        return result;
    }

    protected void showScores(JSONObject result) {
        if (result != null) {
            try {
                // nowScore is set before exchangeScore is read. A missing "exchangeScore" still
                // leaves the new current balance shown, while a missing "nowScore" skips both.
                fragment.nowScoreText.setText(new StringBuilder(String
                        .valueOf(result.getString("nowScore"))).append("元")
                        .toString());
                fragment.totalScoreText.setText("我的总收入（元）："
                        + result.getString("exchangeScore"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchScores((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showScores((JSONObject) result);
    }
}
