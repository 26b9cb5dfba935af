/*
 * Public-field data record of a user's profile, with a copy constructor that duplicates an
 * existing one.
 */
package com.mivinex.lvban.module.chat;

public class UserProfile {

    public long userId;
    public long lastSeenTime;
    public long createTime;
    public long updateTime;
    public long expireTime;
    public int level;
    public int score;
    public String nickname;
    public float distance;
    public float ratio;
    public int age;
    public int height;
    public long balance;
    public int photoCount;
    public int starCount;
    public int vipLevel;
    public int sex;
    public boolean online;
    public int status;

    /**
     * Leaves every field at its Java default of 0, false or null.
     */
    public UserProfile() {
    }

    /**
     * Copies all nineteen fields one by one; each is a primitive or a String, so the copy shares
     * no mutable state with the source. A null profile throws NullPointerException, and a field
     * added to the class must also be copied here, or copies keep its default.
     */
    public UserProfile(UserProfile profile) {
        userId = profile.userId;
        lastSeenTime = profile.lastSeenTime;
        createTime = profile.createTime;
        updateTime = profile.updateTime;
        expireTime = profile.expireTime;
        level = profile.level;
        score = profile.score;
        nickname = profile.nickname;
        distance = profile.distance;
        ratio = profile.ratio;
        age = profile.age;
        height = profile.height;
        balance = profile.balance;
        photoCount = profile.photoCount;
        starCount = profile.starCount;
        vipLevel = profile.vipLevel;
        sex = profile.sex;
        online = profile.online;
        status = profile.status;
    }
}
