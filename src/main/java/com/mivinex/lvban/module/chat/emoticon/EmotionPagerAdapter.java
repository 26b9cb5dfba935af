/*
 * Builds the pages of the emoticon ViewPager: a run of emoji pages with 20 cells in 7 columns,
 * then either gif pages with 8 cells in 4 columns or a single page with a download button. It also
 * follows page changes to update the tab backgrounds and the dot indicator. It reads and changes
 * the EmotionPanel's views and fields directly: the tabs, the indicator layout, the resources and
 * the ChatDataHelper. getCount computes the page counts that instantiateItem, updateIndicator and
 * the panel's second tab rely on. Clicks in every grid go to the shared item listener, while long
 * presses and touches on gif grids and the download button go to the panel.
 */
package com.mivinex.lvban.module.chat.emoticon;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.lvban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板ViewPager Adapter
 */

class EmotionPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    final EmotionPanel panel;

    /**
     * gifEnabled chooses gif grids over the download page, and extraPageEnabled decides whether
     * any page follows the emoji pages.
     */
    private boolean gifEnabled = false;
    private boolean extraPageEnabled = false;

    //底部指示器
    private List<ImageView> dots = new ArrayList<>();

    /**
     * Package-visible so the panel's second tab can jump to the first page after the emoji pages.
     */
    int emojiPageCount = 0;
    private int gifPageCount = 0;

    private AdapterView.OnItemClickListener itemClickListener;
    private LayoutInflater inflater;

    public EmotionPagerAdapter(EmotionPanel panel, boolean gifEnabled, boolean extraPageEnabled, AdapterView.OnItemClickListener itemClickListener) {
        super();
        this.panel = panel;
        this.gifEnabled = gifEnabled;
        this.extraPageEnabled = extraPageEnabled;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(panel.context);
    }

    //指示器跟随变动
    private void updateIndicator(int position) {
        // Pages below emojiPageCount belong to the emoji tab. On the other tab the position is
        // rebased onto the gif pages; with gifs off, count stays 0, so every dot is hidden.
        boolean atEmoji = position < this.emojiPageCount;
        int count = 0;
        if (atEmoji) {
            panel.tabFirst.setBackgroundColor(Color.parseColor("#e4e4e4"));
            panel.tabSecond.setBackgroundColor(panel.resources.getColor(R.color.emotion_gray));
            count = emojiPageCount;
        } else {
            panel.tabFirst.setBackgroundColor(panel.resources.getColor(R.color.emotion_gray));
            panel.tabSecond.setBackgroundColor(Color.parseColor("#e4e4e4"));
            if (gifEnabled) {
                count = gifPageCount;
                position = position - this.emojiPageCount;
            } else {
                position = 0;
            }
        }
        // Dots are 5 dp squares converted to pixels, with the same margin on each side. They are
        // created only as needed and never removed, so later calls hide the surplus instead of
        // shrinking the list.
        int size = (int) (5 * panel.resources.getDisplayMetrics().density);
        while (dots.size() < count) {
            ImageView imageView = new ImageView(panel.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size, 0, size, 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            dots.add(imageView);
            panel.indicatorLayout.addView(imageView);
        }
        // Example: with 3 emoji pages and 2 gif pages, selecting page 4 gives count 2 and position
        // 1, which shows two black dots with the second turned blue.
        for (int i = 0; i < dots.size(); i++) {
            ImageView imageView = dots.get(i);
            if (i < count) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.emotion_circle_black);
            } else {
                imageView.setVisibility(View.GONE);
            }
            if (i == position) {
                imageView.setImageResource(R.drawable.emotion_circle_blue);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The objects returned by instantiateItem are the page views themselves, so the view can
        // be removed directly and isViewFromObject can compare by identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Ceiling division: 45 emoji ids give 45/20 = 2 with remainder 5, so 3 pages. These fields
        // are recomputed on every call, and the other methods read the last computed values.
        emojiPageCount = ChatDataHelper.emojiResIds.length / 20;
        if (ChatDataHelper.emojiResIds.length % 20 > 0) emojiPageCount++;
        // Without gif grids the extra tab is one download page. When extraPageEnabled is false,
        // gifPageCount keeps its initial 0.
        if (extraPageEnabled) {
            if (gifEnabled) {
                gifPageCount = ChatDataHelper.gifResIds.length / 8;
                if (ChatDataHelper.gifResIds.length % 8 > 0) gifPageCount++;
            } else {
                gifPageCount = 1;
            }
        }
        return emojiPageCount + gifPageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is a fresh GridView. The page index becomes the adapter's page number, rebased
        // past the emoji pages for gifs.
        GridView gridView = (GridView) inflater.inflate(R.layout.ad_grid_view_layout, null);
        View view = gridView;
        if (position < emojiPageCount) {
            gridView.setNumColumns(7);
            gridView.setAdapter(new EmotionAdapter(panel.context, 1, ChatDataHelper.emojiResIds, panel.emoticons, position, 20));
            gridView.setOnItemClickListener(this.itemClickListener);
            container.addView(view);
        } else {
            if (gifEnabled) {
                gridView.setNumColumns(4);
                // Gif grids are the only ones given the panel's long-click and touch listeners,
                // which show and dismiss the preview.
                gridView.setAdapter(new EmotionAdapter(panel.context, 2, ChatDataHelper.gifIconResIds, panel.emoticons, position - emojiPageCount, 8));
                gridView.setOnItemClickListener(this.itemClickListener);
                gridView.setOnItemLongClickListener(this.panel);
                gridView.setOnTouchListener(this.panel);
                container.addView(view);
            } else {
                // Without gif grids the page is the download layout, whose button reports to the
                // panel's onClick.
                View bottomViews = inflater.inflate(R.layout.ad_grid_gifbtn_layout, null);
                TextView download = (TextView) bottomViews.findViewById(R.id.emotion_action_gif_download);
                download.setOnClickListener(this.panel);
                container.addView(bottomViews);
                view = bottomViews;
            }
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View object, Object view) {
        return object == view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }
}
