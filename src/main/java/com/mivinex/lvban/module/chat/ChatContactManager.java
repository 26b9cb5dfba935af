/*
 * Keeps the local database rows of a fixed set of account ids in step with the server. syncContact
 * loads a contact through ChatModel when no row exists or a refresh is forced, keeps the newest
 * local message fields, fills a default text and sort order, then updates or inserts the row.
 * startSync runs that work through ContactSyncTask on a new thread, which signals a Handler when
 * done. updateDefaultMessage deletes the contact through ChatModel and resets the stored row's
 * text. userId is the current user's id, read once at construction.
 */
package com.mivinex.lvban.module.chat;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.mivinex.lvban.R;
import com.mivinex.lvban.db.ContactDbHelper;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

public class ChatContactManager {
	Context context;
	private ContactDbHelper dao;
	private ChatModel strangerService;
	long userId = 0L;

	public ChatContactManager(Context context) {
		this.context = context;
		this.dao = new ContactDbHelper(this.context.getApplicationContext());
		this.userId = UserInfoModel.getInstance(context).getCurrentUserInfo().id;

		this.strangerService = ChatModel.getInstance(context);
	}

	// sort order of the official accounts, 0 for everyone else
	public static int publicOrderOf(long userId) {
		// These values match the publicOrder that syncContact assigns, from 6 down to 1.
		int order = 0;
		if (userId == 1L)
			order = 6;
		else if (userId == 2L)
			order = 5;
		else if (userId == 715194L)
			order = 4;
		else if (userId == 10L)
			order = 3;
		else if (userId == 14L)
			order = 2;
		else if (userId == 40L)
			order = 1;
		return order;
	}

	private String getText(int resId) {
		return this.context.getString(resId);
	}

	/**
	 * Returns without work when a row exists and force is false.
	 */
	final void syncContact(long self, long target, boolean force) {
		ChatContact contact = this.dao.queryContact(self, target);

		if ((contact == null) || (force)) {
			ChatContact o;
			try {
				// Any exception from the load lands in the catch, which falls back to the stored
				// row so that row is still normalised and rewritten.
				o = ChatModel.loadContact(self, target, 0);
				// 加载期间可能收到了新消息, 以最新的记录为准
				contact = this.dao.queryContact(self, target);
				if ((contact != null) && (o != null)) {
					// Profile data comes from the server, while message, flag and ordering fields
					// are taken from the newer local row so they are not overwritten.
					o.attachUserId = contact.attachUserId;
					o.msgType = contact.msgType;
					o.msgContent = contact.msgContent;
					o.msgTime = contact.msgTime;

					o.isPublic = contact.isPublic;
					o.isBlock = contact.isBlock;
					o.stranger = contact.stranger;
					o.topTime = contact.topTime;
					o.msgNew = contact.msgNew;
				}
			} catch (Exception e) {
				e.printStackTrace();
				o = this.dao.queryContact(self, target);
			}
			// o is null when the load gave nothing and no row existed, and then nothing is
			// written.
			contact = o;
			if (contact != null) {
				// A default text is filled only where the contact has no message content yet.
				if (contact.id == 1L) {
					if (contact.msgContent == null) {
						contact.msgContent = getText(R.string.system_notice_welcome);
					}

					contact.publicOrder = 6;
				} else if (contact.id == 2L) {
					if (contact.msgContent == null) {
						contact.msgContent = getText(R.string.system_notice_grown);
					}

					contact.publicOrder = 5;
				} else if (contact.id == 715194L) {
					if (contact.msgContent == null) {
						contact.msgContent = getText(R.string.system_notice_vip);
					}

					contact.publicOrder = 4;
				} else if (contact.id == 10L) {
					if (contact.msgContent == null) {
						contact.msgContent = getText(R.string.system_notice_red);
					}

					contact.publicOrder = 3;
				} else if (contact.id == 14L) {
					if (contact.msgContent == null) {
						contact.msgContent = getText(R.string.system_notice_reminder);
					}

					contact.publicOrder = 2;
				} else if (contact.id == 40L) {
					if (contact.msgContent == null) {
						contact.msgContent = getText(R.string.system_notice_console);
					}
					contact.publicOrder = 1;
				} else {
					contact.publicOrder = 0;
				}
				// Every synced contact is stored as public, not a stranger and not blocked,
				// whatever the server or local row held.
				contact.stranger = 0;
				contact.isPublic = 1;
				contact.isBlock = 0;

				ContentValues values = this.dao.toContentValues(contact);
				StringBuilder sb = new StringBuilder();
				// The where clause is built by joining the numeric ids into the SQL string.
				sb.append("user_id").append("=").append(contact.id).append(" AND ")
						.append("attach_user_id").append("=").append(contact.attachUserId);
				// insert when no existing row was updated
				if (this.dao.update(values, sb.toString(), null) == 0)
					this.dao.insert(values);
			}
		}
	}

	/**
	 * Unlike syncContact, the default text always replaces msgContent here. Other ids keep their
	 * text but are still rewritten. This is update-only, so no row is created if none exists.
	 */
	public void updateDefaultMessage(long self, long target) {
		this.strangerService.deleteContact(self, target);
		ChatContact contact = this.dao.queryContact(self, target);
		if (contact != null) {
			if (contact.id == 1L) {
				contact.msgContent = getText(R.string.system_notice_welcome);
			} else if (contact.id == 2L) {
				contact.msgContent = getText(R.string.system_notice_grown);
			} else if (contact.id == 10L) {
				contact.msgContent = getText(R.string.system_notice_red);
			} else if (contact.id == 715194L) {
				contact.msgContent = getText(R.string.system_notice_vip);
			} else if (contact.id == 14L) {
				contact.msgContent = getText(R.string.system_notice_reminder);
			} else if (contact.id == 40L) {
				contact.msgContent = getText(R.string.system_notice_console);
			}
			StringBuilder sb = new StringBuilder();
			sb.append("user_id").append("=").append(self).append(" AND ")
					.append("attach_user_id").append("=").append(target);
			ContentValues values = this.dao.toContentValues(contact);
			this.dao.update(values, sb.toString(), null);
		}
	}

	public void startSync(Handler handler, int arg) {
		// Each call starts a new thread, and the handler receives arg as its what code when the
		// sync ends.
		new Thread(new ContactSyncTask(this, handler, arg)).start();
	}
}
