package com.lanvivia.wall.listener;

import com.lanvivia.wall.bean.AdRequestParams;

import java.util.List;

/**
 * Receives the result of an ad list request (AdListTask): the parsed ads with the "more" count
 * (0 on the last page), or the reason it failed.
 */
public interface AdEventListener {
	void onLoadSuccess(List list, int more, AdRequestParams params);

	void onLoadFailed(Object source, String message);
}
