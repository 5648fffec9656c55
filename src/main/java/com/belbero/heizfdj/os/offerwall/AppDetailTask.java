/*
 * Runnable that loads one ad's details through the manager and reports the result to the callback.
 */
package com.belbero.heizfdj.os.offerwall;

class AppDetailTask implements Runnable {
	final AppDetailDataInterface callback;
	final DiyOfferWallManager manager;
	final AppSummaryObject summary;

	AppDetailTask(DiyOfferWallManager manager, AppSummaryObject summary, AppDetailDataInterface callback) {
		this.manager = manager;
		this.summary = summary;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			AppDetailObject detail = manager.getAppDetailData(summary);
			// A null result is the only case reported as a failure.
			if (detail != null)
				callback.onLoadAppDetailDataSuccess(DiyOfferWallManager.appContext, detail);
			else
				callback.onLoadAppDetailDataFailed();
			return;
		} catch (Throwable throwable) {
			com.belbero.heizfdj.common.log.Logger.error("YoumiDiyOfferWall", "Error: \n", throwable);
			return;
		}
	}
}
