/*
 * Holds one user's profile as a serializable bean with public fields, along with fixed option
 * label lists, a field-by-field copy routine and helpers that convert the album, elite and games
 * lists to and from JSON array text. The *FromJson methods append to the lists already held rather
 * than replacing them. The *ToJson methods return null, not an empty array, when the list is null
 * or empty. str2JSONArray turns stored text back into a JSONArray of the kind the *FromJson
 * methods accept, or null, which they ignore.
 */
package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;

import com.mivinex.lvban.module.games.GameInfo;
import com.mivinex.lvban.module.vip.VipInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
	/**
	 * Option labels for the edit screen's pickers: UserInfoEditActivity hands each array whole to
	 * a picker, and picks DATA_PARTS_MAN when gender is 1 and DATA_PARTS_GIRL otherwise.
	 */
	public static final String[] DATA_EDUCATION = {"高中及以下", "中专及以上", "大专及以上", "本科及以上", "硕士及以上", "博士及以上"};
	public static final String[] DATA_INCOME = {"保密", "3000元以上/月", "5000元以上/月", "10000元以上/月", "20000元以上/月", "50000元以上/月"};
	public static final String[] DATA_CAR = {"未买车", "已买车"};
	public static final String[] DATA_AIM = {"结交玩伴知己", "寻找恋爱对象", "仅结婚为目的"};
	public static final String[] DATA_DISTANCE = {"不能接受", "能接受", "视情况而定"};
	public static final String[] DATA_EMOTION = {"保密", "单身", "恋爱中", "已婚"};
	public static final String[] DATA_ATTITUDE = {"保守", "保守且无性经历", "顺其自然随感觉", "享受两情相悦的性爱", "开放", "疯狂"};
	public static final String[] DATA_PARTS_MAN = {"大长腿", "高鼻梁", "性感的小胡子", "深邃眼眸", "有力的腹肌", "小酒窝", "磁性声音", "帅气发型", "没别的,就是有钱","阳光笑容"};
    public static final String[] DATA_PARTS_GIRL = {"美胸", "大长腿", "纤纤玉手", "迷人大眼", "性感双唇", "小酒窝", "甜美嗓音", "性感锁骨", "诱人香肩","甜蜜微笑"};

	public long _id;
	public long id;
	public String nickname;
	public int gender;
	public String birthday;
	public String photo;
	public String photoOrg;
	/**
	 * Starts as an empty list, so albumFromJson can append without a null check and albumToJson
	 * returns null until something is added.
	 */
	public ArrayList<String> album = new ArrayList<String>();
	public long careerId;
	public String job;
	public int height;
	public String hobby;
	public String place;
	public String note;
	public long updateTime;
	public int version;
	public int emotion;
	public long charm;
	public String charmStr;
	public int bg;
	public int star;
	public int starPercent;
	public int starStatus;
	public String price;
	public int wealth;

	public int isPublic = 0;
	public int publicOrder = 0;
	public int isLove = 0;
	public int isHot = 0;
	public int isFocus = 0;
	public int auth = 0;
	/**
	 * Created up front because setContent writes into this object's fields instead of assigning a
	 * new VipInfo.
	 */
	public VipInfo vip = new VipInfo();
	public ArrayList<GameInfo> games = new ArrayList<GameInfo>();
	public ArrayList<String> elite = new ArrayList<String>();

	public int findTag = -1; // 条件，-1表示空
	public String cityLoc = null; // 城市位置，null表示空
	public int weight = -1;// 体重,-1表示没选
	public int education = -1;//学历
	public int income = -1;//收入
	public int car = -1;//是否有车
	public int loveDistance = -1;//恋爱距离
	public int attitude = -1;//性爱观
	public int parts = -1;//性感部位

	public int selfIsVip;
	public String circleCover;
	public String circleText;
	public long circleTime;
	public int circleCount;
	public int circleCityId;
	public int circleType;
	public long memeId;
	public int dyImgType;
	public String jsonInfo;
	public boolean isOnlineNotify;
	public String authAvatar;
	public RequireInfo require = null;

	public int fsType;
	public int fsPay;
	public int fsCount;

	public UserInfo() {
	}

	public UserInfo(UserInfo userInfo) {
		setContent(userInfo);
	}
	
	
	

	/**
	 * Appends each non-empty string in order; null input does nothing, and if a read throws, the
	 * loop stops and entries added so far stay. Existing entries are not cleared, so parsing the
	 * same array twice leaves each photo in the list twice.
	 */
	public void albumFromJson(JSONArray albumJson) {
		if (albumJson != null) {
			try {
				String photo;
				for (int i = 0; i < albumJson.length(); i++) {
					photo = albumJson.getString(i);
					if (!TextUtils.isEmpty(photo)) {
						album.add(photo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Empty or null entries are dropped, so ["a", ""] gives ["a"], and a list holding only empty
	 * strings gives "[]" rather than null.
	 */
	public String albumToJson() {
		String result = null;
		JSONArray array = null;
		if (album != null && album.size() > 0) {
			array = new JSONArray();
			for (String photo : album) {
				if (!TextUtils.isEmpty(photo)) {
					array.put(photo);
				}
			}
		}
		if (array != null) {
			result = array.toString();
		}
		return result;
	}
	
	/**
	 * Works like albumFromJson but appends to elite.
	 */
	public void eliteFromJson(JSONArray albumJson) {
        if (albumJson != null) {
            try {
                String photo;
                for (int i = 0; i < albumJson.length(); i++) {
                    photo = albumJson.getString(i);
                    if (!TextUtils.isEmpty(photo)) {
                    	elite.add(photo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same rules as albumToJson, applied to elite.
     */
    public String eliteToJson() {
        String result = null;
        JSONArray array = null;
        if (elite != null && elite.size() > 0) {
            array = new JSONArray();
            for (String photo : elite) {
                if (!TextUtils.isEmpty(photo)) {
                    array.put(photo);
                }
            }
        }
        if (array != null) {
            result = array.toString();
        }
        return result;
    }

	/**
	 * Items that are not JSON objects are skipped; a missing gameId gives id 0 and a missing icon
	 * gives an empty logoUrl, since optLong and optString fall back to those defaults.
	 */
	public void gameFromJson(JSONArray albumJson) {
		if (albumJson != null) {
			int i = 0;
			for (i = 0; i < albumJson.length(); i++) {
				JSONObject json = albumJson.optJSONObject(i);
				if (json != null) {
					GameInfo game = new GameInfo();
					game.id = json.optLong("gameId");
					game.logoUrl = json.optString("icon");
					games.add(game);
				}
			}
		}
	}

	/**
	 * Writes each non-null game as an object with the same "gameId" and "icon" keys that
	 * gameFromJson reads, so the output can be parsed back by it; a game whose put throws is left
	 * out and the rest are kept.
	 */
	public String gameToJson() {
		String result = null;
		JSONArray array = null;
		if (games != null && games.size() > 0) {
			array = new JSONArray();
			for (GameInfo game : games) {
				if (game != null) {
					try {
						JSONObject item = new JSONObject();
						item.put("gameId", game.id);
						item.put("icon", game.logoUrl);
						array.put(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (array != null) {
			result = array.toString();
		}
		return result;
	}
	
	/**
	 * userInfo must be non-null and its album, games and vip non-null, since each is read without
	 * a check. album and games get new lists holding the same elements, so adding or removing
	 * items here leaves the source lists unchanged.
	 */
	public void setContent(UserInfo userInfo){
		id = userInfo.id;
		nickname = userInfo.nickname;
		gender = userInfo.gender;
		birthday = userInfo.birthday;
		photo = userInfo.photo;
		photoOrg = userInfo.photoOrg;
		album = new ArrayList<String>(userInfo.album);
		careerId = userInfo.careerId;
		job = userInfo.job;
		height = userInfo.height;
		hobby = userInfo.hobby;
		place = userInfo.place;
		note = userInfo.note;
		updateTime = userInfo.updateTime;
		version = userInfo.version;
		emotion = userInfo.emotion;
		charm = userInfo.charm;
		bg = userInfo.bg;
		isPublic = userInfo.isPublic;
		auth = userInfo.auth;
		isLove = userInfo.isLove;
		isHot = userInfo.isHot;

		fsType = userInfo.fsType;
		fsPay = userInfo.fsPay;
		fsCount = userInfo.fsCount;
		
		star = userInfo.star;
		starPercent = userInfo.starPercent;
		starStatus = userInfo.starStatus;
		// vip is updated in place from the source's three fields, so this object keeps its own
		// VipInfo instance.
		vip.type = userInfo.vip.type;
		vip.levle = userInfo.vip.levle;
		vip.expire = userInfo.vip.expire;
		games = new ArrayList<GameInfo>(userInfo.games);
		elite = userInfo.elite;

		charmStr = userInfo.charmStr;
		price = userInfo.price;
		publicOrder = userInfo.publicOrder;
		isFocus = userInfo.isFocus;
		wealth = userInfo.wealth;
		circleCount = userInfo.circleCount;
		circleCityId = userInfo.circleCityId;
		circleCover = userInfo.circleCover;
		circleText = userInfo.circleText;
		circleTime = userInfo.circleTime;
		dyImgType = userInfo.dyImgType;
		jsonInfo = userInfo.jsonInfo;
		memeId = userInfo.memeId;
		isOnlineNotify = userInfo.isOnlineNotify;
		findTag = userInfo.findTag;
		cityLoc = userInfo.cityLoc;
		curCity = userInfo.curCity;
		authAvatar = userInfo.authAvatar;
		weight = userInfo.weight;
		education = userInfo.education;
		income = userInfo.income;
		car = userInfo.car;
		loveDistance = userInfo.loveDistance;
		attitude = userInfo.attitude;
		parts = userInfo.parts;
		require = userInfo.require;
		authAud = userInfo.authAud;
		selfIsVip = userInfo.selfIsVip;
		latitude = userInfo.latitude;
		longitude = userInfo.longitude;
		circleType = userInfo.circleType;
	}
	
	/**
	 * Declared after setContent but copied by it like the other fields.
	 */
	public double latitude, longitude;
	public String curCity;
	public int authAud;
	
	/**
	 * Returns null for null or empty text and for text that is not a valid JSON array, so the
	 * result can go straight to the *FromJson methods.
	 */
	public JSONArray str2JSONArray(String s){
        JSONArray array = null;
        if(!TextUtils.isEmpty(s)) {
		    try {
			    array = new JSONArray(s);
		    } catch (JSONException e) {
			    e.printStackTrace();
		    }
        }
		return array;
	}

	/**
	 * Fixed so that serialized instances, such as the one this object becomes when passed as an
	 * intent extra, still match the class while this value stays the same.
	 */
	private static final long serialVersionUID = 6523081204823959472L;
}
