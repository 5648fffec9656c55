/*
 * Callback that GoodsAdapter calls with a row's position when that row's favorite icon is tapped
 * while the callback is set.
 */
package com.zalletix.youhuiquan.adapter;

public interface OnItemRemovedListener {
    void onItemRemoved(int pos);
}
