/*
 * Plain data holder for one gift message, with id, name, content, count, charm, play time and
 * image URL, and a toString that lists all seven fields.
 */
package com.mivinex.lvban.module.gift;

public class GiftMessage {

    public int giftId;
    public String name;
    public String content;
    public int giftNum;
    public int charm;
    public int playTime;
    public String giftUrl;

    @Override
    public String toString() {
        return "GiftMessage{" +
                "giftId=" + giftId +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", giftNum=" + giftNum +
                ", charm=" + charm +
                ", palyTime=" + playTime +
                ", giftUrl='" + giftUrl + '\'' +
                '}';
    }
}
