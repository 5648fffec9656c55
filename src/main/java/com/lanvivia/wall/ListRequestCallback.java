/*
 * Handles the result of the ad wall's list request. Both outcomes store the raw result in the
 * static adKey. If that result parses as JSON whose businessStatus is not "2", the activity is
 * closed and the message shown. Otherwise a failure loads ads with no result and sets
 * openRequestSent false, while a success passes the result on and sets it true.
 */
package com.lanvivia.wall;

import android.widget.Toast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvivia.lottery.callback.BallSelectionCallback;

final class ListRequestCallback
  implements BallSelectionCallback
{
  private AdWallRTBActivity activity = null;

  ListRequestCallback(AdWallRTBActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onConnectFailed(String result, String code, String message) {
    // Stored even when null, so a failed request clears any earlier key.
    AdWallRTBActivity.adKey = result;
    if (result != null) {
      try {
        // getString throws when businessStatus is absent, and non-JSON text throws too; both are
        // printed and the load goes on as if the status were "2".
        if (!new JSONObject(result).getString("businessStatus").equals("2")) {
          this.activity.finish();
          Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
          return;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    this.activity.openRequestSent = false;
    // Passing null makes loadAds run without response data.
    this.activity.loadAds(null);
  }

  @Override
  public final void onConnectSucceeded(String result, String code, String message, List items) {
    AdWallRTBActivity.adKey = result;
    if (result != null) {
      try {
        if (!new JSONObject(result).getString("businessStatus").equals("2")) {
          this.activity.finish();
          Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
          return;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    this.activity.openRequestSent = true;
    this.activity.loadAds(result);
  }
}
