/*
 * Process-wide singleton for the signed-in user's profile. It caches the current UserInfo in
 * memory and in the local database, uploads photos through HttpManager, and sends profile and
 * password changes over the account connection. Photo uploads are queued as tasks in uploadList.
 * scheduleUpload defers the profile send while any remain, and the last task to finish sends
 * pendingInfo. Replies to sent profiles are matched to callbacks by the sequence number that send
 * returned.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.common.task.ResultListener;
import com.mivinex.lvban.common.task.TaskManager;
import com.mivinex.lvban.common.tcpt.net.MessageListener;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;
import com.mivinex.lvban.common.tcpt.packet.ProfileBody;
import com.mivinex.lvban.common.tcpt.packet.ResetPasswordBody;
import com.mivinex.lvban.db.UserInfoDbHelper;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.module.qk.QkLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel implements MessageListener {

    private static UserInfoModel instance;

    private Context context;

    private UserInfoDbHelper userInfoDao;

    /**
     * Per-account preferences file named by account id, or "0" when no account exists when the
     * model is built. It is opened only in the constructor.
     */
    private SharedPreferences prefs;

    private MainModel accountManager;

    /**
     * Paths matched by substring. Album entries that contain any of them are dropped before a
     * profile is sent.
     */
    private static final String[] DEFAULT_AVATARS = {"/img/avatar/defult_avatar.jpg",
            "/img/avatar/default_man_avatar.png",
            "/img/avatar/default_woman_avatar.png"};

    private UserInfo userInfo;
    private File photoDir = null;

    /**
     * Keyed by the sequence number returned from send. An entry is removed when its reply or error
     * arrives.
     */
    private HashMap<Long, UserInfoCallback> callbacks = new HashMap<Long, UserInfoCallback>();
    /**
     * Upload tasks not yet finished. ProfilePhotoUploadTask reads and removes entries here, and
     * scheduleUpload checks its size.
     */
    ArrayList<ProfilePhotoUploadTask> uploadList = new ArrayList<ProfilePhotoUploadTask>();
    /**
     * True while a profile send is waiting for the upload queue to drain.
     */
    boolean uploadPending;
    /**
     * Profile to send after the uploads. Tasks write photo ids into it, and UserInfoSaveCallback
     * clears it.
     */
    UserInfo pendingInfo;

    private UserInfoModel(Context context) {
        this.context = context;
        userInfoDao = new UserInfoDbHelper(context);
        accountManager = MainModel.getInstance(context);
        Account acc = accountManager.getAccount();
        if (acc != null) {
            prefs = context.getSharedPreferences(String.valueOf(acc.id), 0);
        } else {
            prefs = context.getSharedPreferences("0", 0);
        }
    }
    public synchronized static UserInfoModel getInstance(Context context) {
        if (instance == null) {
            // The singleton keeps only the application context, so it does not hold on to an
            // activity.
            instance = new UserInfoModel(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Builds <external storage>/mivinex/lvban/user/<id>/ and creates it. Returns null when storage
     * is not mounted or the folder can neither be created nor found.
     */
    public static File getUserPhotoDir(long accountId) {

        File dir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            StringBuilder builder = new StringBuilder();
            builder.append("/mivinex/lvban/")
                    .append("user/")
                    .append(accountId)
                    .append(File.separatorChar);

            dir = new File(Environment.getExternalStorageDirectory() + builder.toString());
            // mkdirs returns false when the folder already exists, so exists() is checked before
            // giving up.
            if (dir != null && !dir.mkdirs() && !dir.exists()) {
                dir = null;
            }
        }
        return dir;
    }

    /**
     * Returns 0 when the profile was handed to the connection. Returns 1 when info is null or send
     * returned sequence 0. The callback is stored only on success.
     */
    int sendUserInfo(UserInfo info, UserInfoCallback callback) {
        if (info == null) {
            return 1;
        }
        int size = info.album.size();
        if (size > 0) {
            // Matches are marked first and removed afterwards. For example, album [x, default, y]
            // marks index 1 and ends as [x, y]. This changes the caller's info in place.
            boolean [] removes = new boolean[size];
            for (int i = 0; i < size; i++) {
                String url = info.album.get(i);
                for (String def : DEFAULT_AVATARS) {
                    if (url != null && url.contains(def)) {
                        Logger.debug("UserInfoModel", "filter album:" + url);
                        removes[i] = true;
                    }
                }
            }
            // remove from the end so earlier indices stay valid
            for (int i = size - 1; i >= 0; i--) {
                if (removes[i]) {
                    info.album.remove(i);
                }
            }
        }

        ProfileBody body = new ProfileBody();
        body.setUid(info.id);
        body.setName(info.nickname);
        body.setGender(info.gender);
        body.setBirthday(info.birthday);
        body.setCId(info.careerId);
        body.setHeight(info.height);
        body.setEmotionalState(info.emotion);
        body.setJob(info.job);
        body.setHeadImage(info.photo);
        body.setOriginalHeadImage(info.photoOrg);
        body.setAlbum(info.album);
        body.setHobby(info.hobby);
        body.setPlace(info.place);
        body.setNote(info.note);
        body.weight = info.weight;
        body.nicePic = info.elite;
        body.purchaseFriends = info.findTag;
        body.income = info.income;
        body.cityLocation = info.cityLoc;
        body.longDistanceLove = info.loveDistance;
        body.buyCar = info.car;
        body.education = info.education;
        body.viewSex = info.attitude;
        body.satisfactionSite = info.parts;
        body.datingRequirement = info.require;
        // A nonzero seq is the key under which onMessage and onError later find the callback.
        long seq = accountManager.send(body, this);
        if (seq != 0) {
            callbacks.put(seq, callback);
            return 0;
        }
        return 1;
    }

    public long getVisitTime() {
        return prefs.getLong("visitTms",0);
    }

    /**
     * A uid of 0 or less means the signed-in user, and the method returns null when there is none.
     * The resolved uid is passed as both the first and third arguments.
     */
    public UserInfo fetchUserInfo(long uid,int level, long sourceId, int[] fields) {
        if (uid <= 0) {
            Account acc = accountManager.getAccount();
            if (acc == null) {
                return null;
            }
            uid = acc.userId;
        }
        UserInfo userInfo = HttpManager.getInstance().getUserInfo(uid, level,
                uid, sourceId, fields, null, null, null ,null);
        return userInfo;
    }

    /** 从服务器重新获取用户资料，取不到时抛出异常 */
    public UserInfo fetchUserInfoById(long uid, int level, long sourceId, int[] fields)
            throws IOException, IllegalAccessException {
        UserInfo info = fetchUserInfo(uid, level, sourceId, fields);
        if (info == null) {
            throw new IOException("fetch user info failed");
        }
        return info;
    }

    /**
     * Returns a File in the account's photo folder, named PHO plus the current millis when
     * filename is empty. Returns null with no account or no usable folder. The file itself is not
     * created here.
     */
    File createPhotoFile(String filename) {
        Account acc = accountManager.getAccount();
        if (acc != null) {
            long accId = acc.userId;
            if (photoDir == null) {
                photoDir = getUserPhotoDir(accId);
            } else {
                if (photoDir.getAbsolutePath().contains(String.valueOf(accId))) {
                    photoDir = getUserPhotoDir(accId);
                }
            }
            if (photoDir != null) {
                if (TextUtils.isEmpty(filename)) {
                    filename = "PHO";
                    filename += String.valueOf(System.currentTimeMillis());
                }
                return new File(photoDir, filename);
            }
        }
        return null;
    }

    /**
     * Uploads with a fixed FID of 1548 and the given FType, and returns what uploadFile returns.
     * The upload task uses that value as the photo id.
     */
    String uploadPhoto(File file, int type) {
        HashMap<String, String> extParams = new HashMap<String, String>(3);
        extParams.put("FID", String.valueOf(1548));
        extParams.put("FType", String.valueOf(type));
        return HttpManager.getInstance().uploadFile(extParams, file);
    }
    /**
     * Same request as uploadPhoto, with the target user added in the UID parameter.
     */
    String uploadPhotoForUser(File file, long uid,int type) {
        HashMap<String, String> extParams = new HashMap<String, String>(3);
        extParams.put("FID", String.valueOf(1548));
        extParams.put("FType", String.valueOf(type));
        extParams.put("UID", String.valueOf(uid));
        return HttpManager.getInstance().uploadFile(extParams, file);
    }
    /**
     * The task joins uploadList before it is enqueued, so scheduleUpload counts it as pending even
     * before it starts.
     */
    public void addUploadTask(int type, File file, File file2,UserImageCache processor, ResultListener<String[]> callback) {

        ProfilePhotoUploadTask task = new ProfilePhotoUploadTask(this, type, file, file2,processor);
        uploadList.add(task);
        TaskManager.getInstance().enqueue(task, callback);
    }

    public void setVisitTime(long visitTime) {
         // commit writes synchronously and blocks the caller until the value is stored.
         prefs.edit().putLong("visitTms", visitTime).commit();
    }

    /**
     * Sends a password change for the given account and does nothing when acc is null. The reply
     * goes straight to listener, not through callbacks.
     */
    public void sendAccountUpdate(Account acc, String currentPsswd, String newPass,
            MessageListener listener) {

        if(acc != null) {
            ResetPasswordBody body = new ResetPasswordBody();
            body.setOldPassword(currentPsswd);
            body.setNewPassword(newPass);
            body.setUid(acc.userId);
            accountManager.send(body, listener);
        }
    }

    /**
     * Enqueues every task still in uploadList again with the same callback. With none left, it
     * reports {"null","null"} at once; these are literal strings, not nulls.
     */
    public void flushUploads(ResultListener<String[]> callback) {
        Logger.debug("UserInfoModel","mUploadList.size==>"+uploadList.size());
        if (uploadList.size()>0) {
            for (int i = 0; i < uploadList.size(); i++) {
                ProfilePhotoUploadTask task = uploadList.get(i);
                TaskManager.getInstance().enqueue(task, callback);
            }
        }else{
            String[] rs = {"null","null"};
            callback.onResult(rs);
        }

    }

    @Override
    public void onError(ExceptionMessage msg) {
        // An error reply reports result 2 with the error description, and the callback is used
        // only once.
        long stamp = msg.getTimestamp();
        UserInfoCallback callback = callbacks.get(stamp);
        if (callback != null) {
            callback.onResult(2, 0, msg.getDescription());
            callbacks.remove(stamp);
        }
    }

    @Override
    public void onMessage(ResponseMessage msg) {
        long stamp = msg.getTimestamp();
        UserInfoCallback callback = callbacks.get(stamp);
        if (callback != null) {
            JSONObject jRet = msg.getObject();
            // Result code 0 reports 1 with the VC version from the reply. A missing VC or a
            // nonzero code reports 2 with version 0.
            if (msg.getResultCode() == 0) {
                try {
                    callback.onResult(1, jRet.getInt("VC"), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(2, 0, null);
                }
            } else {
                callback.onResult(2, 0, null);
            }
            callbacks.remove(stamp);
        }
    }

    /**
     * Null is logged and ignored. Otherwise saving also replaces the cached profile.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            Logger.warn("UserInfoModel", "setUserInfo failed, userinfo is null!");
            return;
        }
        saveUserInfo(userInfo);
    }

    /**
     * Empty keys or values are skipped without sending anything.
     */
    public void updateAccountField(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            accountManager.sendCredentials(key, value);
        }
    }

    public UserInfo getCurrentUserInfo() {
        Account acc = accountManager.getAccount();
        if (acc == null) {
            return null;
        }else {
            return getUserInfo(acc.userId);
        }
    }

    /**
     * Stamps updateTime and replaces the in-memory copy. It then updates the row for this user_id
     * and inserts a new row when none matched.
     */
    void saveUserInfo(UserInfo newUserInfo) {
        if (newUserInfo != null) {
            newUserInfo.updateTime = System.currentTimeMillis();
            userInfo = newUserInfo;
            StringBuilder where = new StringBuilder();
            where.append("user_id").append("=").append(newUserInfo.id);
            ContentValues cv = userInfoDao.toContentValues(newUserInfo);
            int count = userInfoDao.update(cv, where.toString(), (String[])null);
            if (count == 0) {
                userInfoDao.insert(cv);
            }
            QkLogger.log("UserInfoModel", "updateUserInfo vipType:" + userInfo.vip.type);
        }
    }

    Account getAccount() {
        return accountManager.getAccount();
    }

    public UserInfo getUserInfo() {
        return getCurrentUserInfo();
    }

    /**
     * Returns the cached profile when its id matches. Otherwise it clears the cache and loads from
     * the database, and the result stays null when no cursor comes back.
     */
    public UserInfo getUserInfo(long accountId) {
        if (userInfo != null && userInfo.id == accountId) {
            return userInfo;
        }
        userInfo = null;
        Cursor cursor = userInfoDao.queryByColumnWithArg("user_id", accountId);
        if (cursor != null) {
            userInfo = userInfoDao.cursorToUserInfo(cursor);
            if (!cursor.isClosed())
                cursor.close();
        }
        return userInfo;
    }

    /**
     * Stores info as pendingInfo. With no uploads left it sends at once; otherwise it sets
     * uploadPending so the last task to finish calls back in here.
     */
    public void scheduleUpload(UserInfo info) {
        pendingInfo = info;
        synchronized(uploadList) {
            UserInfoSaveCallback callback = new UserInfoSaveCallback(this, info);
            if (uploadList.size() == 0) {
                uploadPending = false;
                int result = sendUserInfo(info, callback);
                // retry once if the request could not be sent
                if (result != 0) {
                    sendUserInfo(info, callback);
                }
            } else {
                uploadPending = true;
            }
        }
    }

    /**
     * Types 1 and 2 count as VIP. This reads the cached profile, so a profile must have been
     * loaded or saved first.
     */
    public boolean isVip() {
        int type = userInfo.vip.type;
        return type == 1 || type == 2;
    }

    /**
     * Only empties the list. uploadPending and pendingInfo are left unchanged.
     */
    public void clearUploads() {
        uploadList.clear();
    }
}
