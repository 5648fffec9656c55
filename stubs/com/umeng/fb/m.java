/*
 * Stand-in for the Umeng feedback SDK's agent (obfuscated com.umeng.fb.m = FeedbackAgent).
 * c() = sync, f() = startFeedbackActivity. The messages are kept on the device (SharedPreferences
 * "umeng_feedback"), as no feedback server can be had.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class m {

    private final Context context;

    public m(Context context) {
        this.context = context;
    }

    /** sync: the kept conversation is local, so there is nothing to fetch. */
    public void c() {
    }

    /** startFeedbackActivity */
    public void f() {
        Intent intent = new Intent(context, ConversationActivity.class);
        context.startActivity(intent);
    }
}
