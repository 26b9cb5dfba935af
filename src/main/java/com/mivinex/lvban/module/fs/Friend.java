/*
 * Extends UserInfo with public account type, attached user id, album, game and relation flags,
 * pinyin, tag and tms fields, and declares no methods.
 */
package com.mivinex.lvban.module.fs;

import com.mivinex.lvban.module.userinfo.UserInfo;

public class Friend extends UserInfo {

    public int accountType;

    public long attachUserId;

    public int enableDate;

    public int hasAlbum;

    public int hasGame;

    public String pinyin = "";

    public int relation;

    public int tag;

    public long tms;
}
