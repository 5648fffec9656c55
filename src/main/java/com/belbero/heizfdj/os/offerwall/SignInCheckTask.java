/*
 * Checks local records for an ad before sending a sign-in. With no cached ad info it reports code
 * 102, and with no stored action record for the adId it reports 103. Otherwise it passes the
 * cached key and value, the literal "uncheck" and a completed flag to sendSignInAsync. Failure
 * notices are posted to the main thread only when a callback is set. Any exception ends the check
 * silently.
 */
package com.belbero.heizfdj.os.offerwall;

import com.belbero.heizfdj.service.action.AppActionRecord;

class SignInCheckTask implements Runnable {
	final int adId;
	final SignInInterface callback;
	final DiyOfferWallManager manager;

	SignInCheckTask(DiyOfferWallManager manager, SignInInterface callback, int adId) {
		this.manager = manager;
		this.callback = callback;
		this.adId = adId;
	}

	@Override
	public void run() {
		try {
            if (DiyOfferWallManager.cachedAdInfo == null) {
                if (callback != null) {
					// Posted rather than called directly, so the callback runs on the main thread.
					com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInFailed102Notifier(this));
				}
            } else {
				AppActionRecord record = com.belbero.heizfdj.service.action.AppActionRecordDao.getInstance
                        (DiyOfferWallManager.appContext).findByAdId(adId);
				if (record == null) {
					if (callback != null) {
						com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInFailed103Notifier(this));
					}
				} else {
					boolean completed = true;
					// Completed only when both action 13 and action 3 statuses equal 1; statuses
					// of 1 and 0 give false.
					if ((record.getAction13Status() != 1) || (record.getAction3Status() != 1))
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
