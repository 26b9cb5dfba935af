/*
 * JSONPacket with FID 257; PacketFactory builds one from each MessageBody's JSON value.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.PacketHead;

public class CreateMessagePacket extends JSONPacket {

	private static final long serialVersionUID = -649631053197010105L;

	public CreateMessagePacket(Object data) {
		super(new PacketHead((short) 257), data);
	}
	
}
