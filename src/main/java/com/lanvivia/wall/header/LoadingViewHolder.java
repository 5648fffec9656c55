package com.lanvivia.wall.header;

/**
 * 进度显示视图类
 *
 */
public final class LoadingViewHolder {
}
