package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.module.qk.net.QkApi;
import com.mivinex.lvban.module.qk.net.RadioApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台数据：首页的Banner、推荐频道、推荐节目，以及频道主页的数据。在后台线程中调用。
 */
public class RadioDataManager {

	private static RadioDataManager instance;

	public List<RadioBanner> banners;
	public boolean bannersUpdated;
	public Runnable bannerCallback;

	public List<RadioChannel> channels;
	public boolean channelsUpdated;
	public Runnable channelCallback;

	public List<RadioRecommend> recommendations;
	public boolean recommendationsUpdated;
	public Runnable recommendCallback;

	public static synchronized RadioDataManager getInstance() {
		if (instance == null) {
			instance = new RadioDataManager();
		}
		return instance;
	}

	/** 请求成功时返回列表，否则返回null */
	private static JSONArray requestList(String result) {
		if (QkApi.checkResult(result, false)) {
			JSONArray list = QkApi.parseData(result).optJSONArray("list");
			return list != null ? list : new JSONArray();
		}
		return null;
	}

	private static void notify(Runnable callback) {
		if (callback != null) {
			callback.run();
		}
	}

	public boolean loadBanners() {
		JSONArray list = requestList(RadioApi.getBannerList());
		if (list == null) {
			return false;
		}
		List<RadioBanner> items = new ArrayList<RadioBanner>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			RadioBanner banner = new RadioBanner();
			banner.type = json.optInt("type");
			banner.imageUrl = json.optString("image");
			banner.uid = json.optLong("uid");
			banner.name = json.optString("name");
			banner.avatarUrl = json.optString("avatar");
			banner.tag = json.optString("tag");
			banner.desc = json.optString("desc");
			banner.source = json.optString("source");
			banner.fromType = json.optInt("from_type");
			banner.fromId = json.optLong("from_id");
			banner.channelId = json.optLong("channel_id");
			banner.channelName = json.optString("channel_name");
			items.add(banner);
		}
		banners = items;
		bannersUpdated = true;
		notify(bannerCallback);
		return true;
	}

	public boolean loadChannels() {
		JSONArray list = requestList(RadioApi.getChannelList());
		if (list == null) {
			return false;
		}
		List<RadioChannel> items = new ArrayList<RadioChannel>();
		for (int i = 0; i < list.length(); i++) {
			items.add(RadioChannel.parseChannel(list.optJSONObject(i)));
		}
		channels = items;
		channelsUpdated = true;
		notify(channelCallback);
		return true;
	}

	public boolean loadRecommendations() {
		JSONArray list = requestList(RadioApi.getRecommendList());
		if (list == null) {
			return false;
		}
		List<RadioRecommend> items = new ArrayList<RadioRecommend>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			RadioRecommend item = new RadioRecommend();
			RadioChannel.parseProgram(json, item);
			item.listenCount = json.optInt("listen_count");
			items.add(item);
		}
		recommendations = items;
		recommendationsUpdated = true;
		notify(recommendCallback);
		return true;
	}

	/** 频道主页的信息，失败时返回false */
	public boolean loadChannelInfo(ChannelInfo channel) {
		String result = RadioApi.getChannelInfo(channel.id);
		if (!QkApi.checkResult(result, true)) {
			return false;
		}
		JSONObject data = QkApi.parseData(result);
		channel.name = data.optString("name", channel.name);
		channel.imageUrl = data.optString("image");
		channel.avatar = data.optString("avatar");
		channel.desc = data.optString("desc");
		channel.programCount = data.optInt("program_count");
		channel.followCount = data.optInt("follow_count");
		channel.fansCount = data.optInt("fans_count");
		channel.score = data.optInt("score");
		return true;
	}

	/** 频道的节目（recommend 为 true 时是频道推荐的节目），失败时返回null */
	public List<RadioChannel> loadPrograms(long channelId, boolean recommend) {
		JSONArray list = requestList(recommend ? RadioApi.getChannelRecommend(channelId)
				: RadioApi.getChannelPrograms(channelId));
		if (list == null) {
			return null;
		}
		List<RadioChannel> items = new ArrayList<RadioChannel>();
		for (int i = 0; i < list.length(); i++) {
			items.add(RadioChannel.parseProgram(list.optJSONObject(i), new RadioChannel()));
		}
		return items;
	}
}
