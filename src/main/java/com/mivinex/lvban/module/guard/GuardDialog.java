/*
 * Dialog offering three guard options for one person, showing their avatar, name and price.
 * Callers set data and a listener, then call show. Both the layout and the statistics event names
 * depend on whether the current user's gender is 1. Every click, close included, dismisses the
 * dialog, and the option buttons report index 0, 1 or 2 to the listener.
 */
package com.mivinex.lvban.module.guard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;

public class GuardDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView nameView;
    private TextView diamondsView;
    private ImageView closeButton;
    private SimpleDraweeView avatar;
    private View option9View;
    private View option2View;
    private View option10View;
    private TextView label9;
    private TextView label2;
    private TextView label10;

    /**
     * Image shown while the circular avatar loads.
     */
    private int placeholderRes;
    /**
     * True when the current user's gender is 1; it is fixed at construction and picks the layout
     * and event names.
     */
    private boolean isFemale;

    private int price;
    private String name;
    private String avatarUrl;

    private GuardCallback listener;

    private Context context;

    public GuardDialog(Context context) {
        super(context, R.style.dlg_guard);
        this.context = context;
        // Reads the current user in the constructor, so getCurrentUserInfo has to return a user at
        // that point.
        isFemale = UserInfoModel.getInstance(context).getCurrentUserInfo().gender
                == 1;
    }

    /**
     * Formats in units of 10000 (万). For example, 9999 gives "9999", 10000 gives "1万", 12345 gives
     * "1.23万" with two decimals below 100000, and 123456 gives "12.3万" with one decimal below
     * 1000000. From 1000000 up, whole units are truncated, so 1234567 gives "123万". String.format
     * uses the default locale, so the decimal mark can vary.
     */
    private String formatCount(int count) {
        if (count < 10000) {   //1w
            return String.valueOf(count);
        } else if (count == 10000) {
            return "1万";
        } else if (count < 100000) { //10w
            float num = ((float) count) / 10000f;
            return String.format("%.2f万", num);
        } else if (count == 100000) { //10w
            return "10万";
        } else if (count < 1000000) {
            float num = ((float) count) / 10000f;
            return String.format("%.1f万", num);
        } else {
            int num = count / 10000;
            return String.format("%d万", num);
        }
    }

    /**
     * Only stores the values, which show applies the next time the dialog is shown.
     */
    public void setData(int placeholderRes, int price,
                        String name, String avatarUrl) {
        this.placeholderRes = placeholderRes;
        this.price = price;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public void setListener(GuardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_iv) {

        } else if (v.getId() == R.id.option_9_btn) {
            // Without a listener an option neither reports nor records anything, but the dialog
            // still dismisses below.
            if (listener != null) {
                listener.onEnsureClicked(0);
                StatisticsAgent.recordAction(context,
                        isFemale ? "guard_dlg_9" : "guard_dlg_9_male");
            }
        } else if (v.getId() == R.id.option_2_btn) {
            if (listener != null) {
                listener.onEnsureClicked(1);
                StatisticsAgent.recordAction(context,
                        isFemale ? "guard_dlg_x2" : "guard_dlg_x2_male");
            }
        } else if (v.getId() == R.id.option_10_btn) {
            if (listener != null) {
                listener.onEnsureClicked(2);
                StatisticsAgent.recordAction(context,
                        isFemale ? "guard_dlg_x10" : "guard_dlg_x10_male");
            }
        }
        // Runs for every click, so close and each option all dismiss the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(isFemale ? R.layout.dlg_guard : R.layout.dlg_guard_for_male);
        closeButton = (ImageView) findViewById(R.id.close_iv);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar_iv);
        titleView = (TextView) findViewById(R.id.gift_off_title_tv);
        nameView = (TextView) findViewById(R.id.name_tv);
        diamondsView = (TextView) findViewById(R.id.price_tv);
        closeButton.setOnClickListener(this);
        option9View = findViewById(R.id.option_9_btn);
        option2View = findViewById(R.id.option_2_btn);
        option10View = findViewById(R.id.option_10_btn);
        option9View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option10View.setOnClickListener(this);
        label9 = (TextView) findViewById(R.id.label_9_btn);
        label2 = (TextView) findViewById(R.id.label_2_btn);
        label10 = (TextView) findViewById(R.id.label_10_btn);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first display, which binds the views used below, so it
        // has to come first.
        super.show();
        // The first label is always 9 and does not depend on price; the other two show price times
        // 2 and times 10, so price 52 gives "52*2" and "52*10".
        label9.setText(String.valueOf(9));
        label2.setText(price + "*2");
        label10.setText(price + "*10");
        titleView.setText("守护者");
        nameView.setText(name);
        // Only URLs starting with "http" are loaded; otherwise the avatar view is left as it is.
        if (avatarUrl != null && avatarUrl.startsWith("http")) {
            ImageLoader.loadCircleUrl(avatarUrl, placeholderRes, avatar);
        }
        // For example, price 25000 shows "2.50万钻石".
        diamondsView.setText(formatCount(price) + "钻石");
    }
}
