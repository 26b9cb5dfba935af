/*
 * Bubble-style tooltip that shows a text next to an anchor view. The style number picks a
 * background shape and padding, and the content is then measured so its width is known for right
 * alignment. show and hide check whether the bubble is already showing. show centres the bubble
 * under one specific anchor, and showRightAligned lines up the right edges of bubble and anchor.
 */
package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;

/**
 * 气泡样式的文字提示弹窗
 */
public class TipPopup {

    private PopupWindow      popupWindow;

    private TextView         label;

    private LayoutInflater   inflater;

    private int              width;

    public TipPopup(Context context, String tip, int style) {
        if (context == null) {
            throw new NullPointerException("PopupDropList get a Null Context");
        }
        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.widget_tip_popup, null);

        label = (TextView) contentView.findViewById(R.id.tip_label);

        // Styles 4 and 5 share one look, and 3 only swaps the background. Any other value keeps
        // the layout's own background and padding.
        switch (style) {
            case 1:
                contentView.setBackgroundResource(R.drawable.shape_popup_arrow_up_right_bottom_corner);
                contentView.setPadding(AppUtil.dpToPx(context, 13), AppUtil.dpToPx(context, 13), AppUtil.dpToPx(context, 13), AppUtil.dpToPx(context, 10));
                break;
            case 2:
                contentView.setBackgroundResource(R.drawable.shape_popup_left_corner);
                contentView.setPadding(AppUtil.dpToPx(context, 10), AppUtil.dpToPx(context, 13), AppUtil.dpToPx(context, 10), AppUtil.dpToPx(context, 10));
                break;
            case 5:
            case 4:
                contentView.setBackgroundResource(R.drawable.shape_popup_arrow_up_right_corner);
                contentView.setPadding(AppUtil.dpToPx(context, 13), AppUtil.dpToPx(context, 13), 0, AppUtil.dpToPx(context, 10));
                break;
            case 3:
                contentView.setBackgroundResource(R.drawable.taskpop_bg);
                break;
            default:
                break;
        }
        label.setText(tip);
        // Measured after the text and padding are set, so width reflects both.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        width = contentView.getMeasuredWidth();

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.filter_popup_mask));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(View anchorView, int xOffset, int yOffset) {
        // Does nothing if the bubble is already showing or the anchor is null.
        if (popupWindow != null && !popupWindow.isShowing() && anchorView != null) {
            //参照view为该锚点时，气泡相对参照view水平居中显示
            if (anchorView.getId() == R.id.contract_praise_tip_anchor) {
                // A spec of 0 means UNSPECIFIED with size 0, so this gives the content's natural
                // size.
                popupWindow.getContentView().measure(0,0);
                // Half the width difference centres the bubble under the anchor. E.g. an anchor
                // 200px wide and a bubble 120px wide add 40px; a bubble wider than the anchor
                // gives a negative shift.
                int padding = (anchorView.getMeasuredWidth() - popupWindow.getContentView().getMeasuredWidth())/2;
                xOffset += padding;
            }
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
        }
    }

    /**
     * 气泡右边与参照view右边对齐，再加上xOffset
     */
    public void showRightAligned(View anchor, int xOffset, int yOffset) {
        // xOffset is in pixels here, and this method does not check whether the bubble is showing.
        // E.g. width 150, anchor width 100 and xOffset 0 give x −50, which lines up the right
        // edges.
        int x = -width + anchor.getMeasuredWidth() + xOffset;
        popupWindow.showAsDropDown(anchor, x, yOffset);
    }
}
