/*
 * A popup for choosing how many of one gift to send, with an optional message, which reports the
 * choice through a GiftRecordCallback. setGift must be called before show, because show resets the
 * count to 1 and fills the image, name, price and charm rows from that gift. The add and minus
 * buttons keep count, countEdit and the price and charm totals in step. Send builds a GiftRecord
 * from the typed count and, for level-2 gifts, the message, then hands it to the listener and
 * closes. A non-empty message is checked off the UI thread through TaskManager, using
 * GiftCountSupplier and GiftSensitiveWordCallback.
 */
package com.mivinex.lvban.module.gift;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.task.TaskManager;

public class GiftDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ImageView closeButton;

    private SimpleDraweeView giftImage;

    private TextView nameText;

    TextView priceText;

    private View charmLayout;

    TextView charmText;

    EditText countEdit;

    EditText messageEdit;

    private Button sendButton;

    private View takeTextLayout;

    TextView tipText;

    private ImageButton addButton;

    private ImageButton minusButton;

    private AlertDialog countDialog;

    private GiftRecordCallback listener;

    GiftInfo gift;

    /**
     * Choices shown by the count picker; the picker's clicks go to a GiftCountPickerListener that
     * is given this dialog.
     */
    static final String[] giftCounts = {"1", "10", "30", "66", "99", "188", "520", "1314"};

    /**
     * Current quantity; the add and minus buttons keep it between 1 and 999.
     */
    int count = 1;

    /**
     * Attached to countEdit in onCreate, so typed counts are also seen, not only button presses.
     */
    private TextWatcher watcher = new GiftCountWatcher(this);

    boolean sending = false;

    public GiftDialog(Context context) {
        super(context, R.style.gift_dialog_theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gift_dialog);

        closeButton = (ImageView) findViewById(R.id.gift_dialog_close);
        giftImage = (SimpleDraweeView) findViewById(R.id.gift_icon);
        nameText = (TextView) findViewById(R.id.gift_name);
        priceText = (TextView) findViewById(R.id.gift_price);
        charmLayout = findViewById(R.id.gift_charm_layout);
        charmText = (TextView) findViewById(R.id.gift_charm_value);

        countEdit = (EditText) findViewById(R.id.gift_count_edit);
        messageEdit = (EditText) findViewById(R.id.message_edit);
        sendButton = (Button) findViewById(R.id.send_gift_button);
        takeTextLayout = findViewById(R.id.take_text_layout);
        tipText = (TextView) findViewById(R.id.gift_tip_text);
        addButton = (ImageButton) findViewById(R.id.gift_count_add_button);
        minusButton = (ImageButton) findViewById(R.id.gift_count_minus_button);

        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        countEdit.addTextChangedListener(watcher);
        // An editor action on the message box runs the content check; returning false lets the
        // keyboard's default action still happen.
        messageEdit.setOnEditorActionListener((v, actionId, event) -> {
            String text = v.getText().toString();
            checkContent(text);
            return false;
        });

        messageEdit.addTextChangedListener(new GiftMessageTextWatcher(this));

    }

    @Override
    public void show() {
        super.show();
        // The message area is hidden on every show and reopened below only when the gift's
        // takeText is 1, so the previous gift's setting does not carry over.
        takeTextLayout.setVisibility(View.GONE);
        count = 1;
        if (gift != null) {
            // A gift with id 10000 loads its picture from url; other gifts use resId when it is
            // non-zero, and otherwise the image from the last show stays.
            if (gift.id == 10000)
                ImageLoader.loadUrlOriginal(giftImage, gift.url);
            else if (gift.resId != 0)
                giftImage.setImageResource(gift.resId);
            countEdit.setText("1");
            nameText.setText(gift.name + "：");
            priceText.setText(gift.price + "钻");

            // For id 10000 the charm row is hidden; otherwise it shows the charm of one unit, e.g.
            // "+5" for charm 5.
            if (gift.id == 10000)
                charmLayout.setVisibility(View.GONE);
            else {
                charmText.setText("+" + gift.charm);
                charmLayout.setVisibility(View.VISIBLE);
            }

            if (gift.takeText == 1) {
                takeTextLayout.setVisibility(View.VISIBLE);
                messageEdit.setText("");
            }
        }
    }

    @Override
    public void dismiss() {
        // The count picker is closed along with the dialog so it is not left on screen by itself.
        if (countDialog != null && countDialog.isShowing()) {
            countDialog.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gift_dialog_close) {
            dismiss();
        } else if (v.getId() == 2131624312) {
            if (countDialog == null) {
                // The picker is built once on first use and reused afterwards.
                countDialog = new AlertDialog.Builder(context).setTitle("礼物数量").setItems(
                        giftCounts, new GiftCountPickerListener(this)
                ).create();
            }
            countDialog.show();
        } else if (v.getId() == R.id.send_gift_button) {
            if (listener != null) {
                // The count is read from the edit box, so a value typed by hand is the one that
                // gets sent.
                count = Integer.valueOf(countEdit.getText().toString());
                GiftRecord record = new GiftRecord();
                record.gift = gift;
                record.num = count;
                String content = messageEdit.getText().toString();
                // Only level-2 gifts carry the message; for other levels content stays unset.
                if (gift.level == 2) {
                    record.content = content;
                }

                listener.onGiftRecordSelected(record);
            }

            // The dialog closes after send whether or not a listener was set.
            dismiss();
        } else if (v.getId() == R.id.gift_count_add_button) {
            // Worked example: text "998" gives 999; text "999" gives 1000, which is clamped to
            // 999. At price 10 and count 3 the price row shows 30 plus the unit suffix, and the
            // charm row shows charm times 3.
            count = Integer.valueOf(countEdit.getText().toString()) + 1;
            if (count >= 999)
                count = 999;
            countEdit.setText(String.valueOf(count));
            priceText.setText(gift.price * count + "钻");
            charmText.setText("+" + gift.charm * count);
        } else if (v.getId() == R.id.gift_count_minus_button) {
            // The lower bound is 1: text "1" gives 0, which is raised back to 1, so the totals
            // never go to zero.
            count = Integer.valueOf(countEdit.getText().toString()) - 1;
            if (count <= 0)
                count = 1;
            countEdit.setText(String.valueOf(count));
            priceText.setText(gift.price * count + "钻");
            charmText.setText("+" + gift.charm * count);
        }
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public void setListener(GiftRecordCallback listener) {
        this.listener = listener;
    }

    /**
     * Empty text is skipped. Otherwise a GiftCountSupplier with the content runs on TaskManager,
     * and its result goes to a GiftSensitiveWordCallback bound to this dialog.
     */
    void checkContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            TaskManager.getInstance().execute(new GiftCountSupplier(this, content), new GiftSensitiveWordCallback(this));
        }
    }
}
