/*
 * Base of every request body; toJsonValue gives the value that JSONPacket writes under the Data
 * key.
 */
package com.mivinex.lvban.common.tcpt.packet;

/**
 * 请求协议的私有数据包，转换为jsonValue使用
 */
public abstract class PacketBody {

	public abstract Object toJsonValue();
	
	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
