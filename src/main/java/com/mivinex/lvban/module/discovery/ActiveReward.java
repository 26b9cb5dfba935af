package com.mivinex.lvban.module.discovery;

/** 正在进行的电台奖励 */
public class ActiveReward {

    public String name;
    public String imageUrl;
    /** 结束时间（服务器时间，毫秒） */
    public long endTime;
}
