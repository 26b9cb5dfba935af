/*
 * Drop-down menu of up to five text options, shown under an anchor view and right-aligned to it.
 * The content is measured at construction, so its width is known before the popup is first shown;
 * showWithOffset uses that width to line up the menu's right edge with the anchor's. A tap on any
 * option reports a fixed code from 10 to 14 to the PopupItemListener and closes the menu.
 */
package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivinex.lvban.R;

/**
 * 下拉列表的菜单
 * 最多包含5个选项
 */
public class PopupDropList implements View.OnClickListener {

    /**
     * These members are protected so subclasses can reach the popup, the content and the option
     * views; the dividers are not touched in this class.
     */
    protected PopupWindow popupWindow;
    protected View        contentView;

    protected TextView option1;
    protected TextView option2;
    protected TextView option3;
    protected TextView option4;
    protected TextView option5;

    protected View divider1;
    protected View divider2;
    protected View divider3;

    private LayoutInflater inflater;

    private PopupItemListener listener;

    /**
     * Natural pixel width of the content as last measured by measureContentView, used for right
     * alignment.
     */
    private int contentWidth;

    public PopupDropList(Context context) {
        if (context == null) {
            throw new NullPointerException("PopupDropList get a Null Context");
        }
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.widget_popup_droplist, null);

        option1 = (TextView) contentView.findViewById(R.id.circle_news_menu_item);
        option2 = (TextView) contentView.findViewById(R.id.circle_rank_menu_item);
        option3 = (TextView) contentView.findViewById(R.id.circle_favorite_menu_item);
        option4 = (TextView) contentView.findViewById(R.id.circle_revision_menu_item);
        option5 = (TextView) contentView.findViewById(R.id.circle_delete_menu_item);

        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);
        option5.setOnClickListener(this);

        divider1 = contentView.findViewById(R.id.circle_menu_divider1);
        divider2 = contentView.findViewById(R.id.circle_menu_divider2);
        divider3 = contentView.findViewById(R.id.circle_menu_divider3);

        // Must run before the menu is shown so that contentWidth is set.
        measureContentView();

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(2130837627));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
    /**
     * 关闭菜单
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 在参照view下方右对齐显示
     */
    public void show(View anchorView) {
        // The default offsets move the menu 10dp further left and 10dp down.
        showWithOffset(anchorView, -10, 10);
    }

    public void showWithOffset(View anchor, int x, int y) {
        float ratio = anchor.getContext().getResources().getDisplayMetrics().density;
        // x and y are in dp. The menu starts at the anchor's left edge, so subtracting
        // contentWidth and adding the anchor's width lines up the two right edges. E.g.
        // contentWidth 300, anchor width 100, x −10 and density 2 give −300 + 100 − 20 = −220, so
        // the menu ends 20px left of the anchor's right edge.
        int xOffset = (int) (-contentWidth + anchor.getMeasuredWidth() + x * ratio);
        int yOffset = (int) (y * ratio);
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    /**
     * 设置菜单项点击监听器
     */
    public void setListener(PopupItemListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭菜单并解除点击监听
     */
    public void release() {
        popupWindow.dismiss();

        option1.setOnClickListener(null);
        option2.setOnClickListener(null);
        option3.setOnClickListener(null);
        option4.setOnClickListener(null);
        option5.setOnClickListener(null);
    }

    /**
     * Measuring with UNSPECIFIED specs gives the content's natural size. Call this again after
     * changing an option's visibility or text so that alignment uses the new width.
     */
    protected void measureContentView() {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentWidth = contentView.getMeasuredWidth();
    }

    @Override
    public void onClick(View v) {
        // option1 to option5 report 10 to 14 in order. The menu closes after any click, whether or
        // not a listener is set.
        if (v.getId() == R.id.circle_news_menu_item) {
            if (listener != null)
                listener.onItemClick(v, 10);
        } else if (v.getId() == R.id.circle_rank_menu_item) {
            if (listener != null)
                listener.onItemClick(v, 11);
        } else if (v.getId() == R.id.circle_favorite_menu_item) {
            if (listener != null)
                listener.onItemClick(v, 12);
        } else if (v.getId() == R.id.circle_revision_menu_item) {
            if (listener != null)
                listener.onItemClick(v, 13);
        } else if (v.getId() == R.id.circle_delete_menu_item) {
            if (listener != null)
                listener.onItemClick(v, 14);
        }
        popupWindow.dismiss();
    }
}
