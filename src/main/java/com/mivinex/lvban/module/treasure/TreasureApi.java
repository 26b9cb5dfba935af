/*
 * Wraps the treasure server endpoints. Each public request method builds a JSON body from a shared
 * comm_info block plus its own fields. It posts that body through the VolleyApi singleton to a URL
 * built from an endpoint path, passing the caller's listener and error listener straight through.
 * Responses carry an rc code, where 1 means success, and optional msg and data fields;
 * checkResponse and extractData read that envelope and show msg as a centered toast on any other
 * code. Every uid field is filled from UserInfoModel's current user; a caller-supplied user id
 * goes only into des_uid or id.
 */
package com.mivinex.lvban.module.treasure;

import android.text.TextUtils;

import com.android.volley.Response;
import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreasureApi {

    //操作返回码检查
    public static int checkResponse(JSONObject json) {
        // Starts at 0, so a null json or a missing or non-integer rc field yields 0, which is
        // treated like any non-success code.
        int rc = 0;
        if (json != null) {
            try {
                rc = json.getInt("rc");
                // Only codes other than 1 show the server's msg, and only when it is non-empty.
                if (rc != 1) {
                    String msg = json.optString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showCenterToast(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * Appends the endpoint path and a .json suffix to a fixed base, so "treasure/get_win_list"
     * ends the URL as treasure/get_win_list.json.
     */
    private static String buildUrl(String api) {
        return "http://api.service.example/doc/" + api + ".json";
    }

    private static JSONObject buildBaseParams() {
        JSONObject json = new JSONObject();
        JSONObject basic = new JSONObject();
        try {
            // Every request body starts with this comm_info block: ct fixed at 0, the app version
            // as cv, and the install channel.
            basic.put("ct", 0);
            basic.put("cv", LvbanApp.getAppVersion());
            basic.put("channel", LvbanApp.getChannel());

            json.put("comm_info", basic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //================================== 接口调用封装 =======================================//

    //1.夺宝列表获取接口
    public static void getTreasureList(Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        // The list request sends nothing beyond comm_info.
        JSONObject data = buildBaseParams();
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/get_treasure_list"), callback, errorCallback);
    }

    //2.夺宝记录获取接口
    public static void getUserRecord(int type, long timestamp, Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        // A JSONException in these puts is only logged, and the request is still sent with
        // whatever fields were added before it; the same holds in every request method below.
        try {
            data.put("type", type);
            data.put("tms", timestamp);
            data.put("uid", UserInfoModel.getInstance(LvbanApp.getApplicationInstance()).getCurrentUserInfo().id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/get_user_record"), callback, errorCallback);

    }

    //3.中奖确认接口
    public static void confirmTreasure(long id, int exType, String addressName, String phone, String address, Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        try {
            data.put("tres_id", id);
            data.put("uid", UserInfoModel.getInstance(LvbanApp.getApplicationInstance()).getCurrentUserInfo().id);
            // ex_type is sent only when positive. The three address fields are sent together and
            // only when none is null or empty, so a partial address is dropped entirely.
            if (exType > 0) {
                data.put("ex_type", exType);
            }
            if (!TextUtils.isEmpty(addressName)
                    && !TextUtils.isEmpty(phone)
                    && !TextUtils.isEmpty(address)) {
                data.put("addressee", addressName);
                data.put("phone", phone);
                data.put("address", address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/confirm_treasure"), callback, errorCallback);

    }

    //4.夺宝请求接口
    public static void buyTreasure(long id, long count, long uid, JSONArray uidList, Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        try {
            data.put("tres_id", id);
            data.put("count", count);
            data.put("uid", UserInfoModel.getInstance(LvbanApp.getApplicationInstance()).getCurrentUserInfo().id);
            // des_uid takes precedence: a positive uid is sent alone. uidList is used only when
            // uid is zero or negative and the array is non-null; with neither, the body names no
            // target.
            if (uid > 0) {
                data.put("des_uid", uid);
            } else if (uidList != null) {
                data.put("uid_list", uidList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/buy_treasure"), callback, errorCallback);

    }

    //5.中奖名单获取
    public static void getWinList(long id, long timestamp, Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        try {
            // WinListListener passes 0 for both id and timestamp on a refresh, and the last loaded
            // record's id and winnerTime on load-more.
            data.put("tres_id", id);
            data.put("tms", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/get_win_list"), callback, errorCallback);

    }

    //6.夺宝详情接口
    public static void getTreasureDetail(long id, Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        try {
            data.put("id", id);
            data.put("uid", UserInfoModel.getInstance(LvbanApp.getApplicationInstance()).getCurrentUserInfo().id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/get_treasure_detail"), callback, errorCallback);

    }

    //7.奖池配置信息获取
    public static void getMmdConfig(Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        try {
            // type is always 1 for this config request.
            data.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("other/get_mmd_config"), callback, errorCallback);

    }

    //8.中奖记录列表接口
    public static void getWinRecordList(Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/get_win_record_list"), callback, errorCallback);

    }

    //9.某个中奖用户夺宝记录接口
    public static void getTreasureRecord(long userId, long timestamp, Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        try {
            // The caller's userId is sent under id rather than uid, and the current user's id is
            // not sent.
            data.put("id", userId);
            data.put("tms", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/get_treasure_record"), callback, errorCallback);

    }

    //10.中奖计算详情
    public static void getCalculateDetail(long id, Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/get_calculate_detail"), callback, errorCallback);

    }

    //11.换货物信息
    public static void getExchangeInfo(long id, Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        try {
            data.put("tres_id", id);
            data.put("uid", UserInfoModel.getInstance(LvbanApp.getApplicationInstance()).getCurrentUserInfo().id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/get_exchange_info"), callback, errorCallback);

    }

    //12.分享接口
    public static void shareTreasure(long id, Response.Listener<JSONObject> callback, Response.ErrorListener errorCallback) {
        JSONObject data = buildBaseParams();
        try {
            data.put("tres_id", id);
            data.put("uid", UserInfoModel.getInstance(LvbanApp.getApplicationInstance()).getCurrentUserInfo().id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyApi.getInstance(LvbanApp.getApplicationInstance())
                .postJson(data, buildUrl("treasure/share_treasure"), callback, errorCallback);

    }


    //返回数据data部分
    public static JSONObject extractData(JSONObject json) {
        // Returns the data object only when rc is 1. A null json, a missing rc, a missing data
        // field or any other code returns null; msg is toasted only when rc was readable and not
        // 1.
        JSONObject data = null;
        if (json != null) {
            try {
                int rc = json.getInt("rc");
                if (rc == 1) {
                    data = json.getJSONObject("data");
                } else {
                    String msg = json.optString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showCenterToast(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
