/*
 * Builds request objects for the app's JSON protocol and turns server replies into model objects.
 * Requests usually name their operation with a numeric "FID", either as a top-level field or next
 * to a payload nested under "Data" by wrapRequest. Replies carry an "RC" result code where 0 means
 * success. Builders catch JSONException, print it and usually return null, so callers must
 * null-check the result. Parsers fill caller-owned models, lists and small arrays used as
 * out-parameters, and most return the RC, falling back to 1 when the reply is null, lacks RC or
 * cannot be parsed.
 */
package com.mivinex.lvban.common.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.auth.SNSInfo;
import com.mivinex.lvban.banner.BannerItem;
import com.mivinex.lvban.gtapp.CaptchaInfo;
import com.mivinex.lvban.location.LocationHelper;
import com.mivinex.lvban.main.LaunchInfo;
import com.mivinex.lvban.module.chat.LimitInfo;
import com.mivinex.lvban.module.chat.RewardDetail;
import com.mivinex.lvban.module.chat.UserProfile;
import com.mivinex.lvban.module.circle.CircleItem;
import com.mivinex.lvban.module.circle.CircleMessage;
import com.mivinex.lvban.module.circle.CommentBean;
import com.mivinex.lvban.module.date.DateInfo;
import com.mivinex.lvban.module.date.DateMember;
import com.mivinex.lvban.module.date.DateTheme;
import com.mivinex.lvban.module.discovery.RankMember;
import com.mivinex.lvban.module.discovery.RewardItem;
import com.mivinex.lvban.module.discovery.SurveyInfo;
import com.mivinex.lvban.module.fs.FSNotifyInfo;
import com.mivinex.lvban.module.games.GameInfo;
import com.mivinex.lvban.module.gift.GiftHistory;
import com.mivinex.lvban.module.gift.GiftInfo;
import com.mivinex.lvban.module.gift.GiftMessage;
import com.mivinex.lvban.module.gift.GiftRecord;
import com.mivinex.lvban.module.guard.GuardData;
import com.mivinex.lvban.module.guard.GuardInfo;
import com.mivinex.lvban.module.match.JsonPager;
import com.mivinex.lvban.module.match.MatchContact;
import com.mivinex.lvban.module.match.RegionInfo;
import com.mivinex.lvban.module.userinfo.AccountInfo;
import com.mivinex.lvban.module.userinfo.RequireInfo;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.vip.VipInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so no state is kept between calls. Some builders read
 * LvbanApp and the LocationHelper singleton at the moment they are called, so the output depends
 * on that shared state at call time.
 */
public class JsonProtocol {
    /**
     * Produces a flat request, with no "Data" wrapper, holding FID 2305 and the client's type,
     * version and channel. The client type is taken from LvbanApp.gridColumns as written. If a put
     * throws, the half-built object is discarded and null is returned.
     */
    public static JSONObject buildBaseRequest() {
        JSONObject data;

        data = new JSONObject();
        try {
            data.put("FID", 2305);
            data.put("CLIENTTYPE", LvbanApp.gridColumns);
            data.put("ClientVer", LvbanApp.getAppVersion());
            data.put("channel", LvbanApp.getChannel());
        } catch (JSONException e) {
            data = null;
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Flat two-field request: FID 2055 and the user id. It returns null only if a put throws.
     */
    public static JSONObject buildUserRequest(long uid) {
        JSONObject req;

        try {
            req = new JSONObject();
            req.put("FID", 2055);
            req.put("UID", uid);
        } catch (JSONException e) {
            req = null;
            e.printStackTrace();
        }

        return req;
    }

    /**
     * Flat request with FID 2306, the user id and the gender value, passed through unchanged.
     */
    public static JSONObject buildGenderRequest(long uid, int gender) {
        JSONObject req;

        try {
            req = new JSONObject();
            req.put("FID", 2306);
            req.put("UID", uid);
            req.put("GENDER", gender);
        } catch (JSONException e) {
            req = null;
            e.printStackTrace();
        }

        return req;
    }

    /**
     * Builds a flat match-search request from the filter values. region must be non-null because
     * its code is always read. Unlike most builders here, this one does not reset req in the
     * catch, so an exception returns whatever fields were already put.
     */
    public static JSONObject buildMatchRequest(long uid, int gender,
            int orderType, RegionInfo region, int auth, int ageLower, int ageUpper,
            int heightLower, int heightUpper, int sat_site) {
        JSONObject req = null;
        try {
            req = new JSONObject();
            req.put("UID", uid);
            // Coordinates are read from the location singleton at call time and are sent only when
            // it reports a fix. Without a fix, the request carries no "lat"/"lng" keys rather than
            // zeros.
            if (LocationHelper.getInstance().hasLocation()) {
                req.put("lat", LocationHelper.getInstance().latitude);
                req.put("lng", LocationHelper.getInstance().longitude);
            }
            req.put("orderType", orderType);
            req.put("addressCode", region.getCode());
            req.put("gender", gender);
            req.put("auth", auth);
            // A bound of zero or less means "no bound" and leaves its key out. For example,
            // ageLower 0 and ageUpper 30 send only "ageE":30, with no "ageS".
            if (ageLower > 0)
                req.put("ageS", ageLower);
            if (ageUpper > 0)
                req.put("ageE", ageUpper);
            if (heightLower > 0)
                req.put("heightS", heightLower);
            if (heightUpper > 0)
                req.put("heightE", heightUpper);
            req.put("FID", 1281);
            req.put("satSite", sat_site);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req;
    }

    /**
     * Wraps the payload under "Data" with FID 1285. A visitTms of 0 counts as absent and leaves
     * the key out, so the server cannot receive a zero visit time. The result is null if any put
     * throws.
     */
    public static JSONObject buildLoveRequest(long uid, int version, long selfId, int needLove,
            long visitTms) {
        JSONObject data = null;
        JSONObject req = null;
        try {
            data = new JSONObject();
            data.put("UID", uid);
            data.put("Version", version);
            data.put("SelfId", selfId);
            data.put("NeedLove", needLove);
            if (visitTms != 0) {
                data.put("visitTms", visitTms);
            }
            req = wrapRequest(data, 1285);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return req;
    }

    /**
     * Passing null as the payload makes the JSONObject put drop the "Data" key, so the request
     * starts with only the FID. All other fields are then written at the top level. The GPS city
     * is added only when a location fix exists and the city text is non-empty.
     */
    public static JSONObject buildLocationRequest(long uid, int gender,
            String cid, String ver, String type) {
        JSONObject req = null;
        try {
            req = wrapRequest(null, 1793);
            req.put("Uid", uid);
            req.put("Gender", gender);
            req.put("Cid", cid);
            req.put("Ver", ver);
            req.put("Type", type);
            if (LocationHelper.getInstance().hasLocation()) {
                req.put("lat", LocationHelper.getInstance().latitude);
                req.put("lng", LocationHelper.getInstance().longitude);
                if (!TextUtils.isEmpty(LocationHelper.getInstance().gpsCity)) {
                    req.put("gpsCity", LocationHelper.getInstance().gpsCity);
                }
            }
        } catch (JSONException e) {
            req = null;
            e.printStackTrace();
        }

        return req;
    }

    /**
     * Has no FID, unlike most requests here. The message ids become a JSON array in the list's
     * iteration order.
     */
    public static JSONObject buildChatRequest(long uid, long badUid, List<String> msgIds) {
        JSONObject chat;

        try {
            chat = new JSONObject();
            chat.put("Uid", uid);
            chat.put("BadUid", badUid);
            chat.put("ChatContent", new JSONArray(msgIds));
        } catch (JSONException e) {
            chat = null;
            e.printStackTrace();
        }

        return chat;
    }

    /**
     * Reuses buildChatRequest and only adds "AUTO":1, so the two chat requests differ in that
     * single field.
     */
    public static JSONObject buildAutoChatRequest(long uid, long badUid, List<String> msgIds) {
        JSONObject chat = buildChatRequest(uid, badUid, msgIds);
        try {
            chat.put("AUTO", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            chat = null;
        }

        return chat;
    }

    /**
     * Sends the user id and session string under "Data" with FID 1543. The result is null if a put
     * throws, because req is assigned only by the last step.
     */
    public static JSONObject buildSessionRequest(long uid, String session) {
        JSONObject data = null;
        JSONObject req = null;
        try {
            data = new JSONObject();
            data.put("UID", uid);
            data.put("SID", session);
            req = wrapRequest(data, 1543);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return req;
    }

    /**
     * Sends free-text feedback and the user id under "Data" with FID 1550. The content is passed
     * through as given.
     */
    public static JSONObject buildFeedbackRequest(long uid, String content) {
        JSONObject req = null;
        try {
            JSONObject data = new JSONObject();
            data.put("UID", uid);
            data.put("Content", content);
            req = wrapRequest(data, 1550);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req;
    }

    /**
     * Sends only the user id, wrapped under "Data" with FID 1286.
     */
    public static JSONObject buildUidRequest(long uid) {
        JSONObject data;
        JSONObject req;

        try {
            data = new JSONObject();
            data.put("UID", uid);
            req = wrapRequest(data, 1286);
        } catch (JSONException e) {
            e.printStackTrace();
            req = null;
        }

        return req;
    }

    /**
     * Flat request that puts the caller's array under "Data" and FID and UID beside it.
     * wrapRequest, by contrast, adds nothing but "Data" and FID.
     */
    public static JSONObject buildDataRequest(long uid, JSONArray data) {
        JSONObject req;

        try {
            req = new JSONObject();
            req.put("Data", data);
            req.put("FID", 2056);
            req.put("UID", uid);
        } catch (JSONException e) {
            e.printStackTrace();
            req = null;
        }

        return req;
    }

    /**
     * state must hold at least three entries, read in the order STM, LEN, QSTATUS. That is the
     * same three-slot layout parseRecordInfo returns, so its result can be passed straight back
     * here. A shorter or null array gives null and no request.
     */
    public static JSONObject buildRecordRequest(long uid, int[] state) {
        JSONObject req = null;

        if (state != null && state.length >= 3) {
            try {
                req = new JSONObject();
                req.put("FID", 2054);
                req.put("UID", uid);
                req.put("STM", state[0]);
                req.put("LEN", state[1]);
                req.put("QSTATUS", state[2]);
            } catch (JSONException e) {
                req = null;
                e.printStackTrace();
            }
        }

        return req;
    }

    /**
     * Sends the verification code and account under "Data" with FID 1539. A null account gives
     * null.
     */
    public static JSONObject buildLoginCodeRequest(Account a) {
        JSONObject data = null;
        JSONObject req = null;

        if (a != null) {
            try {
                data = new JSONObject();
                data.put("VCode", a.code);
                data.put("PN", a.account);

                req = wrapRequest(data, 1539);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return req;
    }

    /**
     * Sends the account, its input type, the client type and the caller's notSend value. When a
     * captcha result is supplied, its challenge, validate and seccode go in a nested object under
     * "geetest", with the key names exactly as written. Without a captcha, that key is left out.
     */
    public static JSONObject buildSendCodeRequest(Account a, int val, CaptchaInfo captcha) {
        JSONObject data = null;
        JSONObject req = null;
        if (a != null) {
            try {
                data = new JSONObject();
                data.put("Input", a.account);
                data.put("InputType", a.type);
                data.put("ClientType", LvbanApp.gridColumns);
                data.put("notSend", val);

                if (captcha != null) {
                    JSONObject geetest = new JSONObject();
                    geetest.put("gettest_challenge", captcha.challenge);
                    geetest.put("gettest_validate", captcha.validate);
                    geetest.put("gettest_seccode", captcha.seccode);
                    data.put("geetest", geetest);
                }

                req = wrapRequest(data, 1547);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return req;
    }

    /**
     * The credential pair depends on a.type. Types 0 and 1 send account and password. Types 2 to 4
     * send the SNS id and token, and return null at once when sns is missing. Any other type adds
     * no credential fields, and the signature string then starts with the IMSI.
     */
    public static JSONObject buildLoginRequest(Account a, SNSInfo sns,
            String imsi, String imei, int cType) {
        JSONObject data = null;
        JSONObject req = null;
        if (a != null) {
            try {
                data = new JSONObject();
                StringBuilder sb = new StringBuilder();
                switch (a.type) {
                    case 0:
                    case 1:
                        data.put("UAID", a.account);
                        data.put("PWD", a.password);
                        sb.append(a.account).append(a.password);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        if (sns != null) {
                            data.put("UAID", sns.id);
                        } else {
                            return null;
                        }
                        data.put("AToken", sns.token);
                        sb.append(sns.id).append(sns.token);
                        break;
                }

                // These fields are added for every account type. The IMEI is sent but is not part
                // of the signed string built below.
                data.put("Type", a.type);
                data.put("CType", 0);
                data.put("ClientVer", LvbanApp.getAppVersion());
                data.put("IMSI", imsi);
                data.put("IMEI", imei);
                // The timestamp is read once so that the same value is both sent as cTime and
                // included in the signed string.
                long cTime = System.currentTimeMillis();
                data.put("cTime", cTime);

                // The signed string is the credential pair, then the IMSI (or "" when null), then
                // cTime, then a fixed suffix. For example, account "a", password "p", IMSI null
                // and cTime 1000 give "ap1000" followed by the suffix. The MD5 of that string goes
                // at the top level as "encryptedKey", beside "Data" and "FID".
                sb.append(imsi == null ? "" : imsi).append(cTime).append(
                        "YOUR_SIGN_SALT");
                req = wrapRequest(data, 1540);
                req.put("encryptedKey", AppUtil.md5(sb.toString()));// key
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return req;
    }

    /**
     * Needs both the account and the profile; if either is null, the result is null. The profile
     * and verification fields go under "Data" with FID 1537, and the signature goes at the top
     * level.
     */
    public static JSONObject buildRegisterRequest(Account a, UserInfo info,
            String imsi, int cType, String token, String alias, String code, String cid) {
        JSONObject data = null;
        JSONObject req = null;

        if (a != null && info != null) {
            try {
                data = new JSONObject();

                StringBuilder sb = new StringBuilder();
                data.put("Input", a.account);
                data.put("InputType", a.type);
                data.put("PWD", a.password);
                data.put("CType", 0);
                data.put("CLIENTTYPE", LvbanApp.gridColumns);
                data.put("ClientVer", LvbanApp.getAppVersion());
                data.put("IMSI", imsi);

                data.put("Name", info.nickname);
                data.put("Gender", info.gender);
                data.put("BDay", info.birthday);
                data.put("HImg", info.photo);
                data.put("originalHImg", info.photoOrg);
                data.put("AToken", token);
                data.put("UAID", alias);

                long cTime = System.currentTimeMillis();
                data.put("cTime", cTime);
                // The signed order here is account, type, password, the literal 0, IMSI, cTime and
                // suffix. Unlike login, a null IMSI is not replaced, so StringBuilder appends the
                // text "null". For example, account "a", type 1, password "p", IMSI null and cTime
                // 5 give "a1p0null5" followed by the suffix.
                sb.append(a.account).append(a.type).append(a.password)
                        .append(0).append(imsi).append(cTime).append(
                        "YOUR_SIGN_SALT");

                data.put("VCode", code);
                data.put("cid", cid);

                req = wrapRequest(data, 1537);
                req.put("encryptedKey", AppUtil.md5(sb.toString()));// sign
            } catch (JSONException e) {
                e.printStackTrace();
                req = null;
            }
        }

        return req;
    }

    /**
     * type 0 sends the account as "EMAIL" and type 1 as "PN". Any other type sends neither key,
     * only the client type. A null account gives null.
     */
    public static JSONObject buildAccountRequest(String account, int type) {
        JSONObject data = null;
        JSONObject req = null;
        if (account != null) {
            try {
                data = new JSONObject();
                if (type == 0) {
                    data.put("EMAIL", account);
                } else if (type == 1) {
                    data.put("PN", account);
                }
                data.put("CLIENTTYPE", LvbanApp.gridColumns);
                req = wrapRequest(data, 1538);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return req;
    }

    /**
     * Uses the same EMAIL/PN choice as buildAccountRequest, but the client type goes under
     * "ClientType" with different casing. The code and new password are added as given.
     */
    public static JSONObject buildResetPasswordRequest(String account, int type,
            String vcode, String newPassword) {
        JSONObject data = null;
        JSONObject req = null;
        if (account != null) {
            try {
                data = new JSONObject();
                if (type == 0) {
                    data.put("EMAIL", account);
                } else if (type == 1) {
                    data.put("PN", account);
                }
                data.put("ClientType", LvbanApp.gridColumns);
                data.put("VCode", vcode);
                data.put("NEWPWD", newPassword);
                req = wrapRequest(data, 1033);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return req;
    }

    /**
     * Sends phone, code, password and user id under "Data" with FID 1034. It returns null if a put
     * throws.
     */
    public static JSONObject buildBindPhoneRequest(String phone, String vcode,
            String password, long uid) {
        JSONObject data;
        JSONObject req;

        try {
            data = new JSONObject();
            data.put("PHONE", phone);
            data.put("VCODE", vcode);
            data.put("PWD", password);
            data.put("UID", uid);
            req = wrapRequest(data, 1034);
        } catch (JSONException e) {
            e.printStackTrace();
            req = null;
        }

        return req;
    }

    /**
     * Shared envelope for most builders: "Data" holds the payload and "FID" selects the operation.
     * A null payload leaves no "Data" key. The JSONException is passed up so that each caller
     * decides what to return.
     */
    private static JSONObject wrapRequest(JSONObject data, int fid)
            throws JSONException {
        JSONObject req = new JSONObject();
        req.put("Data", data);
        req.put("FID", fid);
        return req;
    }

    /**
     * Parses a raw reply string and reads "RC". getInt also accepts a numeric string value. A null
     * reply, malformed JSON or a missing RC all give 1.
     */
    public static int parseResultCode(String response) {
        int rc = 1;
        if (response != null) {
            try {
                rc = new JSONObject(response).getInt("RC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * Same as parseResultCode, but for a reply that has already been parsed.
     */
    public static int getResultCode(JSONObject response) {
        int rc = 1;
        if (response != null) {
            try {
                rc = response.getInt("RC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * The RC defaults to 1 when absent. The "copper" balance is written whatever the RC is, and
     * becomes 0 when missing, so callers should check the RC before trusting balance[0].
     */
    public static int parseCopperBalance(JSONObject response, int[] balance) {
        int rc = 1;
        if (response != null) {
            rc = response.optInt("RC", 1);
            if (balance != null && balance.length > 0) {
                balance[0] = response.optInt("copper");
            }
        }
        return rc;
    }

    /**
     * The list is cleared before the RC is checked, so a failed reply leaves it empty. If an entry
     * is malformed partway through, rc is forced back to 1 but the users already added stay in the
     * list. Birthdays arrive as epoch values and are formatted by AppUtil.formatDate.
     */
    public static int parseUserBriefList(JSONObject response, List<UserInfo> users) {
        int rc = 1;
        if (response != null && users != null) {
            users.clear();
            rc = response.optInt("RC", 1);
            if (rc == 0) {
                try {
                    JSONArray list = response.getJSONArray("data");
                    for (int i = 0; i < list.length(); ++i) {
                        JSONObject item = list.getJSONObject(i);

                        UserInfo user = new UserInfo();
                        user.id = item.optLong("uid");
                        user.nickname = item.optString("nickname");
                        user.photo = item.optString("avatar");
                        user.gender = item.optInt("gender");
                        user.birthday = AppUtil.formatDate(item
                                .optLong("birthday"));
                        users.add(user);
                    }
                } catch (JSONException e) {
                    rc = 1;
                    e.printStackTrace();
                }
            }
        }

        return rc;
    }

    /**
     * Returns the reply's "MsgId", or 0 when the reply is null or the key is missing.
     */
    public static int parseMsgId(JSONObject response) {
        int msgId = 0;

        if (response != null) {
            try {
                msgId = response.getInt("MsgId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return msgId;
    }

    /**
     * Only the first element of the "data" array is read, as the circle's detail. The reply's
     * "vipType" is stored in nextFetchTms[0], so that array must be non-null. A JSONException
     * after RC is read leaves rc at 0, with item and comments filled up to the failing field.
     */
    public static int parseCircleDetail(JSONObject response, CircleItem item,
            long[] lastFetchTms, List<CircleMessage> comments, int[] nextFetchTms) {
        int rc = 1;
        if (response != null && item != null && comments != null) {
            comments.clear();

            try {
                rc = response.optInt("RC", 1);
                if (rc == 0) {
                    nextFetchTms[0] = response.optInt("vipType");
                    JSONArray items = response.getJSONArray("data");

                    JSONObject detail = items.getJSONObject(0);
                    item.circleId = detail.optLong("circleId");
                    item.tms = detail.optLong("tms");
                    item.cityId = detail.optLong("cityId");
                    item.content = detail.optString("content");
                    item.images = detail.optJSONArray("images");
                    item.giftCount = detail.optInt("giftNum");
                    item.likeCount = detail.optInt("like");
                    // The server sends booleans, while CircleItem stores 1 or 0. Here commentCount
                    // is the plain comment count, whereas parseCircleList adds the gift count to
                    // it.
                    item.isLiked = detail.optBoolean("isLiked") ? 1 : 0;
                    item.giveGift = detail.optBoolean("isSend");
                    item.commentCount = detail.optInt("comment");
                    item.uid = detail.optLong("uid");
                    item.avatar = detail.optString("avatar");
                    item.nickname = detail.optString("nickname");
                    item.gender = detail.optInt("gender");
                    item.auth = detail.optInt("auth");

                    JSONArray praiseList = detail.optJSONArray("praiseList");
                    if (praiseList != null) {
                        // The praise and gift arrays are both parsed into the item and kept as raw
                        // JSON text. They are only touched when present, so fields from an earlier
                        // use of the same item are not overwritten when the keys are missing.
                        item.parsePraises(praiseList);
                        item.praiseJson = praiseList.toString();
                    }

                    item.age = AppUtil.ageFromTimestamp(detail.optLong("birthday"));
                    
                    JSONArray gift = detail.optJSONArray("gift");
                    if (gift != null) {
                        item.parseGifts(gift);
                        item.giftJson = gift.toString();
                    }

                    JSONArray cmtArray = detail.optJSONArray("comments");
                    CircleMessage cmtBean = null;
                    if (cmtArray != null) {
                        for (int i = 0; i < cmtArray.length(); ++i) {
                            JSONObject cmt = cmtArray.getJSONObject(i);

                            cmtBean = new CircleMessage();
                            cmtBean.userId = cmt.optLong("uid");
                            cmtBean.avatarUrl = cmt.optString("avatar");
                            cmtBean.nickname = cmt.optString("nickname");
                            cmtBean.avatarType = cmt.optInt("gender");
                            cmtBean.extraId = cmt.optLong("comid");
                            cmtBean.showContent = cmt.optInt("userStatus");
                            cmtBean.content = cmt.optString("content");
                            cmtBean.time = cmt.optLong("tms");
                            cmtBean.type = cmt.optInt("type");
                            cmtBean.targetId = cmt.optLong("destUid");
                            cmtBean.replyName = cmt.optString("destNickname");
                            cmtBean.giftId = cmt.optLong("giftId");
                            // Each comment's id is set to the circle's id, so every comment parsed
                            // here refers back to this circle.
                            cmtBean.id = item.circleId;
                            comments.add(cmtBean);
                        }
                    }

                    // The paging cursor becomes the time of the last comment in server order. It
                    // is left untouched when there are no comments.
                    if (lastFetchTms != null && cmtBean != null) {
                        lastFetchTms[0] = cmtBean.time;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * Reads from "Data" with a capital D, unlike parsers that use "data". The expiry key is
     * matched as "exPireTms" exactly. info must be non-null. Any fields missing from the payload
     * become 0.
     */
    public static int parseAccountInfo(JSONObject response, AccountInfo info) {
        int rc = 1;
        if (response != null) {
            try {
                rc = response.getInt("RC");
                if (rc == 0) {
                    JSONObject data = response.optJSONObject("Data");
                    info.icon = data.optInt("icon");
                    info.vipType = data.optInt("vipType");
                    info.expireTms = data.optLong("exPireTms");
                    info.charm = data.optInt("charm");
                    info.exchange = data.optInt("exchange");
                    info.price = data.optInt("price");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }
    
    /**
     * Copies level, type and expiry from "data" into the caller's VipInfo, using the field name
     * levle as it stands. The RC defaults to 1, and a missing data object leaves vip unchanged.
     */
    public static int parseVipInfo(JSONObject response, VipInfo vip) {
        int rc = 1;
        if (response != null && vip != null) {
            rc = response.optInt("RC", 1);
            if (rc == 0) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    vip.levle = data.optInt("vipLv");
                    vip.type = data.optInt("vipType");
                    vip.expire = data.optLong("expire");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return rc;
    }
    
    /**
     * One payload fills both objects. The plain keys describe the current membership, and the
     * "dst"-prefixed keys describe the target membership.
     */
    public static int parseVipChange(JSONObject response, VipInfo myVip, VipInfo newVip) {
        int rc = 1;
        if (response != null && myVip != null && newVip != null) {
            rc = response.optInt("RC", 1);
            if (rc == 0) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    myVip.levle = data.optInt("vipLv");
                    myVip.type = data.optInt("vipType");
                    myVip.expire = data.optLong("expire");
                    
                    newVip.expire = data.optLong("dstExpire");
                    newVip.levle = data.optInt("dstVipLv");
                    newVip.type = data.optInt("dstVipType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return rc;
    }

    /**
     * Clears the list first, then adds one UserInfo per entry, with only its id and avatar set.
     */
    public static int parseJoinUsers(JSONObject response, List<UserInfo> users) {
        int rc = 1;
        if (response != null && users != null) {
            users.clear();
            try {
                rc = response.optInt("RC", 1);
                if (rc == 0) {
                    JSONArray datas = response.getJSONArray("Data");
                    for (int i = 0; i < datas.length(); ++i) {
                        JSONObject data = datas.getJSONObject(i);
                        UserInfo user = new UserInfo();
                        user.id = data.optLong("Uid");
                        user.photo = data.optString("HImg");
                        users.add(user);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * Copies the game's descriptive fields from "Data" into info. Missing keys become 0 or "".
     */
    public static int parseGameInfo(JSONObject response, GameInfo info) {
        int rc = 1;
        if (response != null && info != null) {
            try {
                rc = response.optInt("RC", 1);
                if (rc == 0) {
                    JSONObject game = response.getJSONObject("Data");
                    info.id = game.optLong("GameId");
                    info.title = game.optString("Title");
                    info.logoUrl = game.optString("Logo");
                    info.downloadUrl = game.optString("GameUrl");
                    info.pkg = game.optString("PkgName");
                    info.activity = game.optString("ActivityName");
                    info.imageUrl = game.optString("Pic");
                    info.num = game.optInt("Num");
                    info.newFlag = game.optInt("Flag");
                    info.desc = game.optString("Desc");
                    info.developer = game.optString("Developer");
                    info.version = game.optString("Version");
                    info.size = game.optLong("Size");
                    info.updateTime = game.optLong("UpdateTime");
                    info.updateDesc = game.optString("UpdateDesc");
                    info.system = game.optString("System");
                    info.tms = game.optLong("Time");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * joins is cleared, but recommendUsers is only appended to and must be non-null whenever the
     * reply has "Uids". The theme fields are written into info.theme, which must already exist.
     */
    public static int parseDateDetail(JSONObject response, DateInfo info,
            List<UserInfo> joins, List<Long> recommendUsers) {
        int rc = 1;
        if (response != null && info != null && joins != null) {
            joins.clear();
            try {
                rc = response.optInt("RC", 1);
                if (rc == 0) {
                    JSONObject data = response.getJSONObject("Data");
                    info.userId = data.optLong("Uid");
                    info.name = data.optString("UserName");
                    info.gender = data.optInt("Gender");
                    info.birthday = data.optLong("Birthday");
                    info.photo = data.optString("HImg");
                    info.dateId = data.optLong("DateId");
                    info.title = data.optString("Title");
                    info.type = data.optInt("Type");
                    info.payType = data.optInt("PayType");
                    info.time = data.optLong("Time");
                    info.cityId = data.optLong("CityId");
                    info.place = data.optString("Place");
                    info.joinNum = data.optInt("JoinNum");
                    info.state = data.optInt("State");
                    info.theme.id = data.optLong("ThemeId");
                    info.theme.picUrl = data.optString("ThemeUrl");
                    info.timestamp = data.optLong("Tms");
                    if (data.has("JoinList")) {
                        JSONArray items = data.getJSONArray("JoinList");
                        for (int i = 0; i < items.length(); ++i) {
                            JSONObject item = items.getJSONObject(i);
                            UserInfo user = new UserInfo();
                            user.id = item.optLong("Uid");
                            user.photo = item.optString("HImg");
                            joins.add(user);
                        }
                    }
                    // Each recommended id is read with optLong, so a non-numeric entry becomes 0
                    // instead of aborting the parse.
                    if (data.has("Uids")) {
                        JSONArray ids = data.getJSONArray("Uids");
                        for (int i = 0; i < ids.length(); ++i) {
                            recommendUsers.add(ids.optLong(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * Each date is tagged with the caller's uid as attachUserId. Its member list is kept as the
     * raw "SubData" array. The cursor takes the "Tms" value of the last date, and date.theme must
     * already exist on each new DateInfo.
     */
    public static int parseDateList(JSONObject response, long[] lastFetchTms,
            List<DateInfo> dates, long uid, int[] show) {
        int rc = 1;
        if (response != null && dates != null) {
            dates.clear();
            try {
                rc = response.optInt("RC", 1);
                if (rc == 0) {
                    JSONArray datas = response.getJSONArray("Data");

                    DateInfo date = null;
                    for (int i = 0; i < datas.length(); ++i) {
                        JSONObject item = datas.getJSONObject(i);

                        date = new DateInfo();
                        date.attachUserId = uid;
                        date.userId = item.optLong("Uid");
                        date.name = item.optString("UserName");
                        date.gender = item.optInt("Gender");
                        date.birthday = item
                                .optLong("Birthday");
                        date.photo = item.optString("HImg");
                        date.dateId = item.optLong("DateId");
                        date.title = item.optString("Title");
                        date.type = item.optInt("Type");
                        date.payType = item.optInt("PayType");
                        date.time = item.optLong("Time");
                        date.cityId = item.optLong("CityId");
                        date.place = item.optString("Place");
                        date.joinNum = item.optInt("JoinNum");
                        date.limitNum = item.optInt("Limit");
                        date.state = item.optInt("State");
                        date.members = item.optJSONArray("SubData");
                        date.theme.id = item.optLong("ThemeId");
                        date.theme.title = item.optString("ThemeTitle");
                        date.theme.icon = item.optString("ThemeIcon");
                        date.timestamp = item.optLong("Tms");

                        dates.add(date);
                    }

                    if (lastFetchTms != null && date != null) {
                        lastFetchTms[0] = date.timestamp;
                    }
                    // The three limit flags are written only when show has room for all three. A
                    // shorter array is skipped rather than filled in part.
                    if (show != null && show.length >= 3) {
                        show[0] = response.optInt("limitAvatar");
                        show[1] = response.optInt("limitJoin");
                        show[2] = response.optInt("limitPublish");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * Clears members first, then adds one entry per item. The cursor becomes the "Time" value of
     * the last member.
     */
    public static int parseDateMembers(JSONObject response, long[] lastFetchTms,
            List<DateMember> members) {
        int rc = 1;
        if (response != null && members != null) {
            members.clear();
            try {
                rc = response.optInt("RC", 1);
                if (rc == 0) {
                    JSONArray items = response.getJSONArray("Data");

                    DateMember itemBean = null;
                    for (int i = 0; i < items.length(); ++i) {
                        JSONObject item = items.getJSONObject(i);

                        itemBean = new DateMember();
                        itemBean.id = (item.optLong("Uid"));
                        itemBean.nickname = (item.optString("UserName"));
                        itemBean.gender = (item.optInt("Gender"));
                        itemBean.birthday = (AppUtil.formatDate(item
                                .optLong("Birthday")));
                        itemBean.photo = (item.optString("HImg"));
                        itemBean.hobby = (item.optString("Hobby"));
                        itemBean.cityId = (item.optLong("CityId"));
                        itemBean.state = (item.optInt("State"));
                        itemBean.joinTime = (item.optLong("Time"));
                        itemBean.dateId = (item.optLong("DateId"));
                        itemBean.title = (item.optString("Title"));

                        members.add(itemBean);
                    }

                    if (lastFetchTms != null && itemBean != null) {
                        lastFetchTms[0] = itemBean.joinTime;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * Every comment gets the caller's id, so the list is tied to the circle that was requested.
     * The cursor is the "tms" value of the last comment, and is left unchanged when the list is
     * empty.
     */
    public static int parseCircleComments(JSONObject response, long[] lastFetchTms,
            List<CircleMessage> comments, long id) {
        int rc = 1;
        if (response != null && comments != null) {
            comments.clear();
            try {
                rc = response.optInt("RC", 1);
                response.optInt("type");

                if (rc == 0) {
                    JSONArray cmtArray = response.getJSONArray("data");

                    CircleMessage cmt = null;
                    for (int i = 0; i < cmtArray.length(); ++i) {
                        JSONObject cmtBean = cmtArray.getJSONObject(i);

                        cmt = new CircleMessage();
                        cmt.userId = cmtBean.optLong("uid");
                        cmt.avatarUrl = cmtBean.optString("avatar");
                        cmt.nickname = cmtBean.optString("nickname");
                        cmt.avatarType = cmtBean.optInt("gender");
                        cmt.content = cmtBean.optString("content");
                        cmt.time = cmtBean.optLong("tms");
                        cmt.type = cmtBean.optInt("type");
                        cmt.targetId = cmtBean.optLong("destUid");
                        cmt.replyName = cmtBean.optString("destNickname");
                        cmt.giftId = cmtBean.optLong("giftId");
                        cmt.extraId = cmtBean.optLong("comid");
                        cmt.showContent = cmtBean.optInt("userStatus");
                        cmt.commentType = cmtBean.optInt("comtype");
                        cmt.id = id;

                        comments.add(cmt);
                    }

                    if (lastFetchTms != null && cmt != null) {
                        lastFetchTms[0] = cmt.time;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * Parses the text and then delegates to the JSONObject version. Malformed JSON returns 1.
     */
    public static int parseDateTheme(String response, int[] version, List<DateTheme> themes) {
        int rc = 1;
        try {
            rc = parseDateTheme(new JSONObject(response), version, themes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rc;
    }

    /**
     * The version is written before the RC is checked, so even a failed reply passes its "Ver" (0
     * if missing) to the caller. The themes list is cleared first.
     */
    public static int parseDateTheme(JSONObject response, int[] version, List<DateTheme> themes) {
        int rc = 1;
        if (response != null && themes != null) {
            themes.clear();
            try {
                rc = response.optInt("RC", 1);
                if (version != null) {
                    version[0] = response.optInt("Ver");
                }

                if (rc == 0) {
                    JSONArray datas = response.getJSONArray("Data");
                    for (int i = 0; i < datas.length(); ++i) {
                        JSONObject data = datas.getJSONObject(i);

                        DateTheme theme = new DateTheme();
                        theme.id = data.optLong("ThemeId");
                        theme.title = data.optString("Title");
                        theme.icon = data.optString("Icon");
                        theme.picUrl = data.optString("Pic");

                        themes.add(theme);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * The status is written only when the RC is 0 and the array is non-null. A missing "STATUS"
     * gives 0.
     */
    public static int parseStatus(JSONObject response, int[] status) {
        int rc = 1;
        if (response != null) {
            try {
                rc = response.getInt("RC");
                if (rc == 0) {
                    if (status != null) {
                        status[0] = response.optInt("STATUS");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * The array must have exactly four slots. Any other length returns 1 without reading the
     * reply. On success the slots hold, in order, SignAgreed, SignRequest, Invited and Canceled.
     */
    public static int parseSignStatus(JSONObject response, int[] status) {
        int rc = 1;
        if (response != null && status != null && status.length == 4) {
            try {
                rc = response.optInt("RC", 1);
                if (rc == 0) {
                    JSONObject data = response.getJSONObject("Data");
                    status[0] = data.optInt("SignAgreed");
                    status[1] = data.optInt("SignRequest");
                    status[2] = data.optInt("Invited");
                    status[3] = data.optInt("Canceled");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * The RC is read with optInt without a default, so a reply with no RC counts as success. The
     * method returns null when "Data" is absent or an empty object. Otherwise it builds one
     * contact, formatting the birthday.
     */
    public static MatchContact parseMatchContact(long attachUserId, JSONObject json) {
        MatchContact contact = null;
        if (json != null && json.optInt("RC") == 0) {
            JSONObject resp = json.optJSONObject("Data");
            if (resp != null && resp.length() > 0) {
                contact = new MatchContact();

                contact.attachUserId = attachUserId;
                contact.id = resp.optLong("uid");
                contact.photo = resp.optString("avatar");
                contact.nickname = resp.optString("nickName");
                contact.birthday = AppUtil.formatDate(resp.optLong("birthday"));
                contact.gender = resp.optInt("gender");
                contact.height = resp.optInt("height");
                contact.job = resp.optString("job");
                contact.hobby = resp.optString("hobby");
                contact.auth = resp.optInt("auth");
                contact.star = resp.optInt("star");
                VipInfo info = new VipInfo();
                info.type = resp.optInt("vipType");
                info.levle = resp.optInt("vipLv");
                contact.vip = info;
                contact.activeTime = resp.optLong("activeTime");
                contact.isHot = resp.optInt("hot");
            }
        }

        return contact;
    }

    /**
     * Contacts are appended, not cleared, so pages pile up in the caller's list. The page is first
     * gathered in a temporary list, so any JSONException drops the whole page, while pager and
     * nextFetchTms may already have been updated.
     */
    public static int parseMatchContacts(long attachUserId, String response,
            ArrayList<MatchContact> contacts, JsonPager pager, int[] nextFetchTms, JSONArray distances) {
        int rc = 1;
        if (!TextUtils.isEmpty(response) && contacts != null) {
            ArrayList<MatchContact> extra = new ArrayList<MatchContact>();
            try {
                JSONObject result = new JSONObject(response);
                result.getInt("FID");
                rc = result.getInt("RC");
                if (rc == 0) {
                    if (nextFetchTms != null) {
                        nextFetchTms[0] = result.optInt("vipType");
                    }
                    JSONArray items = result.getJSONArray("Data");
                    // The "IDS" and "idsDis" arrays go to the pager separately. Either one is
                    // skipped when absent or when there is no pager.
                    if (result.has("IDS") && pager != null) {
                        pager.setFirst(result.getJSONArray("IDS"));
                    }
                    if (result.has("idsDis") && pager != null) {
                        pager.setSecond(result.getJSONArray("idsDis"));
                    }
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject contact = items.getJSONObject(i);

                        MatchContact itemData = parseContactDetail(attachUserId, contact);
                        // distances is read by the same index as the contacts. A non-empty array
                        // shorter than the page makes getString throw, and the whole page is
                        // dropped. A distance taken from this array replaces any value
                        // parseContactDetail read from the item.
                        if (distances != null && distances.length() != 0) {
                            itemData.distance = distances.getString(i);
                        }

                        extra.add(itemData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                extra.clear();
            }

            if (extra != null && extra.size() > 0) {
                contacts.addAll(extra);
            }
        }

        return rc;
    }

    /**
     * Both arrays must have at least one slot; otherwise the method returns 1 without reading the
     * reply. On success they receive the user count and the name.
     */
    public static int parseMsUserInfo(JSONObject result, int[] userNum,
            String[] fsName) {
        int rc = 1;

        if (result != null && userNum != null && userNum.length > 0
                && fsName != null && fsName.length > 0) {
            rc = result.optInt("RC", 1);

            if (rc == 0) {
                userNum[0] = result.optInt("userNum");
                fsName[0] = result.optString("exMsUserName");
            }
        }

        return rc;
    }

    /**
     * The copper balance is copied only on success. The price comes from the key "prize". The
     * drawable id is found from the gift id through GiftInfo.getResId. A malformed entry sets rc
     * to 1 but keeps the gifts already added.
     */
    public static int parseGiftList(JSONObject response, List<GiftInfo> items, int[] balance) {
        int rc = 1;

        if (response != null && items != null) {
            items.clear();

            rc = response.optInt("RC", 1);

            if (rc == 0) {
                try {
                    if (balance != null && balance.length >= 1) {
                        balance[0] = response.optInt("copper");
                    }

                    JSONArray datas = response.getJSONArray("data");
                    for (int i = 0; i < datas.length(); ++i) {
                        JSONObject data = datas.getJSONObject(i);

                        GiftInfo info = new GiftInfo();
                        info.id = data.optLong("giftId");
                        info.name = data.optString("giftName");
                        info.level = data.optInt("giftLevel");
                        info.price = data.optInt("prize");
                        info.unit = data.optString("unit");
                        info.charm = data.optInt("charm");
                        info.takeText = data.optInt("takeTxt");
                        info.resId = GiftInfo.getResId(info.id);
                        info.time = data.optLong("time");
                        info.url = data.optString("url");

                        items.add(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rc = 1;
                }
            }
        }

        return rc;
    }

    /**
     * Each record gets its own GiftInfo built from the same entry. latest[0] takes the "time"
     * value of the last record, and the earlier entries stay in the list if a later one fails.
     */
    public static int parseGiftRecords(JSONObject response, List<GiftRecord> records, long[] latest) {
        int rc = 1;

        if (response != null && records != null) {
            records.clear();
            rc = response.optInt("RC", 1);
            if (rc == 0) {
                GiftRecord record = null;
                try {
                    JSONArray datas = response.getJSONArray("data");
                    for (int i = 0; i < datas.length(); ++i) {
                        JSONObject data = datas.getJSONObject(i);

                        record = new GiftRecord();
                        record.userId = data.optLong("uid");
                        record.userName = data.optString("nickname");
                        record.avatar = data.optString("avatar");
                        record.num = data.optInt("giftNum");
                        record.content = data.optString("content");
                        record.module = data.optInt("giftSrc");
                        record.tms = data.optLong("time");
                        GiftInfo info = new GiftInfo();
                        info.id = data.optLong("giftId");
                        info.name = data.optString("giftName");
                        info.level = data.optInt("giftLevel");
                        info.price = data.optInt("prize");
                        info.charm = data.optInt("charm");
                        info.resId = GiftInfo.getResId(info.id);
                        record.gift = info;

                        records.add(record);
                    }

                    if (latest != null && latest.length >= 1 && record != null) {
                        latest[0] = record.tms;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rc = 1;
                }
            }
        }

        return rc;
    }

    /**
     * The money text is appended to the caller's buffer, not set, so reusing a buffer joins values
     * together. A missing or empty "LMoney" appends "0". The reward items are read whatever the RC
     * is.
     */
    public static int parseRewardList(JSONObject response, List<RewardItem> rewards, StringBuffer money) {
        int rc = 1;

        if (response != null && money != null && rewards != null) {
            rewards.clear();
            rc = response.optInt("RC", 1);
            if (TextUtils.isEmpty(response.optString("LMoney"))) {
                money.append("0");
            } else {
                money.append(response.optString("LMoney"));
            }

            JSONArray datas = response.optJSONArray("Data");
            if (datas != null) {
                for (int i = 0; i < datas.length(); ++i) {
                    JSONObject data = datas.optJSONObject(i);

                    RewardItem reward = new RewardItem();
                    reward.icon = data.optString("Icon");
                    reward.title = data.optString("Title");
                    reward.content = data.optString("Content");
                    reward.type = data.optInt("Type");
                    reward.subType = data.optInt("SubType");
                    reward.status = data.optInt("Status");
                    reward.time = data.optLong("LTime");

                    rewards.add(reward);
                }
            }
        }

        return rc;
    }

    /**
     * The numeric preferences default to -1, meaning "not given". The result is null when nothing
     * at all was given. For example, {} returns null, while {"edu":2} returns info with mEdu 2 and
     * the other numbers at -1. json must be non-null.
     */
    public static RequireInfo parseRequireInfo(JSONObject json) {
        boolean empty = true;
        RequireInfo info = new RequireInfo();
        info.mEdu = json.optInt("edu", -1);
        if (info.mEdu >= 0) {
            empty = false;
        }
        info.mIncome = json.optInt("income", -1);
        if (info.mIncome >= 0) {
            empty = false;
        }
        info.mEmotion = json.optInt("status", -1);
        if (info.mEmotion >= 0) {
            empty = false;
        }
        info.mSign = json.optInt("constellation", -1);
        if (info.mSign >= 0) {
            empty = false;
        }

        // age, height and weight come either as an object or as plain text
        JSONObject age = json.optJSONObject("age");
        // An object value is stored as its JSON text. Otherwise the plain string is kept, and
        // optString turns a missing key into "", which does not count as given.
        if (age != null) {
            info.mAge = age.toString();
        } else {
            info.mAge = json.optString("age");
        }
        if (!TextUtils.isEmpty(info.mAge)) {
            empty = false;
        }
        JSONObject height = json.optJSONObject("height");
        if (height != null) {
            info.mHeight = height.toString();
        } else {
            info.mHeight = json.optString("height");
        }
        if (!TextUtils.isEmpty(info.mHeight)) {
            empty = false;
        }
        JSONObject weight = json.optJSONObject("weight");
        if (weight != null) {
            info.mWeight = weight.toString();
        } else {
            info.mWeight = json.optString("weight");
        }
        if (!TextUtils.isEmpty(info.mWeight)) {
            empty = false;
        }

        return empty ? null : info;
    }

    /**
     * Needs the reply to hold FID, RC and RVC; any of them missing aborts the parse. A profile is
     * built only when RC is 0 and RVC is 2. When counts is supplied, it needs two slots, and they
     * are filled before that check.
     */
    public static UserInfo parseUserInfo(String jsonInfo, int[] isLove, List<GuardInfo> guards,
            List<GiftRecord> gifts, GuardInfo race, int[] counts) {
        UserInfo user = null;
        if (jsonInfo != null) {
            try {
                JSONObject json = new JSONObject(jsonInfo);
                json.getInt("FID");
                int rc = json.getInt("RC");
                int rvc = json.getInt("RVC");
                if (counts != null) {
                    counts[0] = json.optInt("newCharm");
                    counts[1] = json.optInt("visitMe");
                }
                if (rc == 0 && rvc == 2) {
                    JSONObject data = json.getJSONObject("Data");
                    if (data == null) {
                        return user;
                    }
                    user = new UserInfo();
                    user.jsonInfo = jsonInfo;
                    // The raw reply text is kept in user.jsonInfo. isPublic, publicOrder and
                    // selfIsVip are read from the top-level reply, not from "Data".
                    user.id = data.optLong("userId");
                    user.memeId = data.optLong("memeID");
                    user.nickname = data.optString("nickName");
                    user.photo = data.optString("avatar");
                    user.gender = data.optInt("gender");
                    if (data.has("birthday")) {
                        user.birthday = AppUtil.formatDate(data.getLong("birthday"));
                    }
                    user.careerId = data.optLong("industryId");
                    user.job = data.optString("job");
                    user.height = data.optInt("height");
                    user.hobby = data.optString("hobby");
                    user.place = data.optString("location");
                    user.gameFromJson(data.optJSONArray("games"));
                    user.note = data.optString("sign");
                    user.isPublic = json.optInt("isPublic");
                    user.publicOrder = json.optInt("publicOrder");
                    user.isFocus = data.optInt("isFocus");
                    user.auth = data.optInt("auth");
                    user.charm = data.optInt("charm");
                    user.charmStr = data.optString("charmStr");
                    user.price = data.optString("price");
                    user.wealth = data.optInt("allWealth");
                    user.updateTime = data.optLong("activeTime");
                    // "version" is read with getInt and is required. If it is missing, the
                    // exception ends parsing and the user filled up to this point is returned.
                    user.version = data.getInt("version");
                    user.selfIsVip = json.optInt("isVip");
                    user.authAud = data.optInt("authAud");
                    user.curCity = data.optString("curCity");
                    JSONArray album = data.optJSONArray("imageUrls");
                    if (album != null && album.length() > 0) {
                        user.albumFromJson(album);
                    }
                    JSONArray elite = data.optJSONArray("nicePic");
                    if (elite != null && elite.length() > 0) {
                        user.eliteFromJson(elite);
                    }
                    user.authAvatar = data.optString("authAvatar");
                    // These choice-type fields default to -1 when absent, so "unset" can be told
                    // apart from a real option 0.
                    user.findTag = data.optInt("purFri", -1);
                    user.income = data.optInt("income", -1);
                    user.cityLoc = data.optString("cityLoc");
                    user.loveDistance = data.optInt("longDisLove", -1);
                    user.car = data.optInt("buycar", -1);
                    user.height = data.optInt("height");
                    user.weight = data.optInt("weight");
                    user.education = data.optInt("edu", -1);
                    user.emotion = data.optInt("emotionalState", -1);
                    user.attitude = data.optInt("viewSex", -1);
                    user.parts = data.optInt("satSite", -1);
                    JSONObject datingReq = data.optJSONObject("datingReq");
                    if (datingReq != null) {
                        user.require = parseRequireInfo(datingReq);
                    }
                    // Coordinates arrive as text and are converted only when non-empty, so a
                    // missing value leaves the field as it was.
                    if (!TextUtils.isEmpty(data.optString("lat"))) {
                        user.latitude = Double.valueOf(data.optString("lat"));
                    }
                    if (!TextUtils.isEmpty(data.optString("lng"))) {
                        user.longitude = Double.valueOf(data.optString("lng"));
                    }
                    user.fsType = data.optInt("loveState");
                    user.fsPay = data.optInt("lovePayState");
                    user.fsCount = data.optInt("loveNum");
                    user.star = data.optInt("star");
                    user.starPercent = data.optInt("starPercent");
                    user.starStatus = data.optInt("starStatus");
                    user.bg = data.optInt("themeId");
                    user.isHot = data.optInt("isHot");
                    VipInfo vip = new VipInfo();
                    vip.type = data.optInt("vipType");
                    vip.levle = data.optInt("vipLv");
                    user.vip = vip;
                    user.circleCount = data.optInt("circleCount");
                    user.circleCover = data.optString("circleCover");
                    user.circleText = data.optString("circleText");
                    user.circleCityId = data.optInt("circleCityId");
                    user.circleTime = data.optLong("circleTime");
                    user.dyImgType = data.optInt("dyImgType");
                    user.circleType = data.optInt("circleType");
                    user.isOnlineNotify = data.optInt("onlineReceive") == 1;
                    // The race holder's id, name and avatar come from "raceInfo", but its price is
                    // read from the outer data object's "wealth" key.
                    if (race != null && data.has("raceInfo")) {
                        JSONObject raceInfo = data.getJSONObject("raceInfo");
                        race.uid = raceInfo.optLong("uid");
                        race.nickname = raceInfo.optString("nickname");
                        race.avatar = raceInfo.optString("avatar");
                        race.price = data.optInt("wealth");
                    }
                    // The guards and gifts lists are cleared and refilled only when their keys are
                    // present. Otherwise they keep whatever the caller put in them, and entries
                    // that are not objects are skipped.
                    if (guards != null && data.has("msData")) {
                        guards.clear();
                        JSONArray items = data.getJSONArray("msData");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.optJSONObject(i);
                            if (item != null) {
                                GuardInfo guard = new GuardInfo();
                                guard.uid = item.optLong("uid");
                                guard.nickname = item.optString("nickname");
                                guard.avatar = item.optString("avatar");
                                guards.add(guard);
                            }
                        }
                    }
                    if (gifts != null && data.has("giftData")) {
                        gifts.clear();
                        JSONArray items = data.getJSONArray("giftData");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.optJSONObject(i);
                            if (item != null) {
                                GiftRecord record = new GiftRecord();
                                GiftInfo gift = new GiftInfo();
                                record.gift = gift;
                                gift.id = item.optLong("giftId");
                                gift.level = item.optInt("giftLevel");
                                gift.resId = GiftInfo.getResId(gift.id);
                                gift.name = item.optString("giftName");
                                record.num = item.optInt("giftNum");
                                gifts.add(record);
                            }
                        }
                    }
                }
                // The same "Data" object is read again to copy "isLove" to both the out-array and
                // the user. It is skipped when no user was built.
                JSONObject loveData = json.optJSONObject("Data");
                if (loveData != null && user != null) {
                    if (isLove != null) {
                        isLove[0] = loveData.optInt("isLove");
                    }
                    user.isLove = loveData.optInt("isLove");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return user;
    }

    /**
     * The reply's "vipType" goes into fetchResults[0], which must be non-null on success. The
     * reply-level "type" decides the extra output. Type 2 replaces the ids list, type 3 sets the
     * theme id, and every item is stamped with that type.
     */
    public static int parseCircleList(JSONObject response, int[] show, long[] lastFetchTms, List<Long> ids, int[] themeId, List<CircleItem> circles, int[] fetchResults) {
        int rc = 1;
        if (response != null && circles != null) {
            circles.clear();
            try {
                rc = response.optInt("RC", 1);
                if (rc == 0) {
                    fetchResults[0] = response.optInt("vipType");
                    int type = response.optInt("type");
                    if (type == 2) {
                        if (ids != null && response.has("ids")) {
                            JSONArray idArray = response.getJSONArray("ids");
                            ids.clear();
                            for (int i = 0; i < idArray.length(); i++) {
                                ids.add(idArray.optLong(i));
                            }
                        }
                    } else if (type == 3) {
                        if (themeId != null && response.has("themeId")) {
                            themeId[0] = response.optInt("themeId");
                        }
                    }

                    // All four flags are written only when show has at least four slots, in the
                    // order flagButton, flagAvatar, flagComment, limitCount.
                    if (show != null && show.length >= 4) {
                        show[0] = response.optInt("flagButton");
                        show[1] = response.optInt("flagAvatar");
                        show[2] = response.optInt("flagComment");
                        show[3] = response.optInt("limitCount");
                    }

                    CircleItem item = null;
                    JSONArray datas = response.getJSONArray("data");
                    for (int i = 0; i < datas.length(); ++i) {
                        JSONObject data = datas.getJSONObject(i);

                        item = new CircleItem();
                        item.circleId = data.optLong("circleId");
                        item.tms = data.optLong("tms");
                        item.type = type;
                        item.cityId = data.optLong("cityId");
                        item.content = data.optString("content");
                        item.images = data.optJSONArray("images");
                        item.auth = data.optInt("auth");
                        item.giftCount = data.optInt("giftNum");
                        item.likeCount = data.optInt("like");
                        item.commentCount = data.optInt("comment") + item.giftCount;//评论数包括礼物
                        item.isLiked = (data.optBoolean("isLiked") ? 1 : 0);
                        item.uid = data.optLong("uid");
                        item.avatar = data.optString("avatar");
                        item.nickname = data.optString("nickname");
                        item.gender = data.optInt("gender");
                        item.giveGift = data.optBoolean("isSend");
                        // Gift, dating and survey data are each parsed into the item and also kept
                        // as raw JSON text. Each is skipped when its key is absent.
                        JSONArray gift = data.optJSONArray("gift");
                        if (gift != null) {
                            item.parseGifts(gift);
                            item.giftJson = gift.toString();
                        }
                        item.photoType = data.optInt("imgType");
                        item.age = AppUtil.ageFromTimestamp(data.optLong("birthday"));
                        // 解析圈子约会
                        JSONObject dateData = data.optJSONObject("dateData");
                        if (dateData != null) {
                            item.parseDating(dateData);
                            item.dateJson = dateData.toString();
                        }

                        JSONArray suryData = data.optJSONArray("suryData");
                        if (suryData != null) {
                            item.parseQuestions(suryData);
                            item.surveyJson = suryData.toString();
                        }
                        circles.add(item);
                    }

                    // The cursor takes the "tms" value of the last circle and is left unchanged
                    // when the page is empty.
                    if (lastFetchTms != null && item != null) {
                        lastFetchTms[0] = item.tms;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * The comment id is written whatever the RC is, and is 0 when the key is missing. Callers
     * should check the return value before using it.
     */
    public static int parseCommentId(JSONObject response, int[] comId) {
        int rc = 1;

        if (response != null) {
            rc = response.optInt("RC", 1);

            if (comId != null) {
                comId[0] = response.optInt("comid");
            }
        }

        return rc;
    }

    /**
     * isVip needs three slots: vip type, vip level and count. All three are read with getInt and
     * are required. Users are appended, not cleared. Each new UserInfo is expected to already have
     * a vip object, because its fields are set directly.
     */
    public static int parseVisitorList(JSONObject response, List<UserInfo> users,
            int[] isVip, long[] tms) {
        int rc = 1;

        if (response != null && users != null && isVip != null && isVip.length >= 3) {
            try {
                rc = response.getInt("RC");

                if (rc == 0) {
                    isVip[0] = response.getInt("vipType");
                    isVip[1] = response.getInt("vipLv");
                    isVip[2] = response.getInt("count");

                    if (response.has("data")) {
                        JSONArray datas = response.getJSONArray("data");
                        UserInfo user = null;

                        for (int i = 0; i < datas.length(); ++i) {
                            JSONObject data = datas.getJSONObject(i);

                            if (data != null) {
                                user = new UserInfo();
                                user.id = data.optLong("uid");
                                user.nickname = data.optString("nickname");
                                user.photo = data.optString("avatar");
                                user.gender = data.optInt("gender");
                                user.birthday = AppUtil.formatDate(data.optLong("birthday"));
                                user.careerId = data.optLong("industryId");
                                user.height = data.optInt("height");
                                user.hobby = data.optString("hobby");
                                user.star = data.optInt("star");
                                user.vip.type = data.optInt("vipType");
                                user.vip.levle = data.optInt("vipLv");
                                user.updateTime = data.optLong("tms");

                                users.add(user);
                            }
                        }

                        // tms[0] takes the "tms" value of the last visitor and is left unchanged
                        // when there is no "data" array.
                        if (user != null && tms != null) {
                            tms[0] = user.updateTime;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * Used by parseMatchContacts for each item. It never returns null, because the object is
     * created before anything can fail. userId, nickName, gender, birthday and avatar are
     * required. If any is missing, the broad catch returns the contact filled up to that point.
     */
    private static MatchContact parseContactDetail(long attachUserId, JSONObject contact) {
        MatchContact itemData = null;
        try {
            itemData = new MatchContact();
            itemData.id = (contact.getInt("userId"));
            itemData.attachUserId = (attachUserId);
            itemData.nickname = (contact.getString("nickName"));
            itemData.gender = (contact.getInt("gender"));
            itemData.birthday = (AppUtil.formatDate(contact
                    .getLong("birthday")));
            itemData.photo = (contact.getString("avatar"));
            if (contact.has("industryId"))
                itemData.careerId = (contact.getInt("industryId"));
            if (contact.has("sign"))
                itemData.note = (contact.getString("sign"));
            if (contact.has("height"))
                itemData.height = (contact.getInt("height"));
            if (contact.has("job"))
                itemData.job = (contact.getString("job"));
            if (contact.has("hobby"))
                itemData.hobby = (contact.getString("hobby"));

            // The departure time is always formatted, so a missing "depTime" is formatted from 0.
            // The arrival time is set only when "arrTime" is present.
            itemData.destId = (contact.optLong("arrival"));
            itemData.leaveTime = (AppUtil.formatTime(contact.optLong("depTime")));
            if (contact.has("departure"))
                itemData.srcId = (contact.getLong("departure"));
            if (contact.has("arrTime"))
                itemData.arriveTime = (AppUtil.formatTime(contact
                        .getLong("arrTime")));
            itemData.planType = (contact.optInt("type"));
            itemData.planNote = (contact.optString("note"));
            itemData.transpType = (contact.optInt("transpType"));
            itemData.accountType = (contact.optInt("oauthFrom"));
            itemData.enableDate = (contact.optInt("meetFlag"));
            itemData.settle = (contact.optInt("permanent"));
            itemData.hasAlbum = (contact.optInt("album"));
            itemData.hasGame = (contact.optInt("game"));
            itemData.auth = (contact.optInt("auth"));
            itemData.updateTime = (contact.optLong("activeTime"));
            itemData.star = (contact.optInt("star"));
            itemData.fsCount = (contact.optInt("loveNum"));
            VipInfo info = new VipInfo();
            info.levle = (contact.optInt("vipLv"));
            info.type = (contact.optInt("vipType"));
            itemData.vip = info;
            itemData.isHot = (contact.optInt("hot"));
            if (contact.has("distance"))
                itemData.distance = (contact.optString("distance"));
            itemData.contactCity = (contact.optString("addressCode"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemData;
    }

    /**
     * A null reply gives an empty Bundle, while malformed JSON or missing keys give null. "Data"
     * is required even for a failed RC, because the error text is read from it. FID and RC are
     * added to the bundle in every parsed case.
     */
    public static Bundle parseLoginBundle(String response) {
        Bundle data = new Bundle();

        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int fid = json.getInt("FID");
                int rc = json.getInt("RC");

                JSONObject info1 = json.getJSONObject("Data");

                if (rc == 0) {
                    data.putLong("Aid", info1.getLong("Aid"));
                    data.putLong("Uid", info1.getLong("Uid"));
                    data.putString("SIP", info1.getString("SIP"));
                    data.putString("SPT", info1.getString("SPT"));
                    data.putString("SID", info1.getString("SID"));
                    // name为Phone的部分
                    data.putString("Phone", info1.optString("Phone", ""));
                } else {
                    data.putString("ERROR", info1.getString("ERROR"));
                }

                data.putInt("FID", fid);
                data.putInt("RC", rc);
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
        }

        return data;
    }

    /**
     * Unlike parseLoginBundle, "Data" is read only on success. A failed reply gives a bundle with
     * just FID and RC. A missing Phone becomes "".
     */
    public static Bundle parseSessionBundle(String response) {
        Bundle data = new Bundle();
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int fid = json.getInt("FID");
                int rc = json.getInt("RC");

                if (rc == 0) {
                    JSONObject info = json.getJSONObject("Data");
                    data.putLong("Aid", info.getLong("Aid"));
                    data.putLong("Uid", info.getLong("Uid"));
                    data.putString("SIP", info.getString("SIP"));
                    data.putString("SPT", info.getString("SPT"));
                    data.putString("SID", info.getString("SID"));
                    data.putString("Phone", info.optString("Phone", ""));
                }

                data.putInt("FID", fid);
                data.putInt("RC", rc);
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
        }

        return data;
    }

    /**
     * A null reply, or one without "RC", gives 1.
     */
    public static int parseResultCodeU(JSONObject resp) {
        return resp != null ? resp.optInt("RC", 1) : 1;
    }

    /**
     * Both "FID" and "RC" must be present; if FID is missing, the result stays 1 even when RC is
     * 0.
     */
    public static int parseFidResultCode(String body) {
        int rc = 1;

        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                json.getInt("FID");
                rc = json.getInt("RC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * Same result as parseResultCodeU: the "RC" value, or 1.
     */
    public static int parseResultCodeF(JSONObject json) {
        return json != null ? json.optInt("RC", 1) : 1;
    }

    /**
     * Parses the text and requires "RC". Malformed JSON, a missing RC or a null reply all give 1.
     */
    public static int parseResultCodeE(String response) {
        int rc = 1;

        if (response != null) {
            try {
                JSONObject resp = new JSONObject(response);
                rc = resp.getInt("RC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * Maps the wire fields of a chat message onto UserProfile fields whose names do not match
     * them, as written. For example, the message id goes into lastSeenTime and the sender id into
     * updateTime. A non-null json always yields an object, and a null json yields null.
     */
    public static UserProfile parseChatMessage(JSONObject json) {
        UserProfile msg = null;
        if (json != null) {
            msg = new UserProfile();
            msg.lastSeenTime = json.optLong("MsgId");
            msg.level = json.optInt("Type");
            msg.nickname = json.optString("Content");
            msg.expireTime = json.optLong("DesUid");
            msg.updateTime = json.optLong("SrcUid");
            long serverTms = json.optLong("serverSendTime");
            long clientTms = json.optLong("serverRecieveTime");

            // When a receive time exists and the send time is at most 60000 ms after it, the local
            // clock plus the app's time offset is used. Otherwise the receive time is kept. For
            // example, send 100000 and receive 50000 differ by 50000, so the local clock is used;
            // send 200000 with the same receive time keeps 50000.
            if (clientTms > 0) {
               // 服务端发送时间比立即接收时间小于60,标准

                msg.balance = serverTms - clientTms <= 60000 ? System.currentTimeMillis()
                        + LvbanApp.getTimeOffset() : clientTms;
            } else {
                // With no receive time, the send time is used as it is.
                msg.balance = serverTms;
            }
            msg.photoCount = json.optInt("stranger");
            if (msg.level == 2) {
                msg.sex = 1;
            }

            msg.score = json.optInt("SUBTYPE");

            // A sender id of 2 turns the message into an FSNotifyInfo built from it. The LID and
            // FS_UID keys are read only in this case.
            if (msg.updateTime == 2) {
                FSNotifyInfo notify = new FSNotifyInfo(msg);

                notify.loveId = json.optLong("LID");
                notify.fsUid = json.optLong("FS_UID");

                // The marker text in the notice's nickname is replaced by at most the first three
                // characters of the name, followed by "**". For example, "abcdef" becomes "abc**"
                // and "ab" becomes "ab**". An empty name leaves the text unchanged.
                String fsName = json.optString("FS_UNAME");
                if (!TextUtils.isEmpty(fsName)) {
                    if (fsName.length() > 3) {
                        notify.nickname = notify.nickname.replace("有人",
                                fsName.substring(0, 3) + "**");
                    } else {
                        notify.nickname = notify.nickname.replace("有人", fsName + "**");
                    }
                }

                msg = notify;
            }
        }

        return msg;
    }

    /**
     * Copies every limit field without checking the RC, which defaults to 1. The caller must read
     * info.rc to know whether the values mean anything.
     */
    public static LimitInfo parseChatLimit(JSONObject json) {
        LimitInfo info = null;
        if (json != null) {
            info = new LimitInfo();
            info.rc = json.optInt("RC", 1);
            info.limit = json.optInt("limit");
            info.limitCount = json.optInt("limitCount");
            info.limitStar = json.optInt("limitStar");
            info.limitVip = json.optInt("limitVip");
            info.hot = json.optInt("hot");
            info.beanCount = json.optInt("myBean");
            info.needPay = json.optInt("needPay");
            info.message = json.optString("chatMessage");
            info.limitFree = json.optInt("norLimitNum");
            info.limitOpen = json.optInt("vipLimitNum");
        }

        return info;
    }

    /**
     * Counterpart of buildRecordRequest: it returns STM, LEN and QSTATUS in that slot order. It
     * gives null unless the RC is 0. If a later key is missing, the array is returned filled up to
     * the failing key.
     */
    public static int[] parseRecordInfo(String response) {
        int[] state = null;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("RC") == 0) {
                    state = new int[3];
                    state[0] = json.getInt("STM");
                    state[1] = json.getInt("LEN");
                    state[2] = json.getInt("QSTATUS");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return state;
    }

    /**
     * Parses the text and requires "RC", giving 1 on null, malformed or incomplete replies.
     */
    public static int parseResultCodeM(String response) {
        int rc = 1;

        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                rc = json.getInt("RC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * The "RC" value, or 1 for a null reply or one without the key.
     */
    public static int parseResultCodeN(JSONObject response) {
        return response != null ? response.optInt("RC", 1) : 1;
    }

    /**
     * Reuses parseCommentId with no out-array, so only the RC is returned.
     */
    public static int parseCommentStatus(JSONObject response) {
        return parseCommentId(response, null);
    }

    /**
     * Parses the text and requires "RC", giving 1 on any failure.
     */
    public static int parseResultCodeO(String response) {
        int rc = 1;

        if (response != null) {
            try {
                JSONObject resp = new JSONObject(response);
                rc = resp.getInt("RC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * Parses the text and requires "RC", giving 1 on any failure.
     */
    public static int parseResultCodeC(String response) {
        int rc = 1;

        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                rc = json.getInt("RC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * Returns "STime" from "Data" on success. A null reply, a failed RC or a missing key gives 0.
     */
    public static long parseStartTime(String response) {
        long time = 0;

        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int rc = json.getInt("RC");
                if (rc == 0) {
                    JSONObject resp = json.getJSONObject("Data");
                    time = resp.getLong("STime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return time;
    }

    /**
     * Parses the text and requires "RC", giving 1 on any failure.
     */
    public static int parseResultCodeI(String response) {
        int rc = 1;

        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                rc = json.getInt("RC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * The "RC" value, or 1 when it cannot be read.
     */
    public static int parseResultCodeJ(JSONObject json) {
        return json != null ? json.optInt("RC", 1) : 1;
    }

    /**
     * The list is appended to, not cleared, and must be non-null whenever the reply succeeds with
     * entries. The price comes from the key "prize".
     */
    public static int parseGiftHistory(JSONObject json, List<GiftHistory> gifts) {
        int rc = 1;

        if (json != null) {
            try {
                rc = json.getInt("RC");
                if (rc == 0) {
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject item = array.getJSONObject(i);

                        GiftHistory gift = new GiftHistory();
                        gift.uid = item.optLong("uid");
                        gift.nickname = item.optString("nickname");
                        gift.avatar = item.optString("avatar");
                        gift.giftId = item.optInt("giftId");
                        gift.giftName = item.optString("giftName");
                        gift.giftLevel = item.optInt("giftLevel");
                        gift.price = item.optInt("prize");
                        gift.giftNum = item.optInt("giftNum");
                        gift.charm = item.optInt("charm");
                        gift.content = item.optString("content");
                        gift.time = item.optLong("time");
                        gift.source = item.optInt("giftSrc");

                        gifts.add(gift);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * Always returns a GiftMessage, even when the text cannot be parsed; in that case its fields
     * stay at their defaults. The count comes from "num" and the play time from "time".
     */
    public static GiftMessage parseGiftItem(String message) {
        GiftMessage item = null;

        try {
            item = new GiftMessage();

            JSONObject data = new JSONObject(message);
            item.giftId = data.optInt("giftId");
            item.name = data.optString("giftName");
            item.content = data.optString("giftContent");
            item.giftNum = data.optInt("num");
            item.charm = data.optInt("charm");
            item.playTime = data.optInt("time");
            item.giftUrl = data.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * "msgSrc" is stored in the count field, and the "ms"-prefixed keys fill the current guard
     * info. latest[0] becomes the time of the last message, and a malformed entry sets rc to 1 but
     * keeps earlier ones.
     */
    public static int parseGuardMessages(JSONObject json, List<GuardData> msgs, long[] latest) {
        int rc = 1;

        if (json != null && msgs != null) {
            msgs.clear();
            rc = json.optInt("RC", 1);
            if (rc == 0) {
                GuardData data = null;
                try {
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject item = array.getJSONObject(i);

                        data = new GuardData();
                        data.title = item.optString("content");
                        data.uid = item.optLong("guardUid");
                        data.nickname = item.optString("guardNickName");
                        data.avatarUrl = item.optString("guardAvatar");
                        data.type = item.optInt("type");
                        data.count = item.optInt("msgSrc");
                        data.time = item.optLong("time");
                        GuardInfo info = new GuardInfo();
                        info.uid = item.optLong("msUid");
                        info.nickname = item.optString("msNickName");
                        info.avatar = item.optString("msAvatar");
                        data.guardInfo = info;
                        // Type 2 messages also carry the previous holder under "exMs"-prefixed
                        // keys, kept as lastGuardInfo. For other types, lastGuardInfo is not set
                        // here.
                        if (data.type == 2) {
                            // 原贵人信息
                            GuardInfo exInfo = new GuardInfo();
                            exInfo.uid = item.optLong("exMsUid");
                            exInfo.nickname = item.optString("exMsNickName");
                            exInfo.avatar = item.optString("exMsAvatar");
                            data.lastGuardInfo = exInfo;
                        }

                        msgs.add(data);
                    }

                    if (latest != null && latest.length >= 1 && data != null) {
                        latest[0] = data.time;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rc = 1;
                }
            }
        }

        return rc;
    }

    public static int parseResultCodeK(JSONObject json) {
        return json != null ? json.optInt("RC", 1) : 1;
    }

    /**
     * Returns null unless the RC is 0 and "Data" exists. Missing fields inside Data become 0 or
     * "".
     */
    public static SurveyInfo parseSurvey(JSONObject json) {
        SurveyInfo survey = null;
        if (json != null) {
            try {
                int rc = json.optInt("RC", 1);
                if (rc == 0) {
                    JSONObject data = json.getJSONObject("Data");
                    survey = new SurveyInfo();
                    survey.id = (data.optLong("SurveyId"));
                    survey.title = (data.optString("Title"));
                    survey.url = (data.optString("Url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return survey;
    }

    /**
     * "Data" is required whatever the RC is, and on success "UID", "Nickname" and "HIMG" are also
     * required. Any missing key gives null. isPublic and publicOrder come from the top level.
     */
    public static UserInfo parseUserProfile(String response) {
        UserInfo profile = null;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                json.getInt("FID");
                int rc = json.getInt("RC");

                JSONObject data = json.getJSONObject("Data");
                if (rc == 0) {
                    profile = new UserInfo();
                    profile.id = data.getLong("UID");
                    profile.nickname = data.getString("Nickname");
                    profile.photo = data.getString("HIMG");
                    profile.isPublic = json.optInt("isPublic");
                    profile.publicOrder = json.optInt("publicOrder");
                    profile.fsType = data.optInt("loveState");
                    profile.fsPay = data.optInt("lovePayState");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return profile;
    }

    /**
     * The "RC" value, or 1 when it cannot be read.
     */
    public static int parseResultCodeL(JSONObject json) {
        return json != null ? json.optInt("RC", 1) : 1;
    }
    
    /**
     * Writes "Count" from "Data" on success. A missing Data object sets the result back to 1.
     */
    public static int parseCount(JSONObject json, int[] count) {
        int rc = 1;

        if (json != null && count != null) {
            rc = json.optInt("RC", 1);
            if (rc == 0) {
                try {
                    JSONObject data = json.getJSONObject("Data");
                    count[0] = data.optInt("Count");
                } catch (JSONException e) {
                    rc = 1;
                    e.printStackTrace();
                }
            }
        }

        return rc;
    }
    
    /**
     * Circles are appended, not cleared, and unlike parseCircleList no author fields are read.
     * commentCount is the raw comment number without gifts. Any exception stops the loop but
     * leaves rc at 0, keeping the circles already added.
     */
    public static int parseCircleFeed(JSONObject json, List<CircleItem> circles) {
        int rc = 1;

        if (json != null && circles != null) {
            rc = json.optInt("RC", 1);
            if (rc == 0) {
                try {
                    JSONArray infos = json.getJSONArray("data");
                    for (int i = 0; i < infos.length(); ++i) {
                        JSONObject info = infos.getJSONObject(i);

                        CircleItem item = new CircleItem();
                        item.circleId = info.optLong("circleId");
                        item.tms = info.optLong("tms");
                        item.cityId = info.optLong("cityId");
                        item.content = info.optString("content");
                        item.likeCount = info.optInt("like");
                        item.isLiked = (info.optBoolean("isLiked") ? 1 : 0);
                        item.commentCount = info.optInt("comment");
                        item.auth = info.optInt("auth");
                        item.images = info.optJSONArray("images");
                        item.giftCount = info.optInt("giftNum");
                        item.photoType = info.optInt("imgType");

                        JSONArray gift = info.optJSONArray("gift");
                        if (gift != null) {
                            item.giftJson = gift.toString();
                            item.parseGifts(gift);
                        }
                        JSONObject dateData = info.optJSONObject("dateData");
                        if (dateData != null) {
                            item.parseDating(dateData);
                            item.dateJson = dateData.toString();
                        }
                        JSONArray suryData = info.optJSONArray("suryData");
                        if (suryData != null) {
                            item.parseQuestions(suryData);
                            item.surveyJson = suryData.toString();
                        }
                        circles.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return rc;
    }
    
    /**
     * 解析圈子流水的数据格式
     */
    public static CommentBean parseCircleItem(JSONObject message) {
        // A null message gives null. The gift name, gift content and count are stored in imageUrl,
        // thumbUrl and count, as written, and circleCover goes into avatarUrl2.
        if (message == null)
            return null;

        CommentBean bean = new CommentBean();

        bean.id = (message.optLong("circleId"));
        bean.avatarUrl2 = (message.optString("circleCover"));
        bean.userId = (message.optLong("uid"));
        bean.avatarUrl = (message.optString("avatar"));
        bean.nickname = (message.optString("nickname"));
        bean.avatarType = (message.optInt("gender"));
        bean.content = (message.optString("content"));
        bean.time = (message.optLong("tms"));
        bean.type = (message.optInt("type"));
        bean.replyName = (message.optString("destNickname"));
        bean.targetId = (message.optLong("destUid"));
        bean.giftId = (message.optLong("giftId"));
        bean.imageUrl = (message.optString("giftName"));
        bean.thumbUrl = (message.optString("giftContent"));
        bean.count = (message.optInt("num"));
        return bean;
    }

    /**
     * rewards needs four slots, filled from the comma-separated "State" text. For example,
     * "1,0,2,0" gives [1,0,2,0], and values past the fourth are ignored. Fewer than four parts
     * returns 1 before any slot is written.
     */
    public static int parseChannelRewards(JSONObject response,
            int[] rewards, Map<Long, RewardDetail> infos) {
        int rc = 1;

        if (response != null && rewards != null && rewards.length >= 4) {
            rc = response.optInt("RC", 1);
            if (rc == 0) {
                try {
                    JSONObject data = response.getJSONObject("Data");
                    String states = data.optString("State");
                    String[] items = states.split(",");

                    if (items.length < 4) {
                        return 1;
                    }
                    rewards[0] = Integer.valueOf(items[0]);
                    rewards[1] = Integer.valueOf(items[1]);
                    rewards[2] = Integer.valueOf(items[2]);
                    rewards[3] = Integer.valueOf(items[3]);

                    // The reward details sit at the top level of the reply, not under Data, and
                    // are keyed by "mid". A repeated mid overwrites the earlier entry, and entries
                    // are only added to the map, never removed.
                    if (infos != null && response.has("channelRewards")) {
                        JSONArray artcles = response.getJSONArray("channelRewards");
                        for (int i = 0; i < artcles.length(); ++i) {
                            JSONObject item = artcles.getJSONObject(i);
                            if (item != null) {
                                RewardDetail info = new RewardDetail();
                                info.id = item.optLong("mid");
                                info.imageUrl = item.optString("img");
                                info.status = item.optInt("status");

                                infos.put(info.id, info);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return rc;
    }

    /**
     * The RC is read with optInt without a default, so a reply lacking RC is treated as success.
     * Null comes back only for a null reply, malformed JSON or a non-zero RC.
     */
    public static LaunchInfo parseLaunchInfo(String resp) {
        LaunchInfo info = null;
        if (resp != null) {
            try {
                JSONObject json = new JSONObject(resp);
                int rc = json.optInt("RC");
                if (rc == 0) {
                    info = new LaunchInfo();
                    info.id = json.optLong("id");
                    info.url = json.optString("url");
                    info.startTime = json.optLong("start");
                    info.endTime = json.optLong("end");
                    info.dur = json.optInt("dur");
                    info.type = json.optInt("type");
                    info.clickUrl = json.optString("clickUrl");
                    info.aniType = json.optInt("aniType");
                    info.isPromo = json.optInt("isPromo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * Returns "URL" only when the RC is 0 and both keys exist; otherwise null.
     */
    public static String parseUrl(String message) {
        String url = null;

        if (message != null) {
            try {
                JSONObject resp = new JSONObject(message);
                int rc = resp.getInt("RC");
                if (rc == 0) {
                    url = resp.getString("URL");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * rankList is cleared and refilled in server order. itemNum holds the 1-based position of
     * myUid in that list. For example, finding it at index 4 gives 5, and it stays 0 when myUid is
     * 0 or not listed.
     */
    public static int parseRankList(JSONObject response,
            List<RankMember> rankList, RankMember myRank, long myUid, int type) {
        int rc = 1;
        if (response != null && rankList != null) {
            rankList.clear();

            try {
                rc = response.optInt("RC", 1);
                if (rc == 0) {

                    JSONArray itemArray = response.getJSONArray("data");
                    JSONObject item = null;

                    int arrLength = itemArray.length();
                    int itemNum = 0;

                    for (int i = 0; i < arrLength; i++) {
                        item = itemArray.getJSONObject(i);
                        RankMember rankData = new RankMember();
                        rankData.uid = item.optLong("uid");
                        rankData.nickname = item.optString("nickname");
                        rankData.avatar = item.optString("avatar");
                        rankData.gender = item.optInt("gender");
                        rankData.rank = item.optInt("rank");
                        rankData.charm = item.optInt("charm");
                        rankData.charmStr = item.optString("charmStr");
                        rankData.price = item.optString("price");
                        rankData.regionId = item.optLong("regionId");
                        rankData.lover = item.optInt("lover");
                        rankData.auth = item.optInt("auth");
                        // Race fields and wealth are copied only when "race_info" exists. For list
                        // type 2, the caller's own entry also copies its today's wealth and rank
                        // into myRank, which must then be non-null.
                        JSONObject raceInfo = item.optJSONObject("race_info");
                        if (raceInfo != null) {
                            rankData.raceUid = raceInfo.optLong("uid");
                            rankData.raceNickname = raceInfo.optString("nickname");
                            rankData.raceAvatar = raceInfo.optString("avatar");
                            rankData.todayWealth = item.optInt("today_wealth");
                            rankData.wealth = item.optInt("wealth");
                            if (type == 2) {
                                if (rankData.uid == myUid) {
                                    myRank.todayWealth = rankData.todayWealth;
                                    myRank.rank = rankData.rank;
                                }
                            }
                        }
                        rankList.add(rankData);
                        if (myUid != 0) {
                            if (myUid == rankData.uid) {
                                itemNum = i + 1;
                            }
                        }
                    }
                    // The position found in the list wins over the server's "rank". The server
                    // value is used only when the user was not found, so a type-2 rank set above
                    // is replaced here whenever "myRank" is present.
                    if (response.has("myRank") && myRank != null) {
                        item = response.getJSONObject("myRank");
                        if (itemNum != 0) {
                            myRank.rank = itemNum;
                        } else {
                            myRank.rank = (item.optInt("rank"));
                        }
                        myRank.charm = (item.optInt("charm"));
                        myRank.price = item.optString("price");
                        myRank.cost = item.optInt("cost");
                        myRank.lover = item.optInt("lover");
                        myRank.offset = item.optInt("offset");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * Every banner gets the caller's type. The enabled flag comes from the reply-level "isNotice",
     * so all banners in one reply share it. A malformed entry sets rc to 1 but keeps earlier
     * banners.
     */
    public static int parseBannerList(JSONObject response, List<BannerItem> banners, int type) {
        int rc = 1;

        if (response != null && banners != null) {
            banners.clear();
            rc = response.optInt("RC", 1);
            if (rc == 0) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject item = array.getJSONObject(i);

                        BannerItem banner = new BannerItem();
                        banner.type = type;
                        banner.id = item.optLong("id");
                        banner.enabled = response.optInt("isNotice") == 1;
                        banner.imageUrl = item.optString("imgUrl");
                        banner.link = (item.optString("url"));
                        banner.actionType = item.optInt("jumpType");
                        banner.targetId = item.optInt("functionType");

                        banners.add(banner);
                    }
                } catch (JSONException e) {
                    rc = 1;
                    e.printStackTrace();
                }
            }
        }

        return rc;
    }
}
