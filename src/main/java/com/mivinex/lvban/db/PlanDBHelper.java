/*
 * Defines the plan table and turns a PlanModel into the column values used to write one row.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;

import com.mivinex.lvban.module.plan.PlanModel;

public class PlanDBHelper extends BaseDbHelper {
	public PlanDBHelper(Context context) {
		super(context, "PlanDBHelper", "plan");
	}

	/**
	 * plan_id is NOT NULL, so an insert without it fails. _id autoincrements. arrive_time and
	 * leave_time are declared DATETIME, which gives them numeric affinity in SQLite, and version
	 * is stored alongside timestamp for each plan.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ").append("plan").append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("plan_id").append(" INTEGER NOT NULL,").append("user_id").append(" INTEGER,").append("type").append(" INTEGER,")
				.append("dest_id").append(" INTEGER,").append("dest_name").append(" TEXT,").append("src_id").append(" INTEGER,").append("src_name").append(" TEXT,").append("arrive_time").append(" DATETIME,").append("leave_time").append(" DATETIME,").append("transp_type")
				.append(" INTEGER,").append("transp_num").append(" TEXT,").append("note").append(" TEXT,").append("state").append(" INTEGER,").append("enable_date").append(" INTEGER,").append("settle").append(" INTEGER,").append("version").append(" INTEGER,").append("timestamp")
				.append(" INTEGER);");
		return builder.toString();
	}

	@Override
	public ContentValues toContentValues(Object obj) {
		ContentValues values = null;
		if ((obj instanceof PlanModel)) {
			PlanModel plan = (PlanModel) obj;
			values = new ContentValues();
			values.put("plan_id", plan.planId);
			values.put("user_id", plan.userId);
			values.put("type", plan.type);
			values.put("dest_id", plan.destId);
			values.put("dest_name", plan.destName);
			values.put("src_id", plan.srcId);
			values.put("src_name", plan.srcName);
			values.put("arrive_time", plan.arriveTime);
			values.put("leave_time", plan.leaveTime);
			values.put("transp_type", plan.transpType);
			values.put("transp_num", plan.transpNum);
			values.put("note", plan.note);
			values.put("state", plan.state);
			values.put("enable_date", plan.enableDate);
			values.put("settle", plan.settle);
			values.put("timestamp", plan.timestamp);
			values.put("version", plan.version);
		}
		return values;
	}
}
