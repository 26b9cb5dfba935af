/*
 * Notification body that MessageParser builds when TMS is negative, adding the short FID. toString
 * nests the base class text inside its own brackets.
 */
package com.mivinex.lvban.common.tcpt.net.object;

public class NotifyMessage extends BasicMessage {
	private short fid;

	public void setFid(short fid) {
		this.fid = fid;
	}

	public short getFid() {
		return fid;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NotifyMessage [fid=").append(fid).append(", ");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}

}
