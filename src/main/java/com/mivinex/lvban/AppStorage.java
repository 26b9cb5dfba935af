package com.mivinex.lvban;

import android.os.Environment;

import java.io.File;

/**
 * 应用在SD卡上的存储目录
 */
public class AppStorage
{
    public static final File apkDir = new File(Environment.getExternalStorageDirectory(), ".Android/apk");
}
