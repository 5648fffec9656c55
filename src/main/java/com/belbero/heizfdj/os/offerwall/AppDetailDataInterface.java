/*
 * Callback that AppDetailTask.run calls with a loaded detail object, or with a failure when the
 * manager returns none.
 */
package com.belbero.heizfdj.os.offerwall;

import android.content.Context;

public interface AppDetailDataInterface {
    public abstract void onLoadAppDetailDataFailed();

    public abstract void onLoadAppDetailDataSuccess(Context context, AppDetailObject detail);
}
