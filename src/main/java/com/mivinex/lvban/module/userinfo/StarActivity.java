/*
 * Shows the user's star level: five star icons, a message for the level, a progress bar and a
 * status line. It also links to web pages about star history, star power and how to rise. onCreate
 * binds the views and starts a StarLoadTask with this activity. refreshStar then draws everything
 * from userInfo. For three stars or more it shows a percentile that is computed once per star
 * level and cached in AppPrefs.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.widget.WebActivity;
import com.mivinex.lvban.module.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class StarActivity extends BaseActivity implements View.OnClickListener {

	// 个人级别
	private static final String[] MESSAGES = new String[] {
		"您处于不可信状态",
		"您还没有星级",
		"您的星级，一星",
		"您的星级，二星",
		"您的星级超越了<span><font color=\"#F79724\">%s</span>的用户"
	};
	
	private static final int[] STAR_ICONS = new int[]{
		R.drawable.ic_star_level_1,
		R.drawable.ic_star_level_2,
		R.drawable.ic_star_level_3,
		R.drawable.ic_star_level_4,
		R.drawable.ic_star_level_5
	};
	
	/**
	 * STATUS_TEXTS, STATUS_COLORS and STATUS_ICONS are parallel arrays indexed by
	 * userInfo.starStatus.
	 */
	private static final String[] STATUS_TEXTS = new String[] {
		"星级保持中",
		"星级成长中",
		"星级下降中"
	};
	
	private static final String[] STATUS_COLORS = new String[] {
		"#AAAAAA",
		"#5d9a6c",
		"#FA6958"
	};

	private static final int[] STATUS_ICONS = new int[] {
		R.drawable.ic_star_status_hold,
		R.drawable.ic_star_status_up,
		R.drawable.ic_star_status_down
	};
	// 标题
	private TextView titleText;
	// 返回按钮
	private ImageButton backButton;
	// 星级图标
	private List<ImageView> starIcons = new ArrayList<ImageView>(5);
	// 星级文本
	private TextView starText;
	// 升级进度
	private ProgressBar percentBar;
	// 星级状态
	private TextView statusText;
	// 星级历史
	private TextView historyButton;
	// 星级能量
	private TextView powerButton;
	// 提升星级
	private TextView upButton;
	ProgressBar progressBar;
	
	UserInfoModel userManager;
	UserInfo userInfo;

	final void refreshStar() {
		
		if (userInfo != null) {
			
			updateStarIcons(userInfo.star);

			int percent = 0;

			if (userInfo.star < 0) {
				starText.setText(MESSAGES[0]);
			} else if (userInfo.star == 0) {
				starText.setText(MESSAGES[1]);
			} else if (userInfo.star == 1) {
				starText.setText(MESSAGES[2]);
			} else if (userInfo.star == 2) {
				starText.setText(MESSAGES[3]);
			} else {
				// The cached percent is reused only while the cached star equals the current one
				// and the percent is non-zero. Otherwise a new percent is computed and stored, so
				// the shown value changes only when the level changes.
				int cachedStar = AppPrefs.getInt(getApplicationContext(), "star", 0);
				int cachedPercent = AppPrefs.getInt(getApplicationContext(), "star_percent", 0);
				if (cachedStar == userInfo.star) {
					if (cachedPercent != 0) {
						percent = cachedPercent;
					} else {
						percent = calcStarPercent(userInfo.star);
						AppPrefs.setInt(getApplicationContext(), "star_percent", percent);
					}
				} else {
					percent = calcStarPercent(userInfo.star);
					AppPrefs.setInt(getApplicationContext(), "star", userInfo.star);
					AppPrefs.setInt(getApplicationContext(), "star_percent", percent);
				}

				starText.setText(Html.fromHtml(String.format(MESSAGES[4], percent + "%")));
			}

			// With a max of 10000, starPercent is read in hundredths of a percent: 2500 fills a
			// quarter of the bar.
			percentBar.setMax(10000);
			percentBar.setProgress(userInfo.starPercent);
			statusText.setText(STATUS_TEXTS[userInfo.starStatus]);
			statusText.setTextColor(Color.parseColor(STATUS_COLORS[userInfo.starStatus]));
			statusText.setCompoundDrawablesWithIntrinsicBounds(STATUS_ICONS[userInfo.starStatus], 0, 0, 0);
		}
	}
	
	/**
	 * Icons before position star all take the same image, STAR_ICONS[star - 1], and the rest turn
	 * black. Example, star 3: icons 0–2 show the level-3 image and icons 3–4 are black. For -1,
	 * every icon is hidden, then the first is shown with the untrusted image.
	 */
	private void updateStarIcons(int star) {
		
		for (int i = 0; i < starIcons.size(); i++) {
			if (i < star) {
				starIcons.get(i).setImageResource(STAR_ICONS[star - 1]);
			} else {
			    if (star == -1) {
			        starIcons.get(i).setVisibility(View.GONE);
			    } else {
    				starIcons.get(i).setImageResource(R.drawable.ic_star_level_black);
    				starIcons.get(i).setVisibility(View.VISIBLE);
			    }
			}
		}

		if (star == -1) {
			starIcons.get(0).setImageResource(R.drawable.ic_untrusted_status);
			starIcons.get(0).setVisibility(View.VISIBLE);
		}
	}
	
	private void initTitleBar(String caption) {

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(caption);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setImageResource(R.drawable.ic_navigation_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}
	
	/**
	 * Derives the percentile from the current time: star 3 gives 51–64, star 4 gives 65–77, star 5
	 * gives 89–99, and anything else gives 0. Example: star 3 with now % 14 = 5 gives 56.
	 */
	private int calcStarPercent(int star) {

		int percent = 0;
	    
	    long now = System.currentTimeMillis();
	    if (star == 3) {
	        percent = (int) (51 + now % 14);
	    } else if (star == 4) {
	        percent = (int) (65 + now % 13);
	    } else if (star == 5) {
	        percent = (int) (89 + now % 11);
	    }

	    return percent;
	}

	private void openWebPage(String url) {
		
		Intent intent = new Intent(StarActivity.this, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("feedback", false);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.back_button) {
			finish();
		} else if (v.getId() == R.id.history) {
			// The history and power pages need the user id in the query, so they open only once
			// userInfo is set. The rise page needs no id.
			if (userInfo != null) {
				openWebPage(String.format("http://web.app.example/v2/doc/wap/star/starhistory.htm?uid=%s", userInfo.id));
			}
		} else if (v.getId() == R.id.power) {
			if (userInfo != null) {
				openWebPage(String.format("http://web.app.example/v2/doc/wap/star/v6/starpower.htm?uid=%s", userInfo.id));
			}
		} else if (v.getId() == R.id.up) {
			openWebPage("http://web.app.example/v2/doc/wap/star/starup.htm");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_star);

		initTitleBar("个人星级");
		// Added in display order, so list index i is the icon for star i + 1, as updateStarIcons
		// expects.
		starIcons.add((ImageView)findViewById(R.id.star_level_1));
		starIcons.add((ImageView)findViewById(R.id.star_level_2));
		starIcons.add((ImageView)findViewById(R.id.star_level_3));
		starIcons.add((ImageView)findViewById(R.id.star_level_4));
		starIcons.add((ImageView)findViewById(R.id.star_level_5));
		percentBar = (ProgressBar) findViewById(R.id.star_percent);
		starText = (TextView) findViewById(R.id.star_text);
		statusText = (TextView) findViewById(R.id.star_status);
		historyButton = (TextView) findViewById(R.id.history);
		powerButton = (TextView) findViewById(R.id.power);
		upButton = (TextView) findViewById(R.id.up);

		historyButton.setOnClickListener(this);
		powerButton.setOnClickListener(this);
		upButton.setOnClickListener(this);

		userManager = UserInfoModel.getInstance(getApplicationContext());
		// The load starts only after every view is bound.
		new StarLoadTask(this).execute();
	}
}
