/*
 * Exposes payment and contact actions to JavaScript in the payment page. Each pay method records
 * statistics, then startPay copies the order fields into the activity and calls activity.startPay
 * with a channel type. The types are 10 from wxpay, 11 from alipay and 13 from unionpay.
 * createChat and personalInfo open a chat or a profile screen for a user id passed as a string.
 */
package com.mivinex.lvban.module.iapppay;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.widget.JsBridge;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.MatchContact;
import com.mivinex.plugin.statistics.StatisticsAgent;

public class PayJsBridge extends JsBridge {

    final IapppayActivity activity;

    public PayJsBridge(IapppayActivity activity, Activity parent) {
        super(parent);
        this.activity = activity;
    }

    /**
     * Calls onPayFailed before the new order is stored. The price string must parse as a float:
     * "6.00" becomes 6.0, while null throws NullPointerException and text such as "abc" throws
     * NumberFormatException out of the JavaScript call.
     */
    private void startPay(int type, String payId, String productId, String payDesc, String priceStr) {
        activity.onPayFailed();

        Logger.debug("IapppayActivity", "pay, id:" + payId + ",name:" + productId + ",des:" + payDesc + ",prize:" + priceStr);
        activity.payId = payId;
        activity.productId = productId;
        activity.price = Float.valueOf(priceStr);
        activity.payDesc = payDesc;
        activity.startPay(type, activity.payId, activity.productId, activity.payDesc, activity.price);
    }


    /**
     * 跳转到微信支付流程
     *
     * @param payId     订单ID
     * @param productId 产品名称
     * @param payDesc   产品描述
     * @param priceStr  产品价格
     */
    @JavascriptInterface
    public void wxpay(String payId, String productId, String payDesc, String priceStr) {
        StatisticsAgent.recordAction(activity, "pay_wx");

        // VIP purchases and diamond purchases are counted under separate action names.
        if(activity.isBuyVip) {
            StatisticsAgent.recordAction(activity, "reg_gmhy_wx");
        } else {
            StatisticsAgent.recordAction(activity, "reg_czzs_wx");
        }

        startPay(10, payId, productId, payDesc, priceStr);
    }

    /**
     * 支付宝支付
     *
     * @param payId     订单ID
     * @param productId 产品名称
     * @param payDesc   产品描述
     * @param priceStr  产品价格
     */
    @JavascriptInterface
    public void alipay(String payId, String productId, String payDesc, String priceStr) {
        StatisticsAgent.recordAction(activity, "pay_ali");
        if(activity.isBuyVip) {
            StatisticsAgent.recordAction(activity, "reg_gmhy_zfb");
        } else {
            StatisticsAgent.recordAction(activity, "reg_czzs_zfb");
        }
        startPay(11, payId, productId, payDesc, priceStr);
    }

    /**
     * 爱贝支付，未启用
     */
    @JavascriptInterface
    public void iapppay(String payId, String productId, String payDesc, String priceStr) {
    }

    /**
     * 银联支付跳转
     *
     * @param payId     订单ID
     * @param productId 产品名称
     * @param payDesc   产品描述
     * @param priceStr  产品价格
     */
    @JavascriptInterface
    public void unionpay(String payId, String productId, String payDesc, String priceStr) {
        StatisticsAgent.recordAction(activity, "pay_up");
        startPay(13, payId, productId, payDesc, priceStr);
    }

    /**
     * 创建聊天
     *
     * @param uid      女神uid
     * @param nickname 女神昵称
     * @param photo    女神头像
     */
    @JavascriptInterface
    public void createChat(String uid, String nickname, String photo) {
        ChatModel chatModel = ChatModel
                .getInstance(activity.getApplicationContext());
        MatchContact matchContact = new MatchContact();
        // uid must be a decimal long, or Long.valueOf throws. Every & in the photo string becomes
        // /, so "a&b&c.jpg" turns into "a/b/c.jpg".
        matchContact.id = Long.valueOf(uid);
        matchContact.attachUserId = activity.uid;
        matchContact.nickname = nickname;
        matchContact.photo = photo.replaceAll("&", "/");

        chatModel.openChat(activity, matchContact, 1);
    }

    /**
     * 女神个人信息
     */
    @JavascriptInterface
    public void personalInfo(String userId) {
        // userId is parsed the same way as in createChat and throws on text that is not a decimal
        // long.
        activity.startActivity(ContactActivity.getStartIntent(activity,
                Long.valueOf(userId), activity.selfUid,
                10));
    }
}
