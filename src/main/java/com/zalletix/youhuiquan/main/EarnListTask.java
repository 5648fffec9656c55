/*
 * Loads the offer list in the background and, when it has rows, hands them to EarnFragment and
 * attaches the row click listener.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import java.util.List;
import java.util.Map;

class EarnListTask extends AsyncTask {
    final EarnFragment fragment;

    EarnListTask(EarnFragment fragment) {
        this.fragment = fragment;
    }

    protected List<Map<String, String>> fetchItems(String... params) {
        List<Map<String, String>> result = null;
        try {
            result = ApiClient.getZEItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void showItems(List<Map<String, String>> result) {
        // A null or empty list changes nothing here, so any rows already shown stay as they are.
        if ((result != null) && (result.size() > 0)) {
            fragment.loadingDialog.cancel();
            fragment.setEarnList(result);
            // The listener gets the same list as the adapter, so a clicked position maps to the
            // row shown.
            fragment.listView.setOnItemClickListener(new EarnItemClickListener(
                    this, result));
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchItems((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showItems((List<Map<String, String>>) result);
    }
}
