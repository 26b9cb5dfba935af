/*
 * Drives the chat emoticon panel found in the hosting activity: a ViewPager of emoji and gif
 * grids, two tab icons and a dot indicator. setup or setupPager must run before the pager shows
 * anything; they install an EmotionPagerAdapter that calls back into this class for clicks, long
 * presses and touches. Item clicks and the download button are passed to the EmotionListener. A
 * long press on a gif cell shows a popup preview, which the touch handler dismisses on release or
 * on a larger move. Static helpers map a gif name or address to its bundled resource, and store or
 * find downloaded gifs on external storage, keyed by a hash of their key.
 */
package com.mivinex.lvban.module.chat.emoticon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 表情面板视图
 */

public class EmotionPanel implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * The package-visible fields here are read and changed by EmotionPagerAdapter.
     */
    Resources resources = null;

    private ViewPager viewPager;

    LinearLayout indicatorLayout;
    ImageView tabFirst;
    ImageView tabSecond;

    ChatDataHelper emoticons;

    Context context = null;
    private EmotionListener listener;

    private EmotionPagerAdapter pagerAdapter;
    private LayoutInflater inflater;
    private PopupWindow previewPopup;
    private SimpleDraweeView previewImage;

    private int downX;
    private int downY;
    private boolean longPressed;

    /**
     * Views are looked up by id in the activity, so any of them is null if the layout lacks it;
     * setupPager checks the tabs and pager before use.
     */
    public EmotionPanel(Activity activity, EmotionListener listener) {
        this.context = activity;
        this.resources = context.getResources();
        this.viewPager = (ViewPager) activity.findViewById(R.id.emotion_content_viewpager);
        this.indicatorLayout = (LinearLayout) activity.findViewById(R.id.emotion_circle_layout);
        this.tabFirst = (ImageView) activity.findViewById(R.id.emotion_tab_icon_first);
        this.tabSecond = (ImageView) activity.findViewById(R.id.emotion_tab_icon_second);
        this.listener = listener;
        emoticons = new ChatDataHelper(activity);
    }

    /**
     * Returns the bundled gif resource for a name or address, or 0 when nothing matches.
     */
    public static int resIdOf(String path) {
        int resId = 0;
        if (!TextUtils.isEmpty(path)) {
            String identity = path;
            if (path.startsWith("http")) {
                // 取地址中的文件名(不含扩展名)作为标识
                int start = path.lastIndexOf('/') + 1;
                int end = path.lastIndexOf('.');
                identity = path.substring(start, end < start ? path.length() : end);
            } else if (!path.startsWith("1_")) {
                identity = "";
            }
            if (!TextUtils.isEmpty(identity)) {
                // Names are compared case-insensitively and the first match wins, relying on
                // gifNames and gifResIds lining up index by index.
                for (int i = 0; i < ChatDataHelper.gifNames.length; i++) {
                    if (ChatDataHelper.gifNames[i].equalsIgnoreCase(identity)) {
                        resId = ChatDataHelper.gifResIds[i];
                        break;
                    }
                }
            }
        }
        return resId;
    }

    private static File getGifDirectory() {
        File gifDirectory = null;
        // Returns null when external storage is not mounted, or when the folder can be neither
        // created nor found. mkdirs also returns false when the folder already exists, hence the
        // exists check.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            gifDirectory = new File(Environment.getExternalStorageDirectory() + "/samplevendor/lvban/local_gif");
            if (gifDirectory != null && !gifDirectory.mkdirs()) {
                if (!gifDirectory.exists()) {
                    return null;
                }
            }
        }
        return gifDirectory;
    }

    /**
     * position indexes gifResIds directly. Any earlier popup is dismissed first, so only one
     * preview is open at a time.
     */
    private void showPreview(int position, View parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ch_emotion_ui_preview_layout, null);
        previewImage = (SimpleDraweeView) view.findViewById(R.id.emotion_image_preview);
        if (null != previewPopup) {
            previewPopup.dismiss();
            previewPopup = null;
        }
        previewPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        previewPopup.setBackgroundDrawable(resources.getDrawable(R.color.emoji_tips_bg));
        previewPopup.update();
        // A negative y offset of the cell's height plus a fixed amount lifts the popup above the
        // cell instead of dropping it below.
        previewPopup.showAsDropDown(parent, 0, -288 - parent.getMeasuredHeight());
        ImageLoader.loadResourceAutoPlay(ChatDataHelper.gifResIds[position], previewImage);
    }

    /**
     * Copies the stream into a file named by AppUtil.md5 of the key, skipping the copy when that
     * file exists. inputStream is closed through its buffered wrapper only when a copy is
     * attempted; when storage is missing or the file exists, it is left open.
     */
    public static void downloadGif(InputStream inputStream, String key) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        File file = getGifDirectory();
        if (null != file) {
            String md5 = AppUtil.md5(key);
            file = new File(file, md5);
            if (false == file.exists()) {
                Logger.debug("EmotionHelper", "downloadGif url:" + key + "\nfile:" + file.getAbsolutePath());
                boolean complete = false;
                try {
                    in = new BufferedInputStream(inputStream, 8 * 1024);
                    out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
                    // Copies one byte per call; the 8 KB buffers keep this from reaching the
                    // stream and the disk for each byte.
                    for (int n; (n = in.read()) != -1; out.write(n)) ;
                    out.flush();
                    complete = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != out) {
                            out.flush();
                            out.close();
                        }
                        if (null != in)
                            in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A failed copy deletes the partial file, so a later call retries and
                    // getGifPath does not report it.
                    if (!complete)
                        file.delete();
                }
            }
        }
    }

    /**
     * Returns the absolute path of a gif saved earlier for this key, or an empty string when
     * storage is unavailable or nothing was saved.
     */
    public static String getGifPath(String key) {
        String path = "";
        File file = getGifDirectory();
        if (null != file) {
            String md5 = AppUtil.md5(key);
            file = new File(file, md5);
            if (true == file.exists()) {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    public Drawable getDrawable(int position) {
        return emoticons.getDrawable(position);
    }

    public void setup(boolean gifEnabled) {
        setupPager(gifEnabled, true);
    }

    /**
     * The first tab shows the first emoji and starts selected, and the second shows the first gif
     * icon. gifTabEnabled reaches the adapter as extraPageEnabled, deciding whether any pages
     * follow the emoji ones.
     */
    public void setupPager(boolean gifEnabled, boolean gifTabEnabled) {
        if (null != this.tabFirst) {
            this.tabFirst.setImageResource(ChatDataHelper.emojiResIds[0]);
            this.tabFirst.setOnClickListener(this);
            this.tabFirst.setBackgroundColor(Color.parseColor("#e4e4e4"));
        }
        if (null != this.tabSecond) {
            this.tabSecond.setImageResource(ChatDataHelper.gifIconResIds[0]);
            this.tabSecond.setOnClickListener(this);
            this.tabSecond.setBackgroundColor(resources.getColor(R.color.emotion_gray));
        }
        if (null != viewPager) {
            this.pagerAdapter = new EmotionPagerAdapter(this, gifEnabled, gifTabEnabled, this);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setOnPageChangeListener(this.pagerAdapter);
            this.viewPager.setCurrentItem(0);
        }
    }

    /** 会员可以使用动画表情 */
    public void setLimited(boolean gifEnabled) {
        // Same as setup: the flag only switches between gif grids and the download page.
        setup(gifEnabled);
    }

    public String getEmoticonName(int index) {
        return emoticons.getEmoticonName(index);
    }

    public SpannableString getSpannableText(String text) {
        return emoticons.getSpannableText(text);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.emotion_tab_icon_first) {
            viewPager.setCurrentItem(0);
            tabFirst.setBackgroundColor(Color.parseColor("#e4e4e4"));
            tabSecond.setBackgroundColor(resources.getColor(R.color.emotion_gray));
        } else if (view.getId() == R.id.emotion_tab_icon_second) {
            // Jumps to the first page after the emoji pages, using the count last computed by the
            // pager adapter's getCount.
            viewPager.setCurrentItem(pagerAdapter.emojiPageCount);
            tabFirst.setBackgroundColor(resources.getColor(R.color.emotion_gray));
            tabSecond.setBackgroundColor(Color.parseColor("#e4e4e4"));
        } else if (view.getId() == R.id.emotion_action_gif_download && null != this.listener) {
            listener.onActionClick();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through EmotionAdapter.getItem, which gives null for an empty
        // emoji cell.
        EmotionItem item = (EmotionItem) parent.getItemAtPosition(position);
        if (null != item && null != this.listener)
            listener.onEmotionSelected(item);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the cell's index across all gif pages, from EmotionAdapter.getItemId. Returning
        // false leaves the long press unconsumed.
        showPreview((int) id, view);
        longPressed = true;
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false throughout, so the grid still handles every event after this listener sees
        // it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                // 移动距离较小时仍保留预览
                if (Math.abs(downX - moveX) < 20.0F && Math.abs(downY - moveY) < 20.0F) {
                    break;
                }
            case MotionEvent.ACTION_UP:
                if (longPressed) {
                    if (null != previewPopup && previewPopup.isShowing()) {
                        previewPopup.dismiss();
                    }
                    // Rewriting the action makes the GridView receive a cancel instead of the
                    // release, so a long press does not also end as an item click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    longPressed = false;
                }
                break;
        }
        return false;
    }
}
