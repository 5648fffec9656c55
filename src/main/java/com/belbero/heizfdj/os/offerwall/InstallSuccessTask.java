package com.belbero.heizfdj.os.offerwall;

/**
 * Runnable that forwards an install-success event for one ad to the DiyAppNotify listener.
 */
class InstallSuccessTask implements Runnable {
	final int adId;
	final DiyAppNotify notify;
	final DiyOfferWallManager manager;

	InstallSuccessTask(DiyOfferWallManager manager, DiyAppNotify notify, int adId) {
		this.manager = manager;
		this.notify = notify;
		this.adId = adId;
	}

	@Override
	public void run() {
		try {
			// Any exception from the listener is swallowed, so it cannot break the thread that
			// runs this task.
			notify.onInstallSuccess(adId);
		} catch (Throwable throwable) {
		}
	}
}
