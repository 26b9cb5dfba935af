package com.mivinex.lvban.module.gift;

/**
 * 我收到或送出的一条礼物记录
 */
public class GiftHistory {

    public long uid;

    public String nickname;

    public String avatar;

    public int giftId;

    public String giftName;

    public int giftLevel;

    public int price;

    public int giftNum;

    public int charm;

    public String content;

    public long time;

    //礼物来源
    public int source;
}
