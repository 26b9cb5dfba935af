/*
 * Full-screen filter sheet with four single-choice button groups and confirm and cancel buttons.
 * selections holds one chosen option index per group. Each option click updates that slot and the
 * selected state of its group's buttons, so one button per group stays selected. Confirm hands the
 * array to the FilterCallback and closes the popup; cancel or a tap on the wrapper closes it
 * without a callback. Create it with a non-null Context, then call setListener and showBelow, and
 * call release when done.
 */
package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mivinex.lvban.R;

/**
 * 筛选弹窗
 */
public class FilterPopup implements View.OnClickListener{

    private Button            group0Option0;
    private Button            group0Option1;
    private Button            group0Option2;

    private Button            group1Option0;
    private Button            group1Option1;
    private Button            group1Option2;

    private Button            group2Option0;
    private Button            group2Option1;
    private Button            group2Option2;
    private Button            group2Option3;

    private Button            group3Option0;
    private Button            group3Option1;

    private Button cancelButton;
    private Button confirmButton;

    /**
     * Index i is group i and the value is the chosen option: 0 to 2 for groups 0 and 1, 0 to 3 for
     * group 2, 0 to 1 for group 3.
     */
    private int[] selections;
    private int offset = 0;
    private int currentTab = 0;

    private PopupWindow popupWindow;

    private LayoutInflater inflater;

    private FilterCallback listener;

    public FilterPopup(Context context) {
        // These defaults must match the buttons preselected below: option 0 in groups 0 to 2 and
        // option 1 in group 3.
        selections = new int[]{ 0, 0, 0, 1 };

        if (context == null) {
            throw new NullPointerException("PopupDropList get a Null Context");
        }
        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.widget_filter_popup, null);

        // Every option button routes to this object's onClick, which tells them apart by view id.
        group0Option0 = (Button) contentView.findViewById(R.id.filter_group0_option0);
        group0Option1 = (Button) contentView.findViewById(R.id.filter_group0_option1);
        group0Option2 = (Button) contentView.findViewById(R.id.filter_group0_option2);
        group0Option0.setSelected(true);//默认选择
        group0Option0.setOnClickListener(this);
        group0Option1.setOnClickListener(this);
        group0Option2.setOnClickListener(this);

        group1Option0 = (Button) contentView.findViewById(R.id.filter_group1_option0);
        group1Option1 = (Button) contentView.findViewById(R.id.filter_group1_option1);
        group1Option2 = (Button) contentView.findViewById(R.id.filter_group1_option2);
        group1Option0.setSelected(true);//默认选择
        group1Option0.setOnClickListener(this);
        group1Option1.setOnClickListener(this);
        group1Option2.setOnClickListener(this);

        group2Option0 = (Button) contentView.findViewById(R.id.filter_group2_option0);
        group2Option1 = (Button) contentView.findViewById(R.id.filter_group2_option1);
        group2Option2 = (Button) contentView.findViewById(R.id.filter_group2_option2);
        group2Option3 = (Button) contentView.findViewById(R.id.filter_group2_option3);
        group2Option0.setSelected(true);//默认选择
        group2Option0.setOnClickListener(this);
        group2Option1.setOnClickListener(this);
        group2Option2.setOnClickListener(this);
        group2Option3.setOnClickListener(this);

        group3Option0 = (Button) contentView.findViewById(R.id.filter_group3_option0);
        group3Option1 = (Button) contentView.findViewById(R.id.filter_group3_option1);
        group3Option1.setSelected(true);//默认选择
        group3Option0.setOnClickListener(this);
        group3Option1.setOnClickListener(this);

        confirmButton = (Button) contentView.findViewById(R.id.filter_confirm_button);
        cancelButton = (Button) contentView.findViewById(R.id.filter_cancel_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Clicks on the wrapper view are handled like cancel in onClick.
        View popWrapper = contentView.findViewById(R.id.wrapper);
        popWrapper.setOnClickListener(this);//点背景区域可关闭

        offset = context.getResources().getDimensionPixelSize(R.dimen.dp_5);

        // The popup fills the space it is given, with the mask colour as its background behind the
        // panel.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.filter_popup_mask));
        // Because the background is non-null, touches outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void release() {
        popupWindow.dismiss();

        // The option, confirm and cancel buttons stop calling back into this object once the popup
        // is dismissed.
        group0Option0.setOnClickListener(null);
        group0Option1.setOnClickListener(null);
        group0Option2.setOnClickListener(null);

        group1Option0.setOnClickListener(null);
        group1Option1.setOnClickListener(null);
        group1Option2.setOnClickListener(null);

        group2Option0.setOnClickListener(null);
        group2Option1.setOnClickListener(null);
        group2Option2.setOnClickListener(null);
        group2Option3.setOnClickListener(null);

        group3Option0.setOnClickListener(null);
        group3Option1.setOnClickListener(null);

        confirmButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
    }

    public void showBelow(View anchor) {
        // 10dp is converted to pixels; e.g. density 3 gives a 30px gap below the anchor.
        float ratio = anchor.getResources().getDisplayMetrics().density;
        int yOffset = (int) (10 * ratio);
        popupWindow.showAsDropDown(anchor, 0, yOffset);
    }

    /**
     * 设置监听器
     */
    public void setListener(FilterCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each option branch writes its option index into its group's slot and selects only that
        // button; the other groups are left as they are.
        if (v.getId() == R.id.filter_group0_option0) {
            selections[0] = 0;
            group0Option0.setSelected(true);
            group0Option1.setSelected(false);
            group0Option2.setSelected(false);
        } else if (v.getId() == R.id.filter_group0_option1) {
            selections[0] = 1;
            group0Option0.setSelected(false);
            group0Option1.setSelected(true);
            group0Option2.setSelected(false);
        } else if (v.getId() == R.id.filter_group0_option2) {
            selections[0] = 2;
            group0Option0.setSelected(false);
            group0Option1.setSelected(false);
            group0Option2.setSelected(true);
        } else if (v.getId() == R.id.filter_group1_option0) {
            selections[1] = 0;
            group1Option0.setSelected(true);
            group1Option1.setSelected(false);
            group1Option2.setSelected(false);
        } else if (v.getId() == R.id.filter_group1_option1) {
            selections[1] = 1;
            group1Option0.setSelected(false);
            group1Option1.setSelected(true);
            group1Option2.setSelected(false);
        } else if (v.getId() == R.id.filter_group1_option2) {
            selections[1] = 2;
            group1Option0.setSelected(false);
            group1Option1.setSelected(false);
            group1Option2.setSelected(true);
        } else if (v.getId() == R.id.filter_group2_option0) {
            // Group 2 has four options, so each of its branches sets all four buttons.
            selections[2] = 0;
            group2Option0.setSelected(true);
            group2Option1.setSelected(false);
            group2Option2.setSelected(false);
            group2Option3.setSelected(false);
        } else if (v.getId() == R.id.filter_group2_option1) {
            selections[2] = 1;
            group2Option0.setSelected(false);
            group2Option1.setSelected(true);
            group2Option2.setSelected(false);
            group2Option3.setSelected(false);
        } else if (v.getId() == R.id.filter_group2_option2) {
            selections[2] = 2;
            group2Option0.setSelected(false);
            group2Option1.setSelected(false);
            group2Option2.setSelected(true);
            group2Option3.setSelected(false);
        } else if (v.getId() == R.id.filter_group2_option3) {
            selections[2] = 3;
            group2Option0.setSelected(false);
            group2Option1.setSelected(false);
            group2Option2.setSelected(false);
            group2Option3.setSelected(true);
        } else if (v.getId() == R.id.filter_group3_option0) {
            // Group 3 has only two options.
            selections[3] = 0;
            group3Option0.setSelected(true);
            group3Option1.setSelected(false);
        } else if (v.getId() == R.id.filter_group3_option1) {
            selections[3] = 1;
            group3Option0.setSelected(false);
            group3Option1.setSelected(true);
        } else if (v.getId() == R.id.filter_confirm_button) {//确认
            if (listener != null) {
                // The callback receives this popup's own array, not a copy, so later option clicks
                // change the values it holds.
                listener.onFilter(selections);
            }
            popupWindow.dismiss();
        } else if (v.getId() == R.id.filter_cancel_button || v.getId() == R.id.wrapper) {//取消或点背景关闭
            popupWindow.dismiss();
        }
    }
}
