package com.mivinex.lvban.module.qk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电台的接口：Banner、频道、节目、评论、主播资料
 */
public class RadioApi extends QkApi {

	private static String request(String urlPart, String key, long id) {
		JSONObject param = createBaseParams();
		try {
			if (key != null) {
				param.put(key, id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request(urlPart, param);
	}

	public static String getBannerList() {
		return request("fm/get_banner_list", null, 0);
	}

	/** 推荐的频道 */
	public static String getChannelList() {
		return request("fm/get_channel_list", null, 0);
	}

	/** 推荐的节目 */
	public static String getRecommendList() {
		return request("fm/get_recommend_list", null, 0);
	}

	public static String getChannelInfo(long id) {
		return request("fm/get_channel_info", "id", id);
	}

	public static String getChannelPrograms(long id) {
		return request("fm/get_channel_program_list", "id", id);
	}

	public static String getChannelRecommend(long id) {
		return request("fm/get_channel_recommend", "id", id);
	}

	public static String getProgramDetail(long id) {
		return request("fm/get_program_detail", "id", id);
	}

	public static String getCommentList(long id) {
		return request("fm/get_comment_list", "id", id);
	}

	public static String getAnchorInfo(long uid) {
		return request("member/get_anchor_info", "uid", uid);
	}
}
