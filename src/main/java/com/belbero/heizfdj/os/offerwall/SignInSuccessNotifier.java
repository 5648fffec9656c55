package com.belbero.heizfdj.os.offerwall;

/**
 * Main-thread runnable that SignInTask posts when the reply's result code is 0.
 */
class SignInSuccessNotifier implements Runnable {
	final SignInTask signInTask;

	SignInSuccessNotifier(SignInTask signInTask) {
		this.signInTask = signInTask;
	}

	@Override
	public void run() {
		signInTask.callback.signInSuccess(DiyOfferWallManager.appContext);
	}
}
