/*
 * JSONPacket with FID 260; PacketFactory builds one from each UploadCompleteBody's JSON value.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.PacketHead;

/**
 * 上传完成
 */
public class UploadCompletePacket extends JSONPacket {

	private static final long serialVersionUID = 7147235603251070934L;

	public UploadCompletePacket(Object data) {
		super(new PacketHead((short) 260), data);
	}
	
}
