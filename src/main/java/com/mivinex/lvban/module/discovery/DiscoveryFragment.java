/*
 * Builds the discovery tab and wires its feature buttons to their activities and analytics events.
 * The view tree is inflated once and reused whenever the fragment is re-created. On each resume it
 * requests the banner list, survey theme, circle timestamp and exploration data through listener
 * objects that hold this fragment. When MainLogic.updateAvailable is set, it also loads the reward
 * program and posts progress and timer messages to the handler. The shared RewardProgress
 * singleton holds the shown reward: bindCountdown installs currentReward in it, updateProgress
 * turns its progress into a ring angle, and updateCountdown shows the time left. Preferences named
 * by the user id keep the last seen circle timestamp, which, together with the survey avatar URL,
 * decides the tab badge.
 */
package com.mivinex.lvban.module.discovery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.ScreenMetrics;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.banner.BannerView;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.tcpt.net.ResultCallback;
import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;
import com.mivinex.lvban.common.widget.TipPopup;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.module.api.ProgramApi;
import com.mivinex.lvban.module.circle.CircleActivity;
import com.mivinex.lvban.module.circle.CircleModel;
import com.mivinex.lvban.module.date.DateListActivity;
import com.mivinex.lvban.module.fs.FSActivity;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.iapppay.PayDialog;
import com.mivinex.lvban.module.match.MatchFragment;
import com.mivinex.lvban.module.qk.MainLogic;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.module.view.SectorView;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * Discovery tab: banner at top, reward progress with countdown, and
 * entries to the app's features below.
 */
public class DiscoveryFragment extends Fragment implements
        View.OnClickListener, ResultCallback, ModeChangeListener {

    /**
     * Intent extras are removed after they are read, so a guide or survey opens only once per
     * launching intent. KEY_DISCOVERY_TIME is the preference key for the last seen circle
     * timestamp.
     */
    private static final String KEY_DISPLAY_GUIDE = "guide_type";
    private static final String KEY_DISPLAY_FS = "to_fs";
    private static final String KEY_DISPLAY_SURVEY = "to_survey";
    private static final String KEY_DISPLAY_GAME = "to_game";
    private static final String KEY_DISCOVERY_TIME = "dis_tms";
    private static final String EVENT = "DiscoveryFragment";

    /**
     * Handler message codes, posted one second after resume and removed again in onPause.
     */
    private static final int WHAT_PROGRESS = 1;
    private static final int WHAT_TIMER = 2;
    private static final int SECOND = 1000;
    /**
     * Minimum gap in milliseconds between survey theme requests in loadSurveyInfo.
     */
    private static final int HOUR = 60 * 60 * 1000;

    /**
     * Inflated on the first onCreateView and returned again on later calls.
     */
    private View rootView;

    /**
     * The progress widgets below are looked up only when MainLogic.updateAvailable was set at
     * first inflation; otherwise they stay null.
     */
    private SectorView sectorView;
    SimpleDraweeView avatarView;
    View hintView;
    private View timerView;
    private TextView hoursText;
    private TextView minutesText;
    private TextView secondsText;
    private View contentView;
    private TextView titleView;
    TextView descView;

    View tapArea;

    TextView hintText;
    /**
     * Five square match avatar slots whose height is set in onCreateView.
     */
    SimpleDraweeView[] avatarViews;
    View avatarRow;
    private SimpleDraweeView surveyAvatar;
    private ImageView surveyIcon;
    private View dateButton;
    private View diamondButton;
    private View exploreButton;
    private View fsButton;
    private View circleButton;
    private TextView titleLabel;
    private View matchEntry;
    TextView fsLabel;

    UserInfo userInfo;
    private VolleyApi netManager;
    CircleModel circleManager;
    private MainModel mainManager;
    private TipPopup guideDialog;
    private PayDialog payDialog;
    private SharedPreferences prefs;
    /**
     * Static, so the hourly limit on survey theme requests holds across fragment instances.
     */
    private static long lastRequestTime;
    SurveyInfo surveyInfo;
    /**
     * Same object as RewardProgress.getInstance(), but set only when the reward widgets exist;
     * while it is null, updateProgress and updateCountdown do nothing.
     */
    RewardProgress rewardManager;
    /**
     * Reward to display; bindCountdown copies it into rewardManager.reward.
     */
    ActiveReward currentReward;
    BannerView bannerView;

    /**
     * Set by updateSurveyEntry; when true, openCircle opens the circle screen with which_tab 2.
     */
    boolean hasSurvey = false;
    /**
     * Set by updateDisTime; keeps the tab badge on when there is no survey avatar.
     */
    boolean hasNewTimestamp = false;
    /**
     * Zero lets updateSurveyEntry show the survey entry and badge; any other value hides both.
     */
    int mode;
    /**
     * True after onModeChanged receives mode 1; updateProgress then uses getRewardProgress()
     * instead of the raw progress field.
     */
    boolean progressMode;

    Handler handler = new TimerHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The models are app-wide singletons, fetched with the application context so they don't
        // hold the activity.
        Context appContext = getActivity().getApplicationContext();
        netManager = VolleyApi.getInstance(appContext);
        circleManager = CircleModel.getInstance(appContext);
        mainManager = MainModel.getInstance(appContext);
        userInfo = UserInfoModel.getInstance(appContext).getCurrentUserInfo();

        // userInfo must be non-null here, because its id names the preference file; each account
        // therefore keeps its own circle timestamp.
        prefs = appContext.getSharedPreferences(
                String.valueOf(userInfo.id), Context.MODE_PRIVATE);
        loadSurveyInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and listeners set only on the first call; later calls skip straight
        // to detaching and returning the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discovery,
                    container, false);

            bannerView = (BannerView) rootView
                    .findViewById(R.id.view_discovery_banner);
            bannerView.setCloseVisible(View.GONE);
            titleLabel = (TextView) rootView.findViewById(R.id.tvTitle);

            exploreButton = rootView.findViewById(R.id.btn_discovery_explore);
            diamondButton = rootView.findViewById(R.id.btn_discovery_diamond);

            diamondButton.setVisibility(View.GONE);
            dateButton = rootView.findViewById(R.id.btn_discovery_date);

            contentView = rootView.findViewById(R.id.lay_progress_content);
            contentView.setVisibility(View.GONE);

            // If the flag is off at first inflation, rewardManager stays null and the reward
            // countdown never runs for this fragment, even if the flag turns on later.
            if (MainLogic.updateAvailable) {
                titleView = (TextView) rootView
                        .findViewById(R.id.tv_progress_nick);
                descView = (TextView) rootView
                        .findViewById(R.id.tv_progress_hint);
                avatarView = (SimpleDraweeView) rootView
                        .findViewById(R.id.iv_progress_avatar);
                sectorView = (SectorView) rootView
                        .findViewById(R.id.view_progress);

                // Drawn as an outline ring; its angles start empty and are set later by
                // bindCountdown and updateProgress.
                sectorView.setStyle(Paint.Style.STROKE);
                sectorView.setParams(0xFFF5F5B6, ScreenMetrics.dpToPx(54), 0.0f, 0.0f, 0.0f, 0.0f,
                        null);

                hintView = rootView
                        .findViewById(R.id.lay_hint);

                tapArea = rootView
                        .findViewById(R.id.lay_progress);
                tapArea.setOnClickListener(new ProgressClickListener(this));

                timerView = rootView
                        .findViewById(R.id.lay_timer);
                timerView.setVisibility(View.GONE);

                hoursText = (TextView) rootView
                        .findViewById(R.id.tv_hour);
                minutesText = (TextView) rootView
                        .findViewById(R.id.tv_minute);
                secondsText = (TextView) rootView
                        .findViewById(R.id.tv_second);

                rewardManager = RewardProgress.getInstance();
                // Receives onModeChanged calls from the shared RewardProgress.
                rewardManager.setListener(this);
            }
            circleButton = rootView.findViewById(R.id.btn_discovery_circle);

            matchEntry = rootView.findViewById(2131624232);
            // Hidden here; onResume shows it only while MatchFragment.reloadRequested is set.
            matchEntry.setOnClickListener(new GuideClickListener(this));
            matchEntry.setVisibility(View.GONE);

            hintText = (TextView) rootView
                    .findViewById(R.id.discovery_hint);
            exploreButton = rootView.findViewById(R.id.btn_discovery_explore);
            surveyAvatar = (SimpleDraweeView) rootView
                    .findViewById(R.id.iv_discovery_avatar);
            surveyIcon = (ImageView) rootView.findViewById(R.id.iv_discovery_new);

            fsButton = rootView.findViewById(R.id.btn_match_fs);
            fsLabel = (TextView) rootView.findViewById(R.id.tv_match_fs);

            avatarRow = rootView.findViewById(R.id.lay_match_avatar);
            // Makes each of the five slots square. Example: on a 1080 px wide screen where
            // dpToPx(40) is 120, the height is (1080 - 120) / 5 = 192 px.
            avatarRow.getLayoutParams().height = (int) (ScreenMetrics.screenWidth - ScreenMetrics
                    .dpToPx(40)) / 5;
            avatarRow.setVisibility(View.GONE);

            avatarViews = new SimpleDraweeView[5];
            avatarViews[0] = (SimpleDraweeView) rootView
                    .findViewById(R.id.iv_match_avatar1);
            avatarViews[1] = (SimpleDraweeView) rootView
                    .findViewById(R.id.iv_match_avatar2);
            avatarViews[2] = (SimpleDraweeView) rootView
                    .findViewById(R.id.iv_match_avatar3);
            avatarViews[3] = (SimpleDraweeView) rootView
                    .findViewById(R.id.iv_match_avatar4);
            avatarViews[4] = (SimpleDraweeView) rootView
                    .findViewById(R.id.iv_match_avatar5);

            titleLabel.setText("发现");
            surveyAvatar.setVisibility(View.GONE);
            surveyIcon.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);

            circleButton.setOnClickListener(this);
            dateButton.setOnClickListener(this);
            exploreButton.setOnClickListener(this);
            diamondButton.setOnClickListener(this);
            fsButton.setOnClickListener(this);
        }
        // A reused view can still be attached to the previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Guide types 10 to 14 choose which button gets a tip, and 0 means none. Removing the
            // extra stops onResume from showing the same guide a second time.
            int value = intent.getIntExtra(KEY_DISPLAY_GUIDE, 0);
            intent.removeExtra(KEY_DISPLAY_GUIDE);
            if (value != 0) {
                showGuide(value);
            }

            // Only the survey flag is acted on, but all three flags are cleared so none of them
            // fires again for this intent.
            intent.getBooleanExtra(KEY_DISPLAY_FS, false);
            boolean toSurvey = intent.getBooleanExtra(KEY_DISPLAY_SURVEY, false);
            intent.getBooleanExtra(KEY_DISPLAY_GAME, false);
            intent.removeExtra(KEY_DISPLAY_FS);
            intent.removeExtra(KEY_DISPLAY_SURVEY);
            intent.removeExtra(KEY_DISPLAY_GAME);

            if (toSurvey) {
                openSurvey();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch starts its screen and reports its analytics event; the date list is started
        // for a result with request code 10.
        if (v.getId() == R.id.btn_match_fs) {
            RegisterEventReporter.reportRegFxYjzq(getActivity());
            startActivity(new Intent(getActivity(), FSActivity.class));
        } else if (v.getId() == R.id.btn_discovery_date) {
            startActivityForResult(new Intent(getActivity(),
                    DateListActivity.class), 10);
            StatisticsAgent.recordAction(getActivity(), "reg_fx_ztyh");
            RegisterEventReporter.reportRegFxZtyh(getActivity());
        } else if (v.getId() == R.id.btn_discovery_explore) {
            openSurvey();
            StatisticsAgent.recordAction(getActivity(), "reg_fx_nnmmd");
            RegisterEventReporter.reportRegFxNnmmd(getActivity());
        } else if (v.getId() == R.id.btn_discovery_circle) {
            openCircle();
            StatisticsAgent.recordAction(getActivity(), "discovery_circle");
            RegisterEventReporter.reportRegFxDtzx(getActivity());
        } else if (v.getId() == R.id.btn_discovery_diamond) {
            openIapppay();
            StatisticsAgent.recordAction(getActivity(), "reg_fx_hqzs");
            RegisterEventReporter.reportRegFxHqzs(getActivity());
        }
    }

    private void openSurvey() {
        // Does nothing until the survey theme response has set surveyInfo.
        if (surveyInfo != null && userInfo != null) {
            Intent intent = new Intent(getActivity(), SurveyActivity.class);
            intent.putExtra("uid", userInfo.id);
            intent.putExtra("gender", userInfo.gender);
            intent.putExtra("survey_url", surveyInfo.url);
            startActivity(intent);
        }
    }

    private void openCircle() {
        Intent intent = new Intent(getActivity(), CircleActivity.class);

        // hasSurvey is read before updateSurveyEntry("") clears it, so a pending survey still
        // opens the circle on tab 2.
        if (hasSurvey) {
            intent.putExtra("which_tab",
                    2);
        }

        startActivity(intent);
        // Opening the circle counts as seeing the survey: the avatar is hidden, and the badge
        // stays on only if a new circle timestamp is pending.
        updateSurveyEntry("");
        circleManager.setSearchKey("");
    }

    void requestRecommend() {
        // Without a user, retries through RetryRequestRunnable after 500 ms on a new Handler bound
        // to the calling thread's looper.
        if (userInfo != null) {
            netManager.getBannerList(6,
                    userInfo.id, LvbanApp.getChannel(),
                    new BannerSuccessListener(this), new BannerErrorListener(this));
        } else {
            new Handler().postDelayed(new RetryRequestRunnable(this),
                    500);
        }
    }

    private void openIapppay() {
        if (userInfo != null) {
            Intent intent = new Intent(getActivity()
                    .getApplicationContext(),
                    IapppayActivity.class);
            intent.putExtra("uid", userInfo.id);
            startActivity(intent);
        }
    }

    final void showPayDialog(long uiid, String from) {
        // Created on the first call and reused afterwards, so the uiid and from of the first call
        // stay in effect for every later call.
        if (payDialog == null) {
            payDialog = new PayDialog(getActivity(), 12, uiid, from);
        }
        if (!payDialog.isShowing()) {
            payDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LvbanApp.setDisplayWidth(3);
        // MainModel calls onResult until onStop or onDestroy clears the listener.
        mainManager.setTertiaryListener(this);
        runRefresh();
        // Runs before the network requests, so hasNewTimestamp is already current when a later
        // updateSurveyEntry decides the badge.
        updateDisTime(CircleModel.getInstance(getActivity())
                .getNewCircleTime());
        loadSurveyInfo();
        requestRecommend();

        netManager.getExploration(userInfo.id, CircleModel
                        .getInstance(getActivity()).getNewCircleTime(),
                new ExplorationListener(this),
                new FragmentErrorListener(this));
        MobclickAgent.onPageStart(EVENT);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Same guide extra as in onActivityCreated; whichever reads it first shows the guide
            // and removes it.
            int value = intent.getIntExtra(KEY_DISPLAY_GUIDE, 0);
            intent.removeExtra(KEY_DISPLAY_GUIDE);
            if (value != 0) {
                showGuide(value);
            }

            // The diamond button follows the match entry, so both are visible only while
            // MatchFragment.reloadRequested is set.
            matchEntry.setVisibility(MatchFragment.reloadRequested ? View.VISIBLE : View.GONE);
            diamondButton.setVisibility(matchEntry
                    .getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

            if (MainLogic.updateAvailable) {
                // Reloads the reward program on every resume and restarts the progress and timer
                // messages that onPause removed.
                loadDiscovery();
                handler.sendEmptyMessageDelayed(WHAT_PROGRESS, SECOND);
                handler.sendEmptyMessageDelayed(WHAT_TIMER, SECOND);
            }
        }
    }

    private void loadDiscovery() {
        ProgramApi.getProgram(new DiscoveryLoadListener(this),
                new FragmentErrorListener(this));
    }

    private void loadSurveyInfo() {
        // Requests the theme at most once an hour, or again whenever no theme has arrived yet.
        // Example: with lastRequestTime at T, a call at T + 30 min sends only if surveyInfo is
        // still null and leaves lastRequestTime unchanged; a call at T + 61 min always sends and
        // moves it to now.
        long cts = System.currentTimeMillis();
        if (userInfo != null && cts - lastRequestTime > HOUR) {
            netManager.getSurveyTheme(userInfo.id,
                    new SurveyInfoListener(this),
                    new FragmentErrorListener(this));
            lastRequestTime = cts;
        } else if (surveyInfo == null) {
            netManager.getSurveyTheme(userInfo.id,
                    new SurveyInfoListener(this),
                    new FragmentErrorListener(this));
        }
    }

    // Remembers a changed circle timestamp and flags it as new.
    void updateDisTime(long lastTimestamp) {
        long lastDisTime = prefs.getLong(KEY_DISCOVERY_TIME, 0);
        // Zero or negative timestamps never count as new, and a value equal to the stored one
        // counts as already seen. Example: stored 500 and incoming 700 sets the flag and stores
        // 700; a second call with 700 clears the flag. commit writes synchronously.
        if (lastTimestamp != lastDisTime && lastTimestamp > 0) {
            hasNewTimestamp = true;
            prefs.edit().putLong(KEY_DISCOVERY_TIME, lastTimestamp).commit();
        } else {
            hasNewTimestamp = false;
        }
    }

    /**
     * Replaces any tip that is showing with one anchored to the requested button. Types 10 to 14
     * map to date, FS, explore, diamond and circle; any other type leaves the message and anchor
     * null. The tip is offset 50 dp and -10 dp from its anchor.
     */
    private void showGuide(int type) {
        String guideMsg = null;
        View targetView = null;

        dismissGuide();

        switch (type) {
            case 10:
                guideMsg = "开启神秘约会，邂逅心仪对象";
                targetView = dateButton;
                break;
            case 11:
                guideMsg = "体验一见钟情，玩的就是心跳";
                targetView = fsButton;
                break;
            case 12:
                guideMsg = "探索男神女神的失身秘密";
                targetView = exploreButton;
                break;
            case 13:
                guideMsg = "充钻石，体验壕的滋味!";
                targetView = diamondButton;
                break;
            case 14:
                guideMsg = "缤纷动态，show出你自己";
                targetView = circleButton;
                break;
        }
        guideDialog = new TipPopup(getActivity(), guideMsg,
                2);
        guideDialog.show(targetView,
                AppUtil.dpToPx(
                        getActivity().getApplicationContext(), 50), AppUtil.dpToPx(
                        getActivity()
                                .getApplicationContext(), -10));
    }

    private void dismissGuide() {
        if (guideDialog != null) {
            guideDialog.hide();
            // Cleared after hiding, so a second call does nothing.
            guideDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(EVENT);
        if (MainLogic.updateAvailable) {
            // Removes the messages posted in onResume, so no countdown updates run while the
            // fragment is paused.
            handler.removeMessages(WHAT_PROGRESS);
            handler.removeMessages(WHAT_TIMER);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops MainModel notifications while the fragment is stopped; onResume registers the
        // listener again.
        mainManager.setTertiaryListener((ResultCallback) null);
        dismissGuide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainManager.setTertiaryListener((ResultCallback) null);
        mainManager = null;
        currentReward = null;
        // Clears the shared RewardProgress, so the next fragment instance starts with no reward
        // installed.
        RewardProgress.getInstance().reward = null;
        RewardProgress.getInstance().reset();
    }

    private void runRefresh() {
        // Posts the refresh to the UI thread, so onResult can call it whatever thread delivers the
        // notification.
        getActivity().runOnUiThread(new RefreshRunnable(this));
    }

    /**
     * Resets the shared progress, installs currentReward and shows its avatar and name with an
     * empty ring. currentReward must be non-null, since its imageUrl is read at once. The timer
     * stays hidden until updateCountdown finds time left.
     */
    final void bindCountdown() {
        if (rewardManager != null) {
            rewardManager.reset();
            rewardManager.reward = currentReward;

            ImageLoader.loadCircleResized(avatarView,
                    rewardManager.reward.imageUrl, 200, 200);
            titleView.setText(rewardManager.reward.name);
            descView.setText("");
            sectorView.setAngles(-90.0f, 0.0f);
            timerView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    final void updateProgress() {
        if (rewardManager != null
                && rewardManager.total > 0) {
            // The sweep is the progress share of a full circle, drawn from the top at -90 degrees.
            // Example: progress 30 of total 120 gives 30 * 360 / 120 = 90 degrees, a quarter ring.
            // A total of zero skips the update.
            float sweep = (progressMode ? rewardManager.getRewardProgress() : rewardManager.progress)
                    * 360 / rewardManager.total;
            sectorView.setAngles(-90.0f, sweep);
        }
    }

    final void updateCountdown() {
        if (rewardManager != null
                && rewardManager.reward != null) {
            // Seconds left are split into hours, minutes and seconds, each padded to two digits,
            // with hours capped at 99. Example: 3725 s shows 01:02:05, and 400000 s (111 hours)
            // shows 99 hours. Once time runs out while the content is visible, the timer hides and
            // the program reloads.
            long dt = (rewardManager.reward.endTime - LvbanApp.getServerTimeMillis()) / 1000;
            if (dt > 0) {
                int hour = (int) (dt / 3600), min = (int) (dt % 3600 / 60), sec = (int) (dt % 60);
                hoursText.setText(hour > 99 ? "99" : (hour < 10 ? "0" + hour : Integer
                        .toString(hour)));
                minutesText.setText(min < 10 ? "0" + min : Integer.toString(min));
                secondsText.setText(sec < 10 ? "0" + sec : Integer.toString(sec));

                timerView.setVisibility(View.VISIBLE);
            } else if (contentView.getVisibility() == View.VISIBLE) {
                timerView.setVisibility(View.GONE);
                loadDiscovery();
            }
        }
    }

    @Override
    public void onModeChanged(int mode_) {
        if (rewardManager != null) {
            // progressMode is set on the calling thread, while the view update runs on the UI
            // thread through ModeChangeRunnable.
            progressMode = mode_ == 1;
            getActivity().runOnUiThread(
                    new ModeChangeRunnable(this, mode_));
        }
    }

    @Override
    public void onResult(final NotifyMessage msg) {
        // The message contents are ignored; every notification just triggers a refresh.
        runRefresh();
    }

    void updateSurveyEntry(String url) {
        // In mode 0, a non-empty URL shows the survey avatar and new icon and turns on the badge
        // of tab 1. An empty URL hides them and keeps the badge only while hasNewTimestamp is set.
        // Any other mode hides all three. The host activity must be MainActivity, since it is cast
        // to one here.
        if (mode == 0) {
            if (!TextUtils.isEmpty(url)) {
                hasSurvey = true;
                surveyAvatar.setVisibility(View.VISIBLE);
                surveyIcon.setVisibility(View.VISIBLE);

                ImageLoader.loadUrlWithPlaceholder(getActivity().getApplicationContext(),
                        url, 1, surveyAvatar);
                ((MainActivity) getActivity()).setTabBadgeVisibility(
                        1, View.VISIBLE);
            } else {
                hasSurvey = false;
                surveyAvatar.setVisibility(View.GONE);
                surveyIcon.setVisibility(View.GONE);
                if (!hasNewTimestamp) {
                    ((MainActivity) getActivity()).setTabBadgeVisibility(
                            1, View.GONE);
                } else {
                    ((MainActivity) getActivity()).setTabBadgeVisibility(
                            1, View.VISIBLE);
                }
            }
        } else {
            surveyAvatar.setVisibility(View.GONE);
            surveyIcon.setVisibility(View.GONE);
            ((MainActivity) getActivity()).setTabBadgeVisibility(1,
                    View.GONE);
        }
    }
}
