package com.mivinex.lvban.common.tcpt.net;

import java.io.Serializable;

/**
 * Base of every packet sent. The head carries FID, PID and TMS, and the body is read as a JSON
 * string.
 */
public abstract class Packet implements Serializable {

	private static final long serialVersionUID = 5974677161697872587L;

	/**
	 * Get message head. Every message has a head which records the info of the
	 * message.
	 * 
	 * @return data message head.
	 */
	public abstract PacketHead getHead();

	/**
	 * Get json string data of Packet.
	 * 
	 * @return json string data of Packet.
	 */
	public abstract String getJsonString();
}
