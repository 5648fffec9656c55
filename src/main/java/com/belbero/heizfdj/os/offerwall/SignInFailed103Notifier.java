package com.belbero.heizfdj.os.offerwall;

/**
 * Main-thread runnable reporting failure code 103; SignInCheckTask posts it when no action record
 * exists.
 */
class SignInFailed103Notifier implements Runnable {
	final SignInCheckTask checkTask;

	SignInFailed103Notifier(SignInCheckTask checkTask) {
		this.checkTask = checkTask;
	}

	@Override
	public void run() {
		checkTask.callback.signInFailed(DiyOfferWallManager.appContext, checkTask.adId, 103);
	}
}
