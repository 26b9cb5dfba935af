package com.mivinex.lvban.auth;

import java.io.Serializable;

/**
 * 第三方帐号授权信息，对应表sns_info
 */
public class SNSInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public long _id;
	// openid / uid
	public String id;
	public long userId;
	public String token;
	// 过期时间(毫秒)
	public long expires;
	public int type;
	public String updateTime;
	public String nickName;
	public int gender;
}
