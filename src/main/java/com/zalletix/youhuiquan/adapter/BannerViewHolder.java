/*
 * Holds a banner cell's image and title views, stored as the cell's tag so recycled cells reuse
 * them.
 */
package com.zalletix.youhuiquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Banner 列表项缓存
 */
class BannerViewHolder {

    ImageView image;
    TextView title;
    final BannerAdapter adapter;

    BannerViewHolder(BannerAdapter a) {
        adapter = a;
    }

}
