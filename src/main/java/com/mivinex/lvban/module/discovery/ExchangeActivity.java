package com.mivinex.lvban.module.discovery;

import com.mivinex.lvban.common.widget.WebActivity;

/**
 * 兑换商城网页（url 由调用方给出）；关闭时通知调用方刷新账户
 */
public class ExchangeActivity extends WebActivity {

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
