/*
 * JSONPacket with FID 769; PacketFactory builds one from each ProfileBody's JSON value.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.PacketHead;

public class EditProfilePacket extends JSONPacket {

	private static final long serialVersionUID = 3011382752491282394L;

	public EditProfilePacket(Object data) {
		super(new PacketHead((short) 769), data);
	}
	
}
