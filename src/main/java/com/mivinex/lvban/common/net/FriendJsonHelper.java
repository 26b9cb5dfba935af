package com.mivinex.lvban.common.net;

import android.os.Build;
import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.module.fs.FSFriend;
import com.mivinex.lvban.module.iapppay.AliPayChannel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析辅助类
 *
 */
public class FriendJsonHelper
{
	/**
	 * 随机美女列表解析
	 *
	 */
	public static int parseRandomList(String jsonString, long attachUserId, List<FSFriend> resultList, int[] resultInfoList)
	{
		// 1 is returned for bad input or a parse failure before RC is read; 0 is the server's
		// success code.
		int result = 1;

		if (TextUtils.isEmpty(jsonString) || resultList == null)
		{
			Logger.warn("FSJsonHelper", "randomListRet illegal arguments!");
			return result;
		}

		try
		{
			JSONObject jsonObject = new JSONObject(jsonString);
			result = jsonObject.getInt("RC");
			
			if (result == 0)
			{
				// resultInfoList must hold at least two slots.
				resultInfoList[0] = jsonObject.optInt("havatar");
				resultInfoList[1] = jsonObject.optInt("vip");
				
				// DATA must be present when RC is 0; otherwise the JSONException leaves the list
				// empty while 0 is still returned.
				JSONArray jsonArray = jsonObject.getJSONArray("DATA");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject userObj = jsonArray.getJSONObject(i);
					FSFriend fsFriend = new FSFriend();
					fsFriend.attachUserId = attachUserId;
					fsFriend.id = userObj.optLong("UID");
					fsFriend.nickname = userObj.optString("NAME");
					fsFriend.photo = userObj.optString("HIMG");
					fsFriend.photoOrg = userObj.optString("originalHimg");
					fsFriend.gender = userObj.optInt("GENDER");
					fsFriend.count = userObj.optInt("COUNT");
					fsFriend.auth = userObj.optInt("AUTH");
					fsFriend.destId = userObj.optLong("CITY");
					fsFriend.updateTime = userObj.optLong("TIME");
					// BDAY is required: a missing value stops the loop, keeps the entries already
					// added and still returns 0.
					fsFriend.birthday = AppUtil.formatDate(Long.valueOf(userObj.getLong("BDAY")));
					
					resultList.add(fsFriend);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	public static int parseDeleteResult(JSONObject jsonObject)
	{
		int result = 1;

		if (jsonObject == null)
		{
			Logger.warn("FSJsonHelper", "deleteRet illegal arguments!");
		}
		else
		{
			// A missing RC counts as failure.
			result = jsonObject.optInt("RC", 1);
		}

		return result;
	}
	
	/**
	 * 同步已喜欢列表解析
	 *
	 */
	public static int parseSyncLikeList(JSONObject jsonObject, long attachUserId, int fsType, int[] fsLikeCount, int[] fsLikeTotal, long[] fsUpdateTime, List<FSFriend> resultList)
	{
		int result = 1;

		if (jsonObject == null || resultList == null)
		{
			Logger.warn("FSJsonHelper", "syncLikeRet illegal arguments!");
			return result;
		}

		try
		{
			result = jsonObject.optInt("RC", 1);
			
			if (result == 0)
			{
				final int length = 3;				
				JSONArray jsonArray = jsonObject.optJSONArray("count");
				// count is copied only into an array with at least 3 slots.
				if (null != jsonArray && null != fsLikeCount && fsLikeCount.length >= length)
				{
					for (int i=0; i<jsonArray.length(); i++)
					{
						fsLikeCount[i] = jsonArray.optInt(i);
					}
				}
				
				if (null != fsLikeTotal)
				{
					fsLikeTotal[0] = jsonObject.optInt("total");
				}
				
				jsonArray = jsonObject.getJSONArray("data");
				JSONObject userObj = null;
				for (int i = 0; i < jsonArray.length(); i++)
				{
					userObj = jsonArray.getJSONObject(i);
					FSFriend fsFriend = new FSFriend();
					fsFriend.attachUserId = attachUserId;
					fsFriend.id = userObj.optLong("uid");
					fsFriend.nickname = userObj.optString("nickname");
					fsFriend.birthday = AppUtil.formatDate(Long.valueOf(userObj.optLong("birthday")));
					fsFriend.photo = userObj.optString("avatar");
					fsFriend.hobby = userObj.optString("hobby");
					// fsType values from 4 up take each entry's own type field instead of the
					// argument.
					if (fsType < 4)
					{
						fsFriend.fsType = fsType;
					}
					else
					{
						fsFriend.fsType = userObj.optInt("type");
					}
					fsFriend.fsPay = userObj.optInt("pay");
					fsFriend.updateTime = userObj.optLong("tms");
					// Read from the top-level object, so every entry gets the same interval.
					fsFriend.newInterval = jsonObject.optLong("newflagHour");

					resultList.add(fsFriend);
				}

				// Keeps the tms of the last entry; an empty data array leaves fsUpdateTime[0]
				// unchanged.
				if (null != fsUpdateTime && fsUpdateTime.length > 0 && null != userObj)
				{
					fsUpdateTime[0] = userObj.optLong("tms");
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 猜美女解析
	 *
	 */
	public static String parseGuessResult(String jsonString)
	{
		// Stays null on empty input, a non-zero RC or a parse failure.
		String answer = null;
		
		if (TextUtils.isEmpty(jsonString))
		{
			Logger.debug("FSJsonHelper", "guessRet illegal argument!");
			return answer;
		}
		
		try
		{
			JSONObject jsonObject = new JSONObject(jsonString);
			int result = jsonObject.getInt("RC");
			if (result == 0)
			{
				answer = jsonObject.getString("AID");
				// Side effect: stores the key in a static field. AID is already assigned, so a
				// missing private_key still returns the answer.
				AliPayChannel.privateKey = jsonObject.getString("private_key");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return answer;
	}
	
	/**
	 * Returns null if building the object fails.
	 */
	public static JSONObject buildRandomRequest(long userId, int gender, int first)
	{
		JSONObject jsonObject = null;
		
		try
		{
			jsonObject = new JSONObject();
			jsonObject.put("FID", 2050);
			jsonObject.put("UID", userId);
			jsonObject.put("GENDER", gender);
			jsonObject.put("CHECKOPEN", 0);
			jsonObject.put("FIRST", first);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			jsonObject = null;
		}	
		
		return jsonObject;
	}
	
	
	public static JSONObject buildTypeRequest(long userId, long attachUserId, int type)
	{
		JSONObject jsonObject = null;
		
		try
		{
			jsonObject = new JSONObject();
			jsonObject.put("FID", 2305);
			jsonObject.put("UID", userId);
			jsonObject.put("TYPE", type);
			jsonObject.put("byUid", attachUserId);
			jsonObject.put("ctype", 0);
			// netType packs two codes, e.g. network 2 and operator 3 give 23.
			jsonObject.put("netType", AppUtil.getNetworkType(LvbanApp.getApplicationInstance()) * 10 + AppUtil.getOperatorType(LvbanApp.getApplicationInstance()));
			jsonObject.put("model", Build.MANUFACTURER + " " + Build.MODEL);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			jsonObject = null;
		}	
		
		return jsonObject;
	}
	
	/**
	 * Unlike the other builders, this one sends no FID and uses a lowercase uid key; null is
	 * returned if building fails.
	 */
	public static JSONObject buildProductRequest(long userId, Long attachUserId, long productId)
	{
		JSONObject jsonObject = null;
		
		try
		{
			jsonObject = new JSONObject();
			jsonObject.put("uid", userId);
			jsonObject.put("productId", productId);
			jsonObject.put("byUid", attachUserId);
			jsonObject.put("ctype", 0);
			jsonObject.put("netType", AppUtil.getNetworkType(LvbanApp.getApplicationInstance()) * 10 + AppUtil.getOperatorType(LvbanApp.getApplicationInstance()));
			jsonObject.put("model", Build.MANUFACTURER + " " + Build.MODEL);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			jsonObject = null;
		}	
		
		return jsonObject;
	}
}
