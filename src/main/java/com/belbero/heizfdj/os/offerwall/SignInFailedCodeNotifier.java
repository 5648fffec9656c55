package com.belbero.heizfdj.os.offerwall;

/**
 * Main-thread runnable that reports the server's nonzero result code as the failure code; for
 * example, a reply with "c" equal to 5 reports 5.
 */
class SignInFailedCodeNotifier implements Runnable {
	final int errorCode;
	final SignInTask signInTask;
	
	SignInFailedCodeNotifier(SignInTask signInTask, int errorCode) {
		this.signInTask = signInTask;
        this.errorCode = errorCode;
	}

	@Override
	public void run() {
		signInTask.callback.signInFailed(DiyOfferWallManager.appContext, signInTask.adId, errorCode);
	}
}
