/*
 * Process-wide store for the circle feature, built once from the application context. It reads
 * device photos and albums from MediaStore, keeps reply records in one database helper and
 * attachment rows in another, looks up region names and starts the detail activities. It also
 * holds in-memory state shared between screens: the current circle, a pending flag, the search key
 * and four integer flags, plus a per-user preference for a new-circle time. Attachment saving runs
 * on a SaveCircleThread, so it completes after saveAttachments returns.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.db.CircleDbHelper;
import com.mivinex.lvban.db.RegionDbHelper;
import com.mivinex.lvban.db.ReplyDbHelper;
import com.mivinex.lvban.main.ResourceHelper;
import com.mivinex.lvban.module.chat.SensitiveWordFilter;
import com.mivinex.lvban.module.gift.GiftRecord;
import com.mivinex.lvban.module.plan.PlanCache;
import com.mivinex.lvban.module.userinfo.ImageDetailActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleModel {
    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static CircleModel instance = null;
    private boolean pending;

    CircleDbHelper attachDb;
    private RegionDbHelper regionDb;
    private ContentResolver resolver;
    private Context context;
    private CircleItem currentCircle;
    private ReplyDbHelper giftDb;
    /**
     * Opened lazily on the first get or set of the new-circle time, in a file named after the
     * current user id, and reused afterwards.
     */
    private SharedPreferences prefs;
    private String searchKey = "";
    /**
     * Copied in by setFlags; isFlagSet reads only the third entry.
     */
    private int[] flags = new int[4];

    private CircleModel(Context context) {
        // The application context is kept so the singleton does not hold on to an activity passed
        // in.
        this.context = context.getApplicationContext();
        attachDb = new CircleDbHelper(this.context);
        regionDb = new RegionDbHelper(this.context);
        resolver = this.context.getContentResolver();
        giftDb = new ReplyDbHelper(this.context);
    }

    public static CircleModel getInstance(Context context) {
        if (instance == null) {
            instance = new CircleModel(context);
        }
        return instance;
    }

    public void refreshCircles() {
        // Skips the request when isPublishWarningToday is true; otherwise sends the cached
        // version, with CircleListCallback handling a reply and CircleErrorCallback a failure.
        int versionCache = ResourceHelper.getPublishWarningVersion();
        boolean isToday = ResourceHelper.isPublishWarningToday();
        if (!isToday) {
            VolleyApi.getInstance(LvbanApp.getApplicationInstance()).getResourceInfo(4, versionCache, new CircleListCallback(this), new CircleErrorCallback(this, LvbanApp.getApplicationInstance()));
        }
    }


    /**
     * 上传图片
     *
     * @return 上传结果
     */
    public String uploadImage(File file) throws IOException, IllegalAccessException {
        // Sends the file with two fixed form fields through HttpManager and returns its reply
        // string; IO and access errors reach the caller.
        Map<String, String> params = new HashMap<String, String>();
        int fid = 1548;
        params.put("FID", String.valueOf(fid));
        params.put("FType", String.valueOf(4));

        return HttpManager.getInstance().uploadFile(params, file);
    }

    public List<BeanPhoto> getLocalPhotos() {
        List<BeanPhoto> beanPhotos = null;
        StringBuilder selection = new StringBuilder();
        // MediaStore's size column is in bytes, so only images over 10240 bytes are listed.
        selection.append(MediaStore.Images.Media.SIZE).append('>').append(1024 * 10);
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE}, selection.toString(), null, MediaStore.Images.Media.DATE_ADDED);
        // moveToNext only tests that a row exists; the walk then starts at the last row and moves
        // backward, turning the ascending DATE_ADDED order into newest first.
        if (cursor != null && cursor.moveToNext()) {
            beanPhotos = new ArrayList<BeanPhoto>();
            cursor.moveToLast();
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File f = new File(path);
                // Rows whose file no longer exists are skipped.
                if (f.exists()) {
                    BeanPhoto beanPhoto = new BeanPhoto();
                    beanPhoto.setOriginalPath(path);
                    beanPhotos.add(beanPhoto);
                }
            } while (cursor.moveToPrevious());
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } else {
            // An empty or failed query yields an empty list, never null.
            beanPhotos = new ArrayList<BeanPhoto>();
        }
        return beanPhotos;
    }


    public List<CommentBean> loadCircles(int status, long uid, long fromTms) {
        List<CommentBean> beans = new ArrayList<CommentBean>();
        Cursor cursor = giftDb.queryByStatus(status, uid, fromTms);
        if (cursor != null) {
            // Rows that readReply cannot turn into a bean are dropped; a null cursor gives an
            // empty list.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CommentBean temp = giftDb.readReply(cursor);
                if (temp != null) {
                    beans.add(temp);
                }
                cursor.moveToNext();
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return beans;
    }

    String formatCount(int count) {
        // Zero or negative counts show as an empty string, counts below 10000 as they are, and
        // larger ones divided by 1000 with one decimal, so 12345 becomes "12.3k".
        if (count <= 0) {
            return "";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format("%.1fk", count / 1000d);
    }

    String formatFace(String content) {
        // Non-empty text goes through the sensitive-word filter; null or empty text is returned
        // unchanged.
        if (!TextUtils.isEmpty(content)) {
            SensitiveWordFilter filter = SensitiveWordFilter.getInstance(LvbanApp.getApplicationInstance());
            return filter.maskSensitive(content);
        } else {
            return content;
        }
    }

    String getRegionName(long id) {
        String region = "";
        // An id of zero or less, a null cursor or no matching region all give an empty string.
        if (id > 0) {
            Cursor regionCursor = regionDb.queryByColumn("region_id", id);
            if (regionCursor != null) {
                PlanCache planCache = regionDb.cursorToRegion(regionCursor);
                region = planCache != null ? planCache.name : "";
                if (!regionCursor.isClosed()) {
                    regionCursor.close();
                }
            }
        }
        return region;
    }


    List<CircleItem> loadAttachments(long id, int type) {
        // Returns null when there is no helper or no cursor, and an empty list when nothing
        // matched, so callers must handle both.
        List<CircleItem> attachs = null;
        if (attachDb != null) {
            Cursor attachCursor = attachDb.queryByAttachAndType(id, type);
            if (attachCursor != null) {
                attachs = new ArrayList<CircleItem>();
                attachCursor.moveToFirst();
                while (!attachCursor.isAfterLast()) {
                    attachs.add(CircleItem.fromCursor(attachCursor));
                    attachCursor.moveToNext();
                }
                if (!attachCursor.isClosed()) {
                    attachCursor.close();
                }
            }
        }
        return attachs;
    }


    public List<BeanPhoto> getPhotosInAlbum(String name) {
        List<BeanPhoto> beanPhotos = null;
        StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Images.Media.SIZE).append('>').append(1024 * 10)
                .append(" AND ").append(MediaStore.Images.Media.BUCKET_DISPLAY_NAME).append('=').append('?');
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE}, selection.toString(), new String[]{String.valueOf(name)}, MediaStore.Images.Media.DATE_ADDED);
        if (cursor != null && cursor.moveToNext()) {
            beanPhotos = new ArrayList<BeanPhoto>();
            cursor.moveToLast();
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File f = new File(path);
                if (f.exists()) {
                    BeanPhoto beanPhoto = new BeanPhoto();
                    beanPhoto.setOriginalPath(path);
                    beanPhotos.add(beanPhoto);
                }
            } while (cursor.moveToPrevious());
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } else {
            beanPhotos = new ArrayList<BeanPhoto>();
        }
        return beanPhotos;
    }

    public void deleteCircle(long id) {
        giftDb.deleteByUser(id);
    }

    void openImageDetail(Activity activity, long uid, long contactId, ArrayList<String> albumList, int index) {
        // An index past the end of the list opens nothing.
        if (index < albumList.size()) {
            Intent intent = new Intent(activity, ImageDetailActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("contactId", contactId);
            intent.putExtra("userId", uid);
            intent.putExtra("album", albumList);
            intent.putExtra("position", index);
            activity.startActivity(intent);
        }
    }

    public void saveCircle(CommentBean reply) {
        ContentValues contentValues = giftDb.toContentValues(reply);
        giftDb.insert(contentValues);
    }

    void setCurrentCircle(CircleItem item) {
        this.currentCircle = item;
    }

    public void markCircleUpdated(List<CircleItem> items, long id, String gift, long amount, CircleFeedAdapter adapter) {
        // Does nothing for a non-positive id or missing adapter; otherwise the first item with
        // that circleId gets one more gift and giveGift set, and the adapter refreshes only when a
        // match was found.
        if (id <= 0 || adapter == null) {
            return;
        }
        CircleItem target = null;
        for (CircleItem item : items) {
            if (item != null && item.circleId == id) {
                target = item;
                break;
            }
        }
        if (target != null) {
            target.giftCount = target.giftCount + 1;
            target.giveGift = true;
            adapter.notifyDataSetChanged();
        }
    }


    public void addGiftRecord(CircleItem currentCircle, String giverAvatar, long giverId) {
        // 同一用户的旧记录移除后放到最前
        GiftRecord toReplace = null;
        // The loop keeps the last matching record, so only that one is removed if a user appears
        // twice.
        for (GiftRecord giftRecord : currentCircle.gifts) {
            if (giftRecord != null && giftRecord.userId == giverId) {
                toReplace = giftRecord;
            }
        }
        if (toReplace != null) {
            currentCircle.gifts.remove(toReplace);
        }
        GiftRecord newGift = new GiftRecord();
        newGift.avatar = giverAvatar;
        newGift.userId = giverId;
        currentCircle.gifts.add(0, newGift);
        // The count grows even when an old record was replaced, so it counts gifts rather than
        // distinct givers.
        currentCircle.giftCount++;
    }

    public CommentBean getCircle(long id) {
        return giftDb.getLatestReply(id);
    }


    void openCircleDetail(Activity activity, long uid, String avatar, long circleId, boolean isComment, long commentUid, String commentName) {
        Intent intent = new Intent(activity, CircleDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("avatar", avatar);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("is_comment", isComment);
        intent.putExtra("comment_uid", commentUid);
        intent.putExtra("comment_name", commentName);
        activity.startActivity(intent);
    }


    public int getGiftCount(long uid) {
        return giftDb.countPending(uid);
    }


    CircleItem getCurrentCircle() {
        return currentCircle;
    }

    public void sendCircle(CommentBean reply) {
        StringBuilder orderBuilder = new StringBuilder();
        // Every row whose tms equals the reply's time is updated; a time of 123 gives the
        // selection "tms=123".
        orderBuilder.append("tms").append("=").append(reply.time);
        ContentValues contentValues = giftDb.toContentValues(reply);
        giftDb.update(contentValues, orderBuilder.toString(), null);
    }

    public List<TitledCounter> getAlbums() {
        List<TitledCounter> albumCounters = new ArrayList<TitledCounter>();
        Map<String, TitledCounter> albumMap = new HashMap<String, TitledCounter>();
        StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Images.Media.SIZE).append('>').append(1024 * 10);
        // No sort order is given, so the walk below follows the provider's row order, from the
        // last row back.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE}, selection.toString(), null, null);
        if (cursor != null && cursor.moveToNext()) {
            cursor.moveToLast();
            String albumFirstCoverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // The first entry counts every existing file; its title holds a cover path, starting
            // with the last row's.
            TitledCounter all = new TitledCounter("\u6700\u8fd1\u7167\u7247", 0, albumFirstCoverPath, true);
            albumCounters.add(all);
            boolean hasItemTillNow = new File(albumFirstCoverPath).exists();
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Until an existing file is met, each row's path replaces the cover, so it ends as
                // the first existing file reached, or the first row's path if none exists.
                if (!hasItemTillNow) {
                    all.setTitle(path);
                }
                File f = new File(path);
                if (f.exists()) {
                    hasItemTillNow = true;
                    all.increment();
                    String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // Each bucket name gets one counter, added in the order first met, with its
                    // first existing file as cover and each later file adding one.
                    if (albumMap.keySet().contains(albumName)) {
                        TitledCounter albumCounter = albumMap.get(albumName);
                        albumCounter.increment();
                    } else {
                        TitledCounter album = new TitledCounter(albumName, 1, path);
                        albumMap.put(albumName, album);
                        albumCounters.add(album);
                    }
                }
            } while (cursor.moveToPrevious());
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } else {
            albumCounters = new ArrayList<TitledCounter>();
        }
        return albumCounters;
    }


    void saveAttachments(List<CircleItem> attachs, long attachUid) {
        // Returns at once; the rows are replaced on the new thread, so a read right after may
        // still see the old ones.
        SaveCircleThread thread = new SaveCircleThread(this, attachs, attachUid);
        thread.start();
    }

    boolean isFlagSet() {
        return flags[2] == 1;
    }

    public void setNewCircleTime(long time) {
        // With no current user the value is not stored.
        if (prefs == null) {
            UserInfo currentUserInfo = UserInfoModel.getInstance(context).getCurrentUserInfo();
            if (currentUserInfo != null) {
                prefs = context.getSharedPreferences(String.valueOf(currentUserInfo.id), Context.MODE_PRIVATE);
            }
        }
        if (prefs != null) {
            // commit writes synchronously and blocks until the preference is saved.
            prefs.edit().putLong("new_circle", time).commit();
        }
    }

    public long getNewCircleTime() {
        long time = 0;
        if (prefs == null) {
            UserInfo currentUserInfo = UserInfoModel.getInstance(context).getCurrentUserInfo();
            if (currentUserInfo != null) {
                prefs = context.getSharedPreferences(String.valueOf(currentUserInfo.id), Context.MODE_PRIVATE);
            }
        }
        if (prefs != null) {
            // Defaults to 0 when nothing was saved or there is no current user.
            time = prefs.getLong("new_circle", 0);
        }
        return time;
    }

    void setPending(boolean pending) {
        this.pending = pending;
    }

    boolean isPending() {
        return pending;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchKey() {
        return searchKey;
    }

    void setFlags(int[] newFlags) {
        // newFlags needs at least four entries; the values are copied, so later changes to the
        // caller's array have no effect, and the log joins the digits without separators, e.g.
        // "setFlags:0110".
        Logger.debug("CircleModel", "setFlags:" + newFlags[0] + newFlags[1] + newFlags[2] + newFlags[3]);
        flags[0] = newFlags[0];
        flags[1] = newFlags[1];
        flags[2] = newFlags[2];
        flags[3] = newFlags[3];
    }

}
