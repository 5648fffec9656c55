package com.belbero.heizfdj.os.offerwall;

/**
 * Fetches the detail for one summary and reports to the callback on the running thread.
 */
class AppDetailTask implements Runnable {
	final AppDetailDataInterface callback;
	final DiyOfferWallManager manager;
	final AppSummaryObject summary;

	AppDetailTask(DiyOfferWallManager diyofferwallmanager, AppSummaryObject appsummaryobject, AppDetailDataInterface appdetaildatainterface) {
		manager = diyofferwallmanager;
		summary = appsummaryobject;
		callback = appdetaildatainterface;
	}

	@Override
	public void run() {
		try {
			AppDetailObject appdetailobject = manager.getAppDetailData(summary);
			// A null detail goes to onLoadAppDetailDataFailed.
			if (appdetailobject != null)
				callback.onLoadAppDetailDataSuccess(DiyOfferWallManager.appContext, appdetailobject);
			else
				callback.onLoadAppDetailDataFailed();
			return;
		} catch (Throwable throwable) {
			com.belbero.heizfdj.common.log.Logger.error("YoumiDiyOfferWall", "Error: \n", throwable);
			return;
		}
	}
}
