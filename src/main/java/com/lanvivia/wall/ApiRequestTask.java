/*
 * Runnable that performs one HTTP GET for the stored url and params and reports through
 * ApiClient.resultHandler. A null response sends message 2 carrying both strings so the request
 * can be repeated later. A JSON response with a non-zero res sends an empty message 1, and nothing
 * is sent when res is 0.
 */
package com.lanvivia.wall;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequestTask
  implements Runnable
{
  private String params;
  private String url;
  private boolean useAltApi = false;

  public ApiRequestTask(String url, String params, boolean useAltApi) {
    this.params = params;
    this.url = url;
    this.useAltApi = useAltApi;
  }

  @Override
  public final void run() {
    try {
      if (this.url != null) {
        String response = null;
        if (!this.useAltApi)
          response = ApiClient.httpGet(this.params, this.url);
        else {
          response = ApiClient.httpGet(this.params, this.url);
        }

        Message message = new Message();
        message.what = 2;
        // The pair is kept in constructor order so a retry can rebuild the same task from it.
        message.obj = new String[] { this.url, this.params };
        // no response: schedule a retry
        if (response == null) {
          ApiClient.resultHandler.sendMessage(message);
        } else {
          // A body that is not JSON throws here; the exception is printed and no retry is
          // scheduled.
          int res = new JSONObject(response).optInt("res", 0);

          if (res != 0)
            ApiClient.resultHandler.sendEmptyMessage(1);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
