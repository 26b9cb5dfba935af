/*
 * Shows a small bubble above a comment with reply and/or delete buttons and reports the tapped one
 * to a CommentActionListener. The constructor inflates the layout, hides buttons according to
 * actionType and builds a fixed-height PopupWindow. Callers call setTarget and setListener before
 * showAboveView, because onClick passes whatever target and position were last set. Every click
 * closes the bubble, whether or not a listener is attached.
 */
package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.module.circle.CircleMessage;

/**
 * 评论气泡
 */
public class CommentPopup implements View.OnClickListener {

    private LayoutInflater   inflater;
    private View             contentView;
    private TextView         replyButton;
    private TextView         deleteButton;
    private View             divider;
    private CommentActionListener listener;
    //被操作对象
    private CircleMessage    target;
    private int              position;
    //最近一次点击的操作类型
    private int              actionType;
    //标识是否允许举报，true代表允许举报，false不允许
    private boolean          allowReport;
    //气泡的高度，单位像素
    private int              popupHeight;

    protected PopupWindow    popupWindow;

    public CommentPopup(Context context, int actionType, boolean allowReport) {
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.widget_comment_longpress, null);
        this.allowReport = allowReport;
        replyButton = (TextView) contentView.findViewById(R.id.bubble_reply);
        deleteButton = (TextView) contentView.findViewById(R.id.bubble_delete);
        divider = contentView.findViewById(R.id.bubble_divider);

        // Type 2 keeps only the reply button and type 3 keeps only delete; any other value shows
        // both buttons with the divider between them.
        if (actionType == 2) {//仅回复
            divider.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else if (actionType == 3) {//仅删除
            divider.setVisibility(View.GONE);
            replyButton.setVisibility(View.GONE);
        }

        deleteButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);

        // The bubble is 45dp tall, converted to pixels. showAboveView reuses the same value to
        // place the bubble just above the anchor.
        popupHeight = AppUtil.dpToPx(context, 45);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, popupHeight);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.taskpop_bg));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 在view上方显示弹窗
     * @param view　参照view
     */
    public void showAboveView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // x is the anchor's horizontal centre in window coordinates, so the bubble's left edge
        // starts there; y puts the bubble's bottom edge on the anchor's top. E.g. an anchor at
        // (100, 500), 200px wide, with popupHeight 90 is shown at (200, 410).
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] + view.getMeasuredWidth() / 2,
                location[1] - popupHeight);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setTarget(CircleMessage target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bubble_delete) {
            if (listener != null) {
                // Delete reports type 8. actionType is only updated when a listener is present, so
                // it holds the last value actually reported.
                actionType = 8;
                listener.onCommentAction(target, position, actionType);
            }
        } else if (view.getId() == R.id.bubble_reply) {
            if (listener != null) {
                // Reply reports 9 when reporting is allowed and 7 otherwise.
                if (allowReport) {
                    actionType = 9;
                } else {
                    actionType = 7;
                }
                listener.onCommentAction(target, position, actionType);
            }
        }
        popupWindow.dismiss();
    }
}
