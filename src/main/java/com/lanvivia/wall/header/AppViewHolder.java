/*
 * Caches the child views of one app row so bindView can refill a recycled row without repeating
 * findViewById lookups.
 */
package com.lanvivia.wall.header;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 应用视图类
 *
 */
public final class AppViewHolder {

    ImageView icon;
    ImageView coinIcon;
    TextView subtitle;
    TextView title;
    TextView description;
    TextView actionLabel;
    RelativeLayout container;
    

}
