/*
 * Runs after a successful feedback submit to leave the panel's screen: it pops the support
 * fragment back stack when that stack has entries, and otherwise finishes the activity.
 */
package com.lanvivia.lottery.ui;

import android.support.v4.app.FragmentActivity;

final class BackNavigationRunnable implements Runnable 
		{
    private SubmitSuccessRunnable successRunnable;
    BackNavigationRunnable(SubmitSuccessRunnable successRunnable) {
    	this.successRunnable = successRunnable;
    }

    @Override
    public final void run() {
        // The panel's context is cast to FragmentActivity, so the panel must be built with one. A
        // count of zero leaves nothing to pop, so the activity closes instead.
        if (((FragmentActivity) successRunnable.helpView.context).getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            ((FragmentActivity) successRunnable.helpView.context).finish();
        } else {
            ((FragmentActivity) successRunnable.helpView.context).getSupportFragmentManager().popBackStack();
        }
    }
}
