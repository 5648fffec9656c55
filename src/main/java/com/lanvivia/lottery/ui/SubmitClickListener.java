/*
 * Checks the feedback form when submit is tapped and forwards it to QuestionManager. The
 * description must be non-empty after trimming and no longer than 200 characters. A non-empty
 * contact is checked as a mobile number when it is all digits, and otherwise as an email of at
 * most 50 characters. Each failure shows a toast and stops. Both texts are URL-encoded as UTF-8,
 * then passed to submitQuestion with the shared params map and the panel's current feedback mode.
 */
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
		 * Holds the contact field, while the description is read from helpView.feedbackInput.
		 */
		private final EditText contactInput;
		private final Map params;

		SubmitClickListener(HelpPanel helpView, Context context, EditText contactInput, Map params) {
			this.helpView = helpView;
			this.context = context;
			this.contactInput = contactInput;
			this.params = params;
		}

		@Override
		public final void onClick(View arg0) {
			// feedbackInput is non-null here because only the index-4 form creates this listener.
			String description = helpView.feedbackInput.getText().toString().trim();
			if(TextUtils.isEmpty(description) )
			{
				Toast.makeText(context, "请您填写正确的反馈意见，感谢您的支持。",
						Toast.LENGTH_SHORT).show();
				return;
			}
			else if(description.length()>200)
			{
				Toast.makeText(context, "您所填写的内容字数超过了200,请您精简字数后再提交!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String contact = contactInput.getText().toString().trim();
			if(!TextUtils.isEmpty(contact))
			{
				// All-digit contacts are judged as phone numbers, so 12345 fails; anything else,
				// such as text with @, goes to the email check.
				if(HelpPanel.isDigits(contact))
				{
					if(HelpPanel.isMobileNumber(contact)==false)
					{
						Toast.makeText(context, "手机号码填写不正确,请您重新填写 !",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else
				{
					if(HelpPanel.isValidEmail(contact)==false)
					{
						Toast.makeText(context, "邮箱填写不正确,请您重新填写 !",
								Toast.LENGTH_SHORT).show();
						return;
					}
					else if(contact!=null && contact.length()>50)
					{
						Toast.makeText(context, "邮箱长度过长,请重新填写 !",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}

			// The length limits apply to the raw text, since encoding happens only afterwards.
			try {
				description = URLEncoder.encode(description, "utf-8");
				contact = URLEncoder.encode(contact, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			QuestionManager qm = QuestionManager.getInstance();


			qm.submitQuestion(context, params,
					description,
					contact,
					helpView.feedbackMode);

		}
	}
