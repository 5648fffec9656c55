/*
 * Copies every change in the code field into BindFragment.code, so initViews can restore the typed
 * code after the views are rebuilt. Only afterTextChanged does anything.
 */
package com.lanvivia.lottery;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeWatcher implements TextWatcher {
	private BindFragment fragment;

    CodeWatcher(BindFragment bindFragment) {
		this.fragment = bindFragment;
	}

	public void afterTextChanged(Editable editable) {
		this.fragment.code = editable.toString();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
