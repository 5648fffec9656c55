package com.belbero.heizfdj.os.offerwall;

import com.belbero.heizfdj.service.action.AppActionRecord;

/**
 * Checks the local state needed for sign-in, then hands off to sendSignInAsync, which does the
 * request.
 */
class SignInCheckTask implements Runnable {
	final int adId;
	final SignInInterface callback;
	final DiyOfferWallManager manager;

	SignInCheckTask(DiyOfferWallManager diyofferwallmanager, SignInInterface siginterface, int i) {
		manager = diyofferwallmanager;
		callback = siginterface;
		adId = i;
	}

	@Override
	public void run() {
		try {
            // With no cached ad info, no request is made and code 102 is posted.
            if (DiyOfferWallManager.cachedAdInfo == null) {
                if (callback != null) {
					com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInFailed102Notifier(this));
				}
            } else {
				AppActionRecord dbapdinfo = com.belbero.heizfdj.service.action.AppActionRecordDao.getInstance
                        (DiyOfferWallManager.appContext).findByAdId(adId);
				// With no stored record for adId, code 103 is posted.
				if (dbapdinfo == null) {
					if (callback != null) {
						com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInFailed103Notifier(this));
					}
				} else {
					// The flag is true only when both task status and reward status equal 1.
					boolean completed = true;
					if ((dbapdinfo.getAction13Status() != 1) || (dbapdinfo.getAction3Status() != 1))
						completed = false;

                    DiyOfferWallManager.sendSignInAsync(manager,
                            adId,
                            DiyOfferWallManager.cachedAdInfo.getKey(),
                            DiyOfferWallManager.cachedAdInfo.getValue(), "uncheck",
                            completed, callback);
                }
            }
		} catch (Exception exception) {
		}
	}
}
