/*
 * Turns EmotionItem objects into rows of the emotion table. Lists of such rows are written through
 * the inherited openHelper, with emotion_id passed to updateOrInsert as its key column.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;

import com.mivinex.lvban.module.chat.emoticon.EmotionItem;

import java.util.List;

public class EmotionDao extends BaseDbHelper {

    public EmotionDao(Context context) {
        super(context, "EmotionDBHelper", "emotion");
    }

    @Override
    public ContentValues toContentValues(Object object) {

        ContentValues contentValues = null;

        // Any other object type yields null rather than an empty row.
        if (object instanceof EmotionItem) {
            EmotionItem emotionItem = (EmotionItem) object;
            contentValues = new ContentValues();
            // Column and field names differ: emotion_id holds timestamp, icon holds path, url
            // holds tag and description holds title.
            contentValues.put("emotion_id", emotionItem.timestamp);
            contentValues.put("icon", emotionItem.path);
            contentValues.put("url", emotionItem.tag);
            contentValues.put("description", emotionItem.title);
        }

        return contentValues;
    }

    public int insertEmotions(List<ContentValues> contactList) {
        // With no openHelper nothing is written and 0 is returned.
        if (openHelper == null) {
            return 0;
        } else {

            return openHelper.updateOrInsert("emotion", "emotion_id", contactList);
        }
    }
}
