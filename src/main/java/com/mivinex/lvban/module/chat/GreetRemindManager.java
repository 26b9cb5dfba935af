/*
 * Hands out greeting texts one per call and tracks daily limits, keeping every value in the
 * greet_info SharedPreferences. In the constructor and on each nextGreetText call, a new calendar
 * day resets the text index to 0 and requests fresh texts, which GreetRemindListener writes back
 * through setRemindJson. refreshLimits fetches limit settings once a day, and LimitConfigListener
 * stores them through the setters here. The stored index doubles as today's count of texts handed
 * out, which isRemindLimitReached compares with the common or VIP maximum.
 */
package com.mivinex.lvban.module.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.VolleyApi;

import org.json.JSONArray;

/**
 * 自动搭讪的管理类
 */
public class GreetRemindManager {

    private Context context;
    private SharedPreferences prefs;
    /**
     * Fallback lines, used only while no server text array is stored.
     */
    private final String[] greetTexts = { "一转眼一年快要到头啦，时间都去哪啦~", "想找个人倾诉下，说点以前不敢说的话，可以么？",
            "看你好会穿衣服，品味真好~", "周末你喜欢睡觉", "运动还是找朋友happy ? ", "放假了，想从你那儿搜刮一部好电影看起来！有推荐么", "见到你，忽然觉得如果不来跟你说句话，我今天一定会后悔的~",
            "我认识个人，跟你长得很像！", "你长得好像韩剧女主角喔！能有幸认识下？", "给你讲个鬼故事，要听吗！", "最近喜欢什么音乐？求分享", "有个小问题想请教你！？有空吗",
            "觉得你很独特，想和你认识下", "看了你的头像，很想了解你这个人~给个机会呗？", "其实我不喜欢自己的名字，但是爹妈给的没办法！", "缺爱中，求聊天！",
            "最近实在是太累了，亚健康状态求搭救", "妹子，你的照片拍的不错哦，用的什么设备呀？", "男闺蜜，男朋友，蓝颜知己你都有么？", "我最近听说了一个新笑话，我笑了半天",
            "想找个人互相唱歌听，可以不？", "每到周一我就在想着放假的事儿了，有没有很累？", "互换一句真心话，敢么？", "妹子，你之前是一中的么？",
            "妹子你好，一起来玩脑筋急转弯可好？", "喜欢你的气质，女王大人", "你的头发应该扎起来更好看！", "我想找个女票，不要怪我脸皮厚，为了爱情我已经奋不顾身了",
            "如果我们在相同城市，你会愿意我来找你吗", "像你这样美腻女生，比较喜欢哪种类型的男生？", "如果有人带你一起去旅行，你最想要去哪？", "你平时有什么爱好么，我们可以沟通下~",
            "觉得你很不错，有时间可以聊会儿天吗？", "美女你很吸引我，我们能交个朋友吗", "这么美腻，应该不是单身？", "你玩过真心话大冒险吗", "我猜你现在心情不错，猜错了我陪你说一天话",
            "你去过觉得最美的地方是哪儿", "你理想中最浪漫的约会地点在哪", "你的笑容有治愈能力，我想拥有这能力的人", "挺中意你的，想要追到你" };
    /**
     * Keys in the greet_info file; renaming one orphans values already saved under the old name.
     */
    private final String remindKey = "greet_remind";
    private final String remindCountKey = "greet_remind_count";
    private final String remindVipCountKey = "greet_remind_vip_count";
    private final String remindVersionKey = "greet_remind_version";
    private final String allLimitVersionKey = "all_limit_version";
    private final String remindIndexKey = "greet_remind_index";
    private final String currentDayKey = "current_day";
    private final String limitRequestDayKey = "limit_request_day";
    private final String commonLimitKey = "greet_common_limit";
    private final String vipLimitKey = "greet_vip_limit";

    /**
     * Runs the daily check at once, so constructing the manager can start a network request.
     */
    public GreetRemindManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("greet_info", Context.MODE_PRIVATE);
        refreshIfNewDay();
    }

    void setRemindJson(String json) {
        prefs.edit().putString(remindKey, json).commit();
    }

    private void setCurrentDay(String day) {
        prefs.edit().putString(currentDayKey, day).commit();
    }

    private void setLimitRequestDay(String day) {
        prefs.edit().putString(limitRequestDayKey, day).commit();
    }

    /**
     * 日期变化时重置文案索引,并按本地保存的版本号请求新的搭讪文案
     */
    private void refreshIfNewDay() {
        int requestVersion = getRemindVersion();
        String oldCurrentDay = getCurrentDay();
        String currentDay = AppUtil.todayString();
        // An empty stored day means a first run, which is treated like a day change.
        if (TextUtils.isEmpty(oldCurrentDay) || !oldCurrentDay.equals(currentDay)) {
            // The day is saved before the request is sent, so a failed request is not repeated
            // until the next day, because the error listener only logs.
            setCurrentDay(currentDay);
            setRemindIndex(0);
            // Sends resource type 5 with the stored version; the reply is handled asynchronously,
            // so the current call still reads the previously stored texts.
            VolleyApi.getInstance(context).getResourceInfo(
                    5, requestVersion,
                    new GreetRemindListener(this), new GreetRemindErrorListener(this)
            );
        }
    }

    final void setLimitVersion(int version) {
        prefs.edit().putInt(allLimitVersionKey, version).commit();
    }

    private int readRemindVersion() {
        return prefs.getInt(remindVersionKey, 0);
    }

    final void setRemindVersionFromServer(int version) {
        prefs.edit().putInt(remindVersionKey, version).commit();
    }

    private int getRemindVersion() {
        return prefs.getInt(remindVersionKey, 0);
    }

    private void setRemindIndex(int index) {
        prefs.edit().putInt(remindIndexKey, index).commit();
    }

    private String getRemindJson() {
        return prefs.getString(remindKey, null);
    }

    private int getRemindIndex() {
        return prefs.getInt(remindIndexKey, 0);
    }

    private String getCurrentDay() {
        return prefs.getString(currentDayKey, "");
    }

    private String getLimitRequestDay() {
        return prefs.getString(limitRequestDayKey, "");
    }

    /**
     * Returns null when the stored JSON cannot be parsed or is an empty array, since index % 0
     * throws and the catch leaves remindText null; the index then stays where it was.
     */
    public String nextGreetText() {
        refreshIfNewDay();
        String json = getRemindJson();
        int index = getRemindIndex();

        String remindText = null;
        // Both branches pick index modulo the list length, so texts wrap around: with 3 server
        // texts, index 4 gives 4 % 3 = 1, the second text.
        if (TextUtils.isEmpty(json)) {
            if (index < greetTexts.length) {
                remindText = greetTexts[index];
            } else {
                remindText = greetTexts[(index % greetTexts.length)];
            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray(json);
                if (index < jsonArray.length()) {
                    remindText = jsonArray.getString(index);
                } else {
                    remindText = jsonArray.getString(index % jsonArray.length());
                }
            } catch (Exception exp) {
                exp.printStackTrace();

            }
        }
        // Only a non-empty text advances the index, so failed lookups do not count toward the
        // limit.
        if (!TextUtils.isEmpty(remindText)) {
            setRemindIndex(index + 1);
        }
        return remindText;
    }

    /**
     * A non-positive count falls back to 3, the same default getRemindCount uses.
     */
    public void setRemindCount(int count) {
        if (count <= 0) {
            count = 3;
        }
        prefs.edit().putInt(remindCountKey, count).commit();
    }

    /**
     * 检查搭讪次数是否达到上限
     */
    public boolean isRemindLimitReached(boolean vip) {
        // The index is read as stored, because the daily reset happens only in the constructor and
        // nextGreetText. Example: with the default count 3, a non-VIP user who has received three
        // texts today has index 3, and 3 >= 3 reports the limit as reached.
        int currIndex = getRemindIndex();
        int commonMaxCount = getRemindCount();
        int maxCount = commonMaxCount;
        if (vip) {
            maxCount = getRemindVipCount();
        }
        return (currIndex >= maxCount);
    }

    /**
     * 每天一次从服务器刷新搭讪限制
     */
    public void refreshLimits() {
        String oldRequestDay = getLimitRequestDay();
        String currentDay = AppUtil.todayString();
        boolean shouldRequest =
                TextUtils.isEmpty(oldRequestDay) || !oldRequestDay.equals(currentDay);
        if (shouldRequest) {
            // Saved before the request, so at most one request goes out per day even if it fails.
            setLimitRequestDay(currentDay);
            // Resource type 0 with the stored limit version; LimitConfigListener handles the
            // reply.
            int oldVersion = prefs.getInt(allLimitVersionKey, 0);
            VolleyApi.getInstance(context).getResourceInfo(
                    0, oldVersion,
                    new LimitConfigListener(this), new LimitErrorListener(this)
            );
        }
    }

    /**
     * A non-positive count becomes Integer.MAX_VALUE, so the VIP check is reached only if the
     * index climbs that high.
     */
    public void setRemindVipCount(int count) {
        if (count <= 0) {
            count = Integer.MAX_VALUE;
        }
        prefs.edit().putInt(remindVipCountKey, count).commit();
    }

    public int getRemindCount() {
        return prefs.getInt(remindCountKey, 3);
    }

    /**
     * A non-positive value is stored as 100.
     */
    public void setCommonLimit(int commonMessageLimit) {
        if (commonMessageLimit <= 0) {
            commonMessageLimit = 100;
        }
        prefs.edit().putInt(commonLimitKey, commonMessageLimit).commit();
    }

    public int getRemindVipCount() {
        return prefs.getInt(remindVipCountKey, Integer.MAX_VALUE);
    }

    /**
     * 设置vip用户的搭讪消息数上限
     */
    public void setVipLimit(int vipMaxCount) {
        // A non-positive value is stored as 200.
        if (vipMaxCount <= 0) {
            vipMaxCount = 200;
        }

        prefs.edit().putInt(vipLimitKey, vipMaxCount).commit();
    }
}
