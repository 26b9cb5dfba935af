/*
 * Model of one date record held in the local database, with a two-way mapping to table rows.
 * fromCursor reads a row into a new instance, and toContentValues writes the fields back under the
 * same column names. Theme fields use the themem_ column prefix, and the member list is stored as
 * JSON text.
 */
package com.mivinex.lvban.module.date;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 约会数据
 */
public class DateInfo {
	// 约会表ID
	public long id;
	// 约会ID
	public long dateId;
	// 缓存的登录用户ID，用于查自己的列表
	public long attachUserId;
	// 标题
	public String title;
	// 约会类型
	public int type;
	// 约会时间
	public long time;
	// 城市ID
	public long cityId;
	// 地点
	public String place;
	// 付费类型
	public int payType;
	// 报名人数
	public int joinNum;
	// 人数上限
	public int limitNum;
	// 约会发起人ID
	public long userId;
	// 发起人昵称
	public String name;
	// 发起人头像
	public String photo;
	// 发起人性别
	public int gender;
	// 发起人生日
	public long birthday;
	// 约会主题
	public DateTheme theme = new DateTheme();
	// 本地约会状态
	public int state;
	// 报名成员
	public JSONArray members;
	// 记录的时间戳
	public long timestamp;

	/**
	 * Reads the cursor's current row, so the caller must position the cursor first; a null cursor
	 * gives null. Each column is looked up by name, so every column read here must exist in the
	 * query result.
	 */
	public static DateInfo fromCursor(Cursor cursor) {
		if (cursor != null) {
			DateInfo item = new DateInfo();
			item.id = cursor.getLong(cursor.getColumnIndex("_id"));
			item.dateId = cursor.getLong(cursor.getColumnIndex("date_id"));
			item.attachUserId = cursor.getLong(cursor.getColumnIndex("attach_user_id"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.type = cursor.getInt(cursor.getColumnIndex("type"));
			item.time = cursor.getLong(cursor.getColumnIndex("time"));
			item.cityId = cursor.getLong(cursor.getColumnIndex("city_id"));
			item.place = cursor.getString(cursor
					.getColumnIndex("place"));
			item.payType = cursor.getInt(cursor
					.getColumnIndex("pay_type"));
			item.joinNum = cursor.getInt(cursor.getColumnIndex("join_num"));
			item.limitNum = cursor.getInt(cursor.getColumnIndex("limit_num"));
			item.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
			item.name = cursor.getString(cursor.getColumnIndex("name"));
			item.photo = cursor.getString(cursor.getColumnIndex("photo"));
			item.gender = cursor.getInt(cursor.getColumnIndex("gender"));
			item.birthday = cursor.getLong(cursor.getColumnIndex("birthday"));
			
			// The theme columns fill the DateTheme made by the field initializer; description and
			// picUrl are neither read nor written.
			item.theme.id = cursor.getLong(cursor.getColumnIndex("themem_id"));
			item.theme.icon = cursor.getString(cursor.getColumnIndex("themem_icon"));
			item.theme.title = cursor.getString(cursor.getColumnIndex("themem_title"));
			
			// A null or empty member string leaves members null, and text that does not parse as a
			// JSON array also ends as null instead of throwing.
			String membersStr = cursor.getString(cursor.getColumnIndex("member"));
			try {
				if(!TextUtils.isEmpty(membersStr)){
					item.members = new JSONArray(membersStr);
				}
			} catch (JSONException e) {
				item.members = null;
			}
			
			item.state = cursor.getInt(cursor.getColumnIndex("state"));
			item.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
			return item;
		}
		return null;
	}
	
	/**
	 * The local id field is not written here; it is only read back by fromCursor from the _id
	 * column.
	 */
	public ContentValues toContentValues(){
		ContentValues values = new ContentValues();
		values.put("date_id", dateId);
		values.put("attach_user_id", attachUserId);
		values.put("title", title);
		values.put("type", type);
		values.put("time", time);
		
		values.put("city_id", cityId);
		values.put("place", place);
		values.put("pay_type", payType);
		values.put("join_num", joinNum);
		values.put("limit_num", limitNum);
		values.put("user_id", userId);
		
		values.put("name", name);
		values.put("photo", photo);
		
		values.put("gender", gender);
		
		values.put("birthday", birthday);
		
		values.put("themem_id", theme.id);
		values.put("themem_icon", theme.icon);
		values.put("themem_title", theme.title);
		
		// A null members list omits the member column, so on an update the stored value is left as
		// it was.
		if(members != null){
			values.put("member", members.toString());
		}
		
		values.put("state", state);
		
		values.put("timestamp", timestamp);
		
		return values;
	}
}
