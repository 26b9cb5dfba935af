package com.mivinex.lvban.module.chat.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.mivinex.lvban.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情数据: emoji 以 "[名称]" 写在文字里, 动画表情以名称 "1_xx" 单独发送
 */
public class ChatDataHelper {

    public static final String[] emojiNames = {"微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐"};
    public static final int[] emojiResIds = {R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03,
            R.drawable.emoji_04, R.drawable.emoji_05, R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08,
            R.drawable.emoji_09, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13,
            R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18,
            R.drawable.emoji_19, R.drawable.emoji_20};
    public static final String[] gifNames = {"1_01", "1_02", "1_03", "1_04", "1_05", "1_06", "1_07", "1_08"};
    public static final int[] gifResIds = {R.drawable.gif_01, R.drawable.gif_02, R.drawable.gif_03, R.drawable.gif_04,
            R.drawable.gif_05, R.drawable.gif_06, R.drawable.gif_07, R.drawable.gif_08};
    public static final int[] gifIconResIds = {R.drawable.gif_icon_01, R.drawable.gif_icon_02, R.drawable.gif_icon_03,
            R.drawable.gif_icon_04, R.drawable.gif_icon_05, R.drawable.gif_icon_06, R.drawable.gif_icon_07,
            R.drawable.gif_icon_08};

    private static final Pattern EMOJI = Pattern.compile("\\[([^\\[\\]]+)\\]");

    private Context context;
    private int size;

    public ChatDataHelper(Context context) {
        this.context = context.getApplicationContext();
        this.size = (int) (24 * this.context.getResources().getDisplayMetrics().density);
    }

    /** 表情图片, 已设置好大小, 可用于 ImageSpan */
    public Drawable getDrawable(int resId) {
        Drawable d = context.getResources().getDrawable(resId);
        d.setBounds(0, 0, size, size);
        return d;
    }

    /** 动画表情图片对应的名称 */
    public String getEmoticonName(int resId) {
        for (int i = 0; i < gifNames.length; i++) {
            if (gifResIds[i] == resId || gifIconResIds[i] == resId) {
                return gifNames[i];
            }
        }
        return null;
    }

    /**
     * @param mode 1 emoji, 2 动画表情
     * @param icon 动画表情取面板上的小图
     */
    public int getResId(int mode, int index, boolean icon) {
        int[] ids = mode == 1 ? emojiResIds : (icon ? gifIconResIds : gifResIds);
        return index >= 0 && index < ids.length ? ids[index] : 0;
    }

    public String getEmojiText(int index) {
        return index >= 0 && index < emojiNames.length ? emojiNames[index] : null;
    }

    /** 把文字里的 [名称] 换成表情图片 */
    public SpannableString getSpannableText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        Matcher m = EMOJI.matcher(text);
        while (m.find()) {
            for (int i = 0; i < emojiNames.length; i++) {
                if (emojiNames[i].equals(m.group(1))) {
                    span.setSpan(new ImageSpan(getDrawable(emojiResIds[i])), m.start(), m.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        return span;
    }
}
