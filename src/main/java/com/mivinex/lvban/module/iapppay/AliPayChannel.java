/*
 * Pays through the Alipay SDK. pay parses a JSON order and turns it into a string of key="value"
 * pairs. It signs that string with privateKey, then appends the URL-encoded signature and the sign
 * type. The finished string goes to an AliPayTask on a new thread, which calls the PayTask created
 * in init and reports to the listener. init must run before pay, and privateKey must be set before
 * pay, because sign reads it.
 */
package com.mivinex.lvban.module.iapppay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.mivinex.lvban.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayChannel implements PayChannel {

    // 商户PID
    private static String partnerId = "YOUR_ALIPAY_PARTNER_ID";
    // 商户收款账号
    private static String sellerEmail = "seller@mail.example";
    // 商户私钥
    public static String privateKey;

    /**
     * Only init creates this. AliPayTask reads it directly, so it stays null until init has been
     * called.
     */
    PayTask payTask = null;

    private String sign(String raw) {
        return RsaSigner.sign(raw, privateKey);
    }

    /**
     * create the order info. 创建订单信息
     *
     */
    private String buildOrderInfo(String name, float money,
                                  String outTradeNo) {
        // Each value is wrapped in double quotes and the pairs are joined by &. The product name
        // fills both subject and body.
        StringBuilder orderInfo = new StringBuilder();
        orderInfo.append("partner=\"").append(partnerId).append("\"");
        orderInfo.append("&seller_id=\"").append(sellerEmail).append("\"");
        orderInfo.append("&out_trade_no=\"").append(outTradeNo).append("\"");
        orderInfo.append("&subject=\"").append(name).append("\"");
        orderInfo.append("&body=\"").append(name).append("\"");

        // 价格
        orderInfo.append("&total_fee=\"").append(money).append("\"");

        // 服务器异步通知页面路径
        orderInfo.append("&notify_url=\"http://pay.example/v2/doc/alipay/notify.htm\"");

        // 服务接口名称， 固定值
        orderInfo.append("&service=\"mobile.securitypay.pay\"");

        // 支付类型， 固定值
        orderInfo.append("&payment_type=\"1\"");

        // 参数编码， 固定值
        orderInfo.append("&_input_charset=\"utf-8\"");

        return orderInfo.toString();
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    private String signTypeParam() {
        return "sign_type=\"RSA\"";
    }

    @Override
    public void release() {

    }

    @Override
    public void init(Activity activity) {

        payTask = new PayTask(activity);

    }

    @Override
    public void pay(String order, PayResultListener listener) {
        try {
            JSONObject object = new JSONObject(order);
            // Missing keys fall back to the org.json defaults: an empty string for product_name or
            // aid, and NaN for price, which prints as total_fee="NaN". A price of 6 becomes the
            // float 6.0 and is written as total_fee="6.0".
            String orderInfo = buildOrderInfo(object.optString("product_name"), (float) object.optDouble("price"), object.optString("aid"));
            Logger.debug("AliPay", "getOrderInfo:" + orderInfo);
            // 对订单做RSA 签名

            String sign = sign(orderInfo);
            // If encoding throws, the unencoded signature is used as it stands.
            try {
                // 对sign 做URL编码
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 完整的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                    + signTypeParam();

            // 开启支付任务
            AliPayTask task = new AliPayTask(this, payInfo, listener);
            // The task waits inside PayTask.pay until the payment returns a result, so it runs on
            // its own thread rather than the caller's.
            Thread payThread = new Thread(task);
            payThread.start();

        } catch (JSONException e) {
            // A malformed order is only logged, and the listener is never called, so the caller
            // gets no result for it.
            e.printStackTrace();
        }
    }


}
