package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.module.qk.net.QkApi;
import com.mivinex.lvban.module.qk.net.RadioApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 主播资料的加载。在后台线程中调用。
 */
public class ProfileManager {

	private static ProfileManager instance;

	public static synchronized ProfileManager getInstance() {
		if (instance == null) {
			instance = new ProfileManager();
		}
		return instance;
	}

	/** 加载 profile.uid 的资料，失败时返回false */
	public boolean loadProfile(ProfileData profile) {
		String result = RadioApi.getAnchorInfo(profile.uid);
		if (!QkApi.checkResult(result, true)) {
			return false;
		}
		JSONObject data = QkApi.parseData(result);
		profile.name = data.optString("name", profile.name);
		profile.avatar = data.optString("avatar");
		profile.gender = data.optInt("gender");
		profile.birthday = data.optString("birthday");
		profile.city = data.optString("city");
		profile.subtitle = data.optString("subtitle");
		profile.backgroundIndex = data.optInt("background");
		profile.vipType = data.optInt("vip_type", -1);
		profile.vipLevel = data.optInt("vip_level");
		profile.level = data.optInt("level");
		profile.height = data.optInt("height");
		profile.occupation = data.optString("occupation");
		profile.education = data.optInt("education", ProfileConstants.educations.length);
		profile.bio = data.optString("bio");
		profile.hobby = data.optString("hobby");
		profile.certified = data.optInt("certified");
		profile.certifiedInfo = data.optString("certified_info");
		profile.photoId = data.optLong("photo_id");
		profile.photoUrl = data.optString("photo_url");
		profile.photoTitle = data.optString("photo_title");
		profile.tags = data.optString("tags");
		JSONArray album = data.optJSONArray("album");
		profile.album = new ArrayList<String>();
		for (int i = 0; album != null && i < album.length(); i++) {
			profile.album.add(album.optString(i));
		}
		return true;
	}
}
