package com.belbero.heizfdj.os.offerwall;

/**
 * Main-thread runnable reporting failure code 101; SignInTask posts it when requestRemote is
 * false.
 */
class SignInFailed101Notifier implements Runnable {
	final SignInTask signInTask;

	SignInFailed101Notifier(SignInTask signInTask) {
		this.signInTask = signInTask;
	}

	@Override
	public void run() {
		signInTask.callback.signInFailed(DiyOfferWallManager.appContext, signInTask.adId, 101);
	}
}
