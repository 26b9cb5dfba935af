/*
 * Holds the state for one contact being viewed and the calls made on it. loadContact fills the
 * shared ChatContact from the database, the match list or the current user, and sets the flags and
 * chat mode. applyUserInfo later merges fetched info and either persists it or updates the current
 * user. The two task classes run these steps through TaskManager. Network calls go through
 * VolleyApi to the small listener classes in this package. A per-day flag store in
 * SharedPreferences resets itself on the first save of a new day.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.Response;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.location.LocationHelper;
import com.mivinex.lvban.common.net.BaseErrorListener;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.task.ErrorListener;
import com.mivinex.lvban.common.task.ResultListener;
import com.mivinex.lvban.common.task.TaskManager;
import com.mivinex.lvban.db.ContactDbHelper;
import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.match.MatchContact;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

public class ContactRepository {

	/**
	 * Derived from the mode passed to loadContact: 1→1, 5→4, 6 or 7→2, 9→3. Other modes leave the
	 * previous value.
	 */
	private int chatMode = 1;

	/**
	 * True when the database already held a row for this contact pair. Only then does saveContact
	 * write anything.
	 */
	private boolean hasRecord = false;
	private boolean isSelfContact = false;
	/**
	 * The current user's profile, set by loadContact. sendAction and sendOperation read its id, so
	 * loadContact must have run and found a user first.
	 */
	private UserInfo userInfo;
	private int gender;

	MatchManager matchRepo;
	private UserInfoModel userRepo;
	ChatContact contact;
	private ContactDbHelper chatDb;
	private VolleyApi api;
	private LvbanApp app;
	private SharedPreferences prefs;
	
	public ContactRepository(){
		matchRepo = MatchManager.getInstance(LvbanApp.getApplicationInstance());
		userRepo = UserInfoModel.getInstance(LvbanApp
				.getApplicationInstance());
		contact = new ChatContact();
		chatDb = new ContactDbHelper(LvbanApp.getApplicationInstance());
		api = VolleyApi.getInstance(LvbanApp.getApplicationInstance());
		app = (LvbanApp) LvbanApp.getApplicationInstance();
		prefs = LvbanApp.getApplicationInstance().getSharedPreferences("contact_config", Context.MODE_PRIVATE);
	}

	/**
	 * Does nothing for null info. Otherwise it copies the info into the contact. Mode 1 also
	 * pushes the result back into the match list entry. A database-backed contact is then saved,
	 * while a self contact instead updates the current user profile.
	 */
	void applyUserInfo(int mode, int index, UserInfo info) {
		if (info != null) {
			contact.setContent(info);
			if (mode == 1) {
				loadMatchContact(index);
			}

			if (hasRecord) {
				saveContact();
			} else if (isSelfContact) {
				userRepo.setUserInfo(info);
			}
		}
	}

	void loadContact(int mode, long userId, long attachUserId, int matchIndex) {
		userInfo = userRepo.getCurrentUserInfo();
		if (userInfo != null) {
			gender = userInfo.gender;
		}
		// A stored row wins over match-list data. The match entry is only used in mode 1 when no
		// row exists.
		ChatContact record = chatDb.queryContact(userId, attachUserId);
		if (record != null) {
			hasRecord = true;
			contact.setContent(record);
		}
		if (mode == 1) {
			if (record == null && matchIndex != -1) {
				MatchContact tmp = matchRepo.getContact(matchIndex);
				if (tmp != null) {
					contact.setContent(tmp);
				}
			}
			chatMode = 1;
		} else if (mode == 4) {
			// Mode 4 clears hasRecord even if a row was found, so applyUserInfo will not write
			// this contact back.
			hasRecord = false;
		} else if (mode == 8) {
			isSelfContact = true;
			// Mode 8 shows the current user, so their own profile is copied in. If no current user
			// exists, userInfo here is null.
			contact.setContent(userInfo);
		} else if (mode == 5) {
			chatMode = 4;
		} else if (mode == 6) {
			chatMode = 2;
		} else if (mode == 7) {
			chatMode = 2;
		} else if (mode == 9) {
			chatMode = 3;
		}

		contact.id = userId;
		contact.attachUserId = attachUserId;
		// Viewing one's own id also marks the contact as self, whatever the mode, so applyUserInfo
		// updates the current user.
		if (userId == attachUserId) {
			isSelfContact = true;
		}
	}

	public int getGender() {
		return this.gender;
	}

	public String getLocationText(UserInfo info) {
		String location = null;
		// Returns null unless both coordinates are non-zero and the device has a location fix.
		// Otherwise the result is the formatted distance between the two points.
		if (info.longitude != 0 && info.latitude != 0
				&& LocationHelper.getInstance().hasLocation()) {
			location = AppUtil.formatDistance(info.latitude, info.longitude,
					LocationHelper.getInstance().latitude,
					LocationHelper.getInstance().longitude);
		}
		return location;
	}

	/**
	 * An index of -1 means no match-list entry. A missing entry is skipped silently.
	 */
	public void loadMatchContact(int index) {
		if (contact != null && index != -1) {
			MatchContact mContact = matchRepo.getContact(index);
			if (mContact != null) {
				mContact.setContent(contact);
			}
		}
	}

	/**
	 * Argument order is mode, matchIndex, id, attachUserId. On failure the listener receives null
	 * through LoadErrorHandler.
	 */
	public void requestContact(int mode, int matchIndex, long id,
			long attachUserId, ResultListener listener) {
		ContactLoadTask task = new ContactLoadTask(this, id, attachUserId, mode,
				matchIndex);
		ErrorListener error = new LoadErrorHandler(this, listener);
		TaskManager.getInstance().enqueue(task, listener, error);
	}

	/**
	 * Argument order differs from requestContact: mode, id, attachUserId, matchIndex. On failure
	 * the listener receives null through FetchErrorHandler.
	 */
	public void requestContactTask(int mode, long id, long attachUserId,
			int matchIndex, ResultListener listener) {
		ContactFetchTask task = new ContactFetchTask(this, mode, id,
				attachUserId, matchIndex);
		ErrorListener error = new FetchErrorHandler(this, listener);
		TaskManager.getInstance().enqueue(task, listener, error);
	}

	/**
	 * The listener gets the server's RC on a response, or 1 when the request itself fails.
	 */
	public void sendAction(int action,
			Response.Listener<Integer> listener) {
		api.saveUserInvitation(userInfo.id, contact.id, action,
				new ActionResultCallback(this, listener),
				new ActionErrorListener(this, listener));
	}

	public void sendOperation(int type,
			Response.Listener listener, Response.ErrorListener error) {
		api.fallInLove(userInfo.id, this.gender, contact.id, type, listener,
				error);
	}

	public void setFollowState(long attachUserId, boolean followed) {
		api.saveOnlineRemind(attachUserId, followed,
				new BaseResponseListener(), new BaseErrorListener(
						LvbanApp.getApplicationInstance()));
	}

	/**
	 * A flag defaults to true, so it reads as shown until a false has been saved today for that
	 * user and type. Type 2, 0 and 1 select the photo, auth and part keys. Any exception reads as
	 * false.
	 */
	public boolean getFlag(long userId, int type) {
		boolean show = false;
		try {
			String key = null;
			if (type == 2) {
				key = "photo_" + userId + AppUtil.todayString();
			} else if (type == 0) {
				key = "auth_" + userId + AppUtil.todayString();
			} else if (type == 1) {
				key = "part_" + userId + AppUtil.todayString();
			}
			show = prefs.getBoolean(key, true);
		} catch (Exception e) {
			show = false;
			e.printStackTrace();
		}

		return show;
	}
	
	public void saveFlag(long userId, int type, boolean flag) {
		try {
			String key = null;
			String time = prefs.getString("time_day", null);
			String today = AppUtil.todayString();
			// The first save on a new day clears every stored flag before recording the day. For
			// example, a flag saved false yesterday reads true again today. Flags therefore last
			// one day.
			if (TextUtils.isEmpty(time) || !time.equals(today)) {
				prefs.edit().clear().commit();
				prefs.edit().putString("time_day", today).commit();
			}
			if (type == 2) {
				key = "photo_" + userId + AppUtil.todayString();
			} else if (type == 0) {
				key = "auth_" + userId + AppUtil.todayString();
			} else if (type == 1) {
				key = "part_" + userId + AppUtil.todayString();
			}

			prefs.edit().putBoolean(key, flag).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reportUser(long userId, long byReportedUserId) {
		api.reportUserProfile(userId, byReportedUserId, new ReportCallback(this),
				new ReportErrorListener(this));
	}

	public void loadList(long userId, long attachUserId, int sex, int page, Response.Listener listener) {
		// Only the parity of sex is sent; for example, 2 sends 0 and 3 sends 1. On a network error
		// the listener receives null and a toast is shown.
		api.sendContend(userId, attachUserId, sex % 2, page, 1,
				listener, new NetworkErrorListener(this, listener));
	}

	public void fetchRecords(final long userId, long attachUserId,
			final Response.Listener listener, Response.ErrorListener error) {
		// Uses the gender cached by loadContact, which stays 0 if no current user was found.
		api.fallInLove(userId, gender, attachUserId, 1, listener, error);
	}

	public void isMutualFollow(Response.Listener<Boolean> listener,
			Response.ErrorListener errorListener) {
		// Non-zero RC and network failures both reach errorListener. The first case passes a null
		// error.
		api.checkMutualFollow(contact.id, new MutualFollowCallback(this,
				listener, errorListener), errorListener);
	}

	public void cancel(Object tag) {
		api.cancelRequests(tag);
	}

	public void setOnlineReceive(boolean open,
			Response.Listener<Boolean> callback) {
		api.saveOnlineRemind(contact.id, open, new OnlineReceiveCallback(this,
				callback), new OnlineReceiveErrorListener(this, callback));
	}

	public int getChatMode() {
		return chatMode;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getDisplayName() {
		return matchRepo.resolveRemarkName(contact.id, contact.nickname);
	}

	/**
	 * The parts value encodes two tables: 100 to 199 index the men's list, and 200 to 299 index
	 * the women's list. For example, 203 gives DATA_PARTS_GIRL[3] and 105 gives DATA_PARTS_MAN[5].
	 * Anything else, or an index past the table, gives null.
	 */
	public String getParts() {
		String parts = null;
		int index = contact.parts - 100;
		if (index >= 0 && index < 100
				&& index < UserInfo.DATA_PARTS_MAN.length) {
			parts = UserInfo.DATA_PARTS_MAN[index];
		}
		int indexG = contact.parts - 200;
		if (indexG >= 0
				&& indexG < 100
				&& indexG < UserInfo.DATA_PARTS_GIRL.length) {
			parts = UserInfo.DATA_PARTS_GIRL[indexG];
		}
		return parts;
	}

	/**
	 * Writes only when a database row existed at load time. It updates by the user_id and
	 * attach_user_id pair, and both are longs appended directly into the where clause.
	 */
	public void saveContact() {
		if (this.contact != null) {
			if (hasRecord) {
				ContentValues values = chatDb.toContentValues(this.contact);
				StringBuilder where = new StringBuilder();
				where.append("user_id").append("=")
						.append(contact.id).append(" AND ")
						.append("attach_user_id").append("=")
						.append(contact.attachUserId);
				int num = chatDb.update(values, where.toString(), null);
				// insert when no existing row was updated
				if(num == 0){
					chatDb.insert(values);
				}
			}
		}
	}

}
