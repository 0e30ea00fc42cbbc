/*
 * Describes one charging monthly card by its name, description and price, and is Serializable.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 充电月卡
 */
public class MonthlyCardResult implements Serializable {
    // 名称
    private String cardName;
    // 说明
    private String content;
    // 价格（元）
    private float cardMoney;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * cardMoney is a float, so a price such as 9.9 is held only approximately and should be
     * formatted before display.
     */
    public float getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(float cardMoney) {
        this.cardMoney = cardMoney;
    }
}
