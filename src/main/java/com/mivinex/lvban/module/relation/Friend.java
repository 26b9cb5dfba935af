/*
 * A UserInfo with relation-list fields added. pinyin defaults to an empty string rather than null.
 */
package com.mivinex.lvban.module.relation;

import com.mivinex.lvban.module.userinfo.UserInfo;

public class Friend extends UserInfo
{
	public String pinyin = "";
	public int relation;
	public int tag;
	public long attachUserId;
	/** 有没有游戏 */
	public int hasGame;
	/** 有没有相册 */
	public int hasAlbum;
	public int enableDate;
	public int accountType;
	public long tms;
}
