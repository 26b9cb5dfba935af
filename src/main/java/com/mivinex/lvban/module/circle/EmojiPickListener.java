/*
 * Feeds emoticon panel picks into the publish screen's content editor. A pick whose path is the
 * delete entry removes the last span, and any other pick with a positive icon resource is appended
 * as an image span over its bracketed path text. Picks with no icon resource are ignored, and the
 * action button callback does nothing.
 */
package com.mivinex.lvban.module.circle;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.mivinex.lvban.module.chat.emoticon.EmotionItem;
import com.mivinex.lvban.module.chat.emoticon.EmotionListener;

class EmojiPickListener implements EmotionListener {

    PublishActivity activity;

    EmojiPickListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onEmotionSelected(EmotionItem emotion) {
        if (emotion != null) {
            if ("删除".equals(emotion.path)) {
                activity.deleteLastSpan(activity.content);
            } else if (emotion.iconRes > 0) {
                Drawable drawable = activity.facePanel.getDrawable(emotion.iconRes);
                ImageSpan imgSpan = new ImageSpan(drawable);

                // The span covers the whole bracketed name, e.g. path "smile" gives "[smile]" with
                // span 0 to 7, so the drawable replaces those characters on screen while the text
                // keeps the name.
                String faceName = "[" + emotion.path + "]";

                SpannableString spannable = new SpannableString(faceName);
                spannable.setSpan(imgSpan, 0, faceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.content.append(spannable);
            }
        }
    }
}
