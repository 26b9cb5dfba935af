package com.mivinex.lvban.module.fs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.FriendJsonHelper;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一见钟情的数据: 待划的卡片, 今天划过的数量, 引导标志, 猜一猜的名单
 */
public class FSManager {

	private static FSManager instance;

	private final Context context;
	private final SharedPreferences prefs;
	private List<FSFriend> friends = new ArrayList<FSFriend>();
	private final List<FSFriend> guessFriends = new ArrayList<FSFriend>();
	private FSFriend currentFriend;

	private FSManager(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("fs_config", Context.MODE_PRIVATE);
	}

	public static synchronized FSManager getInstance(Context context) {
		if (instance == null) {
			instance = new FSManager(context);
		}
		return instance;
	}

	public UserInfo getUserInfo() {
		return UserInfoModel.getInstance(context).getCurrentUserInfo();
	}

	public List<FSFriend> getFriends() {
		return friends;
	}

	public List<FSFriend> getGuessFriends() {
		return guessFriends;
	}

	public void setFriends(List<FSFriend> list) {
		friends = new ArrayList<FSFriend>(list);
	}

	public void clearFriends() {
		friends.clear();
	}

	public FSFriend getFriend(int index) {
		return index >= 0 && index < friends.size() ? friends.get(index) : null;
	}

	public FSFriend getRecentFriend(int index) {
		return index >= 0 && index < guessFriends.size() ? guessFriends.get(index) : null;
	}

	public FSFriend getRecord(int index) {
		return getRecentFriend(index);
	}

	public void setCurrentFriend(FSFriend friend) {
		currentFriend = friend;
	}

	public FSFriend getLatestFriend() {
		return currentFriend;
	}

	/** 取一批新卡片, hint 返回 {有没有头像, 是不是会员} */
	public int loadFriends(long uid, int gender, int[] hint) throws ClientProtocolException, IOException, IllegalAccessException {
		List<FSFriend> list = new ArrayList<FSFriend>();
		int rc = HttpManager.getInstance().getRandomLovers(uid, gender, friends.isEmpty() ? 1 : 0, list, hint);
		if (rc == 0) {
			friends = list;
		}
		return rc;
	}

	/** 喜欢过我的人(likeId)在哪些人中间: 猜一猜的名单 */
	public int fetchFriend(long likeId, long uid, int gender) throws ClientProtocolException, IOException, IllegalAccessException {
		String ret = post("love/guessList.json?UID=" + uid + "&LIKEID=" + likeId + "&GENDER=" + gender);
		List<FSFriend> list = new ArrayList<FSFriend>();
		int rc = FriendJsonHelper.parseRandomList(ret, uid, list, new int[2]);
		if (rc == 0) {
			guessFriends.clear();
			guessFriends.addAll(list);
		}
		return rc;
	}

	/** 猜第 pos 个人: {结果(0 猜中, 1 没猜中, 2 需支付, 3 超过上限), 猜的人} */
	public long[] fetchGuess(int pos, long likeId, int gender) throws ClientProtocolException, IOException, IllegalAccessException {
		long[] result = {1, 0};
		FSFriend friend = getRecentFriend(pos);
		UserInfo user = getUserInfo();
		if (friend == null || user == null) {
			return result;
		}
		String ret = post("love/guess.json?UID=" + user.id + "&TOUID=" + friend.id + "&LIKEID=" + likeId);
		if (ret == null) {
			throw new IOException("网络异常");
		}
		try {
			result[0] = new JSONObject(ret).getInt("RC");
			result[1] = friend.id;
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
		return result;
	}

	private String post(String api) {
		return HttpManager.getInstance().postRequest("http://api.appserver.example/doc/" + api);
	}

	private int readCount() {
		if (!AppUtil.todayString().equals(prefs.getString("fs_day", ""))) {
			return 0;
		}
		return prefs.getInt("fs_count", 0);
	}

	public void saveCount(int count) {
		prefs.edit().putString("fs_day", AppUtil.todayString()).putInt("fs_count", count).commit();
	}

	/** 今天划过的卡片数 */
	public int getTodayCount() {
		return readCount();
	}

	/** 又划过一张卡片: 计数加一并返回 */
	public int getSwipeCount() {
		int count = readCount() + 1;
		saveCount(count);
		return count;
	}

	/** 撤销一张卡片: 返回撤销前的计数 */
	public int getAndDecrementCount() {
		int count = readCount();
		saveCount(Math.max(0, count - 1));
		return count;
	}

	/** 是否还要显示操作引导 */
	public boolean isGuideShown() {
		return prefs.getBoolean("fs_guide", true);
	}

	public void saveGuideShown(boolean show) {
		prefs.edit().putBoolean("fs_guide", show).commit();
	}
}
