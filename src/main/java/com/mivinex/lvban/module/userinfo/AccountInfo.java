package com.mivinex.lvban.module.userinfo;

/**
 * 我的账户：钻石、会员状态和到期时间、魅力等级、可兑换的金额。
 */
public class AccountInfo {
	public int icon;
	public int vipType;
	public long expireTms;
	public int charm;
	public int exchange;
	public int price;
}
