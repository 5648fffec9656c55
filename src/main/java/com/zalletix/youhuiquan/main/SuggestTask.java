/*
 * Asks the server for new and suggested items when the red packet result dialog moves on, and
 * opens the suggested offer through the fragment's OfferManager.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class SuggestTask extends AsyncTask {
    final EarnFragment fragment;

    SuggestTask(EarnFragment fragment) {
        this.fragment = fragment;
    }

    protected JSONObject fetchSuggest(String... params) {
        JSONObject result = null;
        try {
            result = ApiClient.getNewAndSuggestItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void showSuggest(JSONObject result) {
        if (result != null) {
            try {
                // Only "suggest" is read from the reply. A null reply or a missing key opens
                // nothing; the missing key is logged first.
                String suggest = result.getString("suggest");
                // Only the first character is used. For example, a suggest value of "ab" passes
                // 'a'. An empty value opens nothing.
                if (suggest.length() > 0) {
                    fragment.offerManager.showOffer(suggest.toCharArray()[0]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchSuggest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showSuggest((JSONObject) result);
    }
}
