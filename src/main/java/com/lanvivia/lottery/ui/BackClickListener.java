/*
 * Handles a back tap for a host that must be a FragmentActivity. It sets the activity result to 1,
 * then pops the top fragment back-stack entry if there is one, or finishes the activity when the
 * stack is empty.
 */
package com.lanvivia.lottery.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

final class BackClickListener implements
        View.OnClickListener
{
        private final Context hostContext;

        BackClickListener(Context hostContext)
        {
                this.hostContext = hostContext;
        }

        @Override
        public final void onClick(View v)
        {
                try
                {
                        ((FragmentActivity)this.hostContext).setResult(1);
                        final int backNum = ((FragmentActivity)hostContext).getSupportFragmentManager()
                        .getBackStackEntryCount();
                
                        if (backNum > 0)
                        {
                                ((FragmentActivity)hostContext).getSupportFragmentManager()
                                .popBackStack();
                        } else
                        {
                                ((FragmentActivity) hostContext).finish();
                        }
                } catch (final Exception ep)
                {
                        ep.fillInStackTrace();
                }
        }

}
