/*
 * Process-wide holder of the game list and of the ids of downloads started here, with helpers to
 * check installation, start an APK download and launch a game. downloadGame enqueues a system
 * download, records its id in downloadIds and registers DownloadReceiver, which later matches
 * completed ids against that list and opens the installer. Screens reach the list by position
 * through getGame.
 */
package com.mivinex.lvban.module.games;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.VolleyApi;

import java.util.ArrayList;
import java.util.List;

public class GameManager {

    private List<GameInfo> games = new ArrayList<GameInfo>();

    /**
     * Read by DownloadReceiver to match completion broadcasts; downloadGame appends each enqueued
     * id.
     */
    List<Long> downloadIds = new ArrayList<Long>();

    private static GameManager instance;

    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    private GameManager() {
    }

    /**
     * synchronized makes lazy creation yield a single instance even when called from several
     * threads.
     */
    public static synchronized GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public static boolean isInstalled(Context context, String pkgName) {
        boolean installed = false;
        // getPackageInfo throws NameNotFoundException for an unknown package, which leaves
        // installed false; a null context or empty name also gives false.
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            try {
                context.getPackageManager().getPackageInfo(pkgName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installed;
    }

    public long downloadGame(Context context, GameInfo game, long uid, int gender) {
        // -1 is returned when the context, game or download URL is missing and nothing is
        // enqueued.
        long downloadId = -1;
        if (context != null && game != null && !TextUtils.isEmpty(game.downloadUrl)) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(game.downloadUrl));
            // The file name is the text after the last slash, e.g. 'files/game.apk' gives
            // 'game.apk'; with no slash, lastIndexOf returns -1 and the whole URL string is used.
            String apk = game.downloadUrl.substring(game.downloadUrl.lastIndexOf('/') + 1);
            Logger.debug("GameModel", "downloadGame apk:" + apk);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apk);
            downloadId = downloadManager.enqueue(request);
            Logger.debug("GameModel", "downloadGame enqueue Id:" + downloadId);
            downloadIds.add(downloadId);
            // Registration lets DownloadReceiver see the completion broadcast and start the
            // installer.
            context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // Separately reports the download through VolleyApi; the success callback only logs
            // the response.
            VolleyApi.getInstance(context.getApplicationContext()).downloadRequest(uid, game.id, gender, new DownloadResponseListener(this), new DownloadErrorListener(this));
        }
        return downloadId;
    }

    public GameInfo getGame(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        return (position >= 0 && position < games.size()) ? games.get(position) : null;
    }

    public void launchGame(Context context, GameInfo game) {
        if (context != null && game != null) {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(game.pkg);
            if (intent != null) {
                // The game starts only when the package has a launch intent and that intent
                // resolves to at least one activity; otherwise nothing happens.
                List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                if (infos.size() > 0) {
                    context.startActivity(intent);
                }
            }
        } else {
            Logger.error("GameModel", "enterGame Illegal Argument!");
        }
    }

    /**
     * Returns the live list itself, so callers and adapters share the same object.
     */
    public List<GameInfo> getGames() {
        return games;
    }

}
