/*
 * Holds a partner requirement: three ranges kept as JSON object strings, and four option indices
 * where -1 means unset. It is Serializable so it can travel in an Intent extra.
 */
package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RequireInfo implements Serializable {

	private static final long serialVersionUID = 3126652970497127223L;

	public String mAge;

	public String mHeight;

	public String mWeight;

	public int mSign = -1;
	
	public int mIncome = -1;
	
	public int mEdu = -1;
	
	public int mEmotion = -1;

	/**
	 * Builds the request JSON from the set fields only. Range strings are parsed into nested
	 * objects under age, height and weight, and indices go under constellation, income, edu and
	 * status. A range string that is not valid JSON stops the build there, and the keys put so far
	 * are returned.
	 */
	public JSONObject toJson() {
		
		JSONObject object = new JSONObject();
		
		try {
			
			if (!TextUtils.isEmpty(mAge)) {
				object.put("age", new JSONObject(mAge));
			}
			
			if (!TextUtils.isEmpty(mHeight)) {
				object.put("height", new JSONObject(mHeight));
			}
			
			if (!TextUtils.isEmpty(mWeight)) {
				object.put("weight", new JSONObject(mWeight));
			}
			
			if (mSign >= 0) {
				object.put("constellation", mSign);
			}
			
			if (mIncome >= 0) {
				object.put("income", mIncome);
			}
			
			if (mEdu >= 0) {
				object.put("edu", mEdu);
			}
			
			if (mEmotion >= 0) {
				object.put("status", mEmotion);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return object;
	}

	@Override
	public String toString() {
		return "RequireInfo{" +
				"mAge='" + mAge + '\'' +
				", mHeight='" + mHeight + '\'' +
				", mWeight='" + mWeight + '\'' +
				", mSign=" + mSign +
				", mIncome=" + mIncome +
				", mEdu=" + mEdu +
				", mEmotion=" + mEmotion +
				'}';
	}
	
	/**
	 * Joins the set fields into one display line, each followed by a comma except the emotion
	 * label. Example: with only mSign set to 2, the result is SIGNS[2] followed by a comma.
	 */
	public String toText() {
		
		StringBuilder text = new StringBuilder();
		
		if (!TextUtils.isEmpty(mAge)) {
			text.append(ProfileOptions.formatRange(mAge, "岁")).append(",");
		}
		if (!TextUtils.isEmpty(mHeight)) {
			text.append(ProfileOptions.formatRange(mHeight, "cm")).append(",");
		}
		if (!TextUtils.isEmpty(mWeight)) {
			text.append(ProfileOptions.formatRange(mWeight, "kg")).append(",");
		}
		if (mSign >= 0) {
			text.append(ProfileOptions.SIGNS[mSign]).append(",");
		}
		if (mIncome >= 0) {
			text.append(UserInfo.DATA_INCOME[mIncome]).append(",");
		}
		if (mEdu >= 0) {
			text.append(UserInfo.DATA_EDUCATION[mEdu]).append(",");
		}
		if (mEmotion >= 0) {
			text.append(UserInfo.DATA_EMOTION[mEmotion]);
		}
		
		return text.toString();
	}
}
