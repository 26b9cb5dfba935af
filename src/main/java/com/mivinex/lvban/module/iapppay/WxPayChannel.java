package com.mivinex.lvban.module.iapppay;

import android.app.Activity;

import com.mivinex.lvban.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：用下单接口返回的参数调起微信，结果由WXPayEntryActivity交回
 */
public class WxPayChannel implements PayChannel {

    private IWXAPI wxApi;

    @Override
    public void release() {
        WXPayEntryActivity.callback = null;
    }

    @Override
    public void init(Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, null);
    }

    @Override
    public void pay(String order, PayResultListener listener) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(order);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onResult(1, "获取订单号异常");
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            listener.onResult(1, "请先安装微信");
            return;
        }
        wxApi.registerApp(req.appId);
        WXPayEntryActivity.callback = listener;
        if (!wxApi.sendReq(req)) {
            WXPayEntryActivity.callback = null;
            listener.onResult(1, "支付失败");
        }
    }
}
