/*
 * Adds a date's id, join time, state, city and title to a user's profile fields.
 */
package com.mivinex.lvban.module.date;

import com.mivinex.lvban.module.userinfo.UserInfo;

public class DateMember extends UserInfo {
    public long dateId;
    public long joinTime;
    public int state;
    public long cityId;
    public String city;
    public String title;
}
