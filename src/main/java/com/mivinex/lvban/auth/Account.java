package com.mivinex.lvban.auth;

import java.io.Serializable;

/**
 * 登录帐号，对应表account
 * type: 0 邮箱, 1 手机, 2 QQ, 3 微博, 4 微信
 */
public class Account implements Serializable {
	private static final long serialVersionUID = 1L;

	public long _id;
	public long id;
	public long userId;
	public String account;
	public String password;
	public String email;
	public String phone;
	public int type;
	public int state;
	public String lastTime;
	// 验证码
	public String code;
}
