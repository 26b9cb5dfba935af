/*
 * Travel plan body for EditPlanPacket. Every field is set once through the constructor, and
 * toJsonValue writes the fields under short keys such as Des, Src, STM, ETM, PType, TType, TCode
 * and MFlag.
 */
package com.mivinex.lvban.common.tcpt.packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅行计划数据包
 */
public class PlanBody extends PacketBody {

	private int type;
	private long uid;
	private long desUid;
	private long srcUid;
	/**
	 * Times are sent as the caller's strings, with no parsing or format check.
	 */
	private String startTime;
	private String endTime;
	private int planType;
	private int targetType;
	private String targetCode;
	private String note;
 	private int matchFlag;
 	private int permanent;
 	/**
 	 * Boxed so it can be null. A null version, like a null string field, leaves its key out,
 	 * because JSONObject.put removes keys given null.
 	 */
 	private Integer version; 

	public PlanBody(int type, long uid, long desUid, long srcUid, String startTime, String endTime, int planType,
			int targetType, String targetCode, String note, int matchFlag, int permanent, Integer version) {
		this.type = type;
		this.uid = uid;
		this.desUid = desUid;
		this.srcUid = srcUid;
		this.startTime = startTime;
		this.endTime = endTime;
		this.planType = planType;
		this.targetType = targetType;
		this.targetCode = targetCode;
		this.note = note;
		this.matchFlag = matchFlag;
		this.permanent = permanent;
		this.version = version;
	}
	
	@Override
	public Object toJsonValue() {
		Object value = null;
		
		try {
			value = new JSONObject();
			((JSONObject)value).put("Type", type);
			((JSONObject)value).put("Uid", uid);
			((JSONObject)value).put("Des", desUid);
			((JSONObject)value).put("Src", srcUid);
			((JSONObject)value).put("STM", startTime);
			((JSONObject)value).put("ETM", endTime);
			((JSONObject)value).put("PType", planType);
			((JSONObject)value).put("TType", targetType);
			((JSONObject)value).put("TCode", targetCode);
			((JSONObject)value).put("Note", note);
			((JSONObject)value).put("MFlag", matchFlag);
			((JSONObject)value).put("Permanent", permanent);
			((JSONObject)value).put("Version", version);
		} catch (JSONException e) {
			// The factory then builds an EditPlanPacket with no Data.
			value = null;
			e.printStackTrace();
		}
		
		return value;
	}

	
}
