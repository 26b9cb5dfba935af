/*
 * Shows the background images in a swipeable pager over the user's photo, and lets the user set
 * the page on screen as their background theme. The start page comes from the "bg" extra, and
 * onPageSelected keeps currentIndex in step with swiping. The set button sends the current user id
 * and that index through VolleyApi. Results go to BackgroundSaveHandler and
 * BackgroundSaveErrorHandler.
 */
package com.mivinex.lvban.module.userinfo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;

public class UserBgActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager bgPager;
	private View coverContainer;
	private SimpleDraweeView coverImage;
	private Button setCoverButton;
	private Button closeButton;
	
	ProgressBar loadingBar;
	LayoutInflater inflater;
	UserInfoModel userManager;
	UserInfo user;
	private String photoUrl;
	private int gender;
	int currentIndex;
	private long userId;
	private VolleyApi coverSetter;

	private void loadCover() {

		// Only URLs starting with http are loaded. Every "_s.jpg" in the URL is removed before
		// loading, and gender is passed to the placeholder loader.
		if (!TextUtils.isEmpty(photoUrl) && photoUrl.startsWith("http")) {
			ImageLoader.loadCircleUrlWithPlaceholder(this, photoUrl.replace("_s.jpg", ""), gender, coverImage);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_bg);

		loadingBar = (ProgressBar) findViewById(R.id.progress);
		coverContainer = findViewById(R.id.cover_panel);
		coverImage = (SimpleDraweeView) findViewById(R.id.cover_img);
		setCoverButton = (Button) findViewById(R.id.cover_set);
		closeButton = (Button) findViewById(R.id.cover_close);
		setCoverButton.setText("设为封面");
		setCoverButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		bgPager = (ViewPager) findViewById(R.id.bg_pager);
		bgPager.setAdapter(new BackgroundPagerAdapter(this));
		bgPager.setOnPageChangeListener(this);
		inflater = LayoutInflater.from(this);

		userManager = UserInfoModel.getInstance(getApplicationContext());
		user = userManager.getCurrentUserInfo();
		// With no current user, userId stays 0 and photoUrl stays null, so loadCover draws
		// nothing.
		if (user != null) {
			userId = user.id;
			photoUrl = user.photo;
			gender = user.gender;
		}

		// currentIndex is set from the extra before the pager moves, so it is correct even if no
		// page-selected callback follows.
		currentIndex = getIntent().getIntExtra("bg", 0);
		bgPager.setCurrentItem(currentIndex);

		coverSetter = VolleyApi.getInstance(getApplicationContext());

		loadCover();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.cover_set) {
			// A return value of 0 is taken to mean the request was sent, and only then is the
			// loading bar shown.
			boolean ok = coverSetter.setBackgroundTheme(userId, currentIndex, new BackgroundSaveHandler(this),
					new BackgroundSaveErrorHandler(this)) == 0;

			if (ok) {
				loadingBar.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.cover_close) {
			finish();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int arg0) {
		currentIndex = arg0;
	}
}
