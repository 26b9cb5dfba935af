/*
 * Records a failed request as its fid, a timestamp, an ExceptionTypeE kind and a description, all
 * set only by the constructor. toString labels the timestamp tms.
 */
package com.mivinex.lvban.common.tcpt.net.object;

//异常
public class ExceptionMessage {
	private int fid;
	private long timestamp;
	private ExceptionTypeE type;
	private String description;

	public ExceptionMessage(int fid, long timestamp, ExceptionTypeE type,
			String description) {
		this.timestamp = timestamp;
		this.type = type;
		this.description = description;
		this.fid = fid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getDescription() {
		return description;
	}

	public int getFid() {
		return fid;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ExceptionMessage [fid=").append(fid).append(", tms=")
				.append(timestamp).append(", type=").append(type)
				.append(", description=").append(description).append("]");
		return builder.toString();
	}

}
