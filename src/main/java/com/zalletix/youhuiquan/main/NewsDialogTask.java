/*
 * Fetches the system message and decides whether EarnFragment shows it. It uses the "contentmd5"
 * and "isshow" preferences to remember which content was seen and whether the user opted out.
 */
package com.zalletix.youhuiquan.main;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.util.Md5Util;

import org.json.JSONObject;

class NewsDialogTask extends AsyncTask {
    final EarnFragment fragment;

    NewsDialogTask(EarnFragment fragment) {
        this.fragment = fragment;
    }

    protected JSONObject fetchNews(String... params) {
        JSONObject result = null;
        try {
            result = ApiClient.getSystemMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Content whose digest differs from the stored one is shown, "isshow" is reset to true and the
     * new digest is stored. Known content shows only while "isshow" is true. After the no-more
     * button writes false, the same message stays hidden until the server sends different content.
     * A missing key is logged and ends the method at that step.
     */
    protected void showNewsIfChanged(JSONObject result) {
        try {
            // The key here is lowercase "result", unlike the "Result" that CheckNoticeTask reads.
            if ((result != null) && result.getBoolean("result")) {
                String contentMd5 = fragment.prefs.getString("contentmd5", "");
                boolean isShow = fragment.prefs.getBoolean("isshow", true);
                if (!Md5Util.md5(result.getString("content")).equals(contentMd5)) {
                    fragment.showNewsDialog(result.getString("content"),
                            result.getString("title"));

                    SharedPreferences.Editor edit = fragment.prefs.edit();
                    edit.putBoolean("isshow", true);
                    edit.putString("contentmd5",
                            Md5Util.md5(result.getString("content")));
                    edit.commit();
                } else if (isShow) {
                    fragment.showNewsDialog(result.getString("content"),
                            result.getString("title"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchNews((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showNewsIfChanged((JSONObject) result);
    }
}
