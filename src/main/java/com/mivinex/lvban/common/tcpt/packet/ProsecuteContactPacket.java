/*
 * JSONPacket with FID 1283; PacketFactory builds one from each ContactPairBody's JSON value.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.PacketHead;

/**
 * 举报联系人
 */
public class ProsecuteContactPacket extends JSONPacket {

	private static final long serialVersionUID = -869618967228523199L;

	public ProsecuteContactPacket(Object data) {
		super(new PacketHead((short) 1283), data);
	}
	
}
