/*
 * Profile edit body for EditProfilePacket. Public fields and setters hold the profile, and
 * toJsonValue writes it out. A negative value leaves out most int fields, and an empty
 * cityLocation leaves out that key. Type is always sent as 1, and both picture lists are always
 * sent as arrays, which are empty when unset.
 */
package com.mivinex.lvban.common.tcpt.packet;

import android.text.TextUtils;

import com.mivinex.lvban.module.userinfo.RequireInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料数据包
 */
public class ProfileBody extends PacketBody {

	/**
	 * Fixed at 1 with no setter, so every profile body sends Type 1.
	 */
	private byte type = 1;
	private long uid;
	private String name;
	/**
	 * Callers write the public fields directly; like the guarded private ints, these ints are sent
	 * only when >= 0.
	 */
	public int weight; //体重
	public List<String> nicePic; //精彩写真，json数组
	public int purchaseFriends; //能否请客友
	public int income;//年收入
	public String cityLocation;//所在城市
	public int longDistanceLove;//能否接受异地恋
	public int buyCar;//是否买过车
	public int education;//学历
	public int viewSex;//对性的看法
	public int satisfactionSite;//约会满意度
	public RequireInfo datingRequirement;//择偶要求
	
	private int gender;
	private String birthday;
	private long cId;
	private String job;
	private int height;
	private int emotionalState;
	private String headImage;
	private String originalHeadImage;
	private List<String> album;
	private String hobby;
	private String place;
	private String note;

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setAlbum(List<String> album) {
		this.album = album;
	}

	@Override
	public Object toJsonValue() {
		Object value = null;

		// Null strings such as name or job drop their keys, since JSONObject.put removes a key
		// given null.
		try {
			value = new JSONObject();
			((JSONObject)value).put("Type", type);
			((JSONObject)value).put("Uid", uid);
			((JSONObject)value).put("Name", name);
			// Each guarded int is sent only when >= 0. setGender(-1) omits Gender, while an unset
			// field stays 0 and is sent as 0. The same rule covers the other guarded ints below.
			if(gender>=0){
				((JSONObject)value).put("Gender", gender);
			}
			((JSONObject)value).put("BDay", birthday);
			((JSONObject)value).put("CId", cId);
			((JSONObject)value).put("Job", job);
			if(height>=0){
				((JSONObject)value).put("Height", height);
			}
			if(emotionalState>=0){
				((JSONObject)value).put("emotionalState", emotionalState); //情感状态
			}
			((JSONObject)value).put("HImg", headImage);
			((JSONObject)value).put("originalHImg", originalHeadImage);
			((JSONObject)value).put("BDay", birthday);

			// Null entries are skipped, so ["a", null, "b"] becomes ["a","b"]. A null or empty
			// list still sends an empty Album array.
			if(album != null && album.size() > 0) {
				JSONArray albums = new JSONArray();
				for(String alb : album) {
					if(alb != null) {
						albums.put(alb);
					}
				}
				((JSONObject)value).put("Album", albums);
			} else {
				((JSONObject)value).put("Album", new JSONArray());
			}

			((JSONObject)value).put("Hobby", hobby);
			((JSONObject)value).put("Place", place);
			((JSONObject)value).put("Note", note);

			if(weight >= 0){
				((JSONObject)value).put("Weight", weight);
			}
			// Handled the same way as Album: null entries are dropped, and NicePic is always
			// present.
			if(nicePic != null && nicePic.size() > 0) {
				JSONArray hbPics = new JSONArray();
				for(String picStr : nicePic) {
					if(picStr != null) {
						hbPics.put(picStr);
					}
				}
				((JSONObject)value).put("NicePic", hbPics); //精彩写真
			} else {
				((JSONObject)value).put("NicePic", new JSONArray());
			}
			if(purchaseFriends >=0 ){
				((JSONObject)value).put("PurFri", purchaseFriends);
			}
			if(income >=0 ){
				((JSONObject)value).put("Income", income);
			}
			// TextUtils.isEmpty treats null and "" alike, so either one omits CityLoc.
			if(!TextUtils.isEmpty(cityLocation)){
				((JSONObject)value).put("CityLoc", cityLocation);
			}
			if(longDistanceLove >=0 ){
				((JSONObject)value).put("LongDisLove", longDistanceLove);
			}
			if(buyCar >=0 ){
				((JSONObject)value).put("Buycar", buyCar);
			}
			if(education >=0 ){
				((JSONObject)value).put("Edu", education);
			}
			if(viewSex >=0 ){
				((JSONObject)value).put("ViewSex", viewSex);
			}
			if(satisfactionSite >=0 ){
				((JSONObject)value).put("SatSite", satisfactionSite);
			}
			
			// Added only when set; its value is whatever RequireInfo.toJson returns.
			if(datingRequirement!=null){
				((JSONObject)value).put("DatingReq", datingRequirement.toJson());
			}
		} catch (JSONException e) {
			// Any put failure discards the whole profile, and the factory's packet then has no
			// Data.
			value = null;
			e.printStackTrace();
		}

		return value;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setEmotionalState(int emotionalState){
		this.emotionalState = emotionalState;
	}
	
	public void setCId(long cId) {
		this.cId = cId;
	}

	public void setJob(String job) {
		this.job = job;
	}
	
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public void setOriginalHeadImage(String originalHeadImage){
		this.originalHeadImage = originalHeadImage;
	}
	
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
