package com.mivinex.lvban.common.api;

import android.content.Context;

import com.android.volley.Response;
import com.mivinex.lvban.common.net.VolleyApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注 / 粉丝 / 一见钟情名单的接口
 */
public class RelationApi {

	private static RelationApi instance;
	private final VolleyApi api;

	private RelationApi(Context context) {
		api = VolleyApi.getInstance(context.getApplicationContext());
	}

	public static synchronized RelationApi getInstance(Context context) {
		if (instance == null) {
			instance = new RelationApi(context);
		}
		return instance;
	}

	private void post(String path, long uid, String key, long value, int type, long tms,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		try {
			JSONObject json = new JSONObject();
			json.put("FID", 3843);
			json.put("uid", uid);
			json.put(key, value);
			json.put("type", type);
			json.put("tms", tms);
			api.postJson(json, "http://api.service.example/doc/" + path, listener, errorListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 我关注的(2) / 我的粉丝(3) / 好友(1), 从 cursor 之后 */
	public void getFriendList(long uid, int type, long cursor, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("relation/getFriendList.json", uid, "cursor", cursor, type, cursor, listener, errorListener);
	}

	/** 我喜欢的(2) / 喜欢我的(3) / 一见钟情的(1) */
	public void getFsList(long uid, int type, long cursor, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("love/getMyLoveList.json", uid, "cursor", cursor, type, cursor, listener, errorListener);
	}

	public void removeFs(long uid, long destId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("love/deleteLove.json", uid, "dst_uid", destId, 0, 0, listener, errorListener);
	}

	/** flag 1 关注, 0 取消关注 */
	public void setFollow(long uid, long destId, int flag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("relation/setFollow.json", uid, "dst_uid", destId, flag, 0, listener, errorListener);
	}
}
