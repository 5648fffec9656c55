/*
 * Holds one goods row's image, favorite icon and text views, kept in the row's tag so GoodsAdapter
 * can reuse recycled rows.
 */
package com.zalletix.youhuiquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品列表项缓存
 *
 */
class GoodsViewHolder {

    ImageView image, favorite;
    TextView title, nowPrice, realPrice, time;
    final GoodsAdapter adapter;

    GoodsViewHolder(GoodsAdapter a) {
        adapter = a;
    }

}
