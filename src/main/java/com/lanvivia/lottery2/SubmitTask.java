/*
 * Posts the question parameters on a worker thread and turns the reply into a toast or a call on
 * the owner's SubmitCallback. onPreExecute either reports "110" for no network or shows a progress
 * dialog wired to SubmitCancelListener. doInBackground posts with AppUtils.httpPost. handleResult,
 * reached from onPostExecute or from the cancel listener with "120", dismisses the dialog and
 * dispatches on the reply.
 */
package com.lanvivia.lottery2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitTask extends AsyncTask {
    boolean cancellable = true;
    private Context context;
    private ProgressDialog dialog;
    private String params;
    private QuestionManager owner;
    private String url;
    /**
     * No constructor sets it, so a dialog is shown whenever the network is available.
     */
    private boolean showDialog = true;

    public SubmitTask(QuestionManager q, Context c, String u, String p) {
        owner = q;
        context = c;
        url = u;
        params = p;
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    protected final void handleResult(String data) {
        super.onPostExecute(data);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // "110" and "120" only produce toasts; any other non-blank text is parsed as JSON.
        if (data != null && data.equals("110"))
            Toast.makeText(context, "请检查您的网络连接是否通畅。", Toast.LENGTH_LONG).show();
        else if (data != null && data.equals("120"))
            Toast.makeText(context, "您取消了提交操作 !", Toast.LENGTH_LONG).show();
        else if (data != null && !data.trim().equals("")) {
            JSONObject json;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                AppUtils.logError("解析json失败！");
                if (owner.callback != null)
                    owner.callback.onFailure("提交失败");
                return;
            }
            String mg = json.optString("mg");
            // A missing res counts as 0, which means failure; any nonzero value is success and
            // passes mg to onSuccess.
            int res = json.optInt("res", 0);
            if (res == 0) {
                if (owner.callback != null)
                    owner.callback.onFailure("提交失败" + mg);
            } else if (owner.callback != null) {
                owner.callback.onSuccess(mg);
            }
        } else {
            AppUtils.logError("解析json失败！");
            if (owner.callback != null)
                owner.callback.onFailure("提交失败");
        }
    }

    @Override
    protected final Object doInBackground(Object[] objArray) {
        return AppUtils.httpPost(url, params);
    }

    @Override
    protected final void onPostExecute(Object data) {
        handleResult((String) data);
    }

    @Override
    protected final void onPreExecute() {
        if (!AppUtils.isNetworkAvailable(context)) {
            handleResult("110");
            // Cancelling after the toast keeps onPostExecute from reporting a second time.
            cancel(true);
        } else {
            if (showDialog) {
                dialog = new ProgressDialog(context);
                dialog.setOnKeyListener(new SubmitCancelListener(this));
                dialog.setMessage("正在提交...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            super.onPreExecute();
        }
    }
}
