/*
 * Password change body for ResetPasswordPacket. It is sent as Uid, NPWD and OPWD, with both
 * passwords as the plain strings given to the setters.
 */
package com.mivinex.lvban.common.tcpt.packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 *
 */
public class ResetPasswordBody extends PacketBody {
	
	private long uid;
	private String newPassword;
	/**
	 * A null password leaves out its key, since JSONObject.put removes keys given null.
	 */
	private String oldPassword;
	
	@Override
	public Object toJsonValue() {
		Object value = null;
		
		try {
			value = new JSONObject();
			((JSONObject)value).put("Uid", uid);
			((JSONObject)value).put("NPWD", newPassword);
			((JSONObject)value).put("OPWD", oldPassword);
		} catch (JSONException e) {
			value = null;
			e.printStackTrace();
		}
		
		return value;
	}
	
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setUid(long l) {
		this.uid = l;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

}
