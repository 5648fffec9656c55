/*
 * Mirrors the code field into host.prefilledCode after every edit; the before and during callbacks
 * do nothing.
 */
package com.lanvivia.lottery;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeTextWatcher implements TextWatcher{

    private LotteryActivity host;
    CodeTextWatcher(LotteryActivity owner) {
        this.host = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Empty text is stored as null, never as an empty string, so a null check is enough to
        // detect no code.
        if (s.length() == 0) {
            host.prefilledCode = null;
        } else {
            host.prefilledCode = s.toString();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
