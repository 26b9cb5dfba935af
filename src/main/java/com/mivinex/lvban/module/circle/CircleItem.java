/*
 * Holds one feed entry and converts it to and from a database row. fromCursor reads each column by
 * name, then parses the stored gift, dating, survey and praise JSON strings into the gifts,
 * dating, questions and praises fields. toContentValues writes the raw strings back under the same
 * column names, so the parsed fields are derived and only the strings persist. A parse error is
 * printed and leaves the affected field empty or partly filled.
 */
package com.mivinex.lvban.module.circle;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivinex.lvban.module.gift.GiftRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈item
 * 
 */
public class CircleItem {
    
    /**
     * A value of 2 makes the feed adapter show a privacy icon on a single image.
     */
    public int photoType;
    public long circleId;
    public long tms;

    public int type;
    public long cityId;
    public int giftCount;
    public int likeCount;
    public int commentCount;

    /**
     * 0:未点赞；1:已点赞
     */
    public int isLiked;

    public long attachUid;
    public String content;
    /**
     * Null when the row has no images value or the value fails to parse; the adapter then shows no
     * images.
     */
    public JSONArray images;

    public long uid;

    /**
     * 头像
     */
    public String avatar;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * Values 1 and 2 select the badge style in the feed adapter.
     */
    public int gender;

    /**
     * Raw gift array; the gifts list is parsed from it.
     */
    public String giftJson;

    /**
     * 认证状态
     */
    public int auth;

    public boolean giveGift;

    public String age;

    /**
     * Null unless dateJson parses; a non-null value turns the feed row into a dating card.
     */
    public CirclePost dating;
    public List<GiftRecord> gifts = new ArrayList<GiftRecord>();
    /**
     * Starts empty; a non-empty list makes the feed row show the survey block.
     */
    public List<StringPair> questions = new ArrayList<StringPair>();

    /**
     * 存储约会信息
     */
    public String dateJson;

    /**
     * 存储问卷信息
     */
    public String surveyJson;

    public String praiseJson;

    /**
     * UI state for the survey toggle only; toContentValues does not write it, so it is false again
     * after a reload.
     */
    public boolean expanded = false;

    /**
     * Returns null for a null cursor; otherwise it reads the row the cursor currently points at,
     * so the caller must position the cursor first.
     */
    public static CircleItem fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        } else {
            CircleItem item = new CircleItem();

            item.circleId = cursor.getLong(cursor
                    .getColumnIndex("circle_id"));
            item.tms = cursor.getLong(cursor.getColumnIndex("tms"));
            item.type = cursor.getInt(cursor.getColumnIndex("type"));
            item.cityId = cursor.getLong(cursor
                    .getColumnIndex("city_id"));
            item.giftCount = cursor.getInt(cursor
                    .getColumnIndex("gift"));
            item.likeCount = cursor.getInt(cursor
                    .getColumnIndex("like"));
            item.commentCount = cursor.getInt(cursor
                    .getColumnIndex("comment"));
            item.isLiked = cursor.getInt(cursor
                    .getColumnIndex("is_liked"));
            item.attachUid = cursor.getLong(cursor
                    .getColumnIndex("attach_uid"));
            item.content = cursor.getString(cursor
                    .getColumnIndex("content"));
            try {
                // Only a non-null string is parsed, so images stays null for an empty column.
                if (cursor.getString(cursor
                        .getColumnIndex("images")) != null) {
                    item.images = new JSONArray(cursor.getString(cursor
                            .getColumnIndex("images")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            item.uid = cursor.getLong(cursor.getColumnIndex("uid"));
            item.avatar = cursor.getString(cursor
                    .getColumnIndex("avatar"));
            item.nickname = cursor.getString(cursor
                    .getColumnIndex("nickname"));
            item.gender = cursor
                    .getInt(cursor.getColumnIndex("gender"));
            item.giftJson = cursor.getString(cursor
                    .getColumnIndex("gift_arr"));
            // Each raw JSON string is parsed right after it is read, so the derived lists match
            // the row.
            item.parseGiftArr();
            item.auth = cursor
                    .getInt(cursor.getColumnIndex("auth"));
            // Only the stored value 1 reads as true.
            item.giveGift = cursor.getInt(cursor
                    .getColumnIndex("give_gift")) == 1;
            item.photoType = cursor.getInt(cursor
                    .getColumnIndex("photo_type"));
            item.age = cursor.getString(cursor
                    .getColumnIndex("age"));
            item.dateJson = cursor.getString(cursor
                    .getColumnIndex("date_data"));
            item.parseDateJson();

            item.surveyJson = cursor.getString(cursor
                    .getColumnIndex("sury_data"));
            item.parseSurveyJson();

            item.praiseJson = cursor.getString(cursor
                    .getColumnIndex("praise_json"));
            item.parsePraiseJson();

            return item;
        }
    }

    /**
     * A null or empty string leaves gifts untouched.
     */
    private void parseGiftArr() {
        if (!TextUtils.isEmpty(giftJson)) {
            try {
                parseGifts(new JSONArray(giftJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parsePraiseJson() {
        if (!TextUtils.isEmpty(praiseJson)) {
            try {
                parsePraises(new JSONArray(praiseJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty dateJson leaves dating as it was, including any earlier value.
     */
    public void parseDateJson() {
        if (!TextUtils.isEmpty(dateJson)) {
            try {
                parseDating(new JSONObject(dateJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void parseSurveyJson() {
        if (!TextUtils.isEmpty(surveyJson)) {
            try {
                parseQuestions(new JSONArray(surveyJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears and refills the list. An entry that is not an object is skipped and parsing goes on;
     * missing fields become 0 and "".
     */
    public void parseGifts(JSONArray gifts) {
        if (gifts != null) {
            this.gifts.clear();
            for (int i = 0; i < gifts.length(); i++) {
                JSONObject gift;
                try {
                    gift = gifts.getJSONObject(i);
                    GiftRecord giftObj = new GiftRecord();

                    giftObj.userId = gift.optLong("uid");
                    giftObj.avatar = gift.optString("avatar");
                    this.gifts.add(giftObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Maps each object's question and answer into a StringPair; a bad entry is skipped, not fatal.
     */
    public void parseQuestions(JSONArray questions) {
        if (questions != null) {
            this.questions.clear();
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question;
                try {
                    question = questions.getJSONObject(i);
                    StringPair questionObj = new StringPair();
                    questionObj.first = question.optString("question");
                    questionObj.second = question.optString("answer");
                    this.questions.add(questionObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * The keys map crosswise: datingCount goes to type, datingType to count, location to body and
     * cityId to id. The feed adapter reads count to pick a label and id to look up the region, so
     * the two must stay matched.
     */
    public void parseDating(JSONObject dating) {
        if (dating != null) {
            this.dating = new CirclePost();
            this.dating.title = dating.optString("datingTitle");
            this.dating.body = dating.optString("location");
            this.dating.type = dating.optInt("datingCount");
            this.dating.status = dating.optInt("costType");
            this.dating.time = dating.optLong("datingTime");
            this.dating.count = dating.optInt("datingType");
            this.dating.id = dating.optLong("cityId");
        }
    }

    /**
     * Keys mirror those read by fromCursor. images is left out when null, and the parsed lists and
     * expanded are not written.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("circle_id", circleId);
        values.put("tms", tms);
        values.put("type", type);
        values.put("city_id", cityId);
        values.put("gift", giftCount);
        values.put("like", likeCount);
        values.put("comment", commentCount);
        values.put("is_liked", isLiked);
        values.put("attach_uid", attachUid);
        values.put("content", content);
        if (images != null) {
            values.put("images", images.toString());
        }
        values.put("uid", uid);
        values.put("avatar", avatar);
        values.put("nickname", nickname);
        values.put("gender", gender);
        values.put("gift_arr", giftJson);
        values.put("auth", auth);
        values.put("give_gift", giveGift);
        values.put("photo_type",photoType);
        values.put("age", age);
        values.put("date_data", dateJson);
        values.put("sury_data", surveyJson);
        values.put("praise_json", praiseJson);

        return values;
    }

    /**
     * Parsed from praiseJson; each entry's uid and avatar become the item's id and url.
     */
    public List<CircleImageItem> praises = new ArrayList<CircleImageItem>();

    /**
     * Clears the list first, so reparsing replaces the entries rather than appending to them.
     */
    public void parsePraises(JSONArray praises) {
        if (praises != null) {
            this.praises.clear();
            // a malformed entry stops parsing of the remaining entries
            try {
                for (int i = 0; i < praises.length(); i++) {
                    JSONObject praise = praises.getJSONObject(i);
                    CircleImageItem item = new CircleImageItem();
                    item.id = praise.optLong("uid");
                    item.url = praise.optString("avatar");
                    this.praises.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
