/*
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): a push service that is not
 * rebuilt. a() is the obfuscated enable(); with no push server there is nothing to register.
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

    /** enable() */
    public void a() {
    }
}
