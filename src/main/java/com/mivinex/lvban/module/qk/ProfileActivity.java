/*
 * Shows the profile of the user whose uid arrives in the launching Intent. isIntentValid builds
 * the shared profile object from the Intent, initView looks up the widgets and hides every
 * optional section, and initData starts a LoadDataThread. updateProfileViews then fills the
 * widgets from profile and reveals only the sections that have data, so it needs initView to have
 * run first. The profile field is also read by the click handlers: onClickHead opens
 * ImageDetailActivity with the avatar followed by the album images.
 */
package com.mivinex.lvban.module.qk;

import java.util.Arrays;
import java.util.ArrayList;
import com.mivinex.lvban.module.userinfo.ImageDetailActivity;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.ToastUtil;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.ScreenMetrics;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.view.MyActivity;

import java.util.List;

public class ProfileActivity extends MyActivity
{

	private SimpleDraweeView avatarView;
	private View headerView;
	private ImageView levelIcon;
	private View vipContainer;
	private TextView vipText;
	private View vip3Badge;

	// certified
	private View certifiedContainer;
	private TextView certifiedText;

	private TextView countText;

	// summary
	private TextView summaryText, subtitleText;

	private TextView albumTitleText;
	private View albumMoreContainer;
	private SimpleDraweeView[] albumImages;
	private LinearLayout extraLayout;
	private View moreButton;
	private TextView nameText;
	private TextView uidText, heightText, occupationText, educationText, bioText, hobbyText, titleText;

	private View heightContainer, occupationContainer, educationContainer, bioContainer, hobbyContainer,
			titleContainer, tagsContainer;

	private View photoEntry;
	private SimpleDraweeView photoPreview;
	private TextView photoText;

	private TextView[] tagViews;
	private View albumContainer;

	/**
	 * Created in isIntentValid holding only uid and name; updateProfileViews and onClickHead read
	 * the remaining fields.
	 */
	ProfileData profile;

	ProfileManager profileLogic = ProfileManager.getInstance();

	AlphaAnimation fadeInAnimation, fadeOutAnimation;

	private int itemWidth;

	View animatedView;

	/**
	 * One row of tagColorSchemes is chosen per activity instance and indexed by tag position 0 to
	 * 2, so each scheme row needs at least three entries.
	 */
	private int randomIndex = AppUtil.randomInRange(0, ProfileConstants.tagColorSchemes.length - 1);

	/**
	 * vipType 0 or 1 shows only vipContainer, 2 shows the "VIP" plus level text, 3 adds vip3Badge
	 * to that text, and any other value hides all three; every case sets all three views, so the
	 * result never depends on what an earlier call showed.
	 */
	private void updateVipBadge()
	{
		switch (profile.vipType)
		{
		case 0:
		case 1:
			vipContainer.setVisibility(View.VISIBLE);
			vipText.setVisibility(View.GONE);
			vip3Badge.setVisibility(View.GONE);
			break;

		case 2:
			vipContainer.setVisibility(View.GONE);
			vipText.setText("VIP" + profile.vipLevel);
			vipText.setBackgroundResource(R.drawable.profile_vip_bg);
			vipText.setVisibility(View.VISIBLE);
			vip3Badge.setVisibility(View.GONE);
			break;

		case 3:
			vipContainer.setVisibility(View.GONE);
			vipText.setText("VIP" + profile.vipLevel);
			vipText.setBackgroundResource(R.drawable.profile_vip_bg);
			vipText.setVisibility(View.VISIBLE);
			vip3Badge.setVisibility(View.VISIBLE);
			break;

		default:
			vipContainer.setVisibility(View.GONE);
			vipText.setVisibility(View.GONE);
			vip3Badge.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Optional sections are only ever switched to VISIBLE here, never back to GONE, so they rely
	 * on initView having hidden them; a later call with less data leaves sections from an earlier
	 * call on screen.
	 */
	final void updateProfileViews()
	{
		nameText.setText(profile.name);
		ImageLoader.loadCircleUrlDefaultSize(avatarView, profile.avatar);
		// A backgroundIndex at or past the end of headerBackgrounds falls back to the first entry.
		headerView.setBackgroundResource(profile.backgroundIndex < ProfileConstants.headerBackgrounds.length
				? ProfileConstants.headerBackgrounds[profile.backgroundIndex]
				: ProfileConstants.headerBackgrounds[0]);

		countText.setBackgroundResource(profile.gender == 1 ? R.drawable.ic_man_qk : R.drawable.ic_woman_qk);
		// The age badge is hidden when getAge(true) returns zero or less.
		int total = profile.getAge(true);
		countText.setText(Integer.toString(total));
		countText.setVisibility(total > 0 ? View.VISIBLE : View.GONE);

		summaryText.setText(profile.getSummary());

		// The " | " prefix separates the subtitle from the summary; an empty or null subtitle
		// clears the text instead.
		subtitleText.setText(TextUtils.isEmpty(profile.subtitle) ? "" : " | " + profile.subtitle);

		updateVipBadge();

		if (profile.height > 0)
		{
			heightText.setText(profile.height + "cm");
			heightContainer.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(profile.occupation))
		{
			occupationText.setText(profile.occupation);
			occupationContainer.setVisibility(View.VISIBLE);
		}

		// education is an index into educations; any value at or beyond its length leaves the
		// section hidden.
		if (profile.education < ProfileConstants.educations.length)
		{
			educationText.setText(ProfileConstants.educations[profile.education]);
			educationContainer.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(profile.bio))
		{
			// The bio is cut with a trailing ellipsis to the screen width minus 118dp; for
			// example, if that margin comes to 354 px on a 1080 px screen, the text is cut at 726
			// px.
			bioText.setText(TextUtils.ellipsize(profile.bio, bioText.getPaint(),
					ScreenMetrics.screenWidth - ScreenMetrics.dpToPx(118), TextUtils.TruncateAt.END));
			bioContainer.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(profile.hobby))
		{
			hobbyText.setText(profile.hobby);
			hobbyContainer.setVisibility(View.VISIBLE);
		}

		if (profile.certified == 1)
		{
			certifiedText.setText("情咖认证：" + profile.certifiedInfo);
			certifiedContainer.setVisibility(View.VISIBLE);
		}

		// Level 0 and levels outside levelIcons keep the icon already in the layout.
		if (profile.level > 0 && profile.level < ProfileConstants.levelIcons.length)
		{
			levelIcon.setImageResource(ProfileConstants.levelIcons[profile.level]);
		}

		// The photo entry is shown, and made clickable, only for a positive photoId.
		if (profile.photoId > 0l)
		{
			ImageLoader.loadResized(photoPreview, profile.photoUrl, 0, 0);
			photoText.setText(profile.photoTitle);
			photoEntry.setVisibility(View.VISIBLE);
			photoEntry.setOnClickListener(new PhotoClickListener(this));
		}
		// Any exception while binding the album is printed and swallowed, so the tag section below
		// is still bound.
		try
		{
			if (profile.album != null)
			{
				int albumSize = profile.album.size();
				if (albumSize == 0)
				{
					albumContainer.setVisibility(View.GONE);
				}
				else
				{
					albumTitleText.setText("相册(" + albumSize + ")");
					// The "more" container appears only past four images: five images show it,
					// four hide it.
					albumMoreContainer.setVisibility(albumSize > 4 ? View.VISIBLE : View.GONE);
					albumContainer.setVisibility(View.VISIBLE);
					// Unused slots become INVISIBLE rather than GONE so they keep their space in
					// the grid; with three images, slots 3 to 7 are hidden.
					for (int i = albumSize; i < 8; ++i)
					{
						albumImages[i].setVisibility(View.INVISIBLE);
					}

					// The avatar URL goes at index 0 and album image i at index i + 1; this one
					// array is handed to every AlbumItemClickListener created in this pass.
					String images[] = new String[albumSize + 1];
					images[0] = MainLogic.getImageUrl(profile.avatar);
					for (int i = 0; i < albumSize; ++i)
					{
						String picUrl = profile.album.get(i);
						images[i + 1] = MainLogic.getImageUrl(picUrl);
						ImageLoader.loadResized(albumImages[i], picUrl, 0, 0);
						albumImages[i].setVisibility(View.VISIBLE);
						albumImages[i].setOnClickListener(new AlbumItemClickListener(this, i, images));
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		List<Integer> tags = profile.getTagIndexes();
		if (tags != null)
		{
			// At most three tags are shown, one per tagViews entry; further indexes are ignored.
			int count = tags.size() <= 3 ? tags.size() : 3;
			for (int i = 0; i < count; ++i)
			{
				int tagIndex = tags.get(i);
				tagViews[i].setText(ProfileConstants.tagNames[tagIndex]);
				tagViews[i].setBackgroundResource(
						ProfileConstants.tagBackgrounds[ProfileConstants.tagColorSchemes[randomIndex][i]]);
				tagViews[i].setVisibility(View.VISIBLE);
			}
			// Views past count are cleared and hidden, so fewer tags in a later call do not leave
			// stale ones on screen.
			for (int i = count; i < tagViews.length; ++i)
			{
				tagViews[i].setText("");
				tagViews[i].setVisibility(View.GONE);
			}
			tagsContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			tagsContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a fresh ProfileData from the extras. A missing uid extra reads as 0, which shows a
	 * toast, finishes the activity and returns false. name may be null when the extra is absent.
	 */
	@Override
	protected boolean isIntentValid(Intent intent)
	{
		profile = new ProfileData();
		profile.uid = intent.getLongExtra("uid", 0L);
		if (profile.uid == 0)
		{
			ToastUtil.showToast("id错误");
			finish();
			return false;
		}
		profile.name = intent.getStringExtra("name");
		return true;
	}

	@Override
	protected void initParams()
	{
		ScreenMetrics.scaleLayoutParams(findViewById(R.id.headerBack).getLayoutParams(), 0, 464);

		int width = (int) (ScreenMetrics.screenWidth - ScreenMetrics.dpToPx(10));
		findViewById(R.id.albumRow).getLayoutParams().height = width * 700 / 150;

		// Each album row is a quarter of the screen width minus 25dp; for example, if 25dp is 75
		// px on a 1080 px screen, rows are 1005 / 4 = 251 px high. The "more" container gets the
		// same height so it lines up with the row.
		int rowHeight = (int) (ScreenMetrics.screenWidth - ScreenMetrics.dpToPx(25)) / 4;
		findViewById(R.id.albumRow).getLayoutParams().height = rowHeight;
		findViewById(R.id.albumMoreContainer).getLayoutParams().height = rowHeight;

		// A third of the screen width minus 40dp, plus 10dp.
		itemWidth = (int) ((ScreenMetrics.screenWidth - ScreenMetrics.dpToPx(40)) / 3.0F + ScreenMetrics.dpToPx(10));
	}

	/**
	 * Looks up every widget and hides each optional section so that updateProfileViews can reveal
	 * only the ones with data. The title uses profile.name, so isIntentValid must have run first.
	 * uid is the one value written here rather than in updateProfileViews.
	 */
	@Override
	protected void initView()
	{
		animatedView = findViewById(R.id.content);
		setTitleBar(profile.name, true);
		((CustomScrollView) findViewById(R.id.scrollview)).setScrollViewListener(new ScrollViewListenerImpl(this));

		nameText = (TextView) findViewById(R.id.nameText);
		avatarView = (SimpleDraweeView) findViewById(R.id.avatarView);
		headerView = findViewById(R.id.headerBack);

		certifiedContainer = findViewById(R.id.certifiedContainer);
		certifiedContainer.setVisibility(View.GONE);
		certifiedText = (TextView) findViewById(R.id.certifiedText);

		countText = (TextView) findViewById(R.id.countText);
		countText.setVisibility(View.GONE);

		summaryText = (TextView) findViewById(R.id.summaryText);
		subtitleText = (TextView) findViewById(R.id.subtitleText);

		levelIcon = (ImageView) findViewById(R.id.levelIcon);

		albumContainer = findViewById(R.id.albumContainer);
		albumContainer.setVisibility(View.GONE);
		albumTitleText = (TextView) findViewById(R.id.albumTitle);
		albumMoreContainer = findViewById(R.id.albumMoreContainer);
		// Eight album slots; updateProfileViews hides the ones beyond the album size.
		albumImages = new SimpleDraweeView[8];
		albumImages[0] = (SimpleDraweeView) findViewById(R.id.albumImg1);
		albumImages[1] = (SimpleDraweeView) findViewById(R.id.albumImg2);
		albumImages[2] = (SimpleDraweeView) findViewById(R.id.albumImg3);
		albumImages[3] = (SimpleDraweeView) findViewById(R.id.albumImg4);
		albumImages[4] = (SimpleDraweeView) findViewById(R.id.albumImg5);
		albumImages[5] = (SimpleDraweeView) findViewById(R.id.albumImg6);
		albumImages[6] = (SimpleDraweeView) findViewById(R.id.albumImg7);
		albumImages[7] = (SimpleDraweeView) findViewById(R.id.albumImg8);

		photoEntry = findViewById(R.id.photoEntry);
		photoEntry.setVisibility(View.GONE);
		photoPreview = (SimpleDraweeView) findViewById(R.id.photoPreview);
		photoText = (TextView) findViewById(R.id.photoText);

		tagsContainer = findViewById(R.id.tagsContainer);
		tagsContainer.setVisibility(View.GONE);

		// Three tag views, matching the cap of three in updateProfileViews.
		tagViews = new TextView[3];
		tagViews[0] = (TextView) findViewById(R.id.tag1);
		tagViews[0].setVisibility(View.GONE);
		tagViews[1] = (TextView) findViewById(R.id.tag2);
		tagViews[1].setVisibility(View.GONE);
		tagViews[2] = (TextView) findViewById(R.id.tag3);
		tagViews[2].setVisibility(View.GONE);

		vipContainer = findViewById(R.id.vipContainer);
		vipContainer.setVisibility(View.GONE);
		vipText = (TextView) findViewById(R.id.vipText);
		vipText.setVisibility(View.GONE);
		vip3Badge = findViewById(R.id.vip3Badge);
		vip3Badge.setVisibility(View.GONE);

		uidText = (TextView) findViewById(R.id.uidText);
		uidText.setText(Long.toString(profile.uid));
		heightContainer = findViewById(R.id.heightContainer);
		heightContainer.setVisibility(View.GONE);
		heightText = (TextView) findViewById(R.id.heightText);
		occupationContainer = findViewById(R.id.occupationContainer);
		occupationContainer.setVisibility(View.GONE);
		occupationText = (TextView) findViewById(R.id.occupationText);
		educationContainer = findViewById(R.id.educationContainer);
		educationContainer.setVisibility(View.GONE);
		educationText = (TextView) findViewById(R.id.educationText);
		bioContainer = findViewById(R.id.bioContainer);
		bioContainer.setVisibility(View.GONE);
		bioText = (TextView) findViewById(R.id.bioText);
		hobbyContainer = findViewById(R.id.hobbyContainer);
		hobbyContainer.setVisibility(View.GONE);
		hobbyText = (TextView) findViewById(R.id.hobbyText);
		titleContainer = findViewById(R.id.titleContainer);
		titleContainer.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.titleText);
		extraLayout = (LinearLayout) findViewById(R.id.extraLayout);
		moreButton = findViewById(R.id.moreButton);
		moreButton.setOnClickListener(new ProfileMoreToggleListener(this));
	}

	@Override
	protected void initData()
	{
		// Loading is handed to a LoadDataThread started with this activity.
		new LoadDataThread(this).start();
	}

	@Override
	protected void onRelease()
	{
		// Stops any animation still attached to the content view, so it does not keep running
		// after release.
		animatedView.clearAnimation();
	}

	/**
	 * Does nothing until profile.album is non-null. The viewer gets the avatar URL first, then the
	 * album entries as stored, without the getImageUrl mapping used in updateProfileViews. An
	 * empty album gives a one-item list holding only the avatar, and the viewer always opens at
	 * position 0, the avatar.
	 */
	public void onClickHead(View v)
	{
		if (profile != null && profile.album != null)
		{
			try
			{
				int albumSize = profile.album.size();
				String images[] = null;
				if (albumSize > 0)
				{
					images = new String[albumSize + 1];
					images[0] = MainLogic.getImageUrl(profile.avatar);
					for (int i = 0; i < albumSize; ++i)
					{
						images[i + 1] = profile.album.get(i);
					}
				}
				else
				{
					images = new String[] { MainLogic.getImageUrl(profile.avatar) };
				}

				if (images != null && images.length > 0)
				{
					startActivity(new Intent(self, ImageDetailActivity.class).putStringArrayListExtra("album", new ArrayList<String>(Arrays.asList(images))).putExtra("position", 0));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The ids looked up in initView and initParams come from the activity_unlock_profile
		// layout passed here.
		initActivity(R.layout.activity_unlock_profile);
	}
}
