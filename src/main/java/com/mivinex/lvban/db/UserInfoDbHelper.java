/*
 * Maps UserInfo objects to rows of a user table and back. createTableSql builds the schema and
 * splices two column fragments from the migration helpers between version and mmd_id.
 * toContentValues copies fields into column values and stores album, games, requirements and elite
 * data as JSON text, and readUserInfo reads every column back by name into a given or new object.
 * Every column named in toContentValues and readUserInfo must exist in the table, and the ones not
 * spelled out in createTableSql have to come from the two fragments. The default constructor
 * targets user_info, and the second lets the same mapping run against another table.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.userinfo.UserInfo;

import org.json.JSONObject;

public class UserInfoDbHelper extends BaseDbHelper 
{
	public UserInfoDbHelper(Context context) 
	{
		super(context, "UserDBHelper", "user_info");
	}
		
	/**
	 * The table passed here needs the same columns, because the mapping methods use fixed column
	 * names.
	 */
	public UserInfoDbHelper(Context context, String tag, String tableName) 
	{
		super(context, tag, tableName);
	}
		
	/**
	 * 创建用户表
	 */
	public static String createTableSql()
	{
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append("user_info");
		sql.append(" (");
		sql.append("_id");
		sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("user_id");
		sql.append(" INTEGER NOT NULL,");
		sql.append("name");
		sql.append(" TEXT,");
		sql.append("gender");
		sql.append(" INTEGER,");
		sql.append("birthday");
		sql.append(" DATE,");
		sql.append("head_img");
		sql.append(" TEXT,");
		sql.append("album");
		sql.append(" TEXT,");
		sql.append("games_info");
		sql.append(" TEXT,");
		sql.append("career_id");
		sql.append(" INTEGER,");
		sql.append("job");
		sql.append(" TEXT,");
		sql.append("height");
		sql.append(" INTEGER,");
		sql.append("emotion");
		sql.append(" INTEGER,");
		sql.append("charm");
		sql.append(" INTEGER,");
		sql.append("hobby");
		sql.append(" TEXT,");
		sql.append("place");
		sql.append(" TEXT,");
		sql.append("note");
		sql.append(" TEXT,");
		sql.append("auth");
		sql.append(" INTEGER,");
		sql.append("bg");
		sql.append(" INTEGER,");
		sql.append("update_time");
		sql.append(" INTEGER,");
		sql.append("fs_type");
		sql.append(" INTEGER,");
		sql.append("fs_pay");
		sql.append(" INTEGER,");
		sql.append("star");
		sql.append(" INTEGER,");
		sql.append("star_percent");
		sql.append(" INTEGER,");
		sql.append("vip_type");
		sql.append(" INTEGER,");
		sql.append("vip_level");
		sql.append(" INTEGER,");
		sql.append("is_hot");
		sql.append(" INTEGER,");
		sql.append("version");
		sql.append(" INTEGER,");
		// The fragments sit between version and mmd_id, so each must be empty or a
		// comma-terminated column list for the statement to stay valid.
		sql.append(UserColumnMigration.getUserColumns());
		sql.append(LocationColumnMigration.getLocationColumns());
		sql.append("mmd_id");
		// The last column has no trailing comma, which closes the column list.
		sql.append(" INTEGER");
		sql.append(");"); 
		return sql.toString();
	}

	@Override
	public ContentValues toContentValues(Object obj) 
	{
		UserInfo user = null;
		ContentValues values = null;
		// Null or an object of any other type yields null instead of values.
		if (obj instanceof UserInfo) 
		{
			user = (UserInfo)obj;
			values = new ContentValues();
			values.put("user_id", user.id);
			values.put("name", user.nickname);
			values.put("gender", user.gender);
			values.put("birthday", user.birthday);
			values.put("head_img", user.photo);
			// Album and games are stored as JSON text and are parsed back with str2JSONArray in
			// readUserInfo.
			values.put("album", user.albumToJson());
			values.put("career_id", user.careerId);
			values.put("job", user.job);
			values.put("height", user.height);
			values.put("emotion", user.emotion);
			values.put("charm", user.charm);
			values.put("hobby", user.hobby);
			values.put("place", user.place);
			values.put("note", user.note);
			values.put("auth", user.auth);
			values.put("bg", user.bg);
			values.put("fs_type", user.fsType);
			values.put("fs_pay", user.fsPay);
			values.put("star", user.star);
			values.put("star_percent", user.starPercent);
			// The user's vip object is dereferenced without a check, so it must be non-null here.
			values.put("vip_type", user.vip.type);
			values.put("vip_level", user.vip.levle);
			values.put("update_time", user.updateTime);
			values.put("version", user.version);
			values.put("is_hot", user.isHot);
			// A zero or negative memeId puts no mmd_id entry in the values, so writes built from
			// them leave that column as the table already has it.
			if (user.memeId > 0) 
			{
				values.put("mmd_id", user.memeId);
			}
			//保存用户游戏信息
			values.put("games_info", user.gameToJson());
			// Stored as 1 or 0, and readUserInfo treats only 1 as true.
			values.put("online_notify", user.isOnlineNotify ? 1 : 0);
			values.put("find_tag", user.findTag);
			values.put("permanent_city", user.cityLoc);
			values.put("cur_city", user.curCity);
			values.put("auth_avatar", user.authAvatar);
			values.put("weight", user.weight);
			values.put("education", user.education);
			values.put("income", user.income);
			values.put("buy_car", user.car);
			values.put("love_distance", user.loveDistance);
			values.put("sex_attitude", user.attitude);
			values.put("body_parts", user.parts);
			values.put("auth_state", user.authAud);
			values.put("self_vip", user.selfIsVip);
			// require_json and elite_json are likewise left out when there is nothing to store,
			// instead of being written as null.
			if(user.require != null)
			{
				JSONObject obj2 = user.require.toJson();
				if(obj2 != null)
				{
					values.put("require_json", obj2.toString());
				}
			}
			String eliteInfo = user.eliteToJson();
			if(!TextUtils.isEmpty(eliteInfo)) 
			{
				values.put("elite_json", eliteInfo);
			}

			values.put("latitude", user.latitude);
			values.put("longitude", user.longitude);
			
		}
		return values;
	}

	public UserInfo cursorToUserInfo(Cursor cursor) 
	{
		// Fills a fresh UserInfo from the current row, and a null cursor gives null.
		if (cursor == null) 
		{
			return null;
		}
		return readUserInfo(cursor, new UserInfo());
	}
	
	/**
	 * Overwrites the fields of the given object, or of a new one when it is null, from the row the
	 * cursor is on; the cursor's query must include every column read below.
	 */
	public UserInfo readUserInfo(Cursor cursor, UserInfo user) 
    {
	    if (cursor == null) 
        {
            return null;
        }
        if (user == null) 
        {
            user = new UserInfo();
        }
        // _id is the table's autoincrement key and is kept apart from the user id in user_id.
        user._id = cursor.getLong(cursor.getColumnIndex("_id"));
        user.id = cursor.getLong(cursor.getColumnIndex("user_id"));
        user.nickname = cursor.getString(cursor.getColumnIndex("name"));
        user.gender= cursor.getInt(cursor.getColumnIndex("gender"));
        user.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
        user.photo = cursor.getString(cursor.getColumnIndex("head_img"));
        user.albumFromJson(user.str2JSONArray(cursor.getString(cursor
                .getColumnIndex("album"))));
        user.careerId = cursor.getLong(cursor.getColumnIndex("career_id"));
        user.job = cursor.getString(cursor.getColumnIndex("job"));
        user.height = cursor.getInt(cursor.getColumnIndex("height"));
        user.emotion = cursor.getInt(cursor.getColumnIndex("emotion"));
        user.charm = cursor.getLong(cursor.getColumnIndex("charm"));
        user.hobby = cursor.getString(cursor.getColumnIndex("hobby"));
        user.place = cursor.getString(cursor.getColumnIndex("place"));
        user.note = cursor.getString(cursor.getColumnIndex("note"));
        user.auth= cursor.getInt(cursor.getColumnIndex("auth"));
        user.bg= cursor.getInt(cursor.getColumnIndex("bg"));
        user.fsType = cursor.getInt(cursor.getColumnIndex("fs_type"));
        user.fsPay = cursor.getInt(cursor.getColumnIndex("fs_pay"));
        user.star = cursor.getInt(cursor.getColumnIndex("star"));
        user.starPercent = cursor.getInt(cursor.getColumnIndex("star_percent"));
        // As when writing, the user's vip object must already exist.
        user.vip.type = cursor.getInt(cursor.getColumnIndex("vip_type"));
        user.vip.levle= cursor.getInt(cursor.getColumnIndex("vip_level"));
        user.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        user.version = cursor.getInt(cursor.getColumnIndex("version"));
        user.isHot = cursor.getInt(cursor.getColumnIndex("is_hot"));
        user.memeId = cursor.getLong(cursor.getColumnIndex("mmd_id"));
        user.gameFromJson(user.str2JSONArray(cursor.getString(cursor
                .getColumnIndex("games_info"))));
        // Any stored value other than 1, including 0, reads as false.
        user.isOnlineNotify = cursor.getInt(cursor.getColumnIndex("online_notify")) == 1 ? true : false;
        user.findTag = cursor.getInt(cursor.getColumnIndex("find_tag"));
        user.cityLoc = cursor.getString(cursor.getColumnIndex("permanent_city"));
        user.curCity = cursor.getString(cursor.getColumnIndex("cur_city"));
        user.authAvatar = cursor.getString(cursor.getColumnIndex("auth_avatar"));
        user.weight = cursor.getInt(cursor.getColumnIndex("weight"));
        user.education = cursor.getInt(cursor.getColumnIndex("education"));
        user.income = cursor.getInt(cursor.getColumnIndex("income"));
        user.car = cursor.getInt(cursor.getColumnIndex("buy_car"));
        user.loveDistance = cursor.getInt(cursor.getColumnIndex("love_distance"));
        user.attitude = cursor.getInt(cursor.getColumnIndex("sex_attitude"));
        user.parts = cursor.getInt(cursor.getColumnIndex("body_parts"));
        user.authAud = cursor.getInt(cursor.getColumnIndex("auth_state"));
        user.selfIsVip = cursor.getInt(cursor.getColumnIndex("self_vip"));
        // A malformed require_json is printed and skipped, and an empty one is not parsed, so in
        // both cases a reused user keeps its earlier require value.
        try
        {
        	String jsonStr = cursor.getString(cursor.getColumnIndex("require_json"));
	        if(!TextUtils.isEmpty(jsonStr)){
		        JSONObject object = new JSONObject(jsonStr);
		        if (object != null) 
				{
					user.require = JsonProtocol.parseRequireInfo(object);
				}
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }
        // Elite data takes the same JSON-array path as album and games.
        user.eliteFromJson(user.str2JSONArray(cursor.getString(cursor
				.getColumnIndex("elite_json"))));

        // Coordinates are read as doubles, matching how toContentValues writes them.
        user.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
		user.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        
        return user;
    }
	
}
