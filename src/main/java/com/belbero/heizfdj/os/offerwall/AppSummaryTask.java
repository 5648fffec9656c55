/*
 * Runnable that requests one page of ad summaries from the manager and passes it to the callback.
 * Only a non-null list with at least one item counts as success; a null or empty result reports
 * failure. An exception, including one thrown by the callback, is only logged, and no callback
 * follows it.
 */
package com.belbero.heizfdj.os.offerwall;

class AppSummaryTask implements Runnable {
	/**
	 * Every request field is passed unchanged to requestAdList.
	 */
	final int pageIndex;
	final AppSummaryDataInterface callback;
	final int requestType;
	final DiyOfferWallManager manager;
	final int adNumPerPage;
	final int showOrNot;
    final int dtype;

    AppSummaryTask(DiyOfferWallManager manager, int pageIndex, int adNumPerPage, int requestType, int showOrNot, int dtype,
                   AppSummaryDataInterface callback) {
		this.manager = manager;
		this.pageIndex = pageIndex;
		this.adNumPerPage = adNumPerPage;
		this.requestType = requestType;
		this.showOrNot = showOrNot;
        this.dtype = dtype;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			AppSummaryObjectList list = manager.requestAdList(pageIndex, adNumPerPage, requestType, showOrNot, dtype);
			// An empty page, for example with size 0, is reported through onLoadAppSumDataFailed
			// rather than as a success.
			if (list != null && list.size() > 0)
				callback.onLoadAppSumDataSuccess(DiyOfferWallManager.appContext, list);
			else
				callback.onLoadAppSumDataFailed();
			return;
		} catch (Throwable throwable) {
			com.belbero.heizfdj.common.log.Logger.error("YoumiDiyOfferWall", "Error: \n", throwable);
			return;
		}
	}
}
