/*
 * Callback interface that receives a result code, a version number and an optional message.
 */
package com.mivinex.lvban.module.userinfo;

public interface UserInfoCallback {
	public void onResult(int result,int version, String msg);
}
