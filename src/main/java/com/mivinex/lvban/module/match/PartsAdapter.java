/*
 * Builds a list of labelled rows from UserInfo's DATA_PARTS_MAN and DATA_PARTS_GIRL tables. Each
 * row renders as a centred 40dp TextView, and the row at selectedIndex is marked as selected. The
 * constructor fixes the rows once from the gender value. Afterwards only the selection changes,
 * through setSelectedIndex, which redraws the list. Each row takes its background and text colour
 * from two parallel resource arrays by its index within its table.
 */
package com.mivinex.lvban.module.match;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PartsAdapter extends BaseAdapter {

    private List<PartItem> items;
    private Context context;

    private int gender;
    private int selectedIndex;

    /**
     * Indexed 0 to 9 in step with textColorResIds; the tenth entry reuses bg_part_6, just as the
     * tenth colour reuses user_info_part_text_6.
     */
    private final int[] iconResIds = {
            R.drawable.bg_part_1, R.drawable.bg_part_2,
            R.drawable.bg_part_3, R.drawable.bg_part_4,
            R.drawable.bg_part_5, R.drawable.bg_part_6,
            R.drawable.bg_part_7, R.drawable.bg_part_8,
            R.drawable.bg_part_9, R.drawable.bg_part_6
    };
    private final int[] textColorResIds = {
            R.color.user_info_part_text_1, R.color.user_info_part_text_2,
            R.color.user_info_part_text_3, R.color.user_info_part_text_4,
            R.color.user_info_part_text_5, R.color.user_info_part_text_6,
            R.color.user_info_part_text_7, R.color.user_info_part_text_8,
            R.color.user_info_part_text_9, R.color.user_info_part_text_6
    };

    public PartsAdapter(Context context, int gender, int selectedIndex) {
        this.context = context;
        this.gender = gender;
        items = new ArrayList<PartItem>();
        this.selectedIndex = selectedIndex;

        // Gender 0 yields 20 rows: the man table first, then the girl table, so row 10 starts the
        // styles over at index 0.
        if (gender == 0) {

            // Every loop indexes 0 to 9, so each table and both resource arrays must hold at least
            // 10 entries.
            for (int i = 0; i < 10; i++) {
                PartItem item = new PartItem(this);
                item.label = UserInfo.DATA_PARTS_MAN[i];
                item.backgroundResId = iconResIds[i];
                item.textColorResId = textColorResIds[i];
                items.add(item);
            }

            for (int i = 0; i < 10; i++) {
                PartItem item = new PartItem(this);
                item.label = UserInfo.DATA_PARTS_GIRL[i];
                item.backgroundResId = iconResIds[i];
                item.textColorResId = textColorResIds[i];
                items.add(item);
            }

        } else {

            for (int i = 0; i < 10; i++) {
                PartItem item = new PartItem(this);

                // Gender 2 takes the girl table and 1 the man table; any other nonzero value still
                // adds 10 styled rows but leaves their labels null.
                if (this.gender == 2) {
                    item.label = UserInfo.DATA_PARTS_GIRL[i];

                } else if (gender == 1) {
                    item.label = UserInfo.DATA_PARTS_MAN[i];
                }

                item.backgroundResId = iconResIds[i];
                item.textColorResId = textColorResIds[i];
                items.add(item);
            }
        }
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        // Rebinding the visible rows updates both the old and the new position's selected state.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because rows are only added in the constructor.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView itemView;

        // A new row is a LinearLayout wrapping one TextView that keeps focus on the row rather
        // than its child. The TextView is stored as the tag, so a recycled row skips creating it
        // again.
        if (view == null) {

            view = new LinearLayout(context);
            ((LinearLayout) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            itemView = new TextView(context);
            itemView.setTextSize(16);
            itemView.setGravity(Gravity.CENTER);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtil.dpToPx(context, 40)));
            ((LinearLayout) view).addView(itemView);
            view.setTag(itemView);
        } else {
            itemView = (TextView) view.getTag();
        }

        PartItem item = items.get(position);

        itemView.setText(item.label);
        // Loaded as a ColorStateList so the text colour can vary with the selected state set
        // below.
        itemView.setTextColor(context.getResources().getColorStateList(item.textColorResId));
        itemView.setBackgroundResource(item.backgroundResId);

        // Both branches are needed because a recycled view may still carry the selected state of
        // another position.
        if (position == selectedIndex) {
            itemView.setSelected(true);
        } else {
            itemView.setSelected(false);
        }

        return view;
    }
}
