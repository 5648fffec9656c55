package com.belbero.heizfdj.os.offerwall;

import com.belbero.heizfdj.data.db.AdRecord;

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
					com.belbero.heizfdj.common.thread.TaskRunner.getInstance().post(new SignInFailed102Notifier(this));
				}
            } else {
				AdRecord dbapdinfo = com.belbero.heizfdj.data.db.AdRecordDao.getInstance
                        (DiyOfferWallManager.appContext).findByAdId(adId);
				// With no stored record for adId, code 103 is posted.
				if (dbapdinfo == null) {
					if (callback != null) {
						com.belbero.heizfdj.common.thread.TaskRunner.getInstance().post(new SignInFailed103Notifier(this));
					}
				} else {
					// The flag is true only when both task status and reward status equal 1.
					boolean completed = true;
					if ((dbapdinfo.getTaskStatus() != 1) || (dbapdinfo.getRewardStatus() != 1))
						completed = false;

                    manager.sendSignInAsync(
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
