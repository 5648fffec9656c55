/*
 * Shows the clear icon only while the phone field has text and copies every change into
 * BindFragment.phone. An emptied field leaves phone as "" rather than null, so initViews will not
 * refill it with the bound number.
 */
package com.lanvivia.lottery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

final class PhoneWatcher implements TextWatcher {
	private BindFragment fragment;
	private final ImageView clearIcon;

    PhoneWatcher(BindFragment bindFragment, ImageView clearIcon) {
		this.fragment = bindFragment;
		this.clearIcon = clearIcon;
	}

	public void afterTextChanged(Editable editable) {
		if (editable.length() != 0) {
			this.clearIcon.setVisibility(View.VISIBLE);
		} else {
			this.clearIcon.setVisibility(View.GONE);
		}
		this.fragment.phone = editable.toString();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
