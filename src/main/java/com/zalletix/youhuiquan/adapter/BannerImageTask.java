/*
 * Fetches one banner image through ApiClient.getCachedImage off the UI thread and decodes it into
 * the ImageView it was given. The arguments are the image key, converted to a string, and the
 * target ImageView. The view is stored during doInBackground and used in onPostExecute, so each
 * instance serves one image.
 */
package com.zalletix.youhuiquan.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.MyApp;

import java.io.File;

/**
 * 加载图片
 *
 */
class BannerImageTask extends AsyncTask {

    final BannerAdapter adapter;
    private ImageView imageView;

    BannerImageTask(BannerAdapter a) {
        adapter = a;
    }

    protected File downloadImage(Object... val) {
        File data = null;
        imageView = (ImageView) val[1];
        try {
            data = ApiClient.getCachedImage(val[0] + "",
                    (MyApp) adapter.activity.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    protected void showImage(File file) {
        if (file != null) {
            // A null file leaves the view unchanged; the whole file is decoded without
            // subsampling.
            Bitmap bm = BitmapFactory.decodeFile(file.toString());
            imageView.setImageBitmap(bm);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return downloadImage(params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showImage((File) obj);
    }

}
