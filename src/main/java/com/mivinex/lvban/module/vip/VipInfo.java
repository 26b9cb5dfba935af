/*
 * Serializable membership record for one user: a level, an expiry, and a type that the code
 * compares against the three constants below.
 */
package com.mivinex.lvban.module.vip;

import java.io.Serializable;

public class VipInfo implements Serializable {

	public static final int TYPE_NOT_VIP = 0;
	public static final int TYPE_NORMAL_VIP = 1;
	public static final int TYPE_YEAR_VIP = 2;

	public int levle;
	public int type;
	public long expire;

}
