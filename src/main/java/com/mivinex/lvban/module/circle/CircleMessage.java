/*
 * One comment or gift notice for CircleMessageAdapter: type 1, 2 and 3 select plain reply, reply
 * to replyName, or gift; showContent other than 1 hides text.
 */
package com.mivinex.lvban.module.circle;

public class CircleMessage {
    public long id;
    public long userId;
    public String avatarUrl;
    public int avatarType;
    public String nickname;
    public long time;
    public String content;
    public int type;
    public long targetId;
    public long giftId;
    public int number;
    public String replyName;
    public long extraId;
    public int showContent = 1;
    public int commentType;
}
