/*
 * Turns the shared drop-down popup into a single-action menu chosen by mode. Four divider views
 * are hidden in every mode, then mode 5 leaves only option3 with the delete icon and mode 6 leaves
 * only option4 with the report icon. Any other mode keeps the options as the base popup built
 * them.
 */
package com.mivinex.lvban.module.circle;

import android.content.Context;
import android.view.View;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.PopupDropList;

public class CircleActionPopup extends PopupDropList {
    private int mode;

    public CircleActionPopup(Context context, int mode) {
        super(context);
        contentView.findViewById(R.id.divide2).setVisibility(View.GONE);
        contentView.findViewById(R.id.divide3).setVisibility(View.GONE);
        contentView.findViewById(R.id.divide4).setVisibility(View.GONE);
        contentView.findViewById(R.id.divide5).setVisibility(View.GONE);
        this.mode = mode;
        if (this.mode == 5) {
            option1.setVisibility(View.GONE);
            option2.setVisibility(View.GONE);
            option4.setVisibility(View.GONE);
            option5.setVisibility(View.GONE);
            option3.setText("删除");
            option3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pop_delete_selector, 0, 0, 0);
        } else if (this.mode == 6) {
            option1.setVisibility(View.GONE);
            option2.setVisibility(View.GONE);
            option3.setVisibility(View.GONE);
            option5.setVisibility(View.GONE);
            option4.setText("举报");
            option4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pop_report_selector, 0, 0, 0);
        }
        // Measured after the visibility changes so the popup size reflects only the rows still
        // showing.
        measureContentView();
    }
}
