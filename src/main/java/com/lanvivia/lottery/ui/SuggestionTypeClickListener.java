/*
 * Click handler for the suggestion row: it sets the feedback mode to 99, shows this row's icon as
 * selected and the reward icon as white, and swaps in the suggestion hint.
 */
package com.lanvivia.lottery.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

final class SuggestionTypeClickListener  implements View.OnClickListener {

		private HelpPanel helpView;
		private final Drawable unselectedIcon;

		SuggestionTypeClickListener(HelpPanel helpView, Drawable unselectedIcon) {
			this.helpView = helpView;
			this.unselectedIcon = unselectedIcon;
		}

		@Override
		public final void onClick(View arg0) {
			// submitQuestion receives 99 for this type.
			helpView.feedbackMode=99;
			helpView.rewardIcon.setBackgroundDrawable(unselectedIcon);
			helpView.suggestionIcon.setBackgroundDrawable(helpView.selectedIcon);
			if(helpView.feedbackInput!=null)
			{
				helpView.feedbackInput.setHint("请留下您的建议与想法，我们将根据您的反馈，尽快改善本产品和服务。 (您所填写的内容不得多于200字)");
			}
		}
	}
