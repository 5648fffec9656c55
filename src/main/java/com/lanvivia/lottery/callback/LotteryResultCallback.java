package com.lanvivia.lottery.callback;

/**
 * Told by BallPickerView when the pick is cleared or changes.
 */
public interface LotteryResultCallback {
    void onClear();

    void onSelectionChanged(String[] redBalls, String blueBall);
}
