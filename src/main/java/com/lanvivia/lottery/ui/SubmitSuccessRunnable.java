/*
 * On the UI thread after a successful submit, it shows a toast with the callback message and
 * clears the description. After 100 ms it runs BackNavigationRunnable.
 */
package com.lanvivia.lottery.ui;

import android.os.Handler;
import android.widget.Toast;

final class SubmitSuccessRunnable implements Runnable
	{
		final HelpPanel helpView;
		private final String message;

		SubmitSuccessRunnable(HelpPanel helpView, String message) {
			this.helpView = helpView;
			this.message = message;
		}

		@Override
		public final void run() {
			Toast.makeText(helpView.context, "提交成功，感谢您的支持。 " + message, Toast.LENGTH_SHORT).show();
			if(helpView.feedbackInput!=null)
			{
				helpView.feedbackInput.getText().clear();
			}
			// new Handler() binds to the current thread's looper, which here is the UI thread.
			Handler han = new Handler();
			han.postDelayed(new BackNavigationRunnable(this), 100);
		}
	}
