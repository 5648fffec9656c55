/*
 * Plain holder filled through setters and read through getters whose names follow the screens, not
 * the fields. Several getters alias one field.
 */
package com.lanvivia.lottery.model;

/**
 * One exchange order (orderqry.do) or one winner/exchange record (the wall's ticker).
 */
public final class LotteryOrder {
    private String orderId;
    private String lotNo;
    private String lotName;
    private String batchCode;
    private String prizeState;
    private String orderPrize;
    private String orderTime;
    private String winCode;
    /**
     * A display form of winCode, returned by getOpenNumber.
     */
    private String formattedWinCode;
    private String betCode;
    private String openTime;
    private String drawDate;
    private String userPhone;
    /**
     * The numbers already split into separate strings, unlike the single betCode and winCode
     * strings.
     */
    private String[] numbers;
    /**
     * Boxed, so these stay null when not set; unboxing them then throws.
     */
    private Integer count;
    private Integer type;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLotNo(String lotNo) {
        this.lotNo = lotNo;
    }

    public void setLotName(String lotName) {
        this.lotName = lotName;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public void setPrizeState(String prizeState) {
        this.prizeState = prizeState;
    }

    public void setOrderPrize(String orderPrize) {
        this.orderPrize = orderPrize;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setWinCode(String winCode) {
        this.winCode = winCode;
    }

    public void setFormattedWinCode(String formattedWinCode) {
        this.formattedWinCode = formattedWinCode;
    }

    public void setBetCode(String betCode) {
        this.betCode = betCode;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setNumbers(String[] numbers) {
        this.numbers = numbers;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getWinCode() {
        return winCode;
    }

    public String getBetCode() {
        return betCode;
    }

    public String getOpenTime() {
        return openTime;
    }

    /**
     * The title shown is the lottery name.
     */
    public String getTitle() {
        return lotName;
    }

    /**
     * The exchange time is the order time.
     */
    public String getExchangeTime() {
        return orderTime;
    }

    /**
     * The issue is the batch code.
     */
    public String getIssue() {
        return batchCode;
    }

    /**
     * Same value as getWinCode.
     */
    public String getOpenCode() {
        return winCode;
    }

    public String getOpenNumber() {
        return formattedWinCode;
    }

    /**
     * The status is the prize state.
     */
    public String getStatus() {
        return prizeState;
    }

    /**
     * The open date is the draw date.
     */
    public String getOpenDate() {
        return drawDate;
    }

    public String getPrizeAmount() {
        return orderPrize;
    }

    public String[] getNumbers() {
        return numbers;
    }

    /**
     * The lottery type is the lotNo code.
     */
    public String getLotteryType() {
        return lotNo;
    }

    public String getPhone() {
        return userPhone;
    }

    /**
     * Same value as getPrizeAmount: both return orderPrize.
     */
    public String getAmount() {
        return orderPrize;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getType() {
        return type;
    }
}
