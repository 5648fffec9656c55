package com.zalletix.youhuiquan.myView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalletix.youhuiquan.R;

/**
 * Title-less dialog with a transparent window that shows the popup view it is given.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme == 0 ? R.style.LoadingDialog : theme);
	}

	/** The same popup view is set again on each show, so it is first taken from its old parent. */
	@Override
	public void setContentView(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		super.setContentView(view);
	}
}
