/*
 * Settings screen for the logged-in account. onCreate reads the push switch from a
 * SharedPreferences file named after the user id, with a default of 1 meaning on, shows it as text
 * and wires the rows to onClick. A click on the push row only flips the pushState field and its
 * label; onStop writes that value back and turns the MainModel heartbeat on or off to match. Other
 * rows open sub-screens with request code 5 or the help page, or show confirmation dialogs for
 * clearing chat records and logging out. clearUserData wipes one user's stored messages, contacts
 * and contact folder. onCreate needs MainModel to already hold an account.
 */
package com.mivinex.lvban.module.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.db.ContactDbHelper;
import com.mivinex.lvban.db.MessageDBHelper;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.module.userinfo.BlackListActivity;
import com.mivinex.lvban.module.userinfo.ChangePasswdActivity;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.io.File;

public class Preferences extends Activity implements View.OnClickListener {
	// title
	private TextView titleText;
	private ImageButton backButton;
	
	// push
	private LinearLayout pushLayout;
	private TextView pushText;
	
	// slient
	private TextView silentText;
	
	// passwd
	private TextView passwdText;
	
	// blacklist
	private TextView blacklistText;
	
	// help
	private TextView helpText;
	
	// about
	private TextView aboutText;
	
	// clear cache
	private TextView clearCacheText;
	
	// logout
	private LinearLayout logoutLayout;
	
	// account
	private TextView accountText;
	
	// push state
	private int pushState;
	
	/**
	 * Shared model from MainModel.getInstance; supplies the account, the heartbeat switch and the
	 * web page opener.
	 */
	MainModel userManager;
	/**
	 * Per-user settings file, named by the user id, so each account keeps its own push setting.
	 */
	private SharedPreferences prefs;
	/**
	 * Both DAOs are created in onCreate and used only through clearUserData.
	 */
	ContactDbHelper contactDao;
	MessageDBHelper messageDao;
	
	Account account;
	
	// dialogs
	private AlertDialog clearDialog;
	
	// removes the user's messages and contacts, then the user's contact directory on external storage
	static void clearUserData(Preferences preferences, long userId) {
		// dir stays null when external storage is not mounted or the folder can neither be found
		// nor created, and then no file deletion happens.
		File dir = null;
		// Database rows are removed first, so they go even when external storage is unavailable.
		preferences.messageDao.deleteByUserId(userId);
		preferences.contactDao.clearMessages(userId);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// For user id 42 the folder is the external storage root followed by
			// /acmesoft/lvban/contact/42/.
			File candidate = new File(Environment.getExternalStorageDirectory() + "/acmesoft/lvban/contact/" + userId + File.separatorChar);
			// mkdirs returns false when the folder already exists, so exists() is checked as well
			// before the folder is accepted.
			if (candidate.mkdirs() || candidate.exists()) {
				dir = candidate;
			}
		}
		if (dir != null && dir.exists()) {
			AppUtil.deleteRecursively(dir);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_preferences);
		
		pushLayout = (LinearLayout) this.findViewById(R.id.ly_message_push);
		pushText = (TextView) this.findViewById(R.id.tv_message_push);
		silentText = (TextView) this.findViewById(R.id.tv_message_slient);
		passwdText = (TextView) this.findViewById(R.id.tv_passwd);
		blacklistText = (TextView) this.findViewById(R.id.tv_blacklist);
		helpText = (TextView) this.findViewById(R.id.tv_help);
		aboutText = (TextView) this.findViewById(R.id.tv_about);
		clearCacheText = (TextView) this.findViewById(R.id.tv_clear_cache);
		logoutLayout = (LinearLayout) this.findViewById(R.id.ly_logout);
		accountText = (TextView) this.findViewById(R.id.tv_account);
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setText("设置");
		
		backButton = (ImageButton) this.findViewById(R.id.title_imbtn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		userManager = MainModel.getInstance(this.getApplicationContext());
		account = userManager.getAccount();
		// A null account makes this line throw, so the screen must only open after login.
		prefs = this.getSharedPreferences(String.valueOf(account.userId), MODE_PRIVATE);
		messageDao = new MessageDBHelper(this.getApplicationContext());
		contactDao = new ContactDbHelper(this.getApplicationContext());
		
		pushLayout.setOnClickListener(this);
		silentText.setOnClickListener(this);
		passwdText.setOnClickListener(this);
		blacklistText.setOnClickListener(this);
		helpText.setOnClickListener(this);
		aboutText.setOnClickListener(this);
		clearCacheText.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		
		// A value never saved reads as 1, so push starts on; any value other than 1 shows as off.
		pushState = prefs.getInt("push", 1);
		if (pushState == 1) {
			pushText.setText("开启");
		} else {
			pushText.setText("关闭");
		}
		
		accountText.setText(account.account);
	}

	protected void onDestroy() {
		pushLayout.setOnClickListener(null);
		silentText.setOnClickListener(null);
		passwdText.setOnClickListener(null);
		blacklistText.setOnClickListener(null);
		helpText.setOnClickListener(null);
		aboutText.setOnClickListener(null);
		clearCacheText.setOnClickListener(null);
		logoutLayout.setOnClickListener(null);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.startSession(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.sendDeviceInfo(this);
	}
	
	@Override
	protected void onStop() {
		// commit writes synchronously. Because saving happens in onStop, a toggle takes effect
		// whenever the screen stops, including when a sub-screen opens on top. The heartbeat and
		// the recorded statistic both follow the saved value.
		prefs.edit().putInt("push", pushState).commit();
		if (pushState == 1) {
			userManager.setHeartbeat(true);
			StatisticsAgent.recordKeyValue(this, "push_message_switch_click", "true");
		} else {
			userManager.setHeartbeat(false);
			StatisticsAgent.recordKeyValue(this, "push_message_switch_click", "false");
		}
		// The clear dialog is dismissed on stop so it is not left showing; it is kept for reuse.
		if (clearDialog != null) {
			if (clearDialog.isShowing()) {
				clearDialog.dismiss();
			}
		}
		super.onStop();
	}

	public void onClick(View view) {
		if (view.getId() == R.id.title_imbtn_left) {
			this.finish();
		} else if (view.getId() == R.id.ly_message_push) {
			// Flips between 1 and 0; any other value counts as off and becomes 1.
			if (pushState == 1) {
				pushState = 0;
				pushText.setText("关闭");
			} else {
				pushState = 1;
				pushText.setText("开启");
			}
		} else if (view.getId() == R.id.tv_message_slient) {
			// Every sub-screen here is started with the same request code 5.
			startActivityForResult(new Intent(this.getApplicationContext(), SlientActivity.class), 5);
		} else if (view.getId() == R.id.tv_passwd) {
			startActivityForResult(new Intent(this.getApplicationContext(), ChangePasswdActivity.class), 5);
		} else if (view.getId() == R.id.tv_blacklist) {
			startActivityForResult(new Intent(this.getApplicationContext(), BlackListActivity.class), 5);
		} else if (view.getId() == R.id.tv_help) {
			userManager.openWebPage(this, this.getString(R.string.web_help), true);
		} else if (view.getId() == R.id.tv_about) {
			startActivityForResult(new Intent(this.getApplicationContext(), AboutActivity.class), 5);
		} else if (view.getId() == R.id.tv_clear_cache) {
			// The dialog is built once and reused on later clicks; ClearCacheListener handles the
			// confirm button.
			if (clearDialog == null) {
				clearDialog = new AlertDialog.Builder(this)
				.setTitle("清空记录")
				.setMessage("确定清空所有聊天记录？")
				.setPositiveButton("确定", new ClearCacheListener(this))
				.setNegativeButton("取消", null)
				.create();
			}
			clearDialog.show();
		} else if (view.getId() == R.id.ly_logout) {
			// Managed dialog: the activity calls onCreateDialog with id 10 the first time and
			// caches the result after that.
			this.showDialog(10);
		}
	}
	
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Ids other than 10 return null.
        switch (id) {
	        case 10: {
	        	dialog = new AlertDialog.Builder(this)
	        	.setIcon(getResources().getDrawable(R.drawable.logo))
	        	.setTitle("退出登录")
	        	.setMessage("退出登录后将不再受到消息")
	        	.setPositiveButton("确定", new LogoutListener(this))
	        	.setNegativeButton("取消", null)
	        	.create();
	        	break;
	        }
        }
        return dialog;
    }
	
}
