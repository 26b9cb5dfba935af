/*
 * Exposes two methods to page JavaScript that parse a numeric id and forward it to SurveyActivity,
 * which shows a pay dialog, a tip dialog or opens a contact.
 */
package com.mivinex.lvban.module.discovery;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.mivinex.lvban.common.log.Logger;

public class SurveyJsInterface {

    final SurveyActivity activity;

    public SurveyJsInterface(SurveyActivity a) {
        activity = a;
    }

    /**
     * 充值
     */
    @JavascriptInterface
    public void toPay(String data) {
        Logger.log("SurveyActivity", "toPay, id:" + data);
        long payVal = getValFromJson(data);
        if (payVal > 0) {
            activity.showPayDialog(payVal, "");
        }
    }

    /**
     * Long.valueOf throws NumberFormatException on null or non-numeric text, so both give 0;
     * callers treat any value at or below 0 as "do nothing".
     */
    private long getValFromJson(String data) {
        long payVal = 0;
        try {
            payVal = Long.valueOf(data);
        } catch (NumberFormatException e) {
            payVal = 0;
        }

        return payVal;
    }

    @JavascriptInterface
    public void viewContact(String id, String msg) {
        Logger.log("SurveyActivity", "viewContact id:" + id + ",msg:" + msg);
        long payVal = getValFromJson(id);
        if (payVal > 0) {
            // A non-empty msg shows a tip dialog with it; an empty or null msg opens the contact
            // directly for the activity's user.
            if (!TextUtils.isEmpty(msg)) {
                activity.showTipDialog(payVal, msg);
            } else {
                activity.openContact(payVal, activity.userId);
            }

        }
    }
}
