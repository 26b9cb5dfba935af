/*
 * Fragment hosted by MainActivity that shows the current user in a UserInfoHeader presenter and
 * routes taps on its sections to other screens, each with a statistics action and a register
 * event. onCreateContent loads the cached user once, on first creation. Every onResume then starts
 * a fresh load through UserInfoLoader, which reports to UserInfoLoadCallback, recomputes the VIP
 * flag, and requests member info that VipInfoResponseHandler writes back into the cached user. The
 * callbacks in this package read and write presenter, userInfo and statsHelper directly. presenter
 * is only assigned in createPresenter, so that must run before either content creation or resume
 * uses it.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.frame.FrameFragment;
import com.mivinex.lvban.common.frame.FrameView;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.module.chat.FriendsActivity;
import com.mivinex.lvban.module.circle.TimelineActivity;
import com.mivinex.lvban.module.guard.GuardActivity;
import com.mivinex.lvban.module.prefs.AppPrefs;
import com.mivinex.lvban.module.prefs.PrefsActivity;
import com.mivinex.lvban.module.userinfo.data.UserInfoLoader;
import com.mivinex.lvban.module.userinfo.profile.UserInfoHeader;
import com.mivinex.lvban.module.vip.VipCenterActivity;
import com.mivinex.plugin.statistics.StatisticsAgent;

public class UserInfoFragment extends FrameFragment implements View.OnClickListener {

	/**
	 * Header view created in createPresenter; UserInfoLoadCallback also binds data and badges into
	 * it.
	 */
	UserInfoHeader presenter;
	
	/**
	 * Cached current user, null until loaded and replaced by UserInfoLoadCallback on each
	 * successful load. While it is null, several click branches only report their register event.
	 */
	UserInfo userInfo;
	
	private UserInfoModel userManager;
	/**
	 * Created on first content creation; onResume starts loads with it, and UserInfoLoadCallback
	 * reads its counters.
	 */
	UserInfoLoader statsHelper;
	
	/**
	 * Holds MainActivity.isStatsReady() from the last refresh and is passed to the settings screen
	 * as "update".
	 */
	private boolean isMainVip;

	/**
	 * Recomputes isMainVip from the host activity and pushes it to the header, with b as the
	 * second flag. It does nothing while detached, and any exception, including a failed cast when
	 * the host is not MainActivity, is only logged.
	 */
	final void refreshUserInfo(boolean b) {
		try {
			if(getActivity() != null){
				if(((MainActivity)getActivity()).isStatsReady()){
					isMainVip = true;
				}else{
					isMainVip = false;
				}
				presenter.updateVip(isMainVip, b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected FrameView createPresenter() {
		presenter = new UserInfoHeader();
		// Registering this fragment routes every header tap into onClick.
		presenter.setClickListener(this);
		return presenter;
	}

	@Override
	protected void onCreateContent(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, boolean isFirst) {
		
		// Only the first creation sets up the loader, the model and the cached user; later calls
		// keep the existing state.
		if(isFirst){
			statsHelper = new UserInfoLoader();
			userManager = UserInfoModel.getInstance(getActivity().getApplicationContext());
			userInfo = userManager.getCurrentUserInfo();
			presenter.bindUserInfo(userInfo);
		}
		
	}

	@Override
	public void onClick(final View v) {
		// Each branch opens a screen and records a statistics action. The RegisterEventReporter
		// call runs even when a null-user check skipped the screen.
		if (v.getId() == R.id.userinfo_head_settings) {
			Intent intent = new Intent(getActivity(), PrefsActivity.class);
			intent.putExtra("update", isMainVip);
			startActivity(intent);
			StatisticsAgent.recordAction(getActivity(), "reg_wo_szdj");
			RegisterEventReporter.reportRegWoSzdj(getActivity());
			
		} else if (v.getId() == R.id.userinfo_head_setting) {
			// Checks the model's current user rather than the cached userInfo field.
			if(userManager.getCurrentUserInfo() != null) {
				startActivity(new Intent(getActivity(), UserInfoEditActivity.class));
				StatisticsAgent.recordAction(getActivity(), "reg_wo_grzl");
			}
			RegisterEventReporter.reportRegWoGrzl(getActivity());

		} else if (v.getId() == R.id.userinfo_account_info) {
			startActivity(new Intent(getActivity(), AccountActivity.class));
			StatisticsAgent.recordAction(getActivity(), "reg_wo_wdzh");
			RegisterEventReporter.reportRegWoWdzh(getActivity());
			
		} else if (v.getId() == R.id.userinfo_section_timeline) {
			if(userInfo != null) {
				Intent intent = new Intent(getActivity(), TimelineActivity.class);
				intent.putExtra("cover", userInfo.bg);
				intent.putExtra("head", userInfo.photo);
				intent.putExtra("uid", userInfo.id);
				intent.putExtra("dest_id", userInfo.id);
				// auth is sent as a boolean that is true only when the user's auth value is 2.
				intent.putExtra("auth", userInfo.auth == 2);
				intent.putExtra("gender", userInfo.gender);
				intent.putExtra("nickname", userInfo.nickname);
				intent.putExtra("birthday", userInfo.birthday);
				startActivity(intent);
				StatisticsAgent.recordAction(getActivity(), "reg_wo_wddt");
			}
			RegisterEventReporter.reportRegWoWddt(getActivity());
			
		} else if (v.getId() == R.id.userinfo_section_contacts) {
			if(userInfo != null) {
				FriendsActivity.start(getActivity(), 2);
				StatisticsAgent.recordAction(getActivity(), "reg_wo_lxr");
			}
			RegisterEventReporter.reportRegWoLxr(getActivity());
			
		} else if (v.getId() == R.id.userinfo_section_vip_guard) {
			startActivity(new Intent(getActivity(), GuardActivity.class));
			StatisticsAgent.recordAction(getActivity(), "reg_wo_shgx");
			RegisterEventReporter.reportRegWoShgx(getActivity());
				
		} else if (v.getId() == R.id.userinfo_section_fans) {
			if(userInfo != null) {
				// Clears the visitor flag that UserInfoLoadCallback reads when deciding whether to
				// show the tab badge.
				AppPrefs.setLookMePoint(false);
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), VisitorsActivity.class);
				intent.putExtra("uid", userInfo.id);
				startActivity(intent);
				// Records the visit time as the app's time offset plus the device clock.
				userManager.setVisitTime(LvbanApp.getTimeOffset()
						+ System.currentTimeMillis());
				StatisticsAgent.recordAction(getActivity(), "reg_wo_fkjl");
			}
			RegisterEventReporter.reportRegWoFkjl(getActivity());
			
		} else if (v.getId() == R.id.userinfo_vip_vip) {
			if (userInfo != null) {
				Intent intent = new Intent(getActivity(),
						VipCenterActivity.class);
				intent.putExtra("uid",userInfo.id);
				intent.putExtra("user_name",userInfo.nickname);
				intent.putExtra("gender",userInfo.gender);
				intent.putExtra("head_url",userInfo.photo);
				startActivity(intent);
				StatisticsAgent.recordAction(getActivity(), "reg_wo_hyzx");
			}
			RegisterEventReporter.reportRegWoHyzx(getActivity());
			
		}else if(v.getId() == R.id.userinfo_head_star){
			startActivity(new Intent(getActivity(),StarActivity.class));
			StatisticsAgent.recordAction(getActivity(), "reg_wo_xydj");
			RegisterEventReporter.reportRegWoXydj(getActivity());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		LvbanApp.setDisplayWidth(5);
		// Progress stays visible until UserInfoLoadCallback hides it, on success or failure.
		presenter.showProgress();
		statsHelper.loadUserInfo(new UserInfoLoadCallback(this));
		// Refreshes the VIP state right away with false; VipInfoResponseHandler repeats the
		// refresh with true after a successful parse.
		refreshUserInfo(false);
		// Uses the cached user, so the member request is skipped while no user is cached; the same
		// id is passed as both arguments.
		if (userInfo != null) {
			VolleyApi.getInstance(getActivity()).getMemberInfoById(userInfo.id, userInfo.id, new VipInfoResponseHandler(this), new UserInfoErrorHandler(this));
		}
	}
}
