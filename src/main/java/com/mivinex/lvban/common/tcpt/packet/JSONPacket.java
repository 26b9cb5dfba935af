/*
 * Base for request packets that each serialize to one JSON object. Subclasses pass a head and a
 * body value, and getJsonString merges the head's FID, PID and TMS, the shared server SID and the
 * body under Data.
 */
package com.mivinex.lvban.common.tcpt.packet;

import com.mivinex.lvban.common.tcpt.net.Packet;
import com.mivinex.lvban.common.tcpt.net.PacketHead;
import com.mivinex.lvban.common.tcpt.net.TravelerClient;

import org.json.JSONObject;

/**
 * json数据包抽象
 */
public abstract class JSONPacket extends Packet {

	private static final long serialVersionUID = -2967176522832665947L;

	protected JSONPacket(PacketHead head, Object data) {
		this.head = head;
		this.data = data;
	}
	
	/**
	 * Keeps the raw json text in a field that getJsonString does not read.
	 */
	protected JSONPacket(Short fid, long pid, long tms, String json) {
		this.head = new PacketHead(fid);
		this.head.setPID(pid);
		this.head.setTMS(tms);
		this.json = json;
	}

	private PacketHead head = null; // packet head
	private String json = null; // json data
	private Object data = null;

	@Override
	public PacketHead getHead() {
		return head;
	}

	public void setHead(PacketHead h) {
		head = h;
	}

	@Override
	public String getJsonString() {
		String rst = null;
		try {
			JSONObject protocol = new JSONObject();
			// SID is read from the static TravelerClient.serverInfo each time this runs, so every
			// packet takes the current server's id.
			protocol.put("SID", TravelerClient.serverInfo.getSid());
			protocol.put("PID", head.getPID());
			protocol.put("TMS", head.getTMS());
			
			// 私有部分的json字符串
			if (data != null) {
				protocol.put("Data", data); // "Data": {...}
			}
			
			 String jsonPublicStr = protocol.toString();
			 // With FID 257 and protocol text {"SID":...}, dropping the first brace gives
			 // {"FID":257,"SID":...}.
			 String jsonFIDStr = String.format("{\"FID\":%s,", this.head.getFID());
			 
			 rst = jsonFIDStr + jsonPublicStr.substring(1); // 合并FID，不强制要求按FID，SID，PID的先后顺序
		} catch (Exception e) {
			// Any exception, such as a null head, leaves rst null, so the method returns null.
			e.printStackTrace();
		}

		return rst;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
