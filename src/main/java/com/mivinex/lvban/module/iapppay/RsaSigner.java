package com.mivinex.lvban.module.iapppay;

import android.text.TextUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单的RSA签名（SHA1withRSA，PKCS8私钥）
 */
class RsaSigner {

    /**
     * @param content    待签名的订单信息
     * @param privateKey Base64编码的商户私钥，由下单接口返回
     * @return Base64编码的签名，私钥无效时为空串
     */
    static String sign(String content, String privateKey) {
        if (TextUtils.isEmpty(privateKey)) {
            return "";
        }
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64Coder.decode(privateKey));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64Coder.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
