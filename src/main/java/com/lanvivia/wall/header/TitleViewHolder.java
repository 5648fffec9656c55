/*
 * Holds the single TextView of a title row for reuse when recycled.
 */
package com.lanvivia.wall.header;

import android.widget.TextView;

/**
 * 标题视图类
 *
 */
public final class TitleViewHolder {

    public TextView label;
}
