/*
 * Holds the single QuestionManager, created when getInstance first touches this class.
 */
package com.lanvivia.lottery2;

final class InstanceHolder {
    static final QuestionManager INSTANCE = new QuestionManager((byte) 0);
}
