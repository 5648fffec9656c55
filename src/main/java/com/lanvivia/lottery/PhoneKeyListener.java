/*
 * Key listener that accepts only the ten digits while asking for the phone keyboard.
 */
package com.lanvivia.lottery;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into a phone field.
 */
final class PhoneKeyListener extends NumberKeyListener {
    private static final char[] DIGITS = "0123456789".toCharArray();

    @Override
    protected char[] getAcceptedChars() {
        return DIGITS;
    }

    @Override
    public int getInputType() {
        // The phone keypad is shown, but characters outside DIGITS (such as '+') are still
        // filtered out.
        return InputType.TYPE_CLASS_PHONE;
    }
}
