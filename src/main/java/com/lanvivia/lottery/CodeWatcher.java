package com.lanvivia.lottery;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeWatcher implements TextWatcher {
	private BindFragment fragment;

    CodeWatcher(BindFragment bindFragment) {
		this.fragment = bindFragment;
	}

	/**
	 * Copies the code field into fragment.code so initViews can refill it after the layout is
	 * rebuilt.
	 */
	public void afterTextChanged(Editable editable) {
		this.fragment.code = editable.toString();
	}

	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}
}
