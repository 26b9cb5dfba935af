/*
 * Carries one packet to a PacketSender so sendForm can queue delivery and return at once.
 */
package com.mivinex.lvban.common.tcpt.net;

class PacketSendTask implements Runnable {

	final PacketSender sender;
	final Packet packet;

	PacketSendTask(PacketSender sender, Packet packet) {
		this.sender = sender;
		this.packet = packet;
	}

	@Override
	public void run() {
		this.sender.sendPacket(this.packet);
	}
}
