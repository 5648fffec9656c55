package com.lanvivia.lottery.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvivia.lottery2.QuestionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

final class SubmitClickListener implements View.OnClickListener	{


		private HelpPanel helpView;
		private final Context context;
		/**
		 * Holds the contact field (ed1), while the description is read from
		 * helpView.feedbackInput.
		 */
		private final EditText feedbackInput;
		private final Map params;

		SubmitClickListener(HelpPanel helpView, Context context, EditText feedbackInput, Map params) {
			this.helpView = helpView;
			this.context = context;
			this.feedbackInput = feedbackInput;
			this.params = params;
		}

		/**
		 * The trimmed description must be non-empty and at most 200 characters. The contact is
		 * optional: if it is all digits it must be a mobile number, and otherwise it must be an
		 * email of at most 50 characters.
		 */
		@Override
		public final void onClick(View arg0) {
			String onPhoto = helpView.feedbackInput.getText().toString().trim();
			if(TextUtils.isEmpty(onPhoto) )
			{
				Toast.makeText(context, "请您填写正确的反馈意见，感谢您的支持。",
						Toast.LENGTH_SHORT).show();
				return;
			}
			else if(onPhoto.length()>200)
			{
				Toast.makeText(context, "您所填写的内容字数超过了200,请您精简字数后再提交!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String ed1Str = feedbackInput.getText().toString().trim();
			if(!TextUtils.isEmpty(ed1Str))
			{
				if(HelpPanel.isDigits(ed1Str))
				{
					if(HelpPanel.isMobileNumber(ed1Str)==false)
					{
						Toast.makeText(context, "手机号码填写不正确,请您重新填写 !",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else
				{
					if(HelpPanel.isValidEmail(ed1Str)==false)
					{
						Toast.makeText(context, "邮箱填写不正确,请您重新填写 !",
								Toast.LENGTH_SHORT).show();
						return;
					}
					else if(ed1Str!=null && ed1Str.length()>50)
					{
						Toast.makeText(context, "邮箱长度过长,请重新填写 !",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}

			// Both texts are URL-encoded as UTF-8 before submitting, and an empty contact stays
			// empty.
			try {
				onPhoto = URLEncoder.encode(onPhoto, "utf-8");
				ed1Str = URLEncoder.encode(ed1Str, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			QuestionManager qm = QuestionManager.getInstance();


			qm.submitQuestion(context, params,
					onPhoto,
					ed1Str,
					helpView.feedbackMode);

		}
	}
