/*
 * Wraps a single Volley RequestQueue and ImageLoader in a process-wide singleton and exposes one
 * method per server endpoint. Most methods build a JSONObject body, often stamped with an integer
 * FID through addFid, and pass it to postJson. postJson logs the URL, tags the request with the
 * caller's error listener, sets a retry policy and queues it as a POST. The int these methods
 * return only says whether a request was queued (0) or the body could not be built (1, or -1 in
 * clearSealUserChat); the server's answer reaches the caller only through the listener or error
 * listener. Three methods, getWeiboUserInfo, postParams and getRequest, skip postJson and add GET
 * or string requests to the same queue directly.
 */
package com.mivinex.lvban.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.module.date.DateInfo;
import com.mivinex.lvban.module.gift.GiftRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach this class only through getInstance, because the constructor is private. Every
 * call therefore shares one queue, one set of Volley dispatch threads and one image cache.
 */
public class VolleyApi {
    /**
     * Created lazily on the first getInstance call and kept for the rest of the process; only the
     * synchronized getInstance reads or writes it.
     */
    private static VolleyApi instance = null;
    /**
     * Every request built in this class is added here, and cancelRequests cancels against this
     * queue.
     */
    private RequestQueue requestQueue = null;
    /**
     * Built on the same requestQueue, so image fetches and API calls share its dispatch threads.
     */
    private ImageLoader imageLoader = null;

    private VolleyApi(Context context) {
        // Volley.newRequestQueue returns a queue that has already been started, so requests added
        // later run without a separate start call.
        requestQueue = Volley.newRequestQueue(context);
        // The BitmapCache instance serves as the ImageLoader's memory cache, so a cached bitmap is
        // returned before any network request is queued.
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    /**
     * Synchronized so that two threads racing on first use cannot each build a queue. Only the
     * Context from the first call is used; the Context passed on any later call is ignored.
     */
    public static synchronized VolleyApi getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so this long-lived
            // singleton does not keep an Activity alive after it is destroyed.
            instance = new VolleyApi(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the same object it receives, because JSONObject.put returns this, so callers can
     * safely reassign their variable to the result. An FID already present is overwritten.
     */
    private JSONObject addFid(JSONObject json, int fid) throws JSONException {
        return json.put("FID", fid);
    }

    /*
     * 创建约会
     */
    public int createDating(long uid, int gender, DateInfo dateInfo, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // ret stays 1 unless the request is actually queued. A null dateInfo returns 1 before any
        // JSON is built or any network call is made.
        int ret = 1;
        if (dateInfo == null) {
            return ret;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            JSONObject data = new JSONObject();
            data.put("Title", dateInfo.title);
            // dateInfo.theme must be non-null. A null theme throws NullPointerException out of the
            // method, because only JSONException is caught below.
            data.put("ThemeId", dateInfo.theme.id);
            data.put("Type", dateInfo.type);
            data.put("Time", dateInfo.time);
            data.put("CityId", dateInfo.cityId);
            data.put("Place", dateInfo.place);
            data.put("PayType", dateInfo.payType);
            // Gender is taken from the parameter, not from dateInfo, so the caller decides which
            // gender is recorded for the date.
            data.put("Gender", gender);
            data.put("Num", dateInfo.limitNum);
            // The date's fields are nested under Data, while Uid and FID stay at the top level,
            // giving a shape like {"Uid":..,"Data":{"Title":..,"Num":..},"FID":2561}.
            jsonObj.put("Data", data);
            jsonObj = addFid(jsonObj, 2561);
        } catch (JSONException e) {
            e.printStackTrace();
            // Discarding the partly built body means a failed put returns 1 and sends nothing,
            // rather than posting a request with missing fields.
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dating/create_dating.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /*
     * 获取约会详情
     */
    public int getDatingDetail(long uid, long id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Same build-then-post pattern as createDating. The date is identified by DateId at the
        // top level, and there is no nested Data object.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            jsonObj.put("DateId", id);
            jsonObj = addFid(jsonObj, 2564);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dating/dating_detail.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /*
     * 获取约会主题列表
     */
    public int getDatingThemes(long uid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body holds only Uid and FID; the theme list itself arrives later through listener.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            jsonObj = addFid(jsonObj, 2562);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dating/themes.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 获取约会消息
     */
    public int getDatingMessages(long uid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Only Uid and FID are sent, so the message list is chosen entirely by the endpoint and
        // the user id.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            jsonObj = addFid(jsonObj, 2573);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dating/dating_messages.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 取消约会
     */
    public int cancelDating(long uid, long id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Sends the same Uid and DateId pair as getDatingDetail but to the cancel endpoint. A
        // return of 0 means the POST was queued, not that the date was cancelled.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            jsonObj.put("DateId", id);
            jsonObj = addFid(jsonObj, 2573);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dating/cancel_dating.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 按类型获取约会消息
     */
    public int sendDatingMessage(long uid, int type, long dateId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // ret starts at 0 here, unlike most methods. It is switched to 1 when the body cannot be
        // built or when no URL was chosen.
        int ret = 0, fid = 0;
        String url = null;
        JSONObject jsonObj = null;
        // type selects both the FID and the endpoint. For example, type 3 gives fid 2570 and the
        // invite-messages URL. Any value outside 1 to 4 leaves url null and fid 0.
        switch (type) {
        case 1:
            fid = 2571;
            url = "http://api.service.example/doc/dating/dating_pass_messages.json";
            break;
        case 2:
            fid = 2572;
            url = "http://api.service.example/doc/dating/dating_request_messages.json";
            break;
        case 3:
            fid = 2570;
            url = "http://api.service.example/doc/dating/dating_invite_messages.json";
            break;
        case 4:
            fid = 2569;
            url = "http://api.service.example/doc/dating/dating_cancel_messages.json";
            break;
        }
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            // dateId is sent under the key Tms, not DateId as in the other dating calls.
            jsonObj.put("Tms", dateId);
            jsonObj = addFid(jsonObj, fid);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        // TextUtils.isEmpty is true for the null url left by an unknown type. Such a call
        // therefore returns 1 without posting, even though a body with FID 0 was already built.
        if (jsonObj != null && !TextUtils.isEmpty(url)) {
            postJson(jsonObj, url, listener, errorListener);
        } else {
            ret = 1;
        }
        return ret;
    }

    /**
     * 约会分页列表
     */
    public int getDatings(long uid, long datingId, int[] params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // params is read without a null check. A null array throws NullPointerException out of the
        // method, because only JSONException is caught.
        int ret = 0;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            // datingId is sent under the key Tms.
            jsonObj.put("Tms", datingId);
            JSONObject data = new JSONObject();
            // Filters apply only when exactly four values are given, in the order Gender, Type,
            // PayType, LocationType. Any other length sends an empty Data object, which means no
            // filtering at all.
            if (params.length == 4) {
                // A zero entry means no filter, and its key is left out. For example, {2, 0, 1, 0}
                // yields Data {"Gender":2,"PayType":1}.
                if (params[0] != 0) {
                    data.put("Gender", params[0]);
                }
                if (params[1] != 0) {
                    data.put("Type", params[1]);
                }
                if (params[2] != 0) {
                    data.put("PayType", params[2]);
                }
                if (params[3] != 0) {
                    data.put("LocationType", params[3]);
                }
            }
            jsonObj.put("Data", data);
            jsonObj = addFid(jsonObj, 2563);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dating/datings.json", listener, errorListener);
        } else {
            ret = 1;
        }
        return ret;
    }

    /**
     * 处理约会
     */
    public int dealDating(long uid, long datingId, int join, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // join is wrapped in a nested Data object instead of sitting at the top level beside Uid
        // and DateId, so the server reads it from Data.Join.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            jsonObj.put("DateId", datingId);
            JSONObject data = new JSONObject();
            data.put("Join", join);
            jsonObj.put("Data", data);
            jsonObj = addFid(jsonObj, 2565);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dating/deal_dating.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 约会通过
     */
    public int datingPass(long uid, long passId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // passId is sent as PassId next to Uid. The result only tells whether the POST was queued.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            jsonObj.put("PassId", passId);
            jsonObj = addFid(jsonObj, 2567);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dating/dating_pass.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 约会成员信息
     */
    public int getDatingMembers(JSONArray uids, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // No Uid is sent; which members come back depends only on the uids array passed in.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            JSONObject json = new JSONObject();
            json.put("Uids", uids);
            // jsonObj is assigned only once addFid has succeeded. Any JSONException leaves it
            // null, so the method returns 1 without posting.
            jsonObj = addFid(json, 3842);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dating/dating_members.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /*
     * 获取游戏信息
     */
    public int getGameInfo(long uid, long gameId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            jsonObj.put("GameId", gameId);
            // Type is fixed at 2 on every call; callers cannot choose it.
            jsonObj.put("Type", 2);
            jsonObj = addFid(jsonObj, 3330);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/game/game_info.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /*
     * 小游戏下载统计接口
     */
    public int downloadRequest(long uid, long gameId, int gender, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            jsonObj.put("GameId", gameId);
            jsonObj.put("Gender", gender);
            // ClientType is fixed at 2 on every call, unlike Gender, which comes from the caller.
            jsonObj.put("ClientType", 2);
            jsonObj = addFid(jsonObj, 3331);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/game/download_request.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /*
     * 领取任务奖励
     */
    public int requestTaskAwards(long userId, int type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // type is sent as Type with no SubType. Compare requestAwardsCenterTask, which adds
        // SubType, posts to a different endpoint and returns nothing.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", userId);
            jsonObj.put("Type", type);
            jsonObj = addFid(jsonObj, 3343);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/account/request_task_awards.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /*
     * 获取任务奖励
     */
    public int getTaskAwards(long userId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Only Uid and FID are sent; the award data comes back through listener.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", userId);
            jsonObj = addFid(jsonObj, 3335);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/account/task_awards.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /*
     * 请求奖励
     */
    public int requestAwards(long userId, long msgId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // msgId is sent as MsgId beside Uid. A return of 0 means the request was queued, not that
        // an award was granted.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", userId);
            jsonObj.put("MsgId", msgId);
            jsonObj = addFid(jsonObj, 3329);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/account/request_awards.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * Returns nothing, so a caller cannot tell whether the request was queued. A JSONException is
     * only printed, and because postJson sits inside the try, nothing is sent in that case.
     */
    public void requestAwardsCenterTask(long userId, int mainType, int subType, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Uid", userId);
            jsonObj.put("Type", mainType);
            jsonObj.put("SubType", subType);
            jsonObj = addFid(jsonObj, 3343);
            if (jsonObj != null) {
                postJson(jsonObj, "http://api.service.example/doc/account/request_task_for_awards_center.json", listener, errorListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty JSON object with no FID and no user id. There is no return value, and the
     * request is queued on every call.
     */
    public void getAwardsList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject reqJson = new JSONObject();
        postJson(reqJson, "http://api.service.example/doc/account/awards_list.json", listener, errorListener);
    }

    /*
     * 消息打开上报
     */
    public int msgOpenReport(long msgId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Only MsgId and FID are sent; the body has no user id.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("MsgId", msgId);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/http/msg_open_report.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /*
     * 资源版本请求接口
     */
    public int getResourceInfo(int code, int version, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Uses the lower-case keys code and version, and adds no FID.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("code", code);
            jsonObj.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/other/get_resource_info.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /*
     * bannner
     */
    public int getBannerList(int position, long uid, String channel, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // position is sent under the lower-case key type, together with uid and channel. The
        // casing differs from the dating calls, which use Uid.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            JSONObject jsonStr = new JSONObject();
            jsonStr.put("type", position);
            jsonStr.put("uid", uid);
            jsonStr.put("channel", channel);
            // reqJson is set only here, so a JSONException from any earlier put leaves it null and
            // the method returns 1.
            reqJson = addFid(jsonStr, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example//doc/other/get_banner_list.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 热门标签
     */
    public int getHotTags(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body is nothing but the FID.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            reqJson = addFid(new JSONObject(), 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/other/get_hot_tags.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 喜欢接口
     */
    public int fallInLove(long uid, int gender, long toUid, int type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Mixes the upper-case keys UID, GENDER and TOUID with a lower-case type. The keys must
        // keep this exact casing because they are sent as written.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("UID", uid);
            jsonObj.put("GENDER", gender);
            jsonObj.put("TOUID", toUid);
            jsonObj.put("type", type);
            jsonObj = addFid(jsonObj, 2051);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/love/fallInLove.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 批量喜欢接口
     */
    public int fallInLoveBatch(long uid, int gender, JSONArray toUids, int type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Same endpoint and FID as fallInLove, but the single TOUID is replaced by the to_uids
        // array so that one request can cover many users.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("UID", uid);
            jsonObj.put("GENDER", gender);
            jsonObj.put("to_uids", toUids);
            jsonObj.put("type", type);
            jsonObj = addFid(jsonObj, 2051);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/love/fallInLove.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 我喜欢的列表
     */
    public int getMyLoveList(long uid, int type, long tms, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // uid and type are always sent; tms is added only in the case below.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            JSONObject jsonStr = new JSONObject();
            jsonStr.put("uid", uid);
            jsonStr.put("type", type);
            // tms is omitted when it is 0 or negative. For example, tms 0 sends only uid, type and
            // FID.
            if (tms > 0) {
                jsonStr.put("tms", tms);
            }
            reqJson = addFid(jsonStr, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/love/getMyLoveList.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 排行榜
     */
    public int getRank(long uid, int type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Sends uid and type plus FID; type picks which ranking the server returns.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            JSONObject jsonStr = new JSONObject();
            jsonStr.put("uid", uid);
            jsonStr.put("type", type);
            reqJson = addFid(jsonStr, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/top/get_rank.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * Maps caller names to server keys: uid becomes srcUid, destId becomes dstUid, msgType becomes
     * type, msgNotice becomes oppType, and msgSrc stays msgSrc.
     */
    public int sendContend(long uid, long destId, int msgType, int msgNotice, int msgSrc, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        int ret = 1;
        JSONObject reqJson = null;
        try {
            JSONObject jsonStr = new JSONObject();
            jsonStr.put("srcUid", uid);
            jsonStr.put("dstUid", destId);
            jsonStr.put("type", msgType);
            jsonStr.put("oppType", msgNotice);
            jsonStr.put("msgSrc", msgSrc);
            reqJson = addFid(jsonStr, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/contend/contend.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 根据memeId获取用户
     */
    public int getUserByMemeId(long memeId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // No FID is added; the body holds only memeID, with this exact casing.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            reqJson = new JSONObject();
            reqJson.put("memeID", memeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/account/GetUserByMemeId.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 设置上线提醒开关
     */
    public int saveOnlineRemind(long destuid, boolean isReceive, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        int ret = 1;
        JSONObject reqJson = null;
        try {
            JSONObject json = new JSONObject();
            json.put("destUid", destuid);
            // The boolean goes out as the integer 1 or 0, so true becomes onlineReceive 1.
            json.put("onlineReceive", isReceive ? 1 : 0);
            reqJson = addFid(json, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/contact/save_user_online_remind.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 检查是否互相关注
     */
    public int checkMutualFollow(long destUid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Only the other user's id is sent; the current user is not part of the body.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            JSONObject json = new JSONObject();
            json.put("destUid", destUid);
            reqJson = addFid(json, 2818);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/contact/checkMutualFollow.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 我的账户
     */
    public int getMyAccount(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body is just the FID.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            reqJson = new JSONObject();
            reqJson = addFid(reqJson, 289);
        } catch (JSONException e) {
            e.printStackTrace();
            reqJson = null;
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/contact/my_account.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 好友推荐
     */
    public int getUserRecommend(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body is just the FID; the recommended users come back through listener.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            reqJson = new JSONObject();
            reqJson = addFid(reqJson, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            reqJson = null;
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example//doc/account/user_recommend.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 缘分推荐
     */
    public void getFateRecommend(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Empty body with no FID and no return value; the request is queued on every call.
        JSONObject reqJson = new JSONObject();
        postJson(reqJson, "http://api.service.example/doc/contact/fate_recommend.json", listener, errorListener);
    }

    /**
     * 赠送礼物
     */
    public int givingGift(GiftRecord record, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        int ret = 1;
        // A null record, or a record whose gift is null, returns 1 before any JSON is built. This
        // check is what makes the later record.gift.id read safe.
        if (record == null || record.gift == null) {
            return ret;
        }
        JSONObject jsonObj = null;
        try {
            JSONObject json = new JSONObject();
            // Chaining works because each put returns the same JSONObject. record.module is sent
            // as giftSrc and record.num as giftNum.
            json.put("srcUid", record.userId).put("dstUid", record.destId).put("circleId", record.circleId).put("giftId", record.gift.id)
                    .put("content", record.content).put("giftSrc", record.module).put("giftNum", record.num);
            jsonObj = addFid(json, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/gift/giving_gift.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 保存好友备注名
     */
    public int saveNicknameRemark(long destUid, String remarkName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // destUid identifies the friend whose remark is saved. remarkName is put in exactly as
        // given.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("destUid", destUid);
            jsonObj.put("remarkName", remarkName);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/nickname/saveUserNicknameRemark.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 好友备注名列表
     */
    public int getNicknameRemarkList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body is only the FID; jsonObj is set only after addFid succeeds, so a failure
        // returns 1.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = addFid(new JSONObject(), 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/nickname/getUserNicknameRemarkList.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 绑定手机号
     */
    public int linkUserPhone(long uid, String phone, String vcode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // uid, phone and code all sit inside a nested Data object under upper-case keys.
        // verifyPhoneAndCode, by contrast, sends VCode and PN at the top level.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            JSONObject data = new JSONObject();
            data.put("VCODE", vcode);
            data.put("PHONE", phone);
            data.put("UID", uid);
            JSONObject json = new JSONObject();
            json.put("Data", data);
            jsonObj = addFid(json, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/account/linkUserPhone.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 设置背景
     */
    public int setBackgroundTheme(long uid, int themeId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // themeId and uid are sent under lower-case keys with FID.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("themeId", themeId);
            jsonObj.put("uid", uid);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/account/set_background_theme.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 陌生人限制
     */
    public int chatLimit(long uid, long destId, int showDialog, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("dst_uid", destId);
            // The showDialog value is sent under the key module.
            jsonObj.put("module", showDialog);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/chat/chat_limit.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 解除匹配
     */
    public int deleteLove(long uid, long destId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // uid and destId are sent as uid and dst_uid, the same keys chatLimit uses.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("dst_uid", destId);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/love/deleteLove.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 清除离线消息
     */
    public int clearOfflineMsg(long tms, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Only tms and FID are sent, and tms is sent even when it is 0.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("tms", tms);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/msg/clear_offline_msg.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 校验手机号和验证码
     */
    public int verifyPhoneAndCode(String code, String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // code and phone are sent as VCode and PN at the top level, with no user id.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("VCode", code);
            jsonObj.put("PN", phone);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/account/verify_phone_and_code.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 拉取动态列表
     */
    public int getDynamicList(long uid, int bit, long tms, JSONArray ids, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // bit is sent as type, and the ids array is put as given together with tms.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("type", bit);
            jsonObj.put("tms", tms);
            jsonObj.put("ids", ids);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dynamic/dynamic_list.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 获取用户动态列表
     */
    public int getUserDynamicList(long uid, long destId, long tms, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // No FID is added here, unlike getDynamicInfo and getDynamicEvaluationList.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("destId", destId);
            jsonObj.put("tms", tms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dynamic/get_user_dynamic_list.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 获取用户动态内容
     */
    public int getDynamicInfo(long uid, long circleId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body is uid and circleId plus FID. reqJson is set only after addFid succeeds.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            JSONObject jsonStr = new JSONObject();
            jsonStr.put("uid", uid);
            jsonStr.put("circleId", circleId);
            reqJson = addFid(jsonStr, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/dynamic/get_user_dynamic_info.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 动态操作
     */
    public int dynamicOperation(long uid, long circleId, int type, String content, long destId, long comid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // All six values are sent on every call, including content, destId and comid. The type
        // argument is sent under opType.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("circleId", circleId);
            jsonObj.put("opType", type);
            jsonObj.put("content", content);
            jsonObj.put("destId", destId);
            jsonObj.put("comid", comid);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dynamic/dynamic_operation.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 获取评论列表
     */
    public int getDynamicEvaluationList(long uid, long circleId, long tms, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // tms is sent even when it is 0, unlike getMyLoveList, which leaves out a tms that is not
        // positive.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("circleId", circleId);
            jsonObj.put("tms", tms);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dynamic/get_dynamic_evaluation_list.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 发布认证的动态接口
     */
    public void publishAuthDynamic(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // FID is put directly rather than through addFid, under the same key. The request is
        // posted even if that put fails, in which case the body is empty.
        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put("FID", 3843);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJson(reqJson, "http://api.service.example/doc/dynamic/publish_auth_dynamic.json", listener, errorListener);
    }

    /**
     * 发布动态
     */
    public int releaseDynamic(long uid, String text, JSONArray images, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // No FID; the body is made up of uid, content and the images array.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            reqJson = new JSONObject();
            reqJson.put("uid", uid);
            reqJson.put("content", text);
            reqJson.put("images", images);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/dynamic/release_dynamic.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 邀请接口
     */
    public int saveUserInvitation(long uid, long destId, int isSeal, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // isSeal is sent as type, and destId under the lower-case key destid.
        int ret = 1;
        JSONObject reqJson = null;
        try {
            reqJson = new JSONObject();
            reqJson.put("uid", uid);
            reqJson.put("destid", destId);
            reqJson.put("type", isSeal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reqJson != null) {
            postJson(reqJson, "http://api.service.example/doc/contact/save_user_invitation.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 调查主题接口
     */
    public int getSurveyTheme(long uid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Only Uid and FID are sent.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("Uid", uid);
            jsonObj = addFid(jsonObj, 3073);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/survey/survey_theme.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 清除封禁用户聊天
     */
    public int clearSealUserChat(JSONArray uids, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // No FID is added. Failure is reported as -1 rather than the 1 the other methods return.
        JSONObject object = new JSONObject();
        try {
            object.put("Uids", uids);
            // postJson sits inside the try, so it runs only after the Uids put has succeeded.
            postJson(object, "http://api.service.example/doc/contact/clear_seal_user_chat.json", listener, errorListener);
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取礼物配置列表
     */
    public int getGiftConfigList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body is only the FID; the gift configuration comes back through listener.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/gift/gift_config_list.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 赠送的礼物列表
     */
    public int getUserGiftList(long regtms, long uid, int type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The arguments come in the order regtms then uid, the reverse of getUserGiftListPaged.
        // tms and type are always sent.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("tms", regtms);
            jsonObj.put("type", type);
            jsonObj = addFid(jsonObj, 258);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }

        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/gift/user_gift_list.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 用户礼物列表
     */
    public int getUserGiftListPaged(long uid, long regtms, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Posts to the same endpoint as getUserGiftList, but with FID 3843 and no type field.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            // tms is omitted only when it is exactly 0; a negative value is still sent.
            if (regtms != 0) {
                jsonObj.put("tms", regtms);
            }
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/gift/user_gift_list.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /*
     * 探索接口
     */
    public int getExploration(long uid, long dynamicversion, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // dynamicversion is sent as given alongside uid.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("dynamicversion", dynamicversion);
            jsonObj = addFid(jsonObj, 3329);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/dynamic/exploration.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * contend列表
     */
    public int getContendList(long uid, long dstUid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            // The dstUid argument is sent under the key tms, and only when it is non-zero. For
            // example, dstUid 0 sends just uid and FID.
            if (dstUid != 0) {
                jsonObj.put("tms", dstUid);
            }
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/contend/contend_list.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 删除联系人
     */
    public int deleteContend(long uid, long dstId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // uid and dstId are sent with FID 3843.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("dstId", dstId);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example//doc/contend/del_contend.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 用户详情
     */
    public int getMemberInfoById(long uid, long dstId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // uid and dstId are sent with FID 3843; the member details come back through listener.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("dstId", dstId);
            jsonObj = addFid(jsonObj, 3843);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example//doc/account/get_member_info_by_id.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 访客列表
     */
    public int getVisitorList(long uid, long tms, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // No FID is added, and tms is sent even when it is 0.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("tms", tms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/vistor/vistor_list.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * 举报用户资料
     */
    public int reportUserProfile(long uid, long destId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // destId is sent as destUid, and no FID is added.
        int ret = 1;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            jsonObj.put("destUid", destId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            postJson(jsonObj, "http://api.service.example/doc/other/ReportUserProfile.json", listener, errorListener);
            ret = 0;
        }
        return ret;
    }

    /**
     * Returns the one loader built in the constructor; this field is never reassigned afterwards.
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Method 0 is Volley's GET, and the null body means nothing is sent; token and uid go into the
     * query string. Because this skips postJson, there is no log line and no tag, and the request
     * keeps the default retry policy. cancelRequests with a listener tag cannot reach it.
     */
    public void getWeiboUserInfo(String uid, String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = "https://api.weibo.com/2/users/show.json?access_token=" + token + "&uid=" + uid;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, url, (JSONObject) null, listener, errorListener);
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * The request is queued directly, with no tag and no retry policy set here, and the result
     * arrives as a String through listener.
     */
    public void postParams(String url, StringParser stringParser, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest stringRequest = new StringRequest(url, stringParser, listener, errorListener);
        requestQueue.add(stringRequest);
    }

    /**
     * Note the argument order: listener first, then the URL, then the error listener. This sends a
     * GET with no body and, like getWeiboUserInfo, carries no tag.
     */
    public void getRequest(Response.Listener<JSONObject> listener, String request, Response.ErrorListener errorListener) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, request, (JSONObject) null, listener, errorListener);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * This is the shared sender for the endpoint methods above. It logs only the URL, never the
     * body.
     */
    public void postJson(JSONObject jsonObj, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Logger.log("VolleyRequest", "==============post==============>\n" + url);
        // Method 1 is Volley's POST. PostJsonRequest also receives this instance along with the
        // usual arguments.
        JsonObjectRequest jsonObjectRequest = new PostJsonRequest(this, 1, url, jsonObj, listener, errorListener);
        // Tagging with the error listener lets cancelRequests(errorListener) cancel every pending
        // request posted with that same listener object, because Volley compares tags by identity.
        jsonObjectRequest.setTag(errorListener);
        // The timeout is 20000 ms with one retry and a multiplier of 1.0. The first attempt waits
        // 20 s; after a timeout the retry waits 20000 + 20000 × 1.0 = 40000 ms, so there are at
        // most two attempts.
        jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    // a null tag cancels every request in the queue
    public void cancelRequests(Object tag) {
        // Volley delivers no callback for a cancelled request, neither to listener nor to
        // errorListener, so callers must not wait for one after cancelling.
        if (tag == null) requestQueue.cancelAll(new CancelAllFilter(this));
        else requestQueue.cancelAll(tag);
    }

}
