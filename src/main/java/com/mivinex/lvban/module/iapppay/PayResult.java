package com.mivinex.lvban.module.iapppay;

import android.text.TextUtils;

/**
 * 支付宝返回的支付结果：resultStatus={9000};memo={...};result={...}
 */
class PayResult {

    String resultStatus;

    PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus={") && param.endsWith("}")) {
                resultStatus = param.substring("resultStatus={".length(), param.length() - 1);
            }
        }
    }
}
