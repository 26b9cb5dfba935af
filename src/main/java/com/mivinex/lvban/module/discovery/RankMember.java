package com.mivinex.lvban.module.discovery;

/**
 * 排行榜中的一个成员，也用来保存“我的排名”
 */
public class RankMember {

    public long uid;
    public String nickname;
    public String avatar;
    public int gender;
    /** 认证 */
    public int auth;
    /** 排名 */
    public int rank;
    /** 魅力值 */
    public int charm;
    /** 魅力值上升（显示用） */
    public String charmStr;
    /** 身价 */
    public String price;
    public long regionId;
    /** 喜欢TA的人数 */
    public int lover;
    /** 守护者 */
    public long raceUid;
    public String raceNickname;
    public String raceAvatar;
    /** 今日身价上升 */
    public int todayWealth;
    /** 守护价格 */
    public int wealth;
    /** 今日消费 */
    public int cost;
    /** 还差多少钻石上榜 */
    public int offset;
}
