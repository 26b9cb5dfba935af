/*
 * Serializable header holding a message's FID, PID and TMS. Only FID is set by the constructor, so
 * PID and TMS stay 0 until their setters run; PacketSender sets both to one value before sending.
 */
package com.mivinex.lvban.common.tcpt.net;

import java.io.Serializable;

/**
 * Package head data: FID, PID and TMS of a message.
 */
public class PacketHead implements Serializable {

	private static final long serialVersionUID = -7530406151648642173L;

	private short FID;

	private long PID;

	private long TMS;

	public PacketHead(short fid) {

		FID = fid;
	}

	public short getFID() {
		return FID;
	}

	public long getPID() {
		return PID;

        }
	
	public long getTMS() {
		return TMS;

    }

	public void setFID(short fid) {
		this.FID = fid;
	}
	
	public void setPID(long pid) {
		this.PID = pid;
	}
	
	public void setTMS(long tms) {
		this.TMS = tms;
	}

	public String toJsonString() {
		return null;
	}
}
