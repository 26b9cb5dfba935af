/*
 * Builds a packet from a form, stamps its head with a PID and queues a PacketSendTask on
 * TaskExecutor. The task later calls sendPacket, which delivers through a new DeliverHelper and
 * prints any failure instead of throwing.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.tcpt.packet.PacketBody;
import com.mivinex.lvban.common.tcpt.packet.PacketFactory;
import com.mivinex.lvban.common.tcpt.util.TaskExecutor;

public class PacketSender {

	void sendPacket(Packet packet) {

		try {
			DeliverHelper deliver = new DeliverHelper();
			deliver.deliver(packet, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static long lastPid;

	// the time in ms, but never a pid already given: packets sent in the same ms keep apart
	private static synchronized long nextPid() {
		// Example: with lastPid 1700 and the clock at 1700 the result is 1701, while a clock at
		// 1800 gives 1800.
		lastPid = Math.max(System.currentTimeMillis(), lastPid + 1);
		return lastPid;
	}

	public long sendForm(PacketBody form) {

		if (form == null) {
			throw new IllegalArgumentException("form is null");
		}

		long pid = form.getUserId();
		if (pid <= 0) {
			pid = nextPid();
		}

		Packet packet = PacketFactory.createPacket(form);
		packet.getHead().setPID(pid);
		packet.getHead().setTMS(pid);
		TaskExecutor.execute(new PacketSendTask(this, packet));
		return pid;
	}
}
