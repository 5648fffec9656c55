/*
 * Fetches the notice text in the background and puts it in the earn screen's scrolling marquee.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

class NoticeTextTask extends AsyncTask {
    final EarnFragment fragment;

    NoticeTextTask(EarnFragment fragment) {
        this.fragment = fragment;
    }

    protected String fetchNotice(String... params) {
        String result = null;
        try {
            result = ApiClient.getNotice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void showNotice(String result) {
        // A failed request returns null and leaves the marquee's earlier text; an empty string is
        // still set.
        if (result != null)
            fragment.notice.setText(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchNotice((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showNotice((String) result);
    }
}
