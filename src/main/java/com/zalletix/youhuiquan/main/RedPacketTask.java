/*
 * Claims the lucky red packet for the current user in the background. It then refreshes the
 * balances and shows the server's message in a dialog whose button moves on to a suggested offer
 * through SuggestTask.
 */
package com.zalletix.youhuiquan.main;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

class RedPacketTask extends AsyncTask {
    final EarnFragment fragment;

    RedPacketTask(EarnFragment fragment) {
        this.fragment = fragment;
    }

    protected JSONObject fetchRedPacket(String... params) {
        JSONObject result = null;
        try {
            result = ApiClient.getLucky(fragment.app.getServerUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void showRedPacketResult(JSONObject result) {
        if (result != null) {
            try {
                // The score refresh starts first, so it still runs when a missing "Message" key
                // drops the dialog; a null result does neither.
                new ScoreTask(fragment).execute(new String[0]);
                new AlertDialog.Builder(fragment.getActivity()).setIcon(R.drawable.logo_icon)
                        .setTitle("恭喜您").setMessage(result.getString("Message"))
                        .setNegativeButton("下一步，任务赚钱",
                                new RedPacketDialogListener(this)).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchRedPacket((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showRedPacketResult((JSONObject) result);
    }
}
