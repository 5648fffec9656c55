package com.lanvivia.lottery.callback;

import java.util.List;

/**
 * Result of a DataLoadTask request: code is the answer's messageCode, message its text.
 */
public interface BallSelectionCallback {
    void onConnectSucceeded(String json, String code, String message, List list);

    void onConnectFailed(String json, String code, String message);
}
