/*
 * Runs one GET request off the main thread and turns its JSON reply into callback calls.
 * onPreExecute checks the network and may show a progress dialog whose back key goes through
 * DataLoadCancelListener. doInBackground fetches with LotteryApi.httpGet. handleResult is reached
 * from onPostExecute or from the cancel listener; it picks a result code and calls
 * onConnectSucceeded with parsed orders or onConnectFailed. Failure codes are "998" for a user
 * cancel, "999" for an empty or missing reply and "997" when parsing throws.
 */
package com.lanvivia.lottery2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.json.JSONObject;

import com.lanvivia.lottery.callback.BallSelectionCallback;

public final class DataLoadTask extends AsyncTask {
    /**
     * Read by DataLoadCancelListener; when false the back key leaves the task running.
     */
    boolean cancelable = true;
    private BallSelectionCallback callback = null;
    private Context context;
    private ProgressDialog dialog = null;
    /**
     * Two JSON key names joined by an underscore: the first names the command and success flag,
     * the second the message. While it is null, the keys messageCode, message and errorCode are
     * used instead.
     */
    private String keyNames;
    private String md5;
    private String parameter;
    private boolean showDialog = true;
    private String result;
    private String url;

    public DataLoadTask(Context context, String md5, String parameter, String url,
                        boolean showDialog, boolean cancelable, BallSelectionCallback callback) {
        this.parameter = parameter;
        this.url = url;
        this.context = context;
        this.md5 = md5;
        this.showDialog = showDialog;
        this.cancelable = cancelable;
        this.callback = callback;
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    protected final void handleResult(String data) {
        try {
            super.onPostExecute(result);
            // The cancel listener passes "998"; this returns before the dialog check because the
            // listener has already dismissed the dialog.
            if (data != null && data.equals("998")) {
                if (callback != null)
                    callback.onConnectFailed(result, "998", "user cancel");
                return;
            }
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            // httpGet returns an empty string on failure, so a blank result lands in the "999"
            // branch.
            if (result != null && !result.trim().equals("")) {
                String command;
                String message;
                if (keyNames != null) {
                    command = new JSONObject(result).optString(keyNames.split("_")[0], "0");
                    message = new JSONObject(result).optString(keyNames.split("_")[1], "0");
                } else {
                    command = new JSONObject(result).optString("messageCode", "0");
                    message = new JSONObject(result).optString("message", "");
                }
                // A JSON null reads back as the text "null", which is treated as command "0".
                if (command.equals("null"))
                    command = "0";
                // Success comes from a different key than command: with keyNames null,
                // {"errorCode":"1","messageCode":"200"} gives success with command "200".
                boolean success = LotteryApi.isSuccess(result, keyNames != null ? keyNames.split("_")[0] : null);

                if (success) {
                    List orders = LotteryApi.parseOrders(result);
                    if (callback != null)
                        callback.onConnectSucceeded(result, command, message, orders);
                } else if (callback != null) {
                    callback.onConnectFailed(result, command, message);
                }
            } else if (callback != null)
                callback.onConnectFailed(result, "999", "联网失败");
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onConnectFailed(result, "997", "获取参数错误");
        }
    }

    @Override
    protected final Object doInBackground(Object[] objArray) {
        // Stored in the field as well as returned, since handleResult reads the field even when
        // called from the cancel listener.
        result = LotteryApi.httpGet(url, md5, parameter);
        return result;
    }

    @Override
    protected final void onPostExecute(Object data) {
        handleResult((String) data);
    }

    @Override
    protected final void onPreExecute() {
        if (!AppUtils.isNetworkAvailable(context)) {
            handleResult(null);
            // Cancelling keeps onPostExecute from running, so the failure reported just above is
            // not followed by a second callback.
            cancel(true);
        } else {
            if (showDialog) {
                dialog = new ProgressDialog(context);
                dialog.setOnKeyListener(new DataLoadCancelListener(this));
                dialog.setMessage("正在加载...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            super.onPreExecute();
        }
    }
}
