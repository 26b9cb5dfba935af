/*
 * Holds a decoded message body: a type tag, either a parsed JSON object or a JSON array, and an
 * untyped data slot. MessageParser fills the data slot with the raw JSON string for responses.
 */
package com.mivinex.lvban.common.tcpt.net.object;

import com.mivinex.lvban.common.tcpt.net.protocol.MessageTypeE;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasicMessage {
	private MessageTypeE type;
	private JSONObject object;
	private JSONArray array;
	private Object data;

	public Object getData() {
		return data;
	}

	public void setType(MessageTypeE type) {
		this.type = type;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setArray(JSONArray array) {
		this.array = array;
	}

	public void setObject(JSONObject object) {
		this.object = object;
	}

	public JSONObject getObject() {
		return object;
	}

	public JSONArray getArray() {
		return array;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		// The object branch calls object.toString(), so a JSON_OBJECT_MSG needs its object set,
		// and likewise a JSON_ARRAY_MSG needs its array. Any other type, including null, prints
		// only the object, and data is never printed.
		if (type == MessageTypeE.JSON_OBJECT_MSG) {
			result.append("BasicMessage [type=").append(type)
					.append(", object=").append(object.toString())
					.append(", array=").append(array).append("]");
		} else if (type == MessageTypeE.JSON_ARRAY_MSG) {
			result.append("BasicMessage [type=").append(type)
					.append(", object=").append(object).append(", array=")
					.append(array.toString()).append("]");
		} else {
			result.append("BasicMessage [type=").append(type)
					.append(", object=").append(object).append("]");
		}
		return result.toString();
	}
}
