/*
 * JSONPacket with FID 268; PacketFactory builds one from each SetBlackListBody's JSON value.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.PacketHead;

/**
 * 设置黑名单
 */
public class SetBlackListPacket extends JSONPacket {

	private static final long serialVersionUID = 7518227797975970927L;

	public SetBlackListPacket(Object data) {
		super(new PacketHead((short) 268), data);
	}
	
}
