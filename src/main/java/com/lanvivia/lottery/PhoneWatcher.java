package com.lanvivia.lottery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

final class PhoneWatcher implements TextWatcher {
	private BindFragment fragment;
	private final ImageView clearIcon;

    PhoneWatcher(BindFragment bindFragment, ImageView delIcon) {
		this.fragment = bindFragment;
		this.clearIcon = delIcon;
	}

	/**
	 * Shows the clear icon only while the field is non-empty. The text is copied into
	 * fragment.phone so initViews can restore it.
	 */
	public void afterTextChanged(Editable editable) {
		if (editable.length() != 0) {
			this.clearIcon.setVisibility(View.VISIBLE);
		} else {
			this.clearIcon.setVisibility(View.GONE);
		}
		this.fragment.phone = editable.toString();
	}

	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}
}
