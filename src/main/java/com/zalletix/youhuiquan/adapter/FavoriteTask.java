/*
 * Sends a favorite toggle for one goods id in the background and updates the tapped icon when the
 * reply arrives. Without an item-removed listener it shows the reply's message. A "Warn" reply
 * then marks the row not favorited and any other type marks it favorited, on both the icon and the
 * row's "isFavorite" entry. With a listener, only the icon is set to the on image.
 */
package com.zalletix.youhuiquan.adapter;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.MyApp;

import org.json.JSONObject;

/**
 * 收藏商品
 */
class FavoriteTask extends AsyncTask {
    final GoodsAdapter adapter;
    // The tapped row, kept so that the reply updates it even after another row was tapped.
    private final ImageView clickedView;
    private final String[] clickedTag;

    FavoriteTask(GoodsAdapter a) {
        adapter = a;
        // Copies the view and tag at construction, so GoodsAdapter must set them before creating
        // the task.
        clickedView = a.clickedView;
        clickedTag = a.clickedTag;
    }

    protected JSONObject toggleFavorite(String... val) {
        JSONObject obj = null;
        MyApp app = (MyApp) adapter.activity
                .getApplication();
        try {
            obj = ApiClient.favoriteGoods(app.getServerUserId(),
                    val[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    protected void showFavoriteResult(JSONObject obj) {
        try {
            if (obj != null) {
                if (adapter.removedListener == null) {
                    Toast.makeText(adapter.activity,
                            obj.getString("Message"), Toast.LENGTH_LONG)
                            .show();
                    if ("Warn".equals(obj.getString("Type"))) {
                        clickedView
                                .setImageResource(R.drawable.shouc_off);
                        // clickedTag[0] is the row position written in getView, so a tag of {"3",
                        // goodsId} writes "0" into the map at index 3.
                        adapter.items.get(
                                Integer.parseInt(clickedTag[0]))
                                .put("isFavorite", "0");
                    } else {
                        clickedView
                                .setImageResource(R.drawable.shouc_on);
                        adapter.items.get(
                                Integer.parseInt(clickedTag[0]))
                                .put("isFavorite", "1");
                    }
                } else {
                    clickedView.setImageResource(R.drawable.shouc_on);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return toggleFavorite((String[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showFavoriteResult((JSONObject) obj);
    }
}
