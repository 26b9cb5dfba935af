/*
 * Settings screen for the logged-in user. onCreate fetches the shared MainModel, the account and
 * three database helpers, and reads an update flag from the host activity's intent; onCreateView
 * inflates and wires the layout once. Each onResume reloads the push and sound switches from
 * storage, the switch callbacks change only in-memory flags, and onStop writes those flags back,
 * sets the heartbeat from the push flag and closes any open dialog. Destructive actions go through
 * lazily built confirmation dialogs, whose listener classes call back into clearCache,
 * clearUserData or the logout path.
 */
package com.mivinex.lvban.module.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.SwitchStateListener;
import com.mivinex.lvban.common.widget.SwitchView;
import com.mivinex.lvban.common.widget.TipPopup;
import com.mivinex.lvban.db.ContactDbHelper;
import com.mivinex.lvban.db.MessageDBHelper;
import com.mivinex.lvban.db.UserInfoAllDbHelper;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.module.userinfo.ChangePasswdActivity;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.io.File;

public class PrefsFragment extends Fragment implements View.OnClickListener,
		SwitchStateListener {
	// 标题栏
	private TextView titleView;
	private ImageButton backButton;

	private SwitchView pushSwitch;
	private TextView silentModeView;
	private SwitchView soundSwitch;

	private TextView changePasswordView;
	private TextView shareView;
	private TextView clearCacheView;
	private View aboutView;
	private ImageView updateDot;
	private TextView clearRecordsView;
	private View logoutView;
	private LbDialog logoutDialog;
	private LbDialog recordsDialog;
	private LbDialog cacheDialog;
	/**
	 * Per-user preference file named after the user id; it stays null while no account is loaded,
	 * which makes savePushSetting do nothing.
	 */
	private SharedPreferences prefs;

	/**
	 * 1 when push messages are on, 0 when off; loaded in loadSettings, changed by the switch
	 * callbacks and persisted in onStop, which also sets the heartbeat from it.
	 */
	private int pushEnabled;
	/**
	 * 1 when the sound switch is on, 0 when off; stored through AppPrefs under sound_launch rather
	 * than in the per-user file.
	 */
	private int soundEnabled;
    /**
     * Copied from the host activity's intent extra update; it decides whether the update dot shows
     * and is passed to AboutActivity as has_update.
     */
    private boolean hasUpdate;
    /**
     * Kept across view recreations so that onCreateView inflates and wires the layout only once.
     */
    private View rootView;

	/**
	 * Package-private so the dialog listener classes and LogoutRunnable can reach the account
	 * manager and the account.
	 */
	MainModel accountManager;
	Account account;

	private MessageDBHelper chatStore;
	private ContactDbHelper messageStore;
	private UserInfoAllDbHelper fileStore;

	/**
	 * Builds <external storage>/mivinex/lvban/contact/<userId>/, for example .../contact/42/ for
	 * user 42, and creates it if needed. It returns null when external storage is not mounted, or
	 * when the directory could not be made and does not already exist. Callers that only want to
	 * delete the directory therefore still create it first.
	 */
	private static File cacheDir(long userId) {
		File rootDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			StringBuilder cacheDirPath = new StringBuilder();
			cacheDirPath.append("/mivinex/lvban/").append("contact/")
			.append(userId).append(File.separatorChar);

			rootDir = new File(Environment.getExternalStorageDirectory()
					+ cacheDirPath.toString());
		}

		if (null != rootDir) {
			// mkdirs returns false both on failure and when the directory already exists, so
			// exists() is what tells a real failure apart.
			if (!rootDir.mkdirs()) {
				if (!rootDir.exists()) {
					rootDir = null;
				}
			}
		}
		
		return rootDir;
	}


	/**
	 * Reads the push flag from the per-user file (default 1, on) and the sound flag from AppPrefs
	 * (default 0, off), mirrors both onto the switches, and shows or hides the update dot from
	 * hasUpdate. Without an account it does nothing and prefs stays null.
	 */
	private void loadSettings(){ // 从Preference中获取消息推送及声音开关
		if(account!=null){
			prefs = getActivity().getSharedPreferences(String.valueOf(account.userId), Context.MODE_PRIVATE);	
			pushEnabled = prefs.getInt("push", 1);
			if(pushEnabled==1){
				pushSwitch.setState(true);
			}else{
				pushSwitch.setState(false);
			}
			soundEnabled = AppPrefs.getInt(getActivity(), "sound_launch", 0);
			if(soundEnabled==1){
				soundSwitch.setState(true);
			}else{
				soundSwitch.setState(false);
			}
			account = accountManager.getAccount();
			if(hasUpdate){
				updateDot.setVisibility(View.VISIBLE);
			}else{
				updateDot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * commit() writes synchronously; onStop is where this is called.
	 */
	private void savePushSetting() { // 将消息推送开关保存到Preference
		if(prefs!=null){
			prefs.edit()
					.putInt("push", pushEnabled)
					.commit();
		}
	}

	    /**
	     * Deletes the user's rows through both database helpers, then the user's cache directory
	     * if it exists; ClearRecordsClickListener calls it from the records dialog.
	     */
	    final void clearUserData(final long userId) {
            chatStore.deleteByUserId(userId);
            messageStore.clearMessages(userId);
	    	final File dir = cacheDir(userId);
	        if(dir != null && dir.exists()){
	        	AppUtil.deleteRecursively(dir);
	        }
	    }

	    /**
	     * Each dialog is built on first use and then reused, so its listener keeps a reference to
	     * this fragment; the negative button is given no listener.
	     */
	    private void showClearCacheDialog(){
	    	if(cacheDialog==null){
		    	cacheDialog = new LbDialog(getActivity());
		    	cacheDialog.setTitle("清除缓存");
		    	cacheDialog.setMessage("确定要清除缓存吗？")
		    	.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null)
		    	.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new ClearCacheClickListener(this));
	    	}
	    	cacheDialog.show();
	    }
	    /**
	     * Removes the user's cache directory, then calls purgeOldEntries on the user-info store
	     * with 0L as the second argument.
	     */
	    final void clearCache(final long userId) {
	        final File dir = cacheDir(userId);
	        if(dir != null && dir.exists()){
	        	AppUtil.deleteRecursively(dir);
	        }
	        fileStore.purgeOldEntries(userId,0L);
	    }
	    /**
	     * Dismisses only a dialog that has been built and is showing; onStop calls all three
	     * dismiss helpers.
	     */
	    private void dismissCacheDialog(){
	    	if(cacheDialog!=null){
	    		if(cacheDialog.isShowing()){
	    			cacheDialog.dismiss();
	    		}
	    	}
	    }
	    private void showClearRecordsDialog(){
	    	if(recordsDialog==null){
		    	recordsDialog = new LbDialog(getActivity());
		    	recordsDialog.setTitle("清空记录");
		    	recordsDialog.setMessage("确定清空所有聊天记录？")
		    	.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new ClearRecordsClickListener(this))
		    	.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);
	    	}
	    	recordsDialog.show();
	    }
	    private void dismissRecordsDialog(){
	    	if(recordsDialog!=null){
	    		if(recordsDialog.isShowing()){
	    			recordsDialog.dismiss();
	    		}
	    	}
	    }
	    private void showLogoutDialog(){
	    	if(logoutDialog==null){
		    	logoutDialog = new LbDialog(getActivity());
		    	logoutDialog.setTitle("退出登录");
		    	logoutDialog.setMessage("退出登录后将不再收到消息")
		    	.setButton(DialogInterface.BUTTON_POSITIVE, "确定" ,new LogoutClickListener(this))
		    	.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);
	    	}
	    	logoutDialog.show();
	    }
	    private void dismissLogoutDialog(){
	    	if(logoutDialog!=null){
	    		if(logoutDialog.isShowing()){
	    			logoutDialog.dismiss();
	    		}
	    	}
	    }

        /**
         * Hidden and dropped in onStop through releaseLoadingDialog; nulling the field makes a
         * second release call do nothing.
         */
        private TipPopup loadingDialog;
        
        private void releaseLoadingDialog(){
        	if(loadingDialog!=null){
        		loadingDialog.hide();
        		loadingDialog = null;
        	}
        }
	/**
	 * Every screen here is started with request code 5, and results are only passed on to the base
	 * class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches on the clicked view's id, and most branches also record a statistics action and a
	 * RegisterEventReporter event. The destructive rows only open their confirmation dialogs; the
	 * work itself happens in the dialogs' listeners.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.header_left_image){
            StatisticsAgent
            .recordAction(
                    getActivity(),
                    "reg_sz_fh");
            RegisterEventReporter.reportRegSzFh(getActivity());
            // Back finishes the whole host activity, not just this fragment.
            getActivity().finish();
		}else if(v.getId() == R.id.prefs_silent_mode){
			
			startActivityForResult(new Intent(getActivity()
					.getApplicationContext(), SlientActivity.class), 5);
            StatisticsAgent
            .recordAction(
                    getActivity(),
                    "reg_sz_wrsd");
            RegisterEventReporter.reportRegSzWrsd(getActivity());
		}else if(v.getId() == R.id.prefs_change_password){
			startActivityForResult(
					new Intent(getActivity()
							.getApplicationContext(),
							ChangePasswdActivity.class), 5);
		}else if(v.getId() == R.id.prefs_share_label){
			accountManager.openWebPage(getActivity(), getString(R.string.share_lvban_address), true);
		}else if(v.getId() == R.id.prefs_about_label){
        	Intent intent = new Intent(getActivity(), AboutActivity.class);
        	intent.putExtra("has_update", hasUpdate);
        	startActivityForResult(intent, 5);
		}else if(v.getId() == R.id.prefs_cleaner){
			showClearRecordsDialog();
            StatisticsAgent
            .recordAction(
                    getActivity(),
                    "reg_sz_qklt");
            RegisterEventReporter.reportRegSzQklt(getActivity());
		}else if(v.getId() == R.id.prefs_logout){
			showLogoutDialog();
            StatisticsAgent
            .recordAction(
                    getActivity(),
                    "reg_sz_tcdl");
            RegisterEventReporter.reportRegSzTcdl(getActivity());
		}else if(v.getId() == R.id.prefs_clear_cache){
            showClearCacheDialog();
            StatisticsAgent
            .recordAction(
                    getActivity(),
                    "reg_sz_qkhc");
            RegisterEventReporter.reportRegSzQkhc(getActivity());
		}
	}
    
	/**
	 * All three helpers are given the application context rather than the activity; the update
	 * flag defaults to false when the extra is absent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountManager = MainModel.getInstance(getActivity().getApplicationContext());
		account = accountManager.getAccount();
		chatStore = new MessageDBHelper(getActivity().getApplicationContext());
		messageStore = new ContactDbHelper(getActivity().getApplicationContext());
		fileStore = new UserInfoAllDbHelper(getActivity().getApplicationContext());
		hasUpdate = getActivity().getIntent().getBooleanExtra("update", false);
	}

    /**
     * Inflates and wires the layout only on the first call, so listeners are set once; later calls
     * return the same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
    	if(rootView==null){
	        rootView = inflater.inflate(R.layout.prefs_fragment, container, false);
	        // 初始化标题栏
	        titleView = (TextView) rootView.findViewById(R.id.header_title);
	        titleView.setText("设置");

	        backButton = (ImageButton) rootView.findViewById(R.id.header_left_image);
	        backButton.setImageResource(R.drawable.icon_back);
	        backButton.setVisibility(View.VISIBLE);
	        backButton.setOnClickListener(this);

	        pushSwitch = (SwitchView) rootView
	        		.findViewById(R.id.message_switch);
	        silentModeView = (TextView) rootView.findViewById(R.id.prefs_silent_mode);
	        soundSwitch = (SwitchView) rootView.findViewById(R.id.prefs_sound_switch);

	        changePasswordView = (TextView) rootView.findViewById(R.id.prefs_change_password);
	        clearCacheView = (TextView) rootView.findViewById(R.id.prefs_clear_cache);
	        shareView = (TextView) rootView.findViewById(R.id.prefs_share_label);
	        aboutView = rootView.findViewById(R.id.prefs_about_label);
	        updateDot = (ImageView)rootView.findViewById(R.id.prefs_about_update);
	        clearRecordsView = (TextView) rootView.findViewById(R.id.prefs_cleaner);
	        logoutView = (View) rootView.findViewById(R.id.prefs_logout);
	        silentModeView.setOnClickListener(this);
	        pushSwitch.setOnStateChangedListener(this);
	        soundSwitch.setOnStateChangedListener(this);
	        changePasswordView.setOnClickListener(this);
	        clearCacheView.setOnClickListener(this);
	        shareView.setOnClickListener(this);
	        aboutView.setOnClickListener(this);
	        clearRecordsView.setOnClickListener(this);
	        logoutView.setOnClickListener(this);
    	}
    	
    	// A view can have only one parent, so the cached root is detached from the container it
    	// was last in before being returned to be attached again.
    	ViewGroup parent = (ViewGroup) rootView.getParent();
    	if(parent!=null){
    		parent.removeView(rootView);
    	}
        return rootView;
    }

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.a_2.b("PrefsFragment");
	}


	/**
	 * Reloads the switches every time the screen comes back, so they reflect what is stored at
	 * that moment.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadSettings();
		com.umeng.a.a_2.a("PrefsFragment");
	}


	/**
	 * Persists in this order: the push flag to the per-user file, any open dialog closed, the
	 * heartbeat turned on or off to match the push flag with the choice reported to statistics,
	 * then the sound flag to AppPrefs. Saving happens only here, so a toggle is not stored until
	 * the screen stops.
	 */
	@Override
	public void onStop() {
    	savePushSetting();
        dismissRecordsDialog();
        dismissLogoutDialog();
        dismissCacheDialog();
        if(pushEnabled==1){
        	accountManager.setHeartbeat(true);
            com.umeng.a.a_2.a(getActivity(), "push_message_switch_click", "true");
            StatisticsAgent.recordKeyValue(getActivity(), "push_message_switch_click", "true");
        }else{
        	accountManager.setHeartbeat(false);
            com.umeng.a.a_2.a(getActivity(), "push_message_switch_click", "false");
            StatisticsAgent.recordKeyValue(getActivity(), "push_message_switch_click", "false");
        }
        if(soundEnabled==1){
        	AppPrefs.setInt(getActivity(), "sound_launch", 1);
        }else{
        	AppPrefs.setInt(getActivity(), "sound_launch", 0);    	
        }
		super.onStop();
		releaseLoadingDialog();
	}


	/**
	 * SwitchStateListener callback for both switches, told apart by view id. It only updates the
	 * in-memory flag and the switch, and records a statistics action only when push is turned off.
	 */
	@Override
	public void toggleToOff(View v) {
		if(v.getId()==R.id.prefs_sound_switch){
			soundEnabled = 0;
			soundSwitch.setState(false);
		}else if(v.getId()==R.id.message_switch){
			pushEnabled = 0;
			pushSwitch.setState(false);
	        StatisticsAgent
	        .recordAction(
	                getActivity(),
	                "reg_sz_xx");
	        RegisterEventReporter.reportRegSzXx(getActivity());
		}
	}


	/**
	 * Mirror of toggleToOff with no statistics; the new flag is saved in onStop.
	 */
	@Override
	public void toggleToOn(View v) {
		if(v.getId()==R.id.prefs_sound_switch){
			soundEnabled = 1;
			soundSwitch.setState(true);
		}else if(v.getId()==R.id.message_switch){
			pushEnabled = 1;
			pushSwitch.setState(true);
		}
	}
}
