/*
 * Lets the user confirm how a won item is received. initData hides each receive and couple panel
 * and leaves only the diamond panel visible, then initListener loads the exchange info with
 * listeners that get this activity. Click handlers then share the item, submit a shipping address
 * as type 0, choose diamond (1) or card (2) and submit that type, or set
 * TreasureMyActivity.shouldExit and finish. Each request shows a progress message first and hands
 * this activity to its response and error listeners.
 */
package com.mivinex.lvban.module.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.module.view.MyActivity;

import java.util.List;

public class TreasureExchangeActivity extends MyActivity {

    SimpleDraweeView image;
    TextView nameText;
    TextView priceText;
    TextView infoText;
    View waitPanel;
    View winPanel;
    TextView statusText;
    View shippingPanel;
    View couplePanel4;
    TextView shippingText;
    View shareLayout;
    View shareButton;
    TextView shareText;
    private View couplePanel5;
    View panelK;
    View panelI;
    View exchangePanel;
    View panelJ;
    View panelM;
    TextView labelL;
    TextView exchangeText;
    private View diamondPanel;
    View cardPanel;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;
    List<String> cardNumbers;
    List<String> cardPasswords;
    private long treasureId;
    String productName;
    String imageUrl;
    int buyCount;
    int type;
    int price;
    int status;
    String realName;
    String realNumber;
    /**
     * exchangeType is what onClickType2 sends; it stays 0 until onClickType2Diamond or
     * onClickType2Card sets 1 or 2.
     */
    int exchangeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(R.layout.treasure_exchangeactivity);
    }

    @Override
    protected void initData() {
        setTitleBar("宝贝确认", true);
        image = (SimpleDraweeView) findViewById(R.id.item_image);
        nameText = (TextView) findViewById(R.id.item_name);
        priceText = (TextView) findViewById(R.id.item_price);
        infoText = (TextView) findViewById(R.id.txt_info);
        panelI = findViewById(R.id.layout_recv_panel_1);
        panelI.setVisibility(View.GONE);
        panelK = findViewById(R.id.layout_recv_panel_2);
        panelK.setVisibility(View.GONE);
        panelJ = findViewById(R.id.layout_recv_panel_3);
        panelJ.setVisibility(View.GONE);
        labelL = (TextView) findViewById(R.id.stock);
        panelM = findViewById(R.id.layout_recv_panel_4);
        panelM.setVisibility(View.GONE);
        nameInput = (EditText) findViewById(R.id.treasure_recv_name);
        phoneInput = (EditText) findViewById(R.id.treasure_recv_phone);
        addressInput = (EditText) findViewById(R.id.treasure_recv_address);
        exchangePanel = findViewById(R.id.layout_recv_panel_5);
        exchangePanel.setVisibility(View.GONE);
        diamondPanel = findViewById(R.id.layout_diamond);
        // The diamond panel starts visible, the same state onClickType2Diamond sets.
        diamondPanel.setVisibility(View.VISIBLE);
        exchangeText = (TextView) findViewById(R.id.diamond_count);
        cardPanel = findViewById(R.id.layout_feixin);
        cardPanel.setVisibility(View.GONE);
        waitPanel = findViewById(R.id.layout_couple_panel_1);
        waitPanel.setVisibility(View.GONE);
        winPanel = findViewById(R.id.layout_couple_panel_2);
        winPanel.setVisibility(View.GONE);
        statusText = (TextView) findViewById(R.id.couple_info);
        shippingPanel = findViewById(R.id.layout_couple_panel_3);
        shippingPanel.setVisibility(View.GONE);
        couplePanel4 = findViewById(R.id.layout_couple_panel_4);
        couplePanel4.setVisibility(View.GONE);
        shippingText = (TextView) findViewById(R.id.couple_full);
        couplePanel5 = findViewById(R.id.layout_couple_panel_5);
        couplePanel5.setVisibility(View.GONE);
        shareLayout = findViewById(R.id.layout_couple_panel_6);
        shareLayout.setVisibility(View.GONE);
        shareText = (TextView) findViewById(R.id.couple_total);
        shareButton = findViewById(R.id.layout_couple_panel_7);
        shareButton.setVisibility(View.GONE);
    }

    @Override
    protected boolean isIntentValid(Intent intent) {
        // A missing "id" extra reads as 0, which closes the screen before any request is made.
        treasureId = intent.getLongExtra("id", 0);
        if (treasureId == 0) {
            ToastUtil.showToast("期号错误");
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void initListener() {
        showProgress(null, "正在获取数据...", false);
        TreasureApi.getExchangeInfo(treasureId,
                new TreasureExchangeLoadListener(this),
                new TreasureExchangeErrorListener(this));
    }

    public void onClickEnter(View v) {
        // shouldExit is static on TreasureMyActivity, so the value outlives this screen and is
        // shared by every instance.
        TreasureMyActivity.shouldExit = true;
        finish();
    }

    public void onClickShare(View v) {
        showProgress(null, "晒单中...", false);
        TreasureApi.shareTreasure(treasureId,
                new ShareResponseListener(this),
                new ShareErrorListener(this));
    }

    /**
     * Checks run in order name, phone, address, and the first failure shows a centered toast and
     * returns. Phone is checked only by length, so a 10-character entry fails while any 11
     * characters pass; the address needs at least 2 characters.
     */
    public void onClickType1(View v) {
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showCenterToast("请填写收件人");
            return;
        }
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtil.showCenterToast("请填写有效手机号");
            return;
        }
        String address = addressInput.getText().toString();
        if (TextUtils.isEmpty(address) || address.length() < 2) {
            ToastUtil.showCenterToast("请填写收获地址");
            return;
        }
        showProgress(null, "正在提交...", false);
        // Type 0 is the only call that carries the entered name, phone and address.
        TreasureApi.confirmTreasure(treasureId, 0, name, phone, address,
                new SubmitAddressListener(this),
                new SubmitAddressErrorListener(this));
    }

    public void onClickType2Diamond(View v) {
        diamondPanel.setVisibility(View.VISIBLE);
        cardPanel.setVisibility(View.GONE);
        exchangeType = 1;
    }

    /**
     * Showing the card panel also hides the diamond panel, so only the chosen type's panel is
     * visible.
     */
    public void onClickType2Card(View v) {
        diamondPanel.setVisibility(View.GONE);
        cardPanel.setVisibility(View.VISIBLE);
        exchangeType = 2;
    }

    public void onClickType2(View v) {
        showProgress(null, "正在提交...", false);
        // For the diamond and card types, name, phone and address go as empty strings.
        TreasureApi.confirmTreasure(treasureId, exchangeType, "", "", "",
                new ExchangeResponseListener(this),
                new ExchangeErrorListener(this));
    }

}
