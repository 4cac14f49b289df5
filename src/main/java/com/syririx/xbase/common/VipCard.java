/*
 * Holds a card name and an expiry time stored as a long, with plain getters and setters.
 */
package com.syririx.xbase.common;

/**
 * 会员卡
 */
public class VipCard {

    private String cardName;
    private long expireTime;

    public String getCardName() { return cardName; }

    public void setCardName(String cardName) { this.cardName = cardName; }

    public long getExpireTime() { return expireTime; }

    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
}
