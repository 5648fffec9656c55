package com.lanvivia.wall.listener;

/**
 * Told the page that SnapScrollView snapped to.
 */
public interface PageListener {
	void onPageSelected(int page);
}
