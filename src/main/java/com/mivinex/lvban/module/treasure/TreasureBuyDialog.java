/*
 * Lets the user pick how many entries of one item to buy. showItem stores the item and shows the
 * dialog; onCreate, which runs on the first show, sets up a full-screen window and hands the
 * dialog itself to the listener objects on the cancel, count, preset and buy controls. show then
 * fills the image, price tip and count for the current item. The owning activity and the action
 * listener are kept in fields the dialog's listener objects can reach.
 */
package com.mivinex.lvban.module.treasure;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

public class TreasureBuyDialog extends Dialog {

    public TreasureBuyDialog(Activity owner, TreasureItemActionListener listener) {
        super(owner, R.style.shareDialog);
        this.owner = owner;
        this.listener = listener;
    }

    private SimpleDraweeView image;
    private TextView tipText;
    TextView totalText;
    EditText countInput;

    TreasureItemActionListener listener;
    Activity owner;
    TreasureDetail item;

    /**
     * item must be set before show, since show reads its image and price.
     */
    public void showItem(TreasureDetail item) {
        this.item = item;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window login = getWindow();
        login.setContentView(R.layout.treasure_buydialog);
        // The window fills the screen in both directions.
        login.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        login.setWindowAnimations(R.style.dialogWindowAnim);
        findViewById(R.id.btn_cancel).setOnClickListener(
                new DialogCancelClickListener(this));
        image = (SimpleDraweeView) findViewById(R.id.item_image);
        tipText = (TextView) findViewById(R.id.item_tip);
        totalText = (TextView) findViewById(R.id.item_cost);
        countInput = (EditText) findViewById(R.id.item_edit);
        countInput.addTextChangedListener(new CountTextWatcher(this));
        findViewById(R.id.item_minus).setOnClickListener(
                new CountDecreaseClickListener(this));
        findViewById(R.id.item_plus).setOnClickListener(
                new CountIncreaseClickListener(this));
        findViewById(R.id.item_ten).setOnClickListener(
                new Preset10ClickListener(this));
        findViewById(R.id.item_twt).setOnClickListener(
                new Preset20ClickListener(this));
        findViewById(R.id.item_fifty).setOnClickListener(
                new Preset50ClickListener(this));
        findViewById(R.id.item_hundred).setOnClickListener(
                new Preset100ClickListener(this));
        findViewById(R.id.btn_buy).setOnClickListener(
                new BuyClickListener(this));
    }

    @Override
    public void show() {
        // super.show comes first: on the first show it runs onCreate, which assigns image, tipText
        // and countInput, and before that they are null.
        super.show();
        ImageLoader.loadResized(image, item.coverImage, 300, 300);
        tipText.setText("请选择参与人次(" + item.price + "钻/人次)");
        // The count resets to "1" on every show, with the cursor placed after that single
        // character and focus taken off the field.
        countInput.setText("1");
        countInput.setSelection(1);
        countInput.clearFocus();
    }

}
