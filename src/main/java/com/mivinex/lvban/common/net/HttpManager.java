/*
 * Offers one method per server call. Most follow the same path: a request builder turns the
 * arguments into JSON, HttpHelper wraps it in a POST, the shared HttpClientWrapper sends it and
 * responseToString reads a 200 body. Most then pass that body to a parser. Most methods catch
 * every exception and fall back to 1, null or 0. login, checkInputExist,
 * checkInputExistWithDefault and sendFeedback let network failures reach their callers.
 * downloadStream is the only GET and returns an open stream.
 */
package com.mivinex.lvban.common.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.auth.SNSInfo;
import com.mivinex.lvban.gtapp.CaptchaInfo;
import com.mivinex.lvban.main.LaunchInfo;
import com.mivinex.lvban.module.fs.FSFriend;
import com.mivinex.lvban.module.gift.GiftRecord;
import com.mivinex.lvban.module.guard.GuardInfo;
import com.mivinex.lvban.module.match.JsonPager;
import com.mivinex.lvban.module.match.MatchContact;
import com.mivinex.lvban.module.match.RegionInfo;
import com.mivinex.lvban.module.qk.QkLogger;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能描述:封装http请求方法<b> <br/>
 */
public class HttpManager {

	private static HttpManager instance = null;
	/**
	 * Comes from the wrapper singleton, so every HttpManager call shares its three-connection
	 * pool.
	 */
	private HttpClientWrapper client = null;

	/**
	 * A synchronized lazy singleton. The first call also creates the wrapper and its client.
	 */
	public static synchronized HttpManager getInstance() {
		if (instance == null)
			instance = new HttpManager();
		return instance;
	}

	private HttpManager() {
		client = HttpClientWrapper.getInstance();
	}

	/**
	 * Reads RC straight from the JSON reply. The result stays 1 when the builder returns null, the
	 * body is null or lacks an integer RC, or the request throws.
	 */
	public int changeGender(long userId, int gender) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildGenderRequest(userId, gender);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/changeUserGender.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				if (ret != null) {
					try {
						JSONObject respJson = new JSONObject(ret);
						return respJson.getInt("RC");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * The list, pager and orderId array are handed with the body to parseMatchContacts, and its
	 * return becomes the result code. The result is 1 only when the builder returns null or
	 * something throws.
	 */
	public int getContacts(long userId, int gender, int age, RegionInfo region,
			ArrayList<MatchContact> recommendContacts, int ageMin, int ageMax,
			int heightMin, int heightMax, int testTmp,
			JsonPager jsonPager, int[] orderId, int func) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildMatchRequest(
					userId, gender, age, region, ageMin,
					ageMax, heightMin, heightMax, testTmp, func);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/contact/getUsers", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				return JsonProtocol.parseMatchContacts(userId, ret,
						recommendContacts, jsonPager, orderId, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}
	
	/**
	 * Uses FriendJsonHelper both to build the request and to parse the reply. loverList and the
	 * jsonPager array go to the parser together with the body.
	 */
	public int getRandomLovers(long userId, int orderId, int testTmp,
			List<FSFriend> loverList, int[] jsonPager) {
		int rc = 1;
		try {
			JSONObject jsonObject = FriendJsonHelper.buildRandomRequest(
					userId, orderId, testTmp);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/love/randomLovers.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				rc = FriendJsonHelper.parseRandomList(ret, userId, loverList, jsonPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Posts to the same endpoint as verifyChatContentAlt but builds the body with
	 * buildChatRequest. Both read the reply with parseResultCodeE.
	 */
	public int verifyChatContent(long sourceUid, long targetUid, List<String> msgs) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildChatRequest(sourceUid, targetUid, msgs);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/VerifyChatContent.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				return JsonProtocol.parseResultCodeE(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * The sid argument goes into the JSON body. It is separate from the cookie, which buildPost
	 * fills from LvbanApp.getSid().
	 */
	public int logout(long userId, String sid) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildSessionRequest(userId, sid);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/logout", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				return JsonProtocol.parseResultCodeM(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Shares parseMatchContacts with getContacts, but passes no pager or order array and gives
	 * orderTypes as the last argument.
	 */
	public int getContactInfoByIds(long userId, JSONArray ids,
			ArrayList<MatchContact> users, JSONArray orderTypes) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildDataRequest(userId, ids);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/contact/getContactInfoByIds.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				return JsonProtocol.parseMatchContacts(userId, ret, users, null, null, orderTypes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Pairs with getKeepQuietTime, which reads the hours back through parseRecordInfo.
	 */
	public int keepQuietTime(long userId, int[] quietHours) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildRecordRequest(userId, quietHours);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/keepQuietTime.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				return JsonProtocol.parseResultCodeO(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	public int sendVerifyCode(Account accout) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildLoginCodeRequest(accout);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/verifyCode", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				rc = JsonProtocol.parseResultCodeC(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Has no try block, so network and read failures reach the caller undeclared instead of
	 * returning 1.
	 */
	public int checkInputExist(Account account, int type, CaptchaInfo captchaInfo) {
		int rc = 1;
		JSONObject jsonObject = JsonProtocol.buildSendCodeRequest(account, type, captchaInfo);
		if (jsonObject != null) {
			HttpPost post = HttpHelper.buildJsonPost("http://api.appserver.example/doc/account/checkInputExist", null,
					jsonObject);
			HttpResponse response = client.executePost(post);
			String ret = HttpHelper.responseToString(response);
			rc = JsonProtocol.parseResultCode(ret);
		}
		return rc;
	}
	
	/**
	 * Declaring the checked types lets callers write catch clauses for the exceptions that
	 * checkInputExist throws undeclared. Type 0 is passed.
	 */
	public int checkInputExistWithDefault(Account account, CaptchaInfo captchaInfo) throws IOException, IllegalAccessException {
		return checkInputExist(account, 0, captchaInfo);
	}
	
	/**
	 * Passes the built JSON to buildJsonPost even when it is null, which gives a post with no
	 * body. Any failure propagates to the caller.
	 */
	public int sendFeedback(long userId, String content) throws IOException, IllegalAccessException {
		HttpPost post = HttpHelper.buildJsonPost("http://api.appserver.example/doc/other/feedback.json", null,
				JsonProtocol.buildFeedbackRequest(userId, content));
		return JsonProtocol.parseResultCode(HttpHelper.responseToString(client.executePost(post)));
	}

	/**
	 * getVerifyCode and getBackPassword both read their result with parseResultCodeI and fall back
	 * to 1 on failure.
	 */
	public int getVerifyCode(String mobile, int vCodeType) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildAccountRequest(mobile, vCodeType);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/getVercode", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				rc = JsonProtocol.parseResultCodeI(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}
	
	public int getBackPassword(String account, int accountType,
			String vCode, String password) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildResetPasswordRequest(
					account, accountType, vCode, password);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/getBackPwd", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				rc = JsonProtocol.parseResultCodeI(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}
	
	/**
	 * The result comes from parseFidResultCode, not from one of the parseResultCode variants.
	 */
	public int linkUserPhone(String mobile, String vCode, String password, long userId) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildBindPhoneRequest(
					mobile, vCode, password, userId);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/linkUserPhone.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				rc = JsonProtocol.parseFidResultCode(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Returns 0 when the builder returns null or anything fails. Otherwise it returns the value
	 * parseStartTime reads from the body.
	 */
	public long reportUserActivity(long userId, int clickGoodCount,
			String sid, String t, String signature) {
		long startTime = 0;
		try {
			JSONObject jsonObject =JsonProtocol.buildLocationRequest(userId, clickGoodCount, 
					sid, t, signature);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/http/user_activity.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper.responseToString(response);
				startTime = JsonProtocol.parseStartTime(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return startTime;
	}

	/**
	 * Has no try block, so failures propagate to the caller. LvbanApp.gridColumns is sent with the
	 * account data, and the result is null only when the builder returns null.
	 */
	public Bundle login(Account accout, SNSInfo snsInfo, String sign, String timestamp) {
		Bundle user = null;
		JSONObject jsonObject = JsonProtocol.buildLoginRequest(accout, snsInfo, sign, timestamp,
				LvbanApp.gridColumns);
		if (jsonObject != null) {
			HttpPost post = HttpHelper.buildJsonPost("http://api.appserver.example/doc/account/login",
					null, jsonObject);
			HttpResponse response = client.executePost(post);
			String ret = HttpHelper.responseToString(response);
			user = JsonProtocol.parseSessionBundle(ret);
		}
		return user;
	}

	/**
	 * 注册
	 */
	public Bundle register(Account accout, UserInfo user,
			String verifyCode, int gameId, String channel, String IMEI, String OS, String packageName) {
		// Unlike login, failures are caught and give a null bundle. The reply is read with
		// parseLoginBundle rather than parseSessionBundle.
		Bundle bundle = null;
		try {
			JSONObject jsonObject = JsonProtocol.buildRegisterRequest(
					accout, user, verifyCode, gameId, channel, IMEI, OS, packageName);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/register", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				bundle = JsonProtocol.parseLoginBundle(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Arguments map by position: tms goes to the gameId parameter, quietTimes to upTimes,
	 * noticeTms to tms and upTimes to quietTimes, with simple fixed at 1.
	 */
	public UserInfo getUserInfo(long userId, int uid, long tms,
			long noticeTms, int[] upTimes, int[] quietTimes, List<GuardInfo> rankList,
			List<GiftRecord> orderList, GuardInfo guardInfo) {
		return getUserInfoById(userId, uid, tms, quietTimes, 1, noticeTms, upTimes,
				rankList, orderList, guardInfo);
	}
	
	/**
	 * Returns null when the builder returns null or anything fails. upTimes, both lists, guardInfo
	 * and quietTimes go to parseUserInfo together with the body.
	 */
	public UserInfo getUserInfoById(long localId, int uid, long gameId, int[] upTimes, int simple,
			long tms, int[] quietTimes, List<GuardInfo> rankList, List<GiftRecord> orderList, GuardInfo guardInfo) {
		try {
			JSONObject jsonObject = JsonProtocol.buildLoveRequest(localId, uid, gameId, simple, tms);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost("http://api.appserver.example/doc/contact/getUserInfoById",
						null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper.responseToString(response);
				return JsonProtocol.parseUserInfo(ret, upTimes, rankList, orderList, guardInfo, quietTimes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the same kind of request as getUserInfoById, with curLevel in the uid slot, guid in
	 * the gameId slot, simple 1 and tms 0. It posts to the summary endpoint and reads the reply
	 * with parseUserProfile.
	 */
	public UserInfo getSummaryInfoById(long localId, long guid, int curLevel) {
		try {
			JSONObject jsonObject = JsonProtocol.buildLoveRequest(localId, curLevel, guid, 1, 0);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost("http://api.appserver.example/doc/contact/getSummaryInfoById",
						null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper.responseToString(response);
				return JsonProtocol.parseUserProfile(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null for an empty URL, a non-200 status, a reply with no entity or a failure. A
	 * returned stream holds a pooled connection until the caller closes it.
	 */
	public InputStream downloadStream(String urlPath) {
		InputStream stream = null;
		try {
			if (!TextUtils.isEmpty(urlPath)) {
				HttpGet get = HttpHelper.buildGet(urlPath);
				stream = client.executeGet(get);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * The only request whose JSON is built here rather than by a builder. Returns the raw body, or
	 * null on a non-200 status or failure.
	 */
	public String getOfflineMessages(long sendTime, long noticeTms) {
		String ret = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tms", sendTime);
			jsonObject.put("noticeTms", noticeTms);
			HttpPost post = HttpHelper.buildJsonPost(
					"http://api.appserver.example/doc/msg/get_offline_msg.json", null, jsonObject);
			HttpResponse response = client.executePost(post);
			ret = HttpHelper.responseToString(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the raw body for the caller to parse. The result is null when the builder returns
	 * null, the status is not 200 or the request fails.
	 */
	public String genHongDaWxPayId(long userId, long targetId, long productId) {
		String ret = null;
		try {
			JSONObject jsonObject = FriendJsonHelper.buildProductRequest(
					userId, targetId, productId);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/wxpay/gen_hong_da_wx_pay_id.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				ret = HttpHelper.responseToString(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns null unless file is non-null and a non-empty body comes back. The jsonMap entries
	 * become text parts beside the file.
	 */
	public String uploadFile(Map<String, String> jsonMap, File file) {
		String url = null;
		try {
			if (file != null) {
				HttpPost post = HttpHelper.buildMultipartPost("http://api.appserver.example/upload/LBHttpUploadServlet",
						null, jsonMap, file);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper.responseToString(response);
				if (!TextUtils.isEmpty(ret)) {
					url = JsonProtocol.parseUrl(ret);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Returns the array parseRecordInfo builds, or null when the builder returns null or anything
	 * fails.
	 */
	public int[] getKeepQuietTime(long userId) {
		int[] timeInfo = null;
		try {
			JSONObject jsonObject = JsonProtocol.buildUserRequest(userId);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/getKeepQuietTime.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				timeInfo = JsonProtocol.parseRecordInfo(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeInfo;
	}

	public int verifyChatContentAlt(long sourceUid, long targetUid,
			List<String> msgs) {
		int rc = 1;
		try {
			JSONObject jsonObject = JsonProtocol.buildAutoChatRequest(sourceUid, targetUid, msgs);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/account/VerifyChatContent.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper
						.responseToString(response);
				return JsonProtocol.parseResultCodeE(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * buildBaseRequest takes no arguments. The result is null when it returns null or anything
	 * fails.
	 */
	public LaunchInfo getLaunchInfo() {
		LaunchInfo info = null;
		try {
			JSONObject jsonObject = JsonProtocol.buildBaseRequest();
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/other/GetLoadingPageInfo.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				String ret = HttpHelper.responseToString(response);
				info = JsonProtocol.parseLaunchInfo(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns the raw body unparsed, or null.
	 */
	public String getBlacklist(long userId) {
		String ret = null;
		try {
			JSONObject jsonObject = JsonProtocol.buildUidRequest(userId);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/contact/getBlacklist", null, jsonObject);
				HttpResponse response = client.executePost(post);
				ret = HttpHelper.responseToString(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * The body is passed through FriendJsonHelper.parseGuessResult, and that value is returned.
	 */
	public String generateOrderId(long userId, long gameId, int productId) {
		String ret = null;
		try {
			JSONObject jsonObject = FriendJsonHelper.buildTypeRequest(
					userId, gameId, productId);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/coins/generateOrderId.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				ret = FriendJsonHelper.parseGuessResult(
						HttpHelper.responseToString(response));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reads tradeId directly from the reply. If the body is missing, is not JSON or lacks the
	 * field, one of the two catches leaves the result null.
	 */
	public String getUnionpayTradeId(long userId, long targetId, long productId) {
		String ret = null;
		try {
			JSONObject jsonObject = FriendJsonHelper.buildProductRequest(
					userId, targetId, productId);
			if (jsonObject != null) {
				HttpPost post = HttpHelper.buildJsonPost(
						"http://api.appserver.example/doc/unionpay/order_id_unionpay.json", null, jsonObject);
				HttpResponse response = client.executePost(post);
				try {
					ret = new JSONObject(
							HttpHelper.responseToString(response))
					 .getString("tradeId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends a POST with no body, carrying only the headers buildPost adds. Returns null for an
	 * empty URL, a non-200 status or a failure.
	 */
	public String postRequest(String url) {
		String ret = null;
		try {
			if (!TextUtils.isEmpty(url)) {
				HttpPost post = HttpHelper.buildPost(url, null);
				HttpResponse response = client.executePost(post);
				ret = HttpHelper.responseToString(response);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Calls the wrapper singleton directly, which is the same instance as the client field.
	 */
	public CaptchaInfo getCaptchaInfo() {
		HttpPost post = HttpHelper.buildPost("http://api.appserver.example/doc/account/verify/start_captcha.json", null);
		try {
			HttpResponse response = HttpClientWrapper.getInstance().executePost(post);
			String ret = HttpHelper.responseToString(response);
			JSONObject jObj = new JSONObject(ret);
			QkLogger.log("HttpManager", "getGtInfo:" + ret);
			CaptchaInfo result = new CaptchaInfo();
			// gt, challenge and success are read only when RC is 0. Otherwise the result carries
			// just the code.
			result.resultCode = jObj.getInt("RC");
			if (result.resultCode == 0) {
				JSONObject dataObj = jObj.getJSONObject("data");
				result.gt = dataObj.getString("gt");
				result.challenge = dataObj.getString("challenge");
				result.success = dataObj.getInt("success");
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// executePost 与 responseToString 不声明地抛出 IOException / IllegalAccessException
			if (e instanceof IOException || e instanceof IllegalAccessException) {
				e.printStackTrace();
			} else {
				// Every other exception is rethrown unchanged.
				throw e;
			}
		}
		return null;
	}

}
