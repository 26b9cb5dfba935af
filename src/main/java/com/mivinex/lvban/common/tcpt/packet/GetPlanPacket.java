/*
 * JSONPacket with FID 516; PacketFactory builds one from each PlanVersionBody's JSON value.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.PacketHead;

/**
 * 获取旅行计划
 */
public class GetPlanPacket extends JSONPacket {

	private static final long serialVersionUID = -6278306119778026744L;

	public GetPlanPacket(Object data) {
		super(new PacketHead((short) 516), data);
	}
	
}
