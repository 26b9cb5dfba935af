/*
 * Serializable record of one game with public mutable fields, filled by JsonProtocol.parseGameInfo
 * and read by the list and detail screens.
 */
package com.mivinex.lvban.module.games;

import java.io.Serializable;

public class GameInfo implements Serializable {

	public long id;
	public String pkg;
	public String title;
	public String desc;
	public String logoUrl;
	public String imageUrl;
	public String downloadUrl;
	public int dlFlg;
	public String activity;
	public String action;
	
	/**
	 * Treated as bytes: the detail screen divides it by 1024 twice to show megabytes.
	 */
	public long size;
	public long updateTime;
	public String updateDesc;
	public String developer;
	public String system;
	public String version;
	
	public int num;
	public long tms;
	/**
	 * A value of 1 shows the new badge on the game's list row.
	 */
	public int newFlag;
}
