/*
 * Submits an exchange request for the current server user off the UI thread and reports the
 * server's reply on the UI thread. doInBackground hands its string arguments to fetchExchange, and
 * onPostExecute passes the resulting JSON to showExchangeResult.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

/**
 * 提交兑换
 *
 */
class ExchangeTask extends AsyncTask {
    final ExchangeActivity activity;

    ExchangeTask(ExchangeActivity a) {
        activity = a;
    }

    protected JSONObject fetchExchange(String... val) {
        JSONObject obj = null;
        try {
            // Needs at least four strings, sent in order after the server user id. Any exception
            // is printed and leaves the result null, so nothing is shown.
            obj = ApiClient.userExchange(activity.app.getServerUserId(),
                    val[0], val[1], val[2], val[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    protected void showExchangeResult(JSONObject obj) {
        if (obj != null) {
            try {
                Toast.makeText(activity, obj.getString("Message"),
                        Toast.LENGTH_LONG).show();
                // Only an "Information" reply closes the screen after the toast. A reply missing
                // "Message" or "Type" throws inside the try and is ignored.
                if ("Information".equals(obj.getString("Type"))) {
                    activity.finish();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast only succeeds when execute was given a String[] as its argument array, as in
        // execute(new String[]{...}). Loose string arguments arrive as an Object[] and fail here.
        return fetchExchange((String[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showExchangeResult((JSONObject) obj);
    }
}
