/*
 * Extends MatchContact with like-list fields and converts one profile to and from a database row.
 * fromCursor reads the cursor's current row by column name into a new instance, and
 * toContentValues writes the same column keys back, so the two methods must keep matching names.
 * The album and game lists are stored as JSON strings, written by albumToJson and gameToJson and
 * parsed back through str2JSONArray.
 */
package com.mivinex.lvban.module.fs;

import android.content.ContentValues;
import android.database.Cursor;

import com.mivinex.lvban.module.match.MatchContact;

public class FSFriend extends MatchContact {
    public long begintime;

    public int count;

    public long endtime;

    public boolean isTreasureGive;

    public long likeId;

    public long newInterval;

    public String pinyin = "";

    public int state;
    public int tag;

    /**
     * state defaults to -1; a row read by fromCursor overwrites it.
     */
    public FSFriend() {
        state = -1;
    }

    /**
     * Returns null for a null cursor. Otherwise it reads the row the cursor already points at,
     * without moving the cursor. Every column named below must be in the query, since
     * getColumnIndex gives -1 for a missing one.
     */
    public static FSFriend fromCursor(Cursor cursor) {
        FSFriend fsfriend = null;
        if (cursor != null) {
            fsfriend = new FSFriend();
            // _id is read here but toContentValues does not write it.
            fsfriend._id = cursor.getLong(cursor.getColumnIndex("_id"));
            fsfriend.id = cursor.getLong(cursor.getColumnIndex("user_id"));
            fsfriend.nickname = cursor.getString(cursor.getColumnIndex("name"));
            fsfriend.gender = cursor.getInt(cursor.getColumnIndex("gender"));
            fsfriend.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
            fsfriend.photo = cursor.getString(cursor.getColumnIndex("head_img"));
            fsfriend.albumFromJson(fsfriend.str2JSONArray(cursor.getString(cursor.getColumnIndex("album"))));
            fsfriend.careerId = cursor.getLong(cursor.getColumnIndex("career_id"));
            fsfriend.job = cursor.getString(cursor.getColumnIndex("job"));
            fsfriend.height = cursor.getInt(cursor.getColumnIndex("height"));
            fsfriend.emotion = cursor.getInt(cursor.getColumnIndex("emotion"));
            fsfriend.charm = cursor.getLong(cursor.getColumnIndex("charm"));
            fsfriend.hobby = cursor.getString(cursor.getColumnIndex("hobby"));
            fsfriend.place = cursor.getString(cursor.getColumnIndex("place"));
            fsfriend.note = cursor.getString(cursor.getColumnIndex("note"));
            fsfriend.auth = cursor.getInt(cursor.getColumnIndex("auth"));
            fsfriend.bg = cursor.getInt(cursor.getColumnIndex("bg"));
            fsfriend.star = cursor.getInt(cursor.getColumnIndex("star"));
            fsfriend.starPercent = cursor.getInt(cursor.getColumnIndex("star_percent"));
            fsfriend.vip.type = cursor.getInt(cursor.getColumnIndex("vip_type"));
            fsfriend.vip.levle = cursor.getInt(cursor.getColumnIndex("vip_level"));
            fsfriend.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
            fsfriend.version = cursor.getInt(cursor.getColumnIndex("version"));
            fsfriend.attachUserId = cursor.getLong(cursor.getColumnIndex("attach_user_id"));
            fsfriend.planType = cursor.getInt(cursor.getColumnIndex("plan_type"));
            fsfriend.planNote = cursor.getString(cursor.getColumnIndex("plan_note"));
            fsfriend.srcId = cursor.getLong(cursor.getColumnIndex("src_id"));
            fsfriend.destId = cursor.getLong(cursor.getColumnIndex("dest_id"));
            fsfriend.arriveTime = cursor.getString(cursor.getColumnIndex("arrive_time"));
            fsfriend.leaveTime = cursor.getString(cursor.getColumnIndex("leave_time"));
            // The column is spelled tranp_type while the field is transpType; toContentValues uses
            // the same column spelling.
            fsfriend.transpType = cursor.getInt(cursor.getColumnIndex("tranp_type"));
            fsfriend.accountType = cursor.getInt(cursor.getColumnIndex("account_type"));
            fsfriend.hasAlbum = cursor.getInt(cursor.getColumnIndex("has_album"));
            fsfriend.enableDate = cursor.getInt(cursor.getColumnIndex("enable_date"));
            fsfriend.settle = cursor.getInt(cursor.getColumnIndex("settle"));
            // The game column holds the hasGame flag, separate from games_info, which holds the
            // game list as JSON.
            fsfriend.hasGame = cursor.getInt(cursor.getColumnIndex("game"));
            fsfriend.likeId = cursor.getLong(cursor.getColumnIndex("like_id"));
            fsfriend.state = cursor.getInt(cursor.getColumnIndex("state"));
            fsfriend.count = cursor.getInt(cursor.getColumnIndex("count"));
            fsfriend.fsType = cursor.getInt(cursor.getColumnIndex("fs_type"));
            fsfriend.fsPay = cursor.getInt(cursor.getColumnIndex("fs_pay"));
            fsfriend.begintime = cursor.getLong(cursor.getColumnIndex("begintime"));
            fsfriend.endtime = cursor.getLong(cursor.getColumnIndex("endtime"));
            fsfriend.gameFromJson(fsfriend.str2JSONArray(cursor.getString(cursor.getColumnIndex("games_info"))));
        }
        return fsfriend;
    }

    /**
     * Builds the values for one row. _id, pinyin, tag, isTreasureGive and newInterval are not
     * written, so after a round trip through fromCursor the last four return to their defaults
     * ("", 0, false, 0).
     */
    public ContentValues toContentValues() {
        ContentValues contentvalues = new ContentValues();
        // Primitives are boxed explicitly because ContentValues.put takes wrapper types.
        contentvalues.put("user_id", Long.valueOf(id));
        contentvalues.put("name", nickname);
        contentvalues.put("gender", Integer.valueOf(gender));
        contentvalues.put("birthday", birthday);
        contentvalues.put("head_img", photo);
        // The album list becomes a JSON string that fromCursor parses back with str2JSONArray.
        contentvalues.put("album", albumToJson());
        contentvalues.put("career_id", Long.valueOf(careerId));
        contentvalues.put("job", job);
        contentvalues.put("height", Integer.valueOf(height));
        contentvalues.put("emotion", Integer.valueOf(emotion));
        contentvalues.put("charm", Long.valueOf(charm));
        contentvalues.put("hobby", hobby);
        contentvalues.put("place", place);
        contentvalues.put("note", note);
        contentvalues.put("auth", Integer.valueOf(auth));
        contentvalues.put("bg", Integer.valueOf(bg));
        contentvalues.put("star", Integer.valueOf(star));
        contentvalues.put("star_percent", Integer.valueOf(starPercent));
        contentvalues.put("vip_type", Integer.valueOf(vip.type));
        contentvalues.put("vip_level", Integer.valueOf(vip.levle));
        contentvalues.put("update_time", Long.valueOf(updateTime));
        contentvalues.put("version", Integer.valueOf(version));
        contentvalues.put("attach_user_id", Long.valueOf(attachUserId));
        contentvalues.put("plan_type", Integer.valueOf(planType));
        contentvalues.put("plan_note", planNote);
        contentvalues.put("src_id", Long.valueOf(srcId));
        contentvalues.put("dest_id", Long.valueOf(destId));
        contentvalues.put("arrive_time", arriveTime);
        contentvalues.put("leave_time", leaveTime);
        contentvalues.put("tranp_type", Integer.valueOf(transpType));
        contentvalues.put("account_type", Integer.valueOf(accountType));
        contentvalues.put("has_album", Integer.valueOf(hasAlbum));
        contentvalues.put("enable_date", Integer.valueOf(enableDate));
        contentvalues.put("settle", Integer.valueOf(settle));
        contentvalues.put("game", Integer.valueOf(hasGame));

        // state, count, like_id, begintime and endtime come from fields declared in this class,
        // and fs_type and fs_pay come from inherited ones.
        contentvalues.put("state", Integer.valueOf(state));
        contentvalues.put("count", Integer.valueOf(count));
        contentvalues.put("fs_type", Integer.valueOf(fsType));
        contentvalues.put("fs_pay", Integer.valueOf(fsPay));
        contentvalues.put("like_id", Long.valueOf(likeId));
        contentvalues.put("begintime", Long.valueOf(begintime));
        contentvalues.put("endtime", Long.valueOf(endtime));
        contentvalues.put("games_info", gameToJson());
        return contentvalues;
    }
}
