/*
 * Drives the in-app update flow through one shared singleton. initializeWithListener must run
 * first: it stores the context, the server's update info and the target directory that the other
 * methods read. initialize shows a confirmation dialog whose confirm button leads to
 * showDownloadDialog. That method replaces it with a progress dialog and starts ApkDownloadTask on
 * a daemon thread. The task writes progress, apkPath and cancelled back into this object and
 * signals UpdateHandler, and installApk hands the finished file to the system installer. Only one
 * dialog is held at a time, and every show method dismisses the previous one first.
 */
package com.mivinex.plugin.statistics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Time;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivinex.plugin.statistics.model.ServerInfo;
import com.mivinex.plugin.statistics.common.BackgroundUtil;
import com.mivinex.plugin.statistics.common.DeviceUtil;
import com.mivinex.plugin.statistics.common.ReflectionUtil;
import com.mivinex.plugin.statistics.common.StateDrawableView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.LinearLayout.HORIZONTAL;

/**
 * Shows the update dialogs, downloads the new apk and starts its installation.
 */
public class UpdateManager implements StatisticsPlugin {
    /**
     * Created lazily by getInstance; the private constructor means every caller shares the same
     * dialog, download state and handler.
     */
    private static UpdateManager instance = null;
    /**
     * Computed once at class load from the external storage root, with a trailing slash so
     * directory names can be appended directly.
     */
    private static final String externalDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/").toString();
    public Context context = null;
    private Dialog dialog = null;
    /**
     * Set by initializeWithListener to externalDir plus ".Android/apk/"; ApkDownloadTask creates
     * the directory if missing and appends the name from buildApkFileName.
     */
    String apkDir = null;
    String apkPath = null;
    /**
     * Starts at -1 until the download thread writes a whole percentage.
     */
    int progress = -1;
    private Thread downloadThread = null;
    /**
     * Read by the download loop after each written chunk; ApkDownloadTask resets it to false when
     * it finishes.
     */
    boolean cancelled = false;
    /**
     * Its fields feed the dialog labels and the download address, so it must be set before either
     * dialog is built.
     */
    ServerInfo updateInfo = null;
    private String failHint = null;
    UpdateHandler handler = null;
    /**
     * One Runnable instance; each startDownload call wraps it in a new thread.
     */
    private Runnable downloadRunnable = new ApkDownloadTask(this);
    private Bitmap dividerBitmap = null;
    /**
     * Paddings are raw pixels, passed to setPadding without density scaling.
     */
    private final int padLarge = 15;
    private final int padMedium = 5;
    private final int padSmall = 2;
    ProgressBar progressBar = null;
	TextView progressText = null;
	private Bitmap backgroundBitmap = null;

    /**
     * Synchronized so threads racing on the first call still end up with a single instance.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    private UpdateManager() {
        // ApkDownloadTask sends its progress, completion and failure messages through this
        // handler.
        handler = new UpdateHandler(this);
    }

    /**
     * The first division is integer, so bytes are cut to whole kilobytes before the float
     * division: 1,572,864 gives 1536, then "1.50MB". Zero or negative sizes give "0" with no unit.
     */
    private String formatSize(int size) {
		return size <= 0 ? String.valueOf(0) : String.format(Locale.getDefault(), "%.2fMB", size / 1024 / 1024f);
	}

    /**
     * Builds the progress dialog over the same header as initialize. It keeps progressBar and
     * progressText in package-visible fields and starts the download only once the dialog is on
     * screen.
     */
    final void showDownloadDialog(Context context) {
        dismissDialog();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialog = builder.create();

        final LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // BackgroundUtil returns the bitmap it loaded, so releaseBitmaps can recycle it when the
        // dialog is dismissed.
        backgroundBitmap = BackgroundUtil.setBackgroundFromAsset(context, rootLayout, "dialog_background.9.png");
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setPadding(padLarge, padLarge, padLarge, padLarge);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setPadding(padMedium,padMedium,padMedium,padMedium);
        TextView titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setText("版本更新");
        titleTextView.setTextSize(28f);
        titleLayout.addView(titleTextView, MATCH_PARENT, WRAP_CONTENT);
        rootLayout.addView(titleLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Failure to open the asset is only logged, and the dialog is still built.
        try {
            dividerBitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open("horizontal_divider.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageView horizontalDividerImageView = new ImageView(context);
        horizontalDividerImageView.setImageBitmap(dividerBitmap);
        rootLayout.addView(horizontalDividerImageView, MATCH_PARENT, WRAP_CONTENT);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.LEFT);
        contentLayout.setPadding(padSmall,padSmall,padSmall,padSmall);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(contentLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));

        TextView versionTextView = new TextView(context);
        versionTextView.setPadding(padSmall,padSmall,padSmall,padSmall);
        versionTextView.setText("升级版本: " + updateInfo.key);
        contentLayout.addView(versionTextView, WRAP_CONTENT, WRAP_CONTENT);

        TextView timeTextView = new TextView(context);
        timeTextView.setText("更新时间: " + updateInfo.title);
        contentLayout.addView(timeTextView, WRAP_CONTENT, WRAP_CONTENT);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setPadding(padMedium, padMedium, padMedium, padMedium);
        contentLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));

        TextView updateDescTextView = new TextView(context);
        updateDescTextView.setText(updateInfo.url);
        scrollView.addView(updateDescTextView, MATCH_PARENT, WRAP_CONTENT);

        TextView apkSizeTextView = new TextView(context);
        apkSizeTextView.setText("安装包大小: " + formatSize(updateInfo.count));
        contentLayout.addView(apkSizeTextView, WRAP_CONTENT, WRAP_CONTENT);

        progressText = new TextView(context);
        contentLayout.addView(progressText, WRAP_CONTENT, WRAP_CONTENT);

        progressBar = new ProgressBar(context);
        progressBar.setPadding(padSmall, padSmall, padSmall, padSmall);
        progressBar.setVisibility(View.GONE);

        // A ProgressBar built with the default style is flagged indeterminate-only, which makes
        // setIndeterminate(false) a no-op. Clearing that private flag by reflection lets the bar
        // show determinate progress with the horizontal drawables set below.
        ReflectionUtil.setFieldValue(progressBar, "mOnlyIndeterminate", false);
        progressBar.setIndeterminate(false);

        Resources res = context.getResources();
        progressBar.setProgressDrawable(res.getDrawable(android.R.drawable.progress_horizontal));
        progressBar.setIndeterminateDrawable(res.getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.addView(progressBar, LayoutParams.MATCH_PARENT, 20);

        final RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setPadding(padMedium,padMedium,padMedium,padMedium);
        buttonLayout.setOrientation(HORIZONTAL);
        buttonLayout.setVisibility(View.GONE);

        rootLayout.addView(buttonLayout, buttonLayoutParams);
        final Button btn = new Button(context);
        btn.setBackgroundDrawable(StateDrawableView.getInstance(context).createStateDrawable("update_cancel_n.png","update_cancel_f.png","update_cancel_f.png"));
        // When updateInfo.enabled is true, the button is shown disabled with a wait message;
        // otherwise it reads cancel.
        if(updateInfo.enabled){
        	btn.setText("更新正在进行中，请稍后");
			btn.setEnabled(false);
		}else{
			btn.setText("取消");
		}
        btn.setOnClickListener(new RetryClickListener(this));
        buttonLayout.addView(btn, WRAP_CONTENT, WRAP_CONTENT);
        buttonLayout.setVisibility(View.VISIBLE);

        dialog = builder.create();
        // setContentView comes after show because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(rootLayout);
        adjustDialogSize(context);
        // The back key and outside touches cannot close the dialog, so it ends only through its
        // button or dismissDialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Started last, after the progress views exist.
        startDownload();
    }

    /**
     * Recycles the bitmaps decoded for the current dialog and nulls the fields, so a repeated call
     * skips both.
     */
    private void releaseBitmaps() {
        if(dividerBitmap != null && !dividerBitmap.isRecycled()) {
            dividerBitmap.recycle();
            dividerBitmap = null;
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
        	backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
    }

    /**
     * Sets the window to 60% of screen height capped at 620 pixels, and 80% of width. On a
     * 1080×1920 portrait screen, 1152 is capped to 620 high and the width is 864.
     */
    private void adjustDialogSize(Context context) {
        final Window window = dialog.getWindow();
        final Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕宽、高用

        WindowManager.LayoutParams lp = window.getAttributes();
        int h = (int) (d.getHeight() * 0.6);
        lp.height = h > 620 ? 620 : h;
        lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕80%
        window.setAttributes(lp);
    }

    /**
     * Dismisses only a dialog that is showing and whose context is not restricted. The reference
     * is cleared and the bitmaps recycled in every case, so the next show method starts from an
     * empty slot.
     */
    final void dismissDialog() {
        if (dialog != null && dialog.isShowing() && !dialog.getContext().isRestricted()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = null;
        releaseBitmaps();
    }

    private void startDownload() {
        // A daemon thread does not keep the process alive by itself.
        downloadThread = new Thread(downloadRunnable);
        downloadThread.setName("examplesoft download thread");
        downloadThread.setDaemon(true);
        downloadThread.start();
    }

    /**
     * Does nothing if apkPath does not point at an existing file.
     */
    final void installApk() {
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is required when starting an activity from a context that may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            context.startActivity(intent);
            // The process ends right after the installer intent is sent, so no code after this
            // call runs.
            System.exit(0);
        }
    }

    @Override
    public void initialize(Context context) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        backgroundBitmap = BackgroundUtil.setBackgroundFromAsset(context, rootLayout, "dialog_background.9.png");
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setPadding(padLarge, padLarge, padLarge, padLarge);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setPadding(padMedium,padMedium,padMedium,padMedium);
        TextView titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setText("版本更新");
        titleTextView.setTextSize(28f);
        titleLayout.addView(titleTextView, MATCH_PARENT, WRAP_CONTENT);
        rootLayout.addView(titleLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        try {
            dividerBitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open("horizontal_divider.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageView horizontalDividerImageView = new ImageView(context);
        horizontalDividerImageView.setImageBitmap(dividerBitmap);
        rootLayout.addView(horizontalDividerImageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.LEFT);
        contentLayout.setPadding(padSmall,padSmall,padSmall,padSmall);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(contentLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));

        TextView versionTextView = new TextView(context);
        versionTextView.setPadding(padSmall,padSmall,padSmall,padSmall);
        versionTextView.setText("升级版本: " + updateInfo.key);
        contentLayout.addView(versionTextView, MATCH_PARENT, WRAP_CONTENT);

        TextView timeTextView = new TextView(context);
        timeTextView.setText("更新时间: " + updateInfo.title);
        contentLayout.addView(timeTextView, MATCH_PARENT, WRAP_CONTENT);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setPadding(padMedium, padMedium, padMedium, padMedium);
        contentLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));

        TextView updateDescTextView = new TextView(context);
        updateDescTextView.setText(updateInfo.url);
        scrollView.addView(updateDescTextView, MATCH_PARENT, WRAP_CONTENT);

        TextView apkSizeTextView = new TextView(context);
        apkSizeTextView.setText("安装包大小: " + formatSize(updateInfo.count));
        contentLayout.addView(apkSizeTextView, LayoutParams.MATCH_PARENT, WRAP_CONTENT);

        TextView confirmTextView = new TextView(context);
        confirmTextView.setPadding(padSmall, padSmall, padSmall, padSmall);
        confirmTextView.setText("是否立即更新 ？");
        contentLayout.addView(confirmTextView, MATCH_PARENT, WRAP_CONTENT);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setPadding(padSmall,padSmall,padSmall,padSmall);
        buttonLayout.setOrientation(HORIZONTAL);
        rootLayout.addView(buttonLayout, MATCH_PARENT, WRAP_CONTENT);

        Button okBtn = new Button(context);
        // Both buttons take weight 1 in the horizontal row, so they split its width equally.
        LinearLayout.LayoutParams okBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,WRAP_CONTENT,1);
        okBtn.setBackgroundDrawable(StateDrawableView.getInstance(context).createStateDrawable("update_ok_btn_n.png","update_ok_btn_f.png","update_ok_btn_f.png"));
        okBtn.setText("立即更新");
        okBtn.setOnClickListener(new UpdateNowClickListener(this,context));
        buttonLayout.addView(okBtn, okBtnLayoutParams);

        Button cancelBtn = new Button(context);
        LinearLayout.LayoutParams cancelBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,WRAP_CONTENT,1);
        cancelBtn.setBackgroundDrawable(StateDrawableView.getInstance(context).createStateDrawable("update_cancel_btn_n.png","update_cancel_btn_f.png","update_cancel_btn_f.png"));
        cancelBtn.setText("稍后提醒");
        // When updateInfo.enabled is true, the second button becomes exit with ExitClickListener;
        // otherwise it keeps the remind-later label with PollClickListener.
        if (!updateInfo.enabled) {
            cancelBtn.setOnClickListener(new PollClickListener(this));
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setText("退出");
            cancelBtn.setOnClickListener(new ExitClickListener(this));
            cancelBtn.setVisibility(View.VISIBLE);
        }
        buttonLayout.addView(cancelBtn, cancelBtnLayoutParams);

        dialog = builder.create();
        dialog.show();
        dialog.setContentView(rootLayout);
        adjustDialogSize(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initializeWithListener(Context context, ServerInfo updateInfo) {
        this.context = context;
        this.updateInfo = updateInfo;
        failHint = String.format("下载失败请点击 <font color=\"#FC3B07\"><a href=\"%s\">下载</a></font> 下载最新版本", updateInfo.description);
        apkDir = new StringBuilder(String.valueOf(externalDir)).append(".Android/apk/").toString();
    }

    @Override
    public void release() {

    }

    /**
     * ApkDownloadTask calls this when external storage is not mounted; it replaces any current
     * dialog with a plain alert whose only button uses SdCardMissingExitListener.
     */
    public void showSdCardMissingDialog(Context context) {
        dismissDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("请插入SdCard");
        builder.setNegativeButton("确定", new SdCardMissingExitListener(this));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Formats the current time in the zone "Asia/Beijing" as year_month_day, followed by the
     * digits from DeviceUtil.randomDigits(); ApkDownloadTask appends the result to apkDir.
     */
    public String buildApkFileName() {
        Time t = new Time("Asia/Beijing");
        t.setToNow();
        String timeStr = t.format("%Y_%m_%d");
        StringBuilder sb = new StringBuilder(timeStr).append(DeviceUtil.randomDigits());
        return sb.toString();
    }

}
