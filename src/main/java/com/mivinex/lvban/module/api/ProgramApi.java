/*
 * Builds and sends JSON POST requests to buy a program, fetch programs and fetch the card balance,
 * and reads the server's result envelope. Each request method starts from the comm_info block made
 * by getCommonParams, adds the current user's uid and any extra field, then posts to a URL built
 * from a service path through the shared VolleyApi instance. Results reach the caller's listeners,
 * which can pass the response to checkResult, isSuccess or getData. Those helpers treat an "rc" of
 * 1 as success and otherwise show the server's "msg" as a toast.
 */
package com.mivinex.lvban.module.api;

import android.text.TextUtils;

import com.android.volley.Response;
import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramApi {
	/**
	 * 返回rc，失败且showMsg时提示msg
	 */
	public static int checkResult(JSONObject response, boolean showMsg) {
		// rc starts at 0 so a missing or non-integer "rc" (a JSONException) returns 0, the same as
		// a null response, and is never taken for success.
		int rc = 0;
		if (response == null) {
			return 0;
		}
		try {

			rc = response.getInt("rc");
			if (rc != 1 && showMsg) {
				String msg = response.optString("msg");
				// optString gives an empty string when "msg" is absent, so a failure without a
				// message shows no toast.
				if (!TextUtils.isEmpty(msg)) {
					ToastUtil.showCenterToast(msg);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rc;
	}

	private static String buildUrl(String service) {
		// A service path such as "fm/buy_program" yields ".../doc/fm/buy_program.json".
		String url = "http://api.service.example"
				+"/doc/"+service+".json";
		return url;
	}

	private static JSONObject getCommonParams() {
		// Produces {"comm_info":{"ct":0,"cv":..., "channel":...}}; if a put fails, the partly
		// filled object is still returned.
		JSONObject params = new JSONObject();
		JSONObject comm = new JSONObject();
		try {
			comm.put("ct", 0);
			comm.put("cv",LvbanApp.getAppVersion());
			comm.put("channel", LvbanApp.getChannel());
			params.put("comm_info", comm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * uid，用户id
	 * id，节目id
	 */
	public static void buyProgram(long id, Response.Listener<JSONObject> volleyResponseListener, Response.ErrorListener volleyErrorListener) {
		JSONObject jsonObject = getCommonParams();
		try {
			// getCurrentUserInfo() must be non-null here, since a NullPointerException is not
			// caught by the JSONException handler.
			jsonObject.put("uid", UserInfoModel.getInstance(LvbanApp.getApplicationInstance()).getCurrentUserInfo().id);
			jsonObject.put("id", id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyApi volleyApi = VolleyApi.getInstance(LvbanApp.getApplicationInstance());
		volleyApi.postJson(jsonObject, buildUrl("fm/buy_program"), volleyResponseListener, volleyErrorListener);
	}
	public static boolean isSuccess(JSONObject jsonObject) {
		// Always asks checkResult to toast the message on failure.
		int rc = checkResult(jsonObject, true);
		if (rc == 1) {
			return true;
		}
		return false;
	}
	public static JSONObject getData(JSONObject response) {
		if (response == null) {
			return null;
		}
		try {
			int rc = response.getInt("rc");
			if (rc == 1) {
				// getJSONObject throws when "data" is missing or not an object; that is caught
				// below, so null means either failure or no usable data.
				return response.getJSONObject("data");
			} else {
				String msg = response.optString("msg");
				if (!TextUtils.isEmpty(msg)) {
					ToastUtil.showCenterToast(msg);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void getProgram(Response.Listener<JSONObject> listener,
								   Response.ErrorListener errorListener) {
		JSONObject jsonObject = getCommonParams();
		try {
			jsonObject.put("uid", UserInfoModel.getInstance(LvbanApp.getApplicationInstance()).getCurrentUserInfo().id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyApi volleyApi = VolleyApi.getInstance(LvbanApp.getApplicationInstance());
		volleyApi.postJson(jsonObject,buildUrl("fm/get_program") ,listener, errorListener);
	}
	
	/**
	 * 获取点卡余额
	 */
	public static void getUserPay(Response.Listener<JSONObject> listener,
								   Response.ErrorListener errorListener) {
		JSONObject jsonObject = getCommonParams();
		try {
			jsonObject.put("uid", UserInfoModel.getInstance(LvbanApp.getApplicationInstance()).getCurrentUserInfo().id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyApi volleyApi = VolleyApi.getInstance(LvbanApp.getApplicationInstance());
		volleyApi.postJson(jsonObject, buildUrl("member/get_user_pay"), listener, errorListener);
	}
	
}
