/*
 * Response body that MessageParser builds for a message with a non-negative TMS that passed the
 * pending-request check, adding FID, timestamp, result code and return value code. The return
 * value code is set only for FID 517 and is 0 otherwise. toString shows these four numbers but no
 * inherited JSON fields.
 */
package com.mivinex.lvban.common.tcpt.net.object;

public class ResponseMessage extends BasicMessage {
	private short fid;
	private long timestamp;
	private int resultCode;
	private int returnValueCode;

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setFid(short fid) {
		this.fid = fid;
	}

	public void setReturnValueCode(int returnValueCode) {
		this.returnValueCode = returnValueCode;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public short getFid() {
		return fid;
	}

	public int getResultCode() {
		return resultCode;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResponseMessage [fid=").append(fid).append(", ")
				.append("tms=").append(timestamp).append(", ").append("rc=")
				.append(resultCode).append(", rvc=").append(returnValueCode)
				.append("]");
		return builder.toString();
	}
}
