/*
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): a push service that is not
 * rebuilt. SplashActivity calls a() at start to turn push on; with no push server it does nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Called by SplashActivity at start; nothing to register. */
    public void a() {
    }
}
