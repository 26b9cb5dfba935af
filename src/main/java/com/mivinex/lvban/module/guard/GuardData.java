/*
 * Holds public fields for one guard entry: user identity, texts, a count, two GuardInfo values,
 * type and time.
 */
package com.mivinex.lvban.module.guard;

public class GuardData {
    public String avatarUrl;

    public String nickname;

    public long uid;

    public String desc;

    public String title;

    public int count;

    public GuardInfo guardInfo;

    public GuardInfo lastGuardInfo;

    public int type;

    public long time;
}
