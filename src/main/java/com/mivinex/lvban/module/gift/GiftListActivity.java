/*
 * Lets the user pick a gift and send it to a receiver. onCreate reads the receiver, module and
 * source from the intent extras, then requests the gift catalogue from VolleyApi with a
 * GiftListCallback. Tapping a grid cell opens one reused GiftDialog, whose choice comes back
 * through onGiftRecordSelected. That method fills in the sender, receiver and context fields, then
 * sends through TreasureApi.buyTreasure for gift id 10000 or through VolleyApi.givingGift
 * otherwise, passing a GiftListRequest as the second listener. The send button opens recharge and
 * logs a statistics event that depends on the from extra.
 */
package com.mivinex.lvban.module.gift;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.EmbedGridView;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.treasure.TreasureApi;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

public class GiftListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GiftRecordCallback {

    private TextView titleView;
    private ImageButton backButton;

    private ProgressBar progressBar;

    TextView wealthText;

    EmbedGridView gridView;

    GiftPickerAdapter adapter;
    LayoutInflater inflater;

    TextView balanceText;

    List<GiftInfo> gifts = new ArrayList<GiftInfo>();

    GiftDialog giftDialog;

    private VolleyApi giftService;

    private UserInfo userInfo;

    private long userId;

    private long destId;

    private String receiverName;

    private String receiverAvatar;

    /**
     * Copied into every sent record; it defaults to 1 when the intent has no module extra.
     */
    int module;

    int[] giftCounts = new int[]{0};

    Handler handler = new Handler();

    private int from;

    long circleId;

    /**
     * Passed only to buyTreasure; onCreate does not set it, so it stays 0 unless other code
     * assigns it.
     */
    long treasureId;

    Toast toast;

    private GiftMessageHandler giftSender;

    GiftInfo pendingGift;

    String message;

    private Button sendButton;
    View dismissView;

    SimpleDraweeView giftImage;
    TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_list);
        inflater = LayoutInflater.from(this);
        initTitleBar("赠送礼物");
        wealthText = (TextView) findViewById(R.id.wealth_text);
        gridView = (EmbedGridView) findViewById(R.id.gift_grid);
        gridView.setOnItemClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        dismissView = findViewById(R.id.bottom_layout_dismiss);
        // The bottom dismiss view starts hidden; its clicks go to a GiftDialogOpenListener bound
        // to this activity.
        dismissView.setVisibility(View.GONE);
        dismissView.setOnClickListener(new GiftDialogOpenListener(this));

        giftImage = (SimpleDraweeView) findViewById(R.id.gift_image);
        nameText = (TextView) findViewById(R.id.selected_gift_name);
        balanceText = (TextView) findViewById(R.id.gift_balance);
        giftService = VolleyApi.getInstance(getApplicationContext());
        // Without a current user, userId stays 0, and that 0 is what goes into sent records and
        // the recharge intent.
        userInfo = UserInfoModel.getInstance(getApplicationContext()).getCurrentUserInfo();
        if (userInfo != null) {
            userId = userInfo.id;
        }
        // Missing extras fall back to module 1, from 0, and 0 for both ids.
        module = getIntent().getIntExtra("module", 1);
        from = getIntent().getIntExtra("from", 0);
        destId = getIntent().getLongExtra("dest_iid", 0);
        circleId = getIntent().getLongExtra("circle_iid", 0);
        receiverName = getIntent().getStringExtra("receiver_name");
        receiverAvatar = getIntent().getStringExtra("receiver_avatar");
        giftSender = new GiftMessageHandler(this);
        loadGifts();
    }

    private void loadGifts() {
        giftService.getGiftConfigList(new GiftListCallback(this), new GiftListRequest(this));
    }

    private void initTitleBar(String title) {
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(title);
        backButton = (ImageButton) findViewById(R.id.navigate_back);
        backButton.setImageResource(R.drawable.selector_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navigate_back) {
            finish();
        } else if (v.getId() == R.id.btn_send) {
            openRecharge();
            // For from values 1, 2 and 3, each logs its own statistics action and register event.
            // Any other value opens recharge without logging.
            if (from == 1) {
                StatisticsAgent.recordAction(GiftListActivity.this, "reg_czzs_ltlw");
                RegisterEventReporter.reportRegCzzsLtlw(this);
            } else if (from == 2) {
                StatisticsAgent.recordAction(GiftListActivity.this, "reg_czzs_dtlw");
                RegisterEventReporter.reportRegCzzsDtlw(this);
            } else if (from == 3) {
                StatisticsAgent.recordAction(GiftListActivity.this, "reg_czzs_zllw");
                RegisterEventReporter.reportRegCzzsZllw(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When getGift returns null for the position, no dialog is shown.
        GiftInfo gift = adapter.getGift(position);
        if (gift != null) {
            // The dialog is created once and reused. Calling setGift before show matters, because
            // show fills the fields from the gift that is set; touches outside do not close it.
            if (giftDialog == null) {
                giftDialog = new GiftDialog(this);
                giftDialog.setCanceledOnTouchOutside(false);
                giftDialog.setListener(this);
            }
            giftDialog.setGift(gift);
            giftDialog.show();
        }
    }

    final void openRecharge() {
        Intent intent = new Intent(this, IapppayActivity.class);
        intent.putExtra("uid", userId);
        startActivity(intent);
    }

    /**
     * Hands the receiver id, the sender id and the record to GiftMessageHandler.saveGiftRecord,
     * with the flag set to true.
     */
    final void sendGiftRecord(GiftRecord record) {
        giftSender.saveGiftRecord(destId, userId, record, true);
    }

    @Override
    public void onGiftRecordSelected(GiftRecord record) {
        if (record != null) {
            record.avatar = receiverAvatar;
            record.userName = receiverName;
            record.module = module;
            record.userId = userId;
            record.destId = destId;
            record.circleId = circleId;
            // Id 10000 goes through the treasure purchase, using num as the quantity and destId as
            // the target; every other gift goes through givingGift. Both listeners are given the
            // completed record.
            if (record.gift.id == 10000) {
                TreasureApi.buyTreasure(treasureId, record.num, record.destId, null,
                        new GiftRecordDetailListener(this, record), new GiftListRequest(this));
            } else {
                giftService.givingGift(record, new GiftSendCallback(this, record), new GiftListRequest(this));
            }

        }

    }

    @Override
    protected void onStop() {
        // An open gift dialog is closed when the activity stops, so it is not left attached to a
        // hidden screen.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        super.onStop();
    }
}
