/*
 * Fetches the user's points on a worker thread and posts the outcome to its WallApiClient, which
 * handles it in handleMessage. A successful reply with a non-empty quantity is decrypted with
 * CoinFormatter. It is posted as what 0 with the value, the point items and the point flag. Other
 * outcomes post what 1 with a message. The parsed reply is also stored in the owner's pointResult
 * field.
 */
package com.lanvivia.wall;

import android.content.Context;

import com.lanvivia.common.codec.CoinFormatter;
import com.lanvivia.lottery2.AppUtils;

import java.io.IOException;

public final class ApiRequestRunnable implements Runnable {
	private Context context;
	private String params;
	private String url;
	private String response;
	private int requestCode;
	private WallApiClient owner = null;

	public ApiRequestRunnable(WallApiClient wallApiClient, Context context,
			String params, String url, int requestCode) {
		this.owner = wallApiClient;
		this.context = context;
		this.url = url;
		this.params = params;
		this.requestCode = requestCode;
	}

	@Override
	public final void run() {
		String result = null;
		try {
			// When offline, it returns before any request is made.
			if (!AppUtils.isNetworkAvailable(context)) {
				owner.postMessage(1, requestCode, "无网络连接");
				return;
			} else {
				this.response = WallApiClient.httpGetPoints(this.url, this.params);
				if (this.response != null) {
					owner.pointResult = owner.parsePointResult(this.response);
					// A nonzero result means success. parsePointResult fills the quantity only
					// when res is 1.
					if (owner.pointResult.getResult() != 0) {
						if (owner.pointResult != null) {
							if (owner.pointResult.getQuantity() != null
									&& !owner.pointResult.getQuantity().equals("")) {
								try {
									// The decrypted text becomes values[0], which handleMessage
									// parses with Integer.valueOf, so it must be a plain integer.
									result = CoinFormatter.decrypt(
											owner.pointResult.getQuantity(),
											CoinFormatter.key);
									owner.postMessage(
											0,
											requestCode, result,
											owner.pointResult.getPointItems(),
											Integer.valueOf(owner.pointResult.getPointFlag()));
								} catch (IOException e) {
									e.printStackTrace();
									owner.postMessage(1, requestCode, new Object[] { "获取积分失败" });
								}
							} else {
								owner.postMessage(1,
										requestCode,
										new Object[] { owner.pointResult.getMessage() });
							}
						}
					} else {
						owner.postMessage(1,
								requestCode,
								new Object[] { owner.pointResult.getMessage() });
					}
				} else {
					owner.postMessage(1, requestCode, new Object[] { "获取积分失败" });
					return;
				}
			}
		} catch (Exception e) {
			// Any other exception is still reported, so the listener always hears back.
			owner.postMessage(1, requestCode,
					new Object[] { "未知错误" });
		}
	}
}
