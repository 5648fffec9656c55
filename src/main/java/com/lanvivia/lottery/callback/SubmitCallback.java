package com.lanvivia.lottery.callback;

/**
 * Result of a feedback submission (QuestionManager, SubmitTask).
 */
public interface SubmitCallback {
    void onSuccess(String message);

    void onFailure(String message);
}
