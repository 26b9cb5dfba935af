/*
 * Plays one program and shows its cover, titles, progress bar, danmaku and playlist, driving the
 * shared ProgramPlayer singleton and receiving its callbacks through PlayerListener, which are
 * posted back to the UI thread as runnables. isIntentValid builds currentProgram from the intent
 * extras, and initData then uses it together with the views bound in initView to start playback,
 * loading and danmaku. Message 0 on the handler ticks once a second to refresh progress and
 * enforce the preview limit. Danmaku run on one Timer shared by a one-shot draw task and a
 * repeating update task, which updateDanmakuState starts and stops. Next, previous and playlist
 * switches are guarded by actionLock, so only the caller that wins compareAndSet calls
 * playProgram. The cover URL, the cover bitmap and the mobile-warning flag are static and shared
 * by every instance.
 */
package com.mivinex.lvban.module.qk;

import android.text.format.DateUtils;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.view.ItemActionListener;
import com.mivinex.lvban.module.view.MyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单个节目播放界面
 */
public class ProgramActivity extends MyActivity implements PlayerListener, ItemActionListener {

	/**
	 * Static, so a later instance showing the same picture URL can reuse coverBitmap instead of
	 * loading it again; refreshProgramInfo recycles the bitmap and resets both fields when the URL
	 * changes or is empty.
	 */
	public static String coverUrl;
	public static Bitmap coverBitmap;

	/**
	 * Built from the intent, replaced on every switch and set to null in finishActivity, which is
	 * why most handlers null-check it.
	 */
	RadioChannel currentProgram;

	/** 是否显示过切换网络提示 */
	public static boolean mobileWarningShown;

	/** 播放器实例 */
	ProgramPlayer playerManager = ProgramPlayer
			.getInstance();

	ProgramDataManager dataStore = ProgramDataManager.getInstance();

	/**
	 * When set, onResume reloads the program detail once and clears the flag.
	 */
	private boolean resumeRefresh;

	/**
	 * Loading indicator that setLoading spins and stops.
	 */
	private View rotatingView;
	/**
	 * Cover that setCoverRotating spins while playing and updateDanmakuState dims while danmaku
	 * are shown.
	 */
	private SimpleDraweeView rotatingCover;
	ImageView coverImage;

	private TextView titleText;

	private TextView timeText;
	private TextView durationText;

	/**
	 * Parent of the danmaku views; setDanmakuUpdate empties it on every enable or disable.
	 */
	RelativeLayout danmakuContainer;
	SimpleDraweeView prevCoverImage;
	SimpleDraweeView nextCoverImage;
	View loadingView;

	SeekBar progressBar;

	ImageView playButton;
	String programName;
	/** 弹幕view缓存 */
	List<DanmakuItem> danmakuItems;
	private TextView nextProgramText;

    /**
     * 界面是否切换中
     */
	boolean switching;

    /**
     * 播放中
     */
	boolean playing;

    /**
     * 弹幕屏幕出现
     */
	boolean danmakuVisible;

    /**
     * 开启弹幕
     */
	boolean danmakuEnabled;

	List<String> pendingNames;

	Dialog playlistDialog;
	private ListView playlistView;
	private PlaylistAdapter playlistAdapter;
	private ImageView danmakuIcon;
	private ImageView danmakuBadge;
	private TextView currentTimeText;
	private TextView totalTimeText;
    /**
     * 弹幕重绘延迟
     */
	private TimerTask danmakuTask;
    /**
     * 弹幕数据表单更新
     */
	private TimerTask danmakuUpdateTask;
    /**
     * 弹幕定时器
     */
	private Timer danmakuTimer;
	/**
	 * Together with playlistModeIcon and nextProgramText, this stays null until showPlaylistDialog
	 * first builds the dialog.
	 */
	TextView playlistModeText;
	ImageView playlistModeIcon;
	/** 试听时长上限（毫秒） */
    private final int previewLimitMillis = 1000 * 60 * 3;
	/** 播放动作锁，防止重复切换节目 **/
    AtomicBoolean actionLock = new AtomicBoolean(false);
    /** 锁对象 */
    Object lock = new Object();

    void scheduleDanmakuTask(long delay) {
		// A TimerTask cannot be scheduled twice, so each call makes a new one; the Timer is
		// created lazily and shared with the update task.
		danmakuTask = new DanmakuDrawTask(this);
		if (danmakuTimer == null) {
			danmakuTimer = new Timer();
		}
		danmakuTimer.schedule(danmakuTask, delay);
	}

	/**
	 * 更新弹幕状态
	 * 
	 * @param playing
	 *            是否播放
	 * @param visible
	 *            是否显示
	 * @param enable
	 *            是否开启
	 */
	private synchronized void updateDanmakuState(boolean playing, boolean visible,
			boolean enable) {

		// 控制停止弹幕在后台的动作开启和重绘
		if (this.playing != playing) {
			// A change in play state restarts or stops the timers according to enable, even if
			// enable itself did not change.
			this.playing = playing;
			setDanmakuUpdate(enable);

		} else if (this.playing && danmakuEnabled != enable) {
			// While already playing, only a change in enable restarts or stops them; onPause
			// passes false and onResume true for this reason.
			setDanmakuUpdate(enable);
		}

		// 控制弹幕重绘和动画
		if (danmakuVisible != visible) {
			// Showing danmaku fades the cover from 1 to 0.3 alpha over 300 ms and stops its
			// rotation; setFillAfter keeps the faded alpha after the animation ends.
			danmakuVisible = visible;
			if (visible) {
				AlphaAnimation alpha = new AlphaAnimation(1f, 0.3f);
				alpha.setFillAfter(true);
				alpha.setDuration(300);
				rotatingCover.startAnimation(alpha);
				setCoverRotating(false);
				danmakuIcon.setImageResource(2130838051);
				danmakuBadge.setVisibility(View.VISIBLE);

			} else {
				AlphaAnimation alpha = new AlphaAnimation(0.3f, 1f);
				alpha.setFillAfter(true);
				alpha.setDuration(300);
				rotatingCover.startAnimation(alpha);
				// Rotation resumes only if the player is actually playing, so a paused program
				// keeps a still cover.
				setCoverRotating(playerManager.isPlaying());
				danmakuIcon.setImageResource(2130838052);
				danmakuBadge.setVisibility(View.GONE);

			}
		}
	}

	final void updateProgress(int progress, int total) {
		// A non-positive total leaves the bar untouched, and a negative progress updates only the
		// maximum and the buffer mark.
		if (total > 0) {
			progressBar.setMax(total);
			totalTimeText.setText(DateUtils.formatElapsedTime(total / 1000));

			// The buffer mark uses the player's own duration, not total; for example, 50% buffered
			// of 200000 ms gives 100000.
			progressBar.setSecondaryProgress(playerManager.bufferPercent * playerManager.duration / 100);

			if (progress >= 0) {
				// Progress is clamped to total, and formatElapsedTime takes seconds, so 125000 ms
				// shows as 02:05.
				progressBar.setProgress(progress > total ? total : progress);
				currentTimeText.setText(DateUtils.formatElapsedTime((progress > total ? total : progress) / 1000));
			}
		}
	}

	private void loadProgramDetail(final long id) {
		// The detail fetch runs on the executor, off the UI thread.
		TaskExecutor
				.execute(new ProgramDetailTask(this, id));
	}

	final void refreshProgramInfo(boolean fresh) {
		titleText.setText(currentProgram.anchorName == null ? "" : currentProgram.anchorName);
		((TextView) findViewById(2131624215))
				.setText(currentProgram.title == null ? "" : currentProgram.title);

		// With fresh false only the texts are refreshed; true also reloads the covers.
		if ( fresh ) {
			String url = MainLogic.format(currentProgram.pic);
			// An empty picture URL shows the placeholder, clears the background cover and drops
			// the static bitmap and URL.
			if ( TextUtils.isEmpty(url) ) {
				rotatingCover.setImageResource(2130838050);
				coverImage.setImageBitmap(null);
				if ( coverBitmap != null ) {
					try {
						coverBitmap.recycle();
					} catch ( Exception e ) {
						e.printStackTrace();
					}
					coverBitmap = null;
				}
				coverUrl = null;

			} else {
				// 旋转的专辑封面，使用异步网络加载
				if ( coverUrl == null || !coverUrl.equals(url) || coverBitmap == null ) {
					// A new URL or a missing bitmap recycles the old bitmap first. coverUrl is set
					// before the task runs, so a later call with the same URL reloads again while
					// the bitmap is still null.
					if ( coverBitmap != null ) {
						try {
							coverBitmap.recycle();
						} catch ( Exception e ) {
							e.printStackTrace();
						}
						coverBitmap = null;
					}
					coverUrl = url;
					ImageLoader.loadResized(rotatingCover, url, 560, 560);

					// 背景专辑封面在后台任务中加载
					TaskExecutor.execute(new CoverBitmapTask(this, url));

				} else { // 沿用旧的专辑封面
					// Same URL with a bitmap present: only the rotating cover is reloaded, and the
					// cached bitmap is reused for the background.
					ImageLoader.loadResized(rotatingCover, url, 560, 560);
					coverImage.setImageBitmap(coverBitmap);
				}
			}
		}

		timeText.setText(MainLogic.format(currentProgram.time));
		durationText.setText(MainLogic.format(currentProgram.length));
	}

	final void setCoverRotating(boolean rotating) {
		// The target of 9.3312E8 degrees over 93312000000 ms is 100 ms per degree, or 36 s per
		// turn, which is long enough to look endless; cancel leaves the cover at its current
		// angle, so a pause holds it there.
		if (rotating) {
			// 继续播放则旋转图片
			rotatingCover.animate().cancel();
			rotatingCover.animate().rotation(9.3312E08F)
					.setDuration(93312000000L)
					.setInterpolator(new LinearInterpolator()).start();

		} else {
			// 暂停则不动
			rotatingCover.animate().cancel();
		}
	}

	private void setDanmakuUpdate(boolean enable) {

		// Both branches cancel both tasks, strip every danmaku view and clear danmakuItems; only
		// enable starts things again.
		danmakuEnabled = enable;
		Logger.debug(tag, "setDanmakuUpdate : " + enable);
		if (enable) {
			if (danmakuTask != null) {
				danmakuTask.cancel();
				danmakuTask = null;
			}
			if (danmakuUpdateTask != null) {
				danmakuUpdateTask.cancel();
				danmakuUpdateTask = null;
			}

			// Each child's animation is cleared before it is removed, and a failure on one child
			// is printed without ending the loop.
			while (danmakuContainer.getChildCount() > 0) {
				try {

					danmakuContainer.getChildAt(0).clearAnimation();
					danmakuContainer.removeViewAt(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			danmakuContainer.removeAllViews();
		

			if (danmakuItems == null) {
				danmakuItems = new ArrayList<DanmakuItem>();
			} else {
				danmakuItems.clear();
			}

			// Drawing starts after 1 s; updates start after 1 s and then repeat every 2 s, with
			// danmakuIndex restarting at 0.
			scheduleDanmakuTask(1000);

			// 弹幕内容加载，每两秒一次
			danmakuUpdateTask = new DanmakuUpdateTask(this);
			danmakuIndex = 0;

			if (danmakuTimer == null) {
				danmakuTimer = new Timer();
			}
			danmakuTimer.schedule(danmakuUpdateTask, 1000, 2 * 1000);

		} else {

			if (danmakuTask != null) {
				danmakuTask.cancel();
				danmakuTask = null;
			}
			if (danmakuUpdateTask != null) {
				danmakuUpdateTask.cancel();
				danmakuUpdateTask = null;
			}

			while (danmakuContainer.getChildCount() > 0) {
				try {
					danmakuContainer.getChildAt(0).clearAnimation();
					danmakuContainer.removeViewAt(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			danmakuContainer.removeAllViews();
			if (danmakuItems != null) {
				danmakuItems.clear();
			}
		}
	}

	int danmakuIndex;

	final void startPlayback() {
		// Once mobileWarningShown is set, playback starts with no network check. Otherwise a
		// connected network of a type other than 1 posts the warning runnable instead of playing,
		// and no connection or type 1 plays at once.
		if (playerManager != null && currentProgram != null) {
			if (mobileWarningShown) {
				playerManager.play(currentProgram, true);

			} else {
				if (AppUtil.isNetworkConnected(self) && AppUtil.getNetworkType(
						(Context) self) != 1) {
					runOnUiThread(new MobileWarningRunnable(this));

				} else {
					playerManager.play(currentProgram, true);
				}
			}
		}
	}

	final void updateNextProgramText() {
		// Shows "下一个节目：" plus the next title, or hides the label when getNext returns null.
		// Callers only reach this once the dialog has bound nextProgramText.
		try {
			RadioChannel next = playerManager.getNext();
			if (next != null) {

				nextProgramText.setText("下一个节目：" + next.title);
				nextProgramText.setVisibility(View.VISIBLE);

			} else {
				nextProgramText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showPlaylistDialog() {

		// The dialog is built once and reused; setLayout(-1, -1) makes its window MATCH_PARENT
		// both ways, with no dimming behind it.
		if (playlistDialog == null) {

			playlistDialog = new Dialog(self,
					2131427461);
			Window dialogWindow = playlistDialog.getWindow();
			dialogWindow.setContentView(2130903156);
			dialogWindow.setDimAmount(0);
			dialogWindow.setLayout(-1, -1);
			dialogWindow
					.setWindowAnimations(2131427460);

			// 关闭按钮
			playlistDialog.findViewById(2131624622)
					.setOnClickListener(new PlaylistCloseListener(this));

			playlistModeText = (TextView) playlistDialog
					.findViewById(2131624623);

			playlistModeIcon = (ImageView) playlistDialog
					.findViewById(2131624625);
			nextProgramText = (TextView) playlistDialog
					.findViewById(2131624624);
			playlistModeIcon = (ImageView) playlistDialog
					.findViewById(2131624625);
			playlistModeIcon.setOnClickListener(new PlaylistModeListener(this));

			playlistView = (ListView) playlistDialog
					.findViewById(2131624052);
			playlistAdapter = new PlaylistAdapter(self, this);
			playlistView.setAdapter(playlistAdapter);

			playlistDialog.findViewById(2131624619)
					.setOnClickListener(new PlaylistBottomListener(this));
		}

		// The mode label, icon, next label and list data are refreshed on every show, not only on
		// the first build.
		playlistModeText.setText(playerManager.inOrder ? "顺序播放" : "倒序播放");
		playlistModeIcon.setImageResource(playerManager.inOrder ? 2130838063
				: 2130838064);
		updateNextProgramText();
		playlistAdapter.setData(playerManager.playlist, programName);

		// Scrolls to the current program by id, falling back to the first row when it is not in
		// the list.
		int index = 0;
		for (int i = 0; i < playerManager.playlist.size(); i++) {
			if (currentProgram.id == playerManager.playlist.get(i).id) {
				index = i;
				break;
			}
		}

		playlistView.setSelection(index);
		playlistDialog.show();
	}

	@Override
	public void onItemAction(int pos, int action) {
		switch (action) {

		case 1: // 设置当前播放
		{
			RadioChannel item = (RadioChannel) playlistAdapter.getItem(pos);
			// Action 1 plays the tapped item unless it is already current; if another switch holds
			// actionLock, the tap is dropped.
			if (item != null && playerManager.currentId != item.id) {
				// 计算播放地址期间禁止再次触发
				if (actionLock.compareAndSet(false, true)) {
					currentProgram = item;
					playProgram();
					playlistAdapter.notifyDataSetChanged();
					actionLock.set(false); // 恢复操作
				}
			}
		}
			break;

		case 2: // 删除
		{
			RadioChannel item = (RadioChannel) playlistAdapter.getItem(pos);
			if (item != null) {
				// 如果删除的是当前播放的
				if (item.id == playerManager.currentId) {
					if (actionLock.compareAndSet(false, true)) {
						RadioChannel temp = playerManager.getNext();
						if (temp != null) {
							currentProgram = temp;
							playProgram();
						}
						actionLock.set(false); // 恢复操作
					}
				}

				playerManager.playlist.remove(item);
				playlistAdapter.notifyDataSetChanged();

				// An emptied playlist closes the dialog, releases the player and leaves the
				// screen.
				if (playerManager.playlist.size() == 0) {
					playlistDialog.cancel();
					playerManager.release();
					finishActivity(false);
				} else {
					updateNextProgramText();
				}
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onMessage(Message msg) {
		switch (msg.what) {

		case 0:
			try {
				// Progress is updated only while the player holds this program's URL and no switch
				// is running; a paused player reports its cached lastPosition.
				if (playerManager != null && currentProgram != null
						&& playerManager.isCurrentUrl(currentProgram.url) && !switching) {
					int duration;
					if (playerManager.isPlaying()) {
						duration = playerManager.getCurrentPosition();
					} else {
						duration = playerManager.lastPosition; // 缓存进度
					}
					updateProgress(duration, playerManager.duration);
					// Preview limit: at 180000 ms or more, for example 181000, a playing program
					// is paused and the restricted prompt is shown.
					if ( duration >= previewLimitMillis && !playerManager.isPaused() ) {
						playerManager.pause();
						MainLogic.showRestrictedPrompt(self, true);
					}
				}
				// Re-posts itself each second; onPause removes message 0 and onResume posts it
				// again.
				handler.sendEmptyMessageDelayed(0, 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	public void setLoading( boolean loading ) {
		if ( loading ) {
			// Spins the indicator around its centre once per 1.5 s without end; false stops it and
			// restores the idle background.
			rotatingView.setBackgroundResource(2130838058);
			RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(1500);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setInterpolator(new LinearInterpolator());
			rotatingView.startAnimation(rotate);
		} else {
			rotatingView.clearAnimation();
			rotatingView.setBackgroundResource(2130837700);
		}
	}

	@Override
	protected boolean isIntentValid(Intent intent) {
		// Needs non-zero uid and id extras; either being zero shows a toast, finishes and returns
		// false. position is never read from the intent.
		currentProgram = new RadioChannel();
		currentProgram.anchorId = intent.getLongExtra("uid", 0);
		if (currentProgram.anchorId == 0) {
			ToastUtil.showToast("主播号错误");
			finish();
			return false;
		}
		currentProgram.anchorName = intent.getStringExtra("name");
		currentProgram.anchorHead = intent.getStringExtra("head");
		currentProgram.id = intent.getLongExtra("id", 0);
		if (currentProgram.id == 0) {
			ToastUtil.showToast("节目号错误");
			finish();
			return false;
		} else {
			currentProgram.url = intent.getStringExtra("url");
			currentProgram.title = intent.getStringExtra("title");
			currentProgram.pic = intent.getStringExtra("pic");
			currentProgram.duration = intent.getIntExtra("duration", 0);
		}
		return true;
	}

	@Override
	protected void initView() {
		coverImage = (ImageView) findViewById(2131624366);
		findViewById(2131624367).setOnTouchListener(
				new CoverTouchListener(this));
		setTitleBar("", true);
		titleText = (TextView) findViewById(2131624311);
		findViewById(2131624372).setOnClickListener(new ProgramViewClickListener(this));

		prevCoverImage = (SimpleDraweeView) findViewById(2131624371);
		// The side covers and loading view start hidden, and playProgram hides them again on each
		// switch.
		prevCoverImage.setVisibility(View.GONE);
		nextCoverImage = (SimpleDraweeView) findViewById(2131624370);
		nextCoverImage.setVisibility(View.GONE);
		loadingView = findViewById(2131624373);
		loadingView.setVisibility(View.GONE);

		rotatingCover = (SimpleDraweeView) findViewById(2131624374);
		danmakuContainer = (RelativeLayout) findViewById(2131624375);
		danmakuIcon = (ImageView) findViewById(2131624376);
		danmakuIcon.setVisibility(View.VISIBLE);
		danmakuBadge = (ImageView) findViewById(2131624377);
		danmakuBadge.setVisibility(View.GONE);

		currentTimeText = (TextView) findViewById(2131624378);
		totalTimeText = (TextView) findViewById(2131624380);

		progressBar = (SeekBar) findViewById(2131624379);

		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

		playButton = (ImageView) findViewById(2131624381);

		rotatingView = findViewById(2131624382);
		rotatingView.setBackgroundResource(2130837700);

		timeText = (TextView) findViewById(2131624385);
		durationText = (TextView) findViewById(2131624387);
	}

	@Override
	protected void finishActivity(boolean animated) {
		// The listener is detached first so no player callback reaches this screen; the player and
		// program are then nulled, which the callbacks and click handlers check for.
		ProgramPlayer.getInstance().setListener((PlayerListener) null);
		playerManager.stop();
		playerManager = null;
		currentProgram = null;
		finish();
	}

    @Override
	protected void initData() {
		// Plays at once only when the intent carried a URL. actionLock is then set, so switches
		// are refused while it stays set, and InitialLoadTask learns whether the picture and URL
		// were missing.
		ProgramPlayer.getInstance().setListener(this);
		programName =  currentProgram.anchorName ;
		refreshProgramInfo(true);
		setLoading( true );
		updateProgress(currentProgram.position, currentProgram.duration);
		playButton.setImageResource(2130838060);
		if (!TextUtils.isEmpty(currentProgram.url)) {
			startPlayback();
		}

        // 加载期间锁定切换操作
		actionLock.set(true);

		boolean urlEmpty = TextUtils.isEmpty(currentProgram.url);
		boolean picEmpty = TextUtils.isEmpty(currentProgram.pic);
		TaskExecutor
				.execute(new InitialLoadTask(this, picEmpty, urlEmpty));

		// Danmaku start as playing, hidden and enabled.
		updateDanmakuState(true, false, true);
		loadProgramDetail(currentProgram.id);
	}

	public void playProgram() {

		if (playerManager != null && currentProgram != null) {

			// 清空上一个
			playerManager.stop();
			// currentId is set before the UI refresh so the playlist highlight and getNext see the
			// new program.
			playerManager.currentId = currentProgram.id;
			// playlistDialog is non-null whenever nextProgramText is, since showPlaylistDialog
			// sets both.
			if (nextProgramText != null && playlistDialog.isShowing()) {
				updateNextProgramText();
			}
			refreshProgramInfo(true);
			updateProgress(currentProgram.position, currentProgram.duration);
			playButton.setImageResource(2130838060);
			setLoading(true);
			if (!TextUtils.isEmpty(currentProgram.url)) {
				startPlayback();
			}
			// The false call then the true call flips playing twice, so setDanmakuUpdate runs
			// disable and then enable, restarting danmaku even when playing was already true.
			updateDanmakuState(false, false, false);
			updateDanmakuState(true, false, true);
			// 清空旧左右专辑封面
			prevCoverImage.setVisibility(View.GONE);
			nextCoverImage.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);

			loadProgramDetail(currentProgram.id);
			// A program already loaded releases actionLock here; otherwise SwitchLoadTask is told
			// whether the URL must still be fetched.
			if ( currentProgram.loaded ) {

				actionLock.set(false); // 恢复操作

			} else {
				boolean urlEmpty = TextUtils.isEmpty(currentProgram.url);
				TaskExecutor.execute(new SwitchLoadTask(this, urlEmpty));
			}
		}
	}

    /**
     * 播放器监控
     */
	@Override
	public void onPlayStarted() {
		// Player callbacks may arrive off the UI thread, so each one posts a runnable; all four
		// are skipped after finishActivity nulls playerManager.
		if (playerManager != null) {
			runOnUiThread(new PlayStartedRunnable(this));
		}
	}

	@Override
	public void onPlayPaused() {
		if (playerManager != null) {
			runOnUiThread(new PlayPausedRunnable(this));
		}
	}

	@Override
	public void onPlayCompleted() {
		if (playerManager != null) {
			runOnUiThread(new PlayCompletedRunnable(this));
		}
	}

	@Override
	public void onPlayError() {
		if (playerManager != null) {
			runOnUiThread(new PlayErrorRunnable(this));
		}
	}

	/**
	 * 点击评论按钮
	 */
	public void onClickComment(View v) {
		if (currentProgram != null) {
			// time is the seek bar progress in milliseconds, which ProgramCommentActivity reads as
			// seekTime.
			startActivity(new Intent(
					self, ProgramCommentActivity.class)
					.putExtra("id", currentProgram.id).putExtra("time",
							progressBar.getProgress()));
		}
	}

	/**
	 * 点击弹幕开关按钮
	 */
	public void onClickDanmakuSwitch(View v) {
		if (playerManager != null) {
			// Hiding also disables updates; showing enables them only while the player is playing.
			if (danmakuVisible) {
				updateDanmakuState(false, false, false);
			} else {
				updateDanmakuState(true, true, playerManager.isPlaying());
			}
		}
	}

	/**
	 * 发射弹幕
	 */
	public void onClickDanmakuWrite(View v) {
		MainLogic.showRestrictedPrompt(self, true);
	}

	/**
	 * 播放下一首
	 */
	public void onClickNext(View v) {
		try {
			// Only the winner of compareAndSet switches; when getNext returns null it toasts, and
			// the lock is released either way.
			if (actionLock.compareAndSet(false, true)) {
				RadioChannel temp = playerManager
						.getNext();
				if (temp == null) {
					ToastUtil.showToast("已是最后一个节目");
				} else {
					currentProgram = temp;
					playProgram();
				}
				actionLock.set(false); // 恢复操作
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放或暂停
	 */
	public void onClickPlay(View v) {
		try {
			// Resuming from pause repeats the mobile-network check. The warning dialog's buttons
			// decide what happens next, and the flag is set as soon as the dialog is shown, not on
			// confirm.
			if (playerManager.isPaused()) {

				if (mobileWarningShown) {
					if (playerManager.togglePlay()) {
							playButton.setImageResource( playerManager.getPlayButtonImage() );
					}

				} else {
					if (AppUtil.isNetworkConnected(self) && AppUtil.getNetworkType(
							(Context) self) != 1) {

						final Dialog warningDialog = new Dialog(self,
								2131427461);
						warningDialog.getWindow().setContentView(
								2130903155);
						warningDialog.setCancelable(true);

						warningDialog.findViewById(2131624620)
								.setOnClickListener(new MobileWarningCancelListener(this, warningDialog));

						warningDialog.findViewById(2131624621)
								.setOnClickListener(new MobileWarningConfirmListener(this, warningDialog));

						warningDialog.show();

						mobileWarningShown = true;

					} else {
						if (playerManager.togglePlay()) {
							playButton.setImageResource( playerManager.getPlayButtonImage() );
						}
					}
				}

			} else {
				// Pausing needs no network check; the button image is refreshed only when
				// togglePlay returns true.
				if (playerManager.togglePlay()) {
					playButton.setImageResource(playerManager.getPlayButtonImage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示播放列表
	 */
	public void onClickPlaylist(View v) {
		try {
			if (playerManager != null && playerManager.playlist != null) {

				// An empty or null playlist opens nothing.
				if (playerManager.playlist.size() > 0) {
					showPlaylistDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 赞
	 */
	public void onClickPraise(View v) {
		MainLogic.showRestrictedPrompt(self, true);
	}

	/**
	 * 播放上一首
	 */
	public void onClickPrev(View v) {
		try {
			// Same locking as onClickNext, using getPrevious and the first-program toast.
			if (actionLock.compareAndSet(false, true)) {
				RadioChannel temp = playerManager
						.getPrevious();
				if (temp == null) {
					ToastUtil.showToast("已是第一个节目");
				} else {
					currentProgram = temp;
					playProgram();
				}
				actionLock.set(false); // 恢复操作
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打赏
	 */
	public void onClickReward(View v) {
		MainLogic.showRestrictedPrompt(self, true);
	}

	/**
	 * 打赏贡献榜
	 */
	public void onClickRewardRank(View v) {
		MainLogic.showRestrictedPrompt(self, true);
	}

	/**
	 * 分享
	 */
	public void onClickShare(View v) {
		MainLogic.showRestrictedPrompt(self, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity(2130903119);
	}

	@Override
	protected void onDestroy() {
		if (rotatingCover != null) {
			// Stops the very long rotation animator before the view is dropped.
			rotatingCover.animate().cancel();
			rotatingCover = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		handler.removeMessages(0);
		// Keeps the playing and visible flags and only disables updates, so onResume can re-enable
		// them with the same state.
		updateDanmakuState(playing, danmakuVisible, false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail reload happens once per set flag, and the progress tick restarts after 1 s.
		if (resumeRefresh) {
			resumeRefresh = false;
			loadProgramDetail(currentProgram.id);
		}
		handler.sendEmptyMessageDelayed(0, 1000);
		updateDanmakuState(playing, danmakuVisible, true);
	}
}
