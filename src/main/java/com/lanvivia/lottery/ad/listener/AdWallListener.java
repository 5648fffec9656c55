package com.lanvivia.lottery.ad.listener;

/**
 * The points wall screen's load listener: told when a load-more batch has been handled.
 */
public interface AdWallListener {
	void onLoadEmpty();
}
