/*
 * Background job started by ChatContactManager.startSync. It syncs each listed account id against
 * the current user, then sends the handler its what code. A reload is forced when the app version
 * differs from the saved one.
 */
package com.mivinex.lvban.module.chat;

import android.os.Handler;
import android.text.TextUtils;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.module.prefs.AppPrefs;

class ContactSyncTask implements Runnable {
    final Handler handler;
    final int what;
    final ChatContactManager manager;

    ContactSyncTask(ChatContactManager manager, Handler paramHandler, int paramInt)
    {
        this.manager = manager;
        this.handler = paramHandler;
        this.what = paramInt;
    }

    @Override
    public void run() {
        String curUpdateVersion;
        // the official accounts, listed with their default texts
        long[] arrayOfLong = {1L, 2L, 715194L, 10L, 14L, 40L};
        boolean forceSync = false;

        LvbanApp.getInstance();
        curUpdateVersion = LvbanApp.getAppVersion();
        // a changed update version forces the contacts to be synced again
        if (!TextUtils.isEmpty(curUpdateVersion)) {
            String savedUpdateVersion = AppPrefs.getUpdateVersion(manager.context.getApplicationContext());
            // A null saved value counts as changed, so the first run forces a sync. An empty
            // current version never forces one.
            forceSync = !curUpdateVersion.equals(savedUpdateVersion);
        }
        // The new version is saved before syncing, so the next run does not force a sync again.
        if (forceSync)
            AppPrefs.saveUpdateVersion(manager.context.getApplicationContext(), curUpdateVersion);
        for (int i = 0; i < arrayOfLong.length; ++i) {
            manager.syncContact(arrayOfLong[i], manager.userId, forceSync);
        }
        // Sent after every listed id is processed, whether or not a sync was forced.
        handler.sendEmptyMessage(what);
    }
}
