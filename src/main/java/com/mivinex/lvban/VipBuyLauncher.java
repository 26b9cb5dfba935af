/*
 * Entry points for centered status toasts, the period dialog and the VIP purchase screen. The
 * three purchase launchers each open IapppayActivity with the is_buy_vip flag set to true and the
 * uid extra. They differ only in how the activity is started and in extra profile fields.
 */
package com.mivinex.lvban;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.module.iapppay.IapppayActivity;

public class VipBuyLauncher
{
    private static final String TAG = VipBuyLauncher.class.getSimpleName();

    public static void showNetworkError(Context context)
    {
        // The message depends on connectivity: a request that failed while online gets the retry
        // message, and one made offline gets the network message.
        if (AppUtil.isNetworkConnected(context))
            ToastUtil.showCenterToast("请求失败，请稍候重试");
        else
            ToastUtil.showCenterToast("网络好像有点问题");
    }

    public static void showPeriodDialog(long period, String content)
    {
        // The dialog is skipped while the app is in the background or when no activity is
        // recorded. Otherwise PeriodDialogTask runs on that activity's UI thread, and a failure to
        // post it is only printed.
        if (AppUtil.isAppInBackground(LvbanApp.getApplicationInstance()))
            return;
        if (LvbanApp.currentActivity == null)
            return;
        try
        {
            LvbanApp.currentActivity.runOnUiThread(new PeriodDialogTask(period, content));
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void startVipBuy(Context context, long uid)
    {
        Intent intent = new Intent(context, IapppayActivity.class);
        intent.putExtra("is_buy_vip", true);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    public static void startVipBuyForResult(Activity activity, long uid, int requestCode)
    {
        Intent intent = new Intent(activity, IapppayActivity.class);
        intent.putExtra("is_buy_vip", true);
        intent.putExtra("uid", uid);
        // The purchase result comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startVipBuyWithInfo(Context context, long uid, String userName, int gender, String headUrl)
    {
        Intent intent = new Intent(context, IapppayActivity.class);
        intent.putExtra("is_buy_vip", true);
        intent.putExtra("uid", uid);
        intent.putExtra("user_name", userName);
        intent.putExtra("gender", gender);
        // Carries the same extras as startVipBuy, plus user name, gender and head URL extras.
        intent.putExtra("head_url", headUrl);
        context.startActivity(intent);
    }
}
