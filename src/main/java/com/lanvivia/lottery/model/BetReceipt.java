/*
 * Serializable holder of one picked bet, passed to the confirm screen, with getters under the
 * screen's own names.
 */
package com.lanvivia.lottery.model;

import java.io.Serializable;

/**
 * One bet as picked, shown on the confirm screen.
 */
public final class BetReceipt implements Serializable {
    /**
     * Fixed version id, so serialized receipts stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private int betCount;
    private String betCode;
    private String lotteryName;
    private String batchCode;
    private String betEndTime;

    public void setBetCount(int betCount) {
        this.betCount = betCount;
    }

    public void setBetCode(String betCode) {
        this.betCode = betCode;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public void setBetEndTime(String betEndTime) {
        this.betEndTime = betEndTime;
    }

    public String getBetCode() {
        return betCode;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    /**
     * The issue number is the batch code.
     */
    public String getIssueNo() {
        return batchCode;
    }

    /**
     * The same field as getBetCode: the picked numbers as one code string.
     */
    public String getNumbers() {
        return betCode;
    }

    /**
     * The amount is the bet count, not a coin sum.
     */
    public int getAmount() {
        return betCount;
    }
}
