/*
 * Click handler for the reward-issue row of the feedback form: it sets the panel's feedback mode
 * to 0, shows this row's icon as selected and the other as unselected, and restores this type's
 * hint.
 */
package com.lanvivia.lottery.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

final class FeedbackTypeClickListener  implements View.OnClickListener {

		private HelpPanel helpView;
		private final Drawable unselectedIcon;

		FeedbackTypeClickListener(HelpPanel helpView, Drawable unselectedIcon) {
			this.helpView = helpView;
			this.unselectedIcon = unselectedIcon;
		}

		@Override
		public final void onClick(View arg0) {
			// SubmitClickListener reads this field at submit time, so 0 is sent for this type.
			helpView.feedbackMode=0;
			helpView.rewardIcon.setBackgroundDrawable(helpView.selectedIcon);
			helpView.suggestionIcon.setBackgroundDrawable(unselectedIcon);
			if(helpView.feedbackInput!=null)
			{
				helpView.feedbackInput.setHint("请您在此处标明出现问题的应用名称与问题描述。(您所填写的内容不得多于200字)");
			}
		}
	}
