/*
 * Reacts to the system's download-complete broadcast and opens the package installer on the
 * finished APK. It reads GameManager's shared downloadIds list to ignore completions of downloads
 * this app did not record. It then looks the download up in DownloadManager to find its local
 * file.
 */
package com.mivinex.lvban.module.games;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.mivinex.lvban.common.log.Logger;

import java.io.File;

class DownloadReceiver extends BroadcastReceiver {

    final GameManager manager;

    DownloadReceiver(GameManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The empty-list check skips the broadcast entirely when no download ids have been
        // recorded.
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && !manager.downloadIds.isEmpty()) {
            // -1 is the fallback when the broadcast carries no download id.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Logger.debug("GameModel", "mReceiver downId:" + downId);
            boolean isUpdate = false;
            for (long id : manager.downloadIds) {
                if (downId == id) {
                    isUpdate = true;
                    break;
                }
            }
            if (!isUpdate) {
                return;
            }
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
            Cursor c = downloadManager.query(query);
            if (c != null) {
                if (c.moveToFirst()) {
                    String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uri)) {
                        if (uri.startsWith("file://")) {
                            uri = uri.replace("file://", "");
                        }
                        File file = new File(uri);
                        Logger.debug("GameModel", "mReceiver uri:" + uri);
                        c.close();
                        // The APK MIME type makes this view intent open the package installer;
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                        // an activity.
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);
                    }
                }
            }
        }
    }

}
