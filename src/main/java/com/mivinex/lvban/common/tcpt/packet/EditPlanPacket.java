/*
 * JSONPacket with FID 513; PacketFactory builds one from each PlanBody's JSON value.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.PacketHead;

public class EditPlanPacket extends JSONPacket {

	private static final long serialVersionUID = 3011382752491282394L;

	public EditPlanPacket(Object data) {
		super(new PacketHead((short) 513), data);
	}
	
}
