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
    View couplePanel1;
    View couplePanel2;
    TextView coupleInfoText;
    View couplePanel3;
    View couplePanel4;
    TextView coupleFullText;
    View couplePanel6;
    View couplePanel7;
    TextView coupleTotalText;
    private View couplePanel5;
    View recvPanel2;
    View recvPanel1;
    View recvPanel5;
    View recvPanel3;
    View recvPanel4;
    TextView stockText;
    TextView diamondCountText;
    private View diamondPanel;
    private View cardPanel;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;
    List<String> diamondOptions;
    List<String> cardOptions;
    private long treasureId;
    String title;
    String description;
    int stock;
    int totalCount;
    int remainingCount;
    int status;
    String address;
    String phone;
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
        recvPanel1 = findViewById(R.id.layout_recv_panel_1);
        recvPanel1.setVisibility(View.GONE);
        recvPanel2 = findViewById(R.id.layout_recv_panel_2);
        recvPanel2.setVisibility(View.GONE);
        recvPanel3 = findViewById(R.id.layout_recv_panel_3);
        recvPanel3.setVisibility(View.GONE);
        stockText = (TextView) findViewById(R.id.stock);
        recvPanel4 = findViewById(R.id.layout_recv_panel_4);
        recvPanel4.setVisibility(View.GONE);
        nameInput = (EditText) findViewById(R.id.treasure_recv_name);
        phoneInput = (EditText) findViewById(R.id.treasure_recv_phone);
        addressInput = (EditText) findViewById(R.id.treasure_recv_address);
        recvPanel5 = findViewById(R.id.layout_recv_panel_5);
        recvPanel5.setVisibility(View.GONE);
        diamondPanel = findViewById(R.id.layout_diamond);
        diamondPanel.setVisibility(View.VISIBLE);
        diamondCountText = (TextView) findViewById(R.id.diamond_count);
        cardPanel = findViewById(R.id.layout_feixin);
        cardPanel.setVisibility(View.GONE);
        couplePanel1 = findViewById(R.id.layout_couple_panel_1);
        couplePanel1.setVisibility(View.GONE);
        couplePanel2 = findViewById(R.id.layout_couple_panel_2);
        couplePanel2.setVisibility(View.GONE);
        coupleInfoText = (TextView) findViewById(R.id.couple_info);
        couplePanel3 = findViewById(R.id.layout_couple_panel_3);
        couplePanel3.setVisibility(View.GONE);
        couplePanel4 = findViewById(R.id.layout_couple_panel_4);
        couplePanel4.setVisibility(View.GONE);
        coupleFullText = (TextView) findViewById(R.id.couple_full);
        couplePanel5 = findViewById(R.id.layout_couple_panel_5);
        couplePanel5.setVisibility(View.GONE);
        couplePanel6 = findViewById(R.id.layout_couple_panel_6);
        couplePanel6.setVisibility(View.GONE);
        coupleTotalText = (TextView) findViewById(R.id.couple_total);
        couplePanel7 = findViewById(R.id.layout_couple_panel_7);
        couplePanel7.setVisibility(View.GONE);
    }

    @Override
    protected boolean isIntentValid(Intent intent) {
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
        TreasureMyActivity.shouldExit = true;
        finish();
    }

    public void onClickShare(View v) {
        showProgress(null, "晒单中...", false);
        TreasureApi.shareTreasure(treasureId,
                new ShareResponseListener(this),
                new ShareErrorListener(this));
    }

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
        TreasureApi.confirmTreasure(treasureId, 0, name, phone, address,
                new SubmitAddressListener(this),
                new SubmitAddressErrorListener(this));
    }

    public void onClickType2Diamond(View v) {
        diamondPanel.setVisibility(View.VISIBLE);
        cardPanel.setVisibility(View.GONE);
        exchangeType = 1;
    }

    public void onClickType2Card(View v) {
        diamondPanel.setVisibility(View.GONE);
        cardPanel.setVisibility(View.VISIBLE);
        exchangeType = 2;
    }

    public void onClickType2(View v) {
        showProgress(null, "正在提交...", false);
        TreasureApi.confirmTreasure(treasureId, exchangeType, "", "", "",
                new ExchangeResponseListener(this),
                new ExchangeErrorListener(this));
    }

}
