/*
 * Runs on the daemon thread that UpdateManager starts. It downloads the package from the owner's
 * updateInfo.deviceId address into a newly named file under apkDir. It reports through the owner's
 * handler: message 1 after every read, 2 when the byte total equals the content length, and 3 on
 * any exception or incomplete download. It shares progress, apkPath and cancelled with the owner.
 */
package com.mivinex.plugin.statistics;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载更新安装包，并通过 handler 报告进度
 */
class ApkDownloadTask implements Runnable {

    final UpdateManager owner;

    ApkDownloadTask(UpdateManager updateManager) {
        this.owner = updateManager;
    }

    public void run() {
        try {
            URL url = new URL(owner.updateInfo.deviceId);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int cl;
            conn.connect();
            cl = conn.getContentLength();
            InputStream inputStream = conn.getInputStream();
            String sdCardState = Environment.getExternalStorageState();
            if (!sdCardState.equals(Environment.MEDIA_MOUNTED)) {
                owner.showSdCardMissingDialog(owner.context);
            }
            File dir = new File(owner.apkDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // apkPath is stored on the owner so installApk opens this same file after message 2;
            // any older file at that path is deleted before writing.
            owner.apkPath = new StringBuilder(String.valueOf(owner.apkDir)).append(owner.buildApkFileName()).toString();
            File file = new File(owner.apkPath);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(owner.apkPath);
            byte buffer[] = new byte[1024];
            int numRead;
            int counts = 0;
            do {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    counts += numRead;
                }
                // Float division keeps the fraction before scaling: 512 of 2048 bytes gives 25.
                owner.progress = (int) ((float) counts / cl * 100);
                // 1: 下载进度更新
                owner.handler.sendEmptyMessage(1);
                // The loop leaves here only at end of stream; a cancel ends it at the while test,
                // after the current chunk has been written.
                if (numRead <= 0) {
                    owner.dismissDialog();
                    break;
                }
                fos.write(buffer, 0, numRead);
            } while (!owner.cancelled);
            fos.close();
            inputStream.close();
            // A cancelled, incomplete download sends neither 2 nor 3.
            if (counts == cl) {
                // 2: 下载完成，安装
                owner.handler.sendEmptyMessage(2);
            } else if(!owner.cancelled) {
                // 3: 下载失败提示
            	owner.handler.sendEmptyMessage(3);
            }
       } catch (MalformedURLException e) {
            e.printStackTrace();
            owner.dismissDialog();
            owner.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            owner.dismissDialog();
            owner.handler.sendEmptyMessage(3);
        } catch (Exception e) {
            e.printStackTrace();
            owner.dismissDialog();
            owner.handler.sendEmptyMessage(3);
        } finally {
            // Resetting here lets the next run start uncancelled, however this one ended.
            owner.cancelled = false;
        }
    }
}
