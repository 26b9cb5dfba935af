package com.mivinex.lvban.module.match;

import com.mivinex.lvban.module.userinfo.UserInfo;

/**
 * 匹配列表里的用户(表 match 的一行), 聊天联系人和一见钟情好友的基类
 */
public class MatchContact extends UserInfo {

	public long attachUserId;
	public int planType;
	public String planNote;
	public long srcId;
	public long destId;
	public String arriveTime;
	public String leaveTime;
	public int transpType;
	public int accountType;
	public int hasAlbum;
	public int hasGame;
	public int enableDate;
	public int settle;
	public String distance;
	public long activeTime;
	public String contactCity;

	public MatchContact() {
	}

	public MatchContact(UserInfo userInfo) {
		super(userInfo);
	}

	public MatchContact(MatchContact contact) {
		setContent(contact);
	}

	public void setContent(MatchContact contact) {
		super.setContent(contact);
		attachUserId = contact.attachUserId;
		planType = contact.planType;
		planNote = contact.planNote;
		srcId = contact.srcId;
		destId = contact.destId;
		arriveTime = contact.arriveTime;
		leaveTime = contact.leaveTime;
		transpType = contact.transpType;
		accountType = contact.accountType;
		hasAlbum = contact.hasAlbum;
		hasGame = contact.hasGame;
		enableDate = contact.enableDate;
		settle = contact.settle;
		distance = contact.distance;
		activeTime = contact.activeTime;
		contactCity = contact.contactCity;
	}

	private static final long serialVersionUID = 1L;
}
