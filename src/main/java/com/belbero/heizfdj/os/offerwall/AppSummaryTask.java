package com.belbero.heizfdj.os.offerwall;

/**
 * Runs requestAdList with the stored arguments and reports the result to the callback on whatever
 * thread runs this task.
 */
class AppSummaryTask implements Runnable {
	final int categoryId;
	final AppSummaryDataInterface callback;
	final int limit;
	final DiyOfferWallManager manager;
	final int offset;
	final int sortType;
    final int filterFlags;

    AppSummaryTask(DiyOfferWallManager diyofferwallmanager, int i, int j, int k, int l, int fFlags,
                   AppSummaryDataInterface appsummarydatainterface) {
		manager = diyofferwallmanager;
		categoryId = i;
		offset = j;
		limit = k;
		sortType = l;
        this.filterFlags = fFlags;
		callback = appsummarydatainterface;
	}

	@Override
	public void run() {
		try {
			AppSummaryObjectList appsummaryobjectlist = manager.requestAdList(categoryId, offset, limit, sortType, this.filterFlags);
			// An empty list counts as failure, so onLoadAppSumDataSuccess always gets at least one
			// item.
			if (appsummaryobjectlist != null && appsummaryobjectlist.size() > 0)
				callback.onLoadAppSumDataSuccess(DiyOfferWallManager.appContext, appsummaryobjectlist);
			else
				callback.onLoadAppSumDataFailed();
			return;
		} catch (Throwable throwable) {
			com.belbero.heizfdj.common.log.Logger.error("YoumiDiyOfferWall", "Error: \n", throwable);
			return;
		}
	}
}
