/*
 * Bridge object exposed to WebView JavaScript; its one annotated method logs the raw arguments and
 * asks the toplist activity to open a contact.
 */
package com.mivinex.lvban.module.discovery;

import android.webkit.JavascriptInterface;

import com.mivinex.lvban.common.log.Logger;

public class ContactJsInterface{
    final ToplistActivity activity;

    public ContactJsInterface(ToplistActivity paramToplistActivity)
    {
        activity = paramToplistActivity;
    }

    @JavascriptInterface
    public void viewContact(String id, String inlove, String pay, String gender)
    {
        Logger.debug("ToplistActivity", "viewContact id:" + id + ",inlove:" + inlove + ",pay:" + pay + ",gender:" + gender);
        // All four arguments arrive as strings and are parsed here, so a non-numeric value throws
        // NumberFormatException before openContact runs.
        activity.openContact(Long.valueOf(id), Integer.valueOf(inlove), Integer.valueOf(pay), Integer.valueOf(gender));
    }
}
