/*
 * Wraps a JSON value as a JSONPacket with FID 271; PacketFactory builds one from each
 * ResourceResultBody.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.PacketHead;

/**
 * 检查存在Resource
 */
public class CheckResourcePacket extends JSONPacket {

	private static final long serialVersionUID = -744095376920587085L;

	public CheckResourcePacket(Object data) {
		super(new PacketHead((short) 271), data);
	}
}
