/*
 * JSONPacket with FID 266; PacketFactory builds one from each SyncResourceBody's JSON value.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.PacketHead;

/**
 * 同步资源
 */
public class SyncResourcePacket extends JSONPacket {

	private static final long serialVersionUID = 7578618358248772860L;

	public SyncResourcePacket(Object data) {
		super(new PacketHead((short) 266), data);
	}
	
}
