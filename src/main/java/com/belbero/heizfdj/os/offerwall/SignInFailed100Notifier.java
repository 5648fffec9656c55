package com.belbero.heizfdj.os.offerwall;

/**
 * Main-thread runnable reporting failure code 100; SignInTask posts it when the reply does not
 * parse as JSON.
 */
class SignInFailed100Notifier implements Runnable {
	final SignInTask signInTask;

	SignInFailed100Notifier(SignInTask signInTask) {
		this.signInTask = signInTask;
	}

	@Override
	public void run() {
		signInTask.callback.signInFailed(DiyOfferWallManager.appContext, signInTask.adId, 100);
	}
}
