/*
 * Sign-in result callback; codes 100 to 103 are local failures, and any other code comes from the
 * server reply.
 */
package com.belbero.heizfdj.os.offerwall;

import android.content.Context;

public interface SignInInterface {
	public abstract void signInFailed(Context context, int adId, int code);
	public abstract void signInSuccess(Context context);
}
