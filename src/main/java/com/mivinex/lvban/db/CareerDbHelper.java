/*
 * Converts Career objects into ContentValues with the career_id, name, url and icon columns, and
 * passes a batch of those values to the open helper's updateOrInsert for the career table. Any
 * object that is not a Career maps to null.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;

import com.mivinex.lvban.module.userinfo.Career;

import java.util.List;

public class CareerDbHelper extends BaseDbHelper {
    public CareerDbHelper(Context context) {
        super(context, TAG, TABLE_NAME);
    }

    @Override
    public ContentValues toContentValues(Object object) {
        ContentValues values = null;
        if (object instanceof Career) {
            Career career = (Career) object;
            values = new ContentValues();
            values.put("career_id", career.careerId);
            values.put("name", career.name);
            values.put("url", career.url);
            values.put("icon", career.icon);
        }

        return values;
    }

    public int saveCareers(List<ContentValues> list) {
        int rows = 0;

        if (openHelper != null) {
            // career_id is handed over as the key column. The row count from updateOrInsert is
            // returned as is, and 0 is returned when openHelper is null.
            rows = openHelper.updateOrInsert(TABLE_NAME, "career_id", list);
        }

        return rows;
    }

    private static final String TABLE_NAME = "career";
    private static final String TAG = "CareerDBHelper";
}
