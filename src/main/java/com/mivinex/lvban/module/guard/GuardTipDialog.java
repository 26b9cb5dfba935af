/*
 * Shows a guard tip dialog with a message, up to two buttons, an optional close icon and an
 * optional panel of two check boxes. Callers set the content, mode and listener through the
 * setters before show, which applies them to the views bound in onCreate. The mode decides what a
 * button does: mode 0 forwards the right button to the listener, mode 1 forwards the left button,
 * and mode 2, set by setPayTarget, opens the pay screen from the left button. Every click handled
 * by onClick ends by dismissing the dialog.
 */
package com.mivinex.lvban.module.guard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.plugin.statistics.StatisticsAgent;

/**
 * 守护相关的提示弹窗。
 *
 */
public class GuardTipDialog extends Dialog implements View.OnClickListener {

    // 关闭按钮。
    private ImageView closeIcon;

    // 提示信息。
    private TextView messageView;

    // 左边的按钮。
    private Button leftButton;

    // 右边的按钮。
    private Button rightButton;

    // 包含两个CheckBox的面板。
    private View checkPanel;

    // 是否显示关闭图标。
    private boolean showIcon;

    // 提示信息。
    private String message;

    // 提示信息（富文本）。
    private Spanned spannedMessage;

    // 左按钮显示的文字。
    private CharSequence leftText;

    // 右按钮显示的文字。
    private CharSequence rightText;

    // Dialog的类型。
    private int mode;

    // 是否显示checkPanel。
    boolean showPanel;

    // 启动充值页面时使用的uid和Activity。
    private long uid;
    private Activity activity;
    /**
     * Receives ensure clicks in mode 0 and cancel clicks in mode 1; it may be null, and then those
     * clicks only dismiss.
     */
    GuardCallback listener;

    // 面板中的CheckBox。
    CheckBox checkFirst;
    CheckBox checkSecond;
    private Context context;

    /**
     * Uses the Guard_Dialog style; the context is kept for the statistics calls in onClick.
     */
    public GuardTipDialog(Context context) {
        super(context, R.style.Guard_Dialog);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The close icon needs no action of its own; the dismiss after the branches closes the
        // dialog.
        if (view.getId() == R.id.iv_close) {
            // 关闭。
        } else if (view.getId() == R.id.btn_ensure) {
            // Ensure reaches the listener only in mode 0, reporting index 0; in other modes the
            // click just dismisses.
            if (mode == 0 && listener != null) {
                listener.onEnsureClicked(0);
                StatisticsAgent.recordAction(context, "guard_dlg_ok");
            }
        } else if (view.getId() == R.id.btn_cancel) {
            if (mode == 0) {
                StatisticsAgent.recordAction(context, "guard_dlg_cancel");
            } else if (mode == 1) {
                if (listener != null) {
                    listener.onCancelClicked();
                }
            } else if (mode == 2) {
                StatisticsAgent.recordAction(context, "reg_czzs_jz");
                RegisterEventReporter.reportRegCzzsJz(context);
                startPayActivity();
            }
        }
        // Runs for every clicked view, so each button closes the dialog after its own action.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guard_tip);
        checkPanel = findViewById(R.id.panel_check);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        messageView = (TextView) findViewById(R.id.tv_info);
        leftButton = (Button) findViewById(R.id.btn_cancel);
        rightButton = (Button) findViewById(R.id.btn_ensure);
        checkFirst = (CheckBox) findViewById(R.id.check_first);
        checkSecond = (CheckBox) findViewById(R.id.check_second);
        closeIcon.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Mode is read once here, so setListener or setPayTarget must be called before the first
        // show for the left button colour to change.
        if (mode == 2 || mode == 1) {
            // 类型为1或2时修改左边按钮的文字颜色。
            leftButton.setTextColor(getContext().getResources().getColor(R.color.tr_green));
        }
        setOnDismissListener(new GuardTipDismissListener(this));
    }

    @Override
    public void show() {
        // super.show() comes first because the first show runs onCreate, and the views used below
        // are only bound there.
        super.show();
        if (showIcon) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.INVISIBLE);
        }
        // Spanned text wins when both kinds are set, since setSpannedContent and setTextContent
        // write separate fields.
        if (spannedMessage != null) {
            messageView.setText(spannedMessage);
        } else {
            messageView.setText(message);
        }
        // A null or empty label hides its button; for example showChatTip passes null right text,
        // leaving only the left button.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        if (showPanel) {
            checkPanel.setVisibility(View.VISIBLE);
        } else {
            checkPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 启动充值页面。
     */
    private void startPayActivity() {
        // Without an activity, or with a uid of 0 or below, the click only dismisses.
        if (activity != null && uid > 0) {
            Intent intent = new Intent(activity, IapppayActivity.class);
            intent.putExtra("uid", uid);
            activity.startActivity(intent);
        }
    }

    /**
     * 设置用来启动充值页面的Activity和uid。
     *
     * @param activity 用来启动充值页面的Activity。
     * @param uid      传给充值页面的uid。
     */
    public void setPayTarget(Activity activity, long uid) {
        this.activity = activity;
        this.uid = uid;
        // Switches to mode 2, so a later setListener call would replace that mode.
        mode = 2;
    }

    /**
     * 设置弹窗中使用Html.fromHtml解析过的文字信息。
     *
     * @param message   要显示的信息。
     * @param leftText  左边按钮的文字。
     * @param rightText 右边按钮的文字。
     * @param showIcon  是否显示关闭图标。
     */
    public void setSpannedContent(Spanned message,
                                  CharSequence leftText, CharSequence rightText, boolean showIcon) {
        this.spannedMessage = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.showIcon = showIcon;
    }

    /**
     * 设置Dialog上按钮点击的回调。
     *
     * @param listener 按钮点击回调。
     * @param mode     弹窗类型。
     */
    public void setListener(GuardCallback listener, int mode) {
        this.listener = listener;
        // onClick handles modes 0, 1 and 2; with any other mode both buttons only dismiss.
        this.mode = mode;
    }

    /**
     * 设置弹窗中使用普通文本的信息。
     *
     * @param message   要显示的信息。
     * @param leftText  左边按钮的文字。
     * @param rightText 右边按钮的文字。
     * @param showIcon  是否显示关闭图标。
     */
    public void setTextContent(String message, CharSequence leftText,
                               CharSequence rightText, boolean showIcon) {
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.showIcon = showIcon;
    }

    /**
     * 设置是否显示checkPanel。
     *
     * @param showPanel 是否显示checkPanel。
     */
    public void setShowPanel(boolean showPanel) {
        this.showPanel = showPanel;
    }

}
