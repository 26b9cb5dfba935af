/*
 * Keeps cached resources in step with the server: regions, hot regions, careers, emotions and two
 * word lists. checkResources sends the stored version of each resource code and reports the
 * server's code-to-version map through onCheckFinished. The caller then calls syncResource per
 * code, which clears that code's ready flag and records the request id. Replies reach onMessage or
 * onError and go, by code, to a handle method. It parses the JSON, writes database rows or
 * preferences, downloads icons, stores the new version, and calls markDone, which fires onAllReady
 * once all six flags are true again.
 */
package com.mivinex.lvban.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.db.CareerDbHelper;
import com.mivinex.lvban.db.EmotionDao;
import com.mivinex.lvban.db.RegionDbHelper;
import com.mivinex.lvban.common.tcpt.net.MessageListener;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;
import com.mivinex.lvban.common.tcpt.packet.ResourceResultBody;
import com.mivinex.lvban.common.tcpt.packet.SyncResourceBody;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新以及同步更新资源工具类
 * 
 * 资源编码:
 * 001 - 地区;002 - 热门地区;003 - 职业;004 - 表情;009 - 禁语提示;010 - 消息过滤
 * 
 */
public class ResourceHelper implements MessageListener {

	/**
	 * Single shared instance, created on the first getInstance call; getInstance is synchronized,
	 * so two threads cannot both create it.
	 */
	private static ResourceHelper instance = null;
	/**
	 * Application context taken in the constructor; used for the database helpers and the files
	 * directory.
	 */
	private Context appContext;
	/**
	 * Sends both the check and the sync bodies; this helper passes itself as the listener, so
	 * every reply lands in onMessage or onError.
	 */
	private MainModel connection;
	/**
	 * Last callback given to checkResources or syncResource; each call replaces the previous one,
	 * and release sets it to null so later replies report to no one.
	 */
	private ResourceCallback callback;
	/**
	 * Holds the per-code versions and word-list text in the "resource" file, the same file the
	 * static helpers open through LvbanApp.
	 */
	private SharedPreferences prefs;
	private File careerDir;
	private File emotionDir;
	/**
	 * Maps the id returned by connection.send to the code that was requested; the entry is removed
	 * when its reply or error arrives, which is how onError learns which code failed.
	 */
	private HashMap<Long, String> pendingRequests = new HashMap<Long, String>(); //请求标识 -> 资源编码
	private boolean pendingFlag = false;
	/**
	 * The six ready flags start true; syncResource sets one to false only after a successful send,
	 * and markDone or onError sets it back.
	 */
	private boolean regionReady = true;//地区资源是否准备好
	private boolean hotRegionReady = true;//热门地区资源是否准备好
	private boolean careerReady = true;//职业资源是否准备好
	private boolean emotionReady = true;//表情资源是否准备好
	private boolean wordRemindReady = true;//禁语提示资源是否准备好
	private boolean wordWarningReady = true;//消息过滤资源是否准备好

	/**
	 * Creates the "emotion" and "career" folders under the app files directory; mkdirs does
	 * nothing when they already exist.
	 */
	private ResourceHelper(Context context) {
		appContext = context.getApplicationContext();
		connection = MainModel.getInstance(appContext);
		prefs = context.getSharedPreferences("resource", Context.MODE_PRIVATE);
		emotionDir = new File(appContext.getFilesDir(),"emotion");
		careerDir = new File(appContext.getFilesDir(),"career");
		emotionDir.mkdirs();
		careerDir.mkdirs();
	}

	/**
	 * The context of the first call is the one kept; contexts passed on later calls are ignored.
	 */
	public static synchronized ResourceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceHelper(context);
		}

		return instance;
	}

	/**
	 * 解析地区json数组
	 * 
	 * @param jsonArray
	 *            从服务器得到的地区json数组
	 * @return ArrayList<ContentValues>对象，无效返回null
	 * @throws JSONException
	 *             对象出错抛出该异常
	 */
	private ArrayList<ContentValues> parseRegion(JSONArray jsonArray)
			throws JSONException {
		// A null array gives null, which saveRegions treats as nothing to save.
		if (jsonArray == null) {
			Logger.d("ResourceHelper", "parseRegion illegal argument");
			return null;
		}

		ArrayList<ContentValues> regions = new ArrayList<ContentValues>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			// Top-level entries are never stored themselves, only their descendants; for example,
			// A with child B with child C yields rows C then B, and no row for A.
			if (jsonObject.has("children")) {
				parseRegionChildren(regions, jsonObject.getJSONArray("children"));
			}
		}

		return regions;
	}

	/**
	 * Joins the array's strings with commas, so ["x","y","z"] becomes "x,y,z"; an empty array
	 * stores "" with the version, and a null array writes nothing.
	 */
	public static void saveWordWarning(int ver, JSONArray jsonArray) {
		if (jsonArray != null) {
			StringBuilder sBuilder = new StringBuilder();
			for (int i = 0; i < jsonArray.length(); i++) {
				sBuilder.append(jsonArray.optString(i));
				if (i < jsonArray.length() - 1) {
					sBuilder.append(",");
				}
			}

			LvbanApp.getApplicationInstance()
					.getSharedPreferences("resource", Context.MODE_PRIVATE)
					.edit().putString("word_warning_content", sBuilder.toString()).putInt("word_warning", ver).commit();
		}
	}

	/**
	 * Synchronized so flag updates and the all-ready test happen together. An unknown or null code
	 * sets no flag but still runs the test. For example, after syncing 001 and 003, finishing 001
	 * fires nothing while careerReady is false, and finishing 003 then fires onAllReady.
	 */
	private synchronized void markDone(String code) {
		if ("001".equals(code)) {
			regionReady = true;
		} else if ("002".equals(code)) {
			hotRegionReady = true;
		} else if ("003".equals(code)) {
			careerReady = true;
		} else if ("004".equals(code)) {
			emotionReady = true;
		} else if ("009".equals(code)) {
			wordRemindReady = true;
		} else if ("010".equals(code)) {
			wordWarningReady = true;
		}
		if((regionReady && hotRegionReady && careerReady && emotionReady && wordRemindReady && wordWarningReady) && callback != null){
			//当资源同步完毕时回调
			callback.onAllReady();
		}
	}

	/**
	 * An empty or null list returns before a database helper is created.
	 */
	private synchronized void saveRegions(ArrayList<ContentValues> regions) {
		if (regions != null && regions.size() > 0) {
			RegionDbHelper regionDbHelper = new RegionDbHelper(appContext);
			regionDbHelper.insertRegions(regions);
		}
	}

	/**
	 * Depth first, so children are added before their parent. The _id is the index within its own
	 * sibling array, so the first child of every parent gets _id 1. Any missing key throws
	 * JSONException and aborts the whole parse.
	 */
	private void parseRegionChildren(ArrayList<ContentValues> regions,
			JSONArray jsonArray) throws JSONException {
		if (regions == null || jsonArray == null) {
			Logger.d("ResourceHelper", "parseRegionChild illegal argument");
			return;
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			if (jsonObject.has("children")) {
				parseRegionChildren(regions,
						jsonObject.getJSONArray("children"));
			}

			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", i + 1);
			contentValues.put("region_id",
					jsonObject.getLong("code"));
			contentValues.put("parent_id",
					jsonObject.getLong("parentId"));
			contentValues.put("name", jsonObject.getString("name"));
			contentValues.put("full_pinyin",
					jsonObject.getString("pinyinFull"));
			contentValues.put("short_pinyin",
					jsonObject.getString("pinyinShort"));
			regions.add(contentValues);
		}
	}

	private void handleRegion(final JSONArray jsonArray, final int ver) {
		try {
			// If parsing throws, the version is not stored, so the old version stays and the next
			// check asks again.
			saveRegions(parseRegion(jsonArray));
			putPrefInt("region", ver);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs on success and failure alike, so the region flag never stays false after a reply.
		markDone("001");
	}

	/**
	 * Returns true without any network use when the target file already exists, so a new URL that
	 * maps to the same file name is not fetched again. Returns false for an empty path, a non-200
	 * status, a null stream or an IOException.
	 */
	private boolean downloadFile(String path, File file) {
		if (TextUtils.isEmpty(path) || file == null) {//路径为空时
			Logger.d("ResourceHelper", "download illegal arguments");
			return false;
		}

		if (file.exists()) {
			Logger.i("ResourceHelper",
					"download file already exists:" + file.getAbsolutePath());
			return true;
		}

		HttpURLConnection urlConnection = null;

		InputStream inputStream = null;
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;

		try {
			URL iconUrl = new URL(path);

			urlConnection = (HttpURLConnection) iconUrl.openConnection();

			// Returning here leaves the file uncreated; the finally block still disconnects.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.d("ResourceHelper", "download ResponseCode:"
						+ urlConnection.getResponseCode());
				return false;
			}
			inputStream = urlConnection.getInputStream();
			if (inputStream != null) {
				bufferedInputStream = new BufferedInputStream(inputStream,
						8192);
				bufferedOutputStream = new BufferedOutputStream(
						new FileOutputStream(file), 8192);
				int value = 0;
				// Copies one byte per read, with 8 KB buffers on both sides so each call does not
				// go to the stream or file directly.
				while ((value = bufferedInputStream.read()) != -1) {
					bufferedOutputStream.write(value);
				}

				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedOutputStream != null) {
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				}
				if (bufferedInputStream != null) {
					bufferedInputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return false;
	}
	
	/**
	 * Returns 0 when no version has been stored.
	 */
	public static int getWordWarningVersion() {
		return LvbanApp.getApplicationInstance()
			.getSharedPreferences("resource", Context.MODE_PRIVATE)
			.getInt("word_warning", 0);
	}

	/**
	 * Returns "" when nothing is stored.
	 */
	public static String getWordRemindContent(Context context) {
		return context.getSharedPreferences("resource", Context.MODE_PRIVATE)
				.getString("word_remind_content", "");
	}

	/**
	 * Unlike the other parsers, a null array gives an empty list rather than null; each entry
	 * contributes its areaCode.
	 */
	private ArrayList<Long> parseHotRegion(JSONArray jsonArray)
			throws JSONException {
		ArrayList<Long> region = new ArrayList<Long>();
		if (jsonArray == null) {
			Logger.d("ResourceHelper", "parseRegionChild illegal argument");
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				region.add(jsonObject.getLong("areaCode"));
			}
		}
		return region;
	}

	/**
	 * Same comma join as saveWordWarning, written under the name-warning keys.
	 */
	public static void saveNameWarning(int ver, JSONArray w_name) {
		if(w_name != null){
			StringBuilder sBuilder = new StringBuilder();
			for(int i=0; i<w_name.length();i++){
				sBuilder.append(w_name.optString(i));
				if(i<w_name.length()-1){
					sBuilder.append(",");
				}
			}
			
			LvbanApp.getApplicationInstance()
				.getSharedPreferences("resource", Context.MODE_PRIVATE)
				.edit().putString("name_warning_content", sBuilder.toString())
				.putInt("name_warning_ver", ver).commit();
		}
	}
	
	/**
	 * commit writes synchronously and blocks the calling thread until the write is done.
	 */
	private void putPrefInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
	
	private int getPrefInt(String key,int defPrefValue) {
		return prefs.getInt(key, defPrefValue);
	}

	/**
	 * Passes the area codes to updateHot; an empty list skips the database.
	 */
	private synchronized void saveHotRegions(ArrayList<Long> hotRegions) {
		if (hotRegions != null && hotRegions.size() > 0) {
			RegionDbHelper regionDbHelper = new RegionDbHelper(appContext);
			regionDbHelper.updateHot(hotRegions);
		}
	}

	private void handleHotRegion(JSONArray dataArray, int ver) {
		try {
			saveHotRegions(parseHotRegion(dataArray));
			// Skipped when parsing throws, so the hot-region version is only advanced after a full
			// parse.
			putPrefInt("hot_region", ver);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		markDone("002");
	}

	/**
	 * Default is null here, while the word-list getters default to "".
	 */
	public static String getNameWarningContent() {
		return LvbanApp.getApplicationInstance().getSharedPreferences("resource", Context.MODE_PRIVATE)
				.getString("name_warning_content", null);
	}

	public static String getWordWarningContent(Context context) {
		return context.getSharedPreferences("resource", Context.MODE_PRIVATE)
				.getString("word_warning_content", "");
	}
	
	/**
	 * Catches JSONException itself, so a bad entry ends the loop but the entries parsed before it
	 * are still returned and saved.
	 */
	private ArrayList<ContentValues> parseCareer(JSONArray jsonArray) {
		if (jsonArray == null) {
			Logger.d("ResourceHelper", "parseCareer illegal argument");
			return null;
		}
		ArrayList<ContentValues> careers = new ArrayList<ContentValues>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ContentValues contentValues = new ContentValues();
				contentValues.put("career_id",
						jsonObject.getLong("code"));
				String iconUrl = jsonObject.getString("iconUrl");
				int start = iconUrl.lastIndexOf('/') + 1;
				int end = iconUrl.lastIndexOf('.');
				// The icon name is the last path segment without its extension: "x/y/doctor.png"
				// gives "doctor". When the last '.' comes before the last '/', as in
				// "x/v1.2/doctor", end < start and the whole segment "doctor" is used.
				String iconPath =  iconUrl.substring(start, end < start ? iconUrl.length() : end);
				contentValues.put("url", iconUrl);
				contentValues.put("icon", iconPath);
				contentValues.put("name", jsonObject.getString("name"));
				careers.add(contentValues);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return careers;
	}
	
	/**
	 * Same comma join, stored under the publish-warning keys.
	 */
	public static void savePublishWarning(int ver, JSONArray array) {
		if(array != null){
			StringBuilder sBuilder = new StringBuilder();
			for(int i=0; i<array.length(); i++){
				sBuilder.append(array.optString(i));
				if(i<array.length()-1){
					sBuilder.append(",");
				}
			}
			
			LvbanApp.getApplicationInstance().getSharedPreferences("resource", Context.MODE_PRIVATE)
			.edit().putString("publish_warning_content", sBuilder.toString()).putInt("publish_warning_ver", ver).commit();
		}
	}
	
	private void saveCareers(ArrayList<ContentValues> careers) {
		if (careers != null && careers.size() > 0) {
			CareerDbHelper careerDbHelper = new CareerDbHelper(appContext);
			careerDbHelper.saveCareers(careers);
		}
	}
	
	/**
	 * Rows are saved before any icon is downloaded, and the version is stored even when downloads
	 * fail, because downloadCareerIcons reports nothing back.
	 */
	private void handleCareer(JSONArray dataArray, int ver) {
		ArrayList<ContentValues> careers = parseCareer(dataArray);
		saveCareers(careers);
		downloadCareerIcons(careers);
		putPrefInt("career", ver);
		markDone("003");
	}
	
	public static int getNameWarningVersion() {
		return LvbanApp.getApplicationInstance().getSharedPreferences("resource", Context.MODE_PRIVATE)
				.getInt("name_warning_ver", 0);
	}
	

	/**
	 * Unlike parseCareer this throws, so one bad entry discards every emotion in the reply.
	 */
	private ArrayList<ContentValues> parseEmotion(JSONArray jsonArray)
			throws JSONException {
		if (jsonArray == null) {
			Logger.d("ResourceHelper", "parseEmotion illegal argument");
			return null;
		}
		ArrayList<ContentValues> emotions = new ArrayList<ContentValues>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			ContentValues contentValues = new ContentValues();
			contentValues.put("emotion_id",
					jsonObject.getLong("code"));
			String emUrl = jsonObject.getString("emUrl");
			int start = emUrl.lastIndexOf('/') + 1;
			int end = emUrl.lastIndexOf('.');
			// Same name rule as careers: the last segment, minus any extension after it.
			String iconPath =  emUrl.substring(start, end < start ? emUrl.length() : end);
			contentValues.put("url", emUrl);
			contentValues.put("icon", iconPath);
			contentValues.put("description", jsonObject.getString("name"));
			emotions.add(contentValues);
		}

		return emotions;
	}
	
	/**
	 * A failed icon is deleted, which removes any partly written file, then tried again in the
	 * emotion folder under the same name. That second try returns true at once if a file of that
	 * name is already there.
	 */
	private void downloadCareerIcons(ArrayList<ContentValues> careers) {
		if (careerDir == null) {
			Logger.d("ResourceHelper", "dlCareerIcon mCareerFolder is null");
			return;
		}

		HashMap<String, String> otherIcons = new HashMap<String, String>();
		for (ContentValues cv : careers) {
			File down = new File(careerDir, cv.getAsString("icon"));
			String url = cv.getAsString("url");
			if (!downloadFile(url, down)) {
				otherIcons.put(cv.getAsString("icon"), url);
				down.delete();
			}
		}

		// 下载失败的图标再尝试保存到表情目录
		for (String key : otherIcons.keySet()) {
			File down = new File(emotionDir, key);
			if (!downloadFile(otherIcons.get(key), down)) {
				down.delete();
			}
		}
	}
	
	private void handleEmotion(JSONArray dataArray, int ver) {
		try {
			ArrayList<ContentValues> emotions = parseEmotion(dataArray);
			saveEmotions(emotions);
			downloadEmotionIcons(emotions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stored even after a JSONException, unlike region and hot region, so a failed emotion
		// sync is not requested again for this version.
		putPrefInt("emotion", ver);
		markDone("004");
	}
	
	/**
	 * Stores today's date string, so isNameWarningToday is true for the rest of that day.
	 */
	public static void markNameWarningTime() {
		SharedPreferences sp = LvbanApp.getApplicationInstance()
				.getSharedPreferences("resource", Context.MODE_PRIVATE);
		String today = AppUtil.todayString();
		sp.edit().putString("name_warning_time", today).commit();
	}
	
	/**
	 * A null or empty list skips the database.
	 */
	private void saveEmotions(ArrayList<ContentValues> emotions) {
		if (emotions != null && emotions.size() > 0) {
			EmotionDao emotionDao = new EmotionDao(appContext);
			emotionDao.insertEmotions(emotions);
		}
	}
	
	/**
	 * Only the last element's "stop" survives, so [{stop:"a"},{stop:"b"}] stores "b". Empty text
	 * stores neither content nor version.
	 */
	private void handleWordRemind(JSONArray dataArray,int ver){
		String content = null;
		try {
			for(int i=0;i<dataArray.length();i++){
				JSONObject jsonObject = dataArray.getJSONObject(i);
				content = jsonObject.getString("stop");
			}
			if(!TextUtils.isEmpty(content)){
				prefs.edit().putString("word_remind_content", content).commit();
				putPrefInt("word_remind", ver);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		markDone("009");
	}
	
	/**
	 * Each emotion is saved in the emotion folder under its icon name; a failed download deletes
	 * whatever was written.
	 */
	private void downloadEmotionIcons(ArrayList<ContentValues> emotions) {
		if (emotionDir == null) {
			Logger.d("ResourceHelper", "dlEmotionIcon mEmotionFolder is null");
			return;
		}

		HashMap<String, String> otherIcons = new HashMap<String, String>();
		for (ContentValues cv : emotions) {
			File down = new File(emotionDir, cv.getAsString("icon"));
			String url = cv.getAsString("url");
			if (!downloadFile(url, down)) {
				otherIcons.put(cv.getAsString("icon"), url);
				down.delete();
			}
		}
	}
	
	/**
	 * Uses the same keys as saveWordWarning, "word_warning_content" and "word_warning", so
	 * whichever writes last wins.
	 */
	private void handleWordWarning(JSONArray dataArray,int ver){
		String content = null;
		try {
			for(int i=0;i<dataArray.length();i++){
				JSONObject jsonObject = dataArray.getJSONObject(i);
				content = jsonObject.getString("stop");
			}
			if(!TextUtils.isEmpty(content)){
				prefs.edit().putString("word_warning_content", content).commit();
				putPrefInt("word_warning", ver);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		markDone("010");
	}
	
	/**
	 * True only when the stored string equals AppUtil.todayString() now.
	 */
	public static boolean isNameWarningToday(){
		String date = LvbanApp.getApplicationInstance()
		.getSharedPreferences("resource", Context.MODE_PRIVATE).getString("name_warning_time", "");
		return date.equals(AppUtil.todayString());
	}

	/**
	 * Pairs with isChatWarningToday the same way the name-warning pair works.
	 */
	public static void markChatWarningTime() {
		SharedPreferences sp = LvbanApp.getApplicationInstance()
				.getSharedPreferences("resource", Context.MODE_PRIVATE);
		String today = AppUtil.todayString();
		sp.edit().putString("chat_warning_time", today).commit();
	}
	
	public static boolean isChatWarningToday(){
		String date = LvbanApp.getApplicationInstance()
		.getSharedPreferences("resource", Context.MODE_PRIVATE).getString("chat_warning_time", "");
		return date.equals(AppUtil.todayString());
	}
	
	/**
	 * Default is null when no publish warning was saved.
	 */
	public static String getPublishWarningContent() {
		return LvbanApp.getApplicationInstance().getSharedPreferences("resource", Context.MODE_PRIVATE)
				.getString("publish_warning_content", null);
	}
	
	public static int getPublishWarningVersion() {
		return LvbanApp.getApplicationInstance().getSharedPreferences("resource", Context.MODE_PRIVATE)
				.getInt("publish_warning_ver", 0);
	}
	
	public static void markPublishWarningTime() {
		SharedPreferences sp = LvbanApp.getApplicationInstance()
				.getSharedPreferences("resource", Context.MODE_PRIVATE);
		String today = AppUtil.todayString();
		sp.edit().putString("publish_warning_time", today).commit();
	}
	
	/**
	 * Same date comparison as the other "today" checks, on the publish key.
	 */
	public static boolean isPublishWarningToday(){
		String date = LvbanApp.getApplicationInstance()
		.getSharedPreferences("resource", Context.MODE_PRIVATE).getString("publish_warning_time", "");
		return date.equals(AppUtil.todayString());
	}

	/**
	 * 开始检查各资源的版本
	 * 
	 * @param callback
	 *            资源更新的回调监听
	 * @return 请求的标识，参数无效时返回0
	 */
	public long checkResources(ResourceCallback callback) {
		// With no callback nothing is sent and 0 is returned.
		if (callback == null ) {
			Logger.d("ResourceHelper", "checkResource illegal argument");
			return 0;
		}
		this.callback = callback;
		ResourceResultBody body = new ResourceResultBody();//封装要检查的各个表编码和其对应的版本号
		// Versions never stored are sent as defaults: 3 for region, 4 for emotion and 1 for the
		// others.
		body.addResult("001", getPrefInt("region",3));
		body.addResult("002", getPrefInt("hot_region",1));
		body.addResult("003", getPrefInt("career",1));
		body.addResult("004", getPrefInt("emotion",4));
		body.addResult("009", getPrefInt("word_remind", 1));
		body.addResult("010", getPrefInt("word_warning", 1));
		// The returned id identifies the request; the server's map comes back to onMessage.
		return connection.send(body, this);
	}

	/**
	 * 清除回调
	 * 
	 */
	public void release() {
		// Pending requests and flags stay as they are, so replies still arriving are parsed and
		// saved, just not reported.
		callback = null;
	}

	/**
	 * A failed check reports result 1 with a null map. A failed sync finds its code by the error's
	 * timestamp; an unknown timestamp gives a null code, which sets no flag.
	 */
	@Override
	public void onError(ExceptionMessage exception) {
		Logger.d("ResourceHelper",
				"onException :" + exception.getDescription());
		if (exception.getFid() == 271) {//检查资源请求出错
			if (callback != null) {
				callback.onCheckFinished(1, null);
			}
		}else if(exception.getFid() == 266){
			//同步资源请求出错，重置该编码的状态
			String code = pendingRequests.remove(exception.getTimestamp());
			if ("001".equals(code)) {
				regionReady = true;
			} else if ("002".equals(code)) {
				hotRegionReady = true;
			} else if ("003".equals(code)) {
				careerReady = true;
			} else if ("004".equals(code)) {
				emotionReady = true;
			} else if ("009".equals(code)) {
				wordRemindReady = true;
			} else if ("010".equals(code)) {
				wordWarningReady = true;
			}
			markDone(code);
		}

	}

	@Override
	public void onMessage(ResponseMessage response) {
		// A null array returns without any callback. A JSONException partway keeps the pairs read
		// so far and still reports result 0.
		if (response.getFid() == 272) {
			//检查资源请求(271)的响应
			JSONArray jsonArray = response.getArray();
			if (jsonArray == null) {
				Logger.d("ResourceHelper", "check resourc onResult array is null");
			} else {
				HashMap<String, Integer> result = new HashMap<String, Integer>();
				try {//封装服务器的返回结果，返回一个HashMap
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject != null) {
							result.put(jsonObject.getString("Code"),
									jsonObject.getInt("RV"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (callback != null) {
					callback.onCheckFinished(0, result);
				}
			}
		}else if(response.getFid() == 267){
			//同步某个资源编码请求(266)的响应
			String code = pendingRequests.remove(response.getTimestamp());
			try {
				Object data = response.getData();
				if (data instanceof String) {//是否能强制转换
					JSONObject jsonObject = new JSONObject((String) data);
					int ver = jsonObject.getInt("Version");
					JSONArray dataArray = jsonObject.getJSONArray("Data");
					// If the body's code matches none of the six, no handler runs and markDone is
					// not called, so the pending code's flag stays false.
					code = jsonObject.getString("Code");
					if ("001".equals(code)) {
						handleRegion(dataArray, ver);
					} else if ("002".equals(code)) {
						handleHotRegion(dataArray,ver);
					} else if ("003".equals(code)) {
						handleCareer(dataArray, ver);
					} else if ("004".equals(code)) {
						handleEmotion(dataArray, ver);
					} else if ("009".equals(code)) {
						handleWordRemind(dataArray, ver);
					} else if ("010".equals(code)) {
						handleWordWarning(dataArray, ver);
					}
				} else {
					Logger.d("ResourceHelper", "sync resourc onResult illegal argument");
					markDone(code);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Uses the code from the pending map, since the exception can come before the
				// body's code is read.
				markDone(code);
			}
		}

	}

	/**
	 * 同步更新某个资源编码对应的数据
	 * 
	 * @param code
	 *            资源编码
	 * @param callback
	 *            结果回调
	 */
	public void syncResource(String code, ResourceCallback callback) {
		// The flag is cleared and the id recorded only when send returns a positive id. For
		// example, syncResource("003") getting id 42 sets careerReady to false and stores 42 →
		// "003". An unknown code is still sent and recorded, but clears no flag.
		if ( callback == null ) {
			Logger.d("ResourceHelper", "checkResource illegal argument");
			return;
		}
		this.callback = callback;
		SyncResourceBody body = new SyncResourceBody();
		body.setCode(code);
		long request = connection.send(body, this);
		if (request > 0) {
			if ("001".equals(code)) {
				regionReady = false;
			} else if ("002".equals(code)) {
				hotRegionReady = false;
			} else if ("003".equals(code)) {
				careerReady = false;
			} else if ("004".equals(code)) {
				emotionReady = false;
			} else if ("009".equals(code)) {
				wordRemindReady = false;
			} else if ("010".equals(code)) {
				wordWarningReady = false;
			}
			pendingRequests.put(request, code);
		}
	}
	
}
