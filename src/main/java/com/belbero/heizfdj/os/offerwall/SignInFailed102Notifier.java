package com.belbero.heizfdj.os.offerwall;

/**
 * Main-thread runnable reporting failure code 102; SignInCheckTask posts it when no ad info is
 * cached.
 */
class SignInFailed102Notifier implements Runnable {
	final SignInCheckTask checkTask;
	SignInFailed102Notifier(SignInCheckTask checkTask) {
		this.checkTask = checkTask;
	}

	@Override
	public void run() {
		checkTask.callback.signInFailed(DiyOfferWallManager.appContext, checkTask.adId, 102);
	}

}
