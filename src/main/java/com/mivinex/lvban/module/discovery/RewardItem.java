package com.mivinex.lvban.module.discovery;

/**
 * 奖励中心的一项任务
 */
public class RewardItem {

    public String icon;
    public String title;
    public String content;
    /** 任务类型：8 在线时长，10 我要上榜 */
    public int type;
    public int subType;
    /** 0 未完成，1 可领取，2 已领取 */
    public int status;
    /** 在线时长任务剩余的秒数 */
    public long time;
}
