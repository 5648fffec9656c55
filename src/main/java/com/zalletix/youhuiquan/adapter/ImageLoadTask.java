/*
 * Downloads one goods image through ApiClient's cache in the background. On success it shows the
 * image in the row's ImageView and stores the file in GoodsAdapter at its position, so later binds
 * skip the download. The arguments are the image URL, the ImageView and an Integer position, kept
 * in fields so each instance serves one request.
 */
package com.zalletix.youhuiquan.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.zalletix.youhuiquan.api.ApiClient;

import java.io.File;

/**
 * 加载图片
 */
class ImageLoadTask extends AsyncTask {

    final GoodsAdapter adapter;
    private int position;
    private ImageView imageView;

    ImageLoadTask(GoodsAdapter a) {
        adapter = a;
    }

    protected File downloadImage(Object... val) {
        File data = null;
        position = (Integer) val[2];
        imageView = (ImageView) val[1];
        try {
            data = ApiClient.getCachedImage(val[0] + "",
                    adapter.app);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    protected void showImage(File file) {
        if (file != null) {
            imageView.setVisibility(View.VISIBLE);

            adapter.loadImage(file, imageView);
            adapter.setFile(position, file);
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
