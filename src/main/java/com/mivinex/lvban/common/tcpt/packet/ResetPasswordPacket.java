/*
 * JSONPacket with FID 1030; PacketFactory builds one from each ResetPasswordBody's JSON value.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.PacketHead;

/**
 * 重置密码
 */
public class ResetPasswordPacket extends JSONPacket {

	private static final long serialVersionUID = 732924338534996824L;

	public ResetPasswordPacket(Object data) {
		super(new PacketHead((short) 1030), data);
	}
	
}
