/*
 * Pairs an outgoing Packet with a long packet id and a retry counter that starts at 0. All three
 * are plain mutable fields with no checks on their values.
 */
package com.mivinex.lvban.common.tcpt.net.object;

import com.mivinex.lvban.common.tcpt.net.Packet;

public class PacketHolder {
	private int retryCount = 0;// 可重复发送次数
	private Packet packet;
	private long packetId;

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setPacketId(long packetId) {
		this.packetId = packetId;
	}

	public void setPacket(Packet packet) {
		this.packet = packet;
	}

	public Packet getPacket() {
		return packet;
	}

	public long getPacketId() {
		return packetId;
	}
}
