/*
 * Exposes methods to JavaScript running in a WebView. They open the profile editor, jump to one of
 * five app screens by number, and forward a statistics event key to RegisterEventReporter. Every
 * screen is started from the Context given to the constructor. The WebView calls
 * @JavascriptInterface methods on its own background thread, not on the UI thread.
 */
package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.module.date.DateListActivity;
import com.mivinex.lvban.module.discovery.TodayStarActivity;
import com.mivinex.lvban.module.fs.FSActivity;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    private Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void goToInfo() {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        context.startActivity(intent);
    }


    @JavascriptInterface
    public void internalJump(int tab) {
        // 1 opens FSActivity, 2 DateListActivity, 3 the discovery tab of MainActivity, 4 the
        // payment page and 5 TodayStarActivity; any other number is ignored.
        switch (tab) {
            case 1: {
                openFsPage();
                break;
            }
            case 2: {
                openDatePage();
                break;
            }
            case 3: {
                openDiscoveryTab();
                break;
            }

            case 4: {
                openPayPage();
                break;
            }

            case 5: {
                openTodayStarPage();
                break;
            }
        }
    }

    private void openFsPage() {
        Intent intent = new Intent(context, FSActivity.class);
        context.startActivity(intent);
    }

    private void openDatePage() {
        Intent intent = new Intent(context, DateListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 发现tab
     */
    private void openDiscoveryTab() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", "discovery");
        intent.putExtra("to_survey", true);
        // CLEAR_TOP clears the activities above an existing MainActivity in the task and returns
        // to it with the tab and to_survey extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 支付页
     */
    private void openPayPage() {
        // The current user's id is passed as the uid extra.
        UserInfo userInfo = UserInfoModel.getInstance(context).getCurrentUserInfo();
        Intent intent = new Intent(context, IapppayActivity.class);
        intent.putExtra("uid", userInfo.id);
        context.startActivity(intent);
    }

    private void openTodayStarPage() {
        Intent intent = new Intent(context, TodayStarActivity.class);
        context.startActivity(intent);
    }

    /**
     * 上报统计事件
     */
    @JavascriptInterface
    public void onStatisticsEvent(String statisticsEvent) {
        try {
            // The argument must be a JSON object string. Only its um_key field is used, and a
            // missing key gives a default value instead of throwing.
            JSONObject jsonObject = new JSONObject(statisticsEvent);
            String um_key = jsonObject.optString("um_key");
            RegisterEventReporter.reportRegisterEvent(context, um_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
