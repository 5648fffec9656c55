/*
 * After each edit, shows host.clearButton only while the field has text and mirrors that text into
 * host.prefilledPhone; the other two callbacks do nothing.
 */
package com.lanvivia.lottery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearVisibilityWatcher implements TextWatcher {

    private LotteryActivity host;
    ClearVisibilityWatcher(LotteryActivity owner) {
        this.host = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() == 0) {//无内容
            host.clearButton.setVisibility(View.GONE);
        } else {//有内容
            host.clearButton.setVisibility(View.VISIBLE);
        }
        // An emptied field stores null, not an empty string, so readers of prefilledPhone see null
        // for no input.
        if (s.length() == 0) {
            host.prefilledPhone = null;
        } else {
            host.prefilledPhone = s.toString();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
