/*
 * Stand-in for the Umeng feedback SDK's agent, as the menu (MenuFragment) uses it: c() is called
 * when the menu is made, f() opens the feedback screen (意见反馈). The messages are kept on the
 * device (SharedPreferences "umeng_feedback"), as no feedback server can be had.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class m {

    private final Context context;

    public m(Context context) {
        this.context = context;
    }

    /** Called when the menu is made; the kept conversation is local, so there is nothing to do. */
    public void c() {
    }

    /** Opens the feedback screen. */
    public void f() {
        Intent intent = new Intent(context, ConversationActivity.class);
        context.startActivity(intent);
    }
}
