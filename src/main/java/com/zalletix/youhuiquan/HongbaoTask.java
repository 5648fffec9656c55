/*
 * Loads the current user's red-packet result in the background and acts on the reply's "Type" on
 * the UI thread. "Information" fills the score text and day image and shows the prepared dialog,
 * and "Warn" shows a plain notice. "OpenOther" offers a button that starts the grab thread via
 * HongbaoDialogListener. Other types and failures show nothing.
 */
package com.zalletix.youhuiquan;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.Html;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

/**
 * 加载红包
 */
class HongbaoTask extends AsyncTask {
    final HongbaoActivity activity;

    HongbaoTask(HongbaoActivity a) {
        activity = a;
    }

    protected JSONObject fetchHongbao(String... val) {
        JSONObject obj = null;
        try {
            // The string arguments are not used; only the server user id is sent, and any
            // exception leaves the result null.
            obj = ApiClient.getLuckyDay(activity.app.getServerUserId());
        } catch (Exception e) {
        }
        return obj;
    }

    protected void showHongbaoResult(JSONObject obj) {
        if (obj != null) {
            try {
                String type = obj.getString("Type");
                if ("Information".equals(type)) {
                    activity.scoreText.setText(Html.fromHtml("获得赚钱袋<font color=red>"
                            + obj.getString("Message") + "分</font>"));
                    // "Day" is 1-based, so Day 1 picks dayDrawables[0]. A Day outside
                    // 1..dayDrawables.length throws after the score text is already set, and the
                    // dialog is then not shown.
                    activity.dayImage.setBackgroundResource(activity.dayDrawables[obj
                            .getInt("Day") - 1]);
                    activity.dialog.setContentView(activity.dialogView);
                    activity.dialog.show();
                } else if ("Warn".equals(type)) {
                    new AlertDialog.Builder(activity).setTitle("提示")
                            .setMessage(obj.getString("Message"))
                            .setPositiveButton("确定", null).show();
                } else if ("OpenOther".equals(type)) {
                    new AlertDialog.Builder(activity).setTitle("提示")
                            .setMessage(obj.getString("Message"))
                            .setPositiveButton("马上赚取", new HongbaoDialogListener(
                                    this))
                            .setNegativeButton("取消", null).show();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchHongbao((String[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showHongbaoResult((JSONObject) obj);
    }

}
