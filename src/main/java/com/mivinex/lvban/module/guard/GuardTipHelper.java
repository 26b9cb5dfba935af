/*
 * Chooses and shows guard prompts: a GuardDialog when the guard info names a guard, a
 * GuardTipDialog when not, toasts and bubbles for smaller hints, and confession or result dialogs
 * for chat. showGuardDialog, showGuardTip and showChatTip first call dismissAll, so the tracked
 * fields only hold the newest prompts. Texts are picked from the static tables by the current time
 * modulo the table length, and some bubbles are gated by boolean prefs that are turned off after
 * their first display. The listener set by setListener is handed to every dialog created
 * afterwards.
 */
package com.mivinex.lvban.module.guard;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.TipPopup;
import com.mivinex.lvban.module.prefs.AppPrefs;
import com.mivinex.plugin.statistics.StatisticsAgent;

/**
 * 提示守护男生或女生的帮助类。
 */
public class GuardTipHelper {

    // 守护女生时弹窗中显示的文本。
    public static final String[][] femaleGuardTexts = {
            // 首次争夺守护
            {"小手一抖，妹子到手，从此不做单身狗！",
                    "有些人一旦错过就消失在人海",
                    "成为她的超级大白，开启么么哒暖心之旅~",
                    "多守护多真爱少说约么多回复",
                    "你是我的王妃，我要霸占你的美！",
                    "如果喜欢就要守护着她，么么哒！",
                    "嘿嘿嘿！她是我的，谁也别碰",
                    "来的早不如来的巧，她还没有守护者呢！",
                    "成为她的守护者，宣示你的存在吧！"},
            //取消争夺
            {"习惯孤独", "离开", "残忍拒绝", "累觉不爱", "离开",
                    "离开", "离开", "离开", "离开"},
            //争夺守护
            {"守护她", "不错过", "成为大白", "立刻守护", "守护她",
                    "守护她", "守护她", "守护她", "守护她"}};

    // 守护男生时弹窗中显示的文本。
    public static final String[][] maleGuardTexts = {
            // 首次争夺守护
            {"如果喜欢就要守护着他，么么哒！",
                    "嘿嘿嘿！他是我的，谁也别碰",
                    "来的早不如来的巧，他还没有守护者呢！",
                    "成为他的守护者，宣示你的存在吧！"},
            //取消争夺
            {"离开"},
            //争夺守护
            {"守护他"}};

    // 角逐守护结果提示信息的格式化模板。
    public static final String[] guardResultFormats = {
            "<span><b><font color=\"#FFFFFF\">%s</b></span>已被你轻松赶走!角逐虽易，守护不易，且抢且珍惜哦~",
            "你已任性的将<span><b><font color=\"#FFFFFF\">%s</b></span>踢出千里之外,好好照顾<span><b><font color=\"#FFFFFF\">%s</b></span>哦~",
            "<span><b><font color=\"#FFFFFF\">%s</b></span>已跪下给你唱征服，快去跟<span><b><font color=\"#FFFFFF\">%s</b></span>分享胜利的喜悦吧~",
    };

    // 自己守护着女生时的陪伴提示。
    public static final String[] companionTexts = {
            "陪伴是最长情的告白",
            "有你在就是最美的时光",
            "有你的守护，感觉棒棒哒"
    };

    // 自己守护着男生时的随机提示。
    public static final String[] randomTexts = {
            "你好，我是你的专属大白，balalalala~",
            "听说和我聊聊天心情会变好哦~",
            "你若安好，便是晴天",
            "你是不是和我想你一样在想我",
            "我给不了你多少温暖，但有个词叫尽我所能！"
    };

    /**
     * Set only when showGuardDialog finds an existing guard; cleared by dismissAll.
     */
    private GuardDialog guardDialog;

    /**
     * Set by showGuardDialog when no guard exists; cleared by dismissAll.
     */
    private GuardTipDialog guardTipDialog;

    // 守护、取消守护、示爱、角逐守护失败、聊天提示的弹窗。
    private GuardTipDialog chatTipDialog;

    // 提示用的Toast。
    private Toast toast;
    // 提示用的气泡框。
    private TipPopup bubbleTip;

    // 弹窗按钮点击的回调。
    private GuardCallback listener;

    /**
     * Uses the application context and centres the toast; the reference is kept so dismissAll can
     * cancel it.
     */
    private void showToast(Context context, String text) {
        toast = Toast.makeText(context.getApplicationContext(), text,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示用来提示守护的气泡框。
     * @param context 上下文。
     * @param text 气泡中显示的文字。
     * @param target 气泡指向的View。
     * @param f 未使用。
     */
    private void showBubble(Context context, String text, View target, boolean f) {
        // The bubble is stored so dismissAll can hide it later.
        bubbleTip = new TipPopup(context, text, 1);
        bubbleTip.showRightAligned(target, -20, 10);
    }

    /**
     * 隐藏所有守护弹窗。
     */
    public void dismissAll() {
        // Each tracked prompt is closed only if present and its field is then nulled, so a second
        // call finds nothing and does nothing.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (guardDialog != null) {
            if (guardDialog.isShowing()) {
                guardDialog.dismiss();
            }
            guardDialog = null;
        }
        if (guardTipDialog != null) {
            if (guardTipDialog.isShowing()) {
                guardTipDialog.dismiss();
            }
            guardTipDialog = null;
        }
        if (chatTipDialog != null) {
            if (chatTipDialog.isShowing()) {
                chatTipDialog.dismiss();
            }
            chatTipDialog = null;
        }
        if (bubbleTip != null) {
            bubbleTip.hide();
            bubbleTip = null;
        }
    }

    /**
     * 显示守护弹窗。
     *
     * @param gender    用户性别：2为女，1为男。
     * @param guardInfo 用来设置弹窗上显示的数据。
     */
    public void showGuardDialog(Context context, int gender, GuardInfo guardInfo) {
        dismissAll();
        // A guard counts as set only with a positive uid and a non-empty avatar; otherwise the
        // first-guard tip dialog is shown.
        if (guardInfo != null && guardInfo.uid > 0
                && !TextUtils.isEmpty(guardInfo.avatar)) {
            guardDialog = new GuardDialog(context);
            guardDialog.setListener(listener);
            guardDialog.setData(gender, guardInfo.price, guardInfo.nickname, guardInfo.avatar);
            guardDialog.setCancelable(false);
            guardDialog.show();
            if (gender == 2) {
                StatisticsAgent.recordAction(context, "guard_btn_female");
            } else if (gender == 1) {
                StatisticsAgent.recordAction(context, "guard_btn_male");
            }
        } else {
            // Not set up guard.
            String message = femaleGuardTexts[0][0];
            String leftText = "离开";
            CharSequence rightText = "守护她";
            if (gender == 2) {
                // Modulo 9 matches the nine entries in each female row, so one index picks a
                // matching message and both labels; e.g. a time of 1000 ms gives 1000 % 9 = 1, the
                // second entry of each row.
                int rand = (int) (System.currentTimeMillis() % 9);
                message = femaleGuardTexts[0][rand];
                leftText = femaleGuardTexts[1][rand];
                rightText = Html.fromHtml("<font color=\"#FF8027\">9</font> "
                        + femaleGuardTexts[2][rand]);
                StatisticsAgent.recordAction(context, "guard_btn_fst_female");
            } else if (gender == 1) {
                // The male message row has four entries, hence modulo 4, while both male button
                // rows have one entry and always use index 0.
                int rand = (int) (System.currentTimeMillis() % 4);
                message = maleGuardTexts[0][rand];
                leftText = maleGuardTexts[1][0];
                rightText = Html.fromHtml("<font color=\"#FF8027\">9</font> "
                        + maleGuardTexts[2][0]);
                StatisticsAgent.recordAction(context, "guard_btn_fst_male");
            }
            guardTipDialog = new GuardTipDialog(context);
            // Mode 0 makes the right button call onEnsureClicked(0) while the left only records
            // statistics.
            guardTipDialog.setListener(listener, 0);
            guardTipDialog.setTextContent(message, leftText, rightText, false);
            // Not cancelable, so the back key cannot close it; only a button dismisses it.
            guardTipDialog.setCancelable(false);
            guardTipDialog.show();
        }
    }

    /**
     * 显示守护相关的小提示。
     *
     * @param gender        用户性别：2为女，1为男。
     * @param guardInfo     用来设置弹窗上显示的数据。
     * @param yourUid       你的用户id。
     * @param target        显示气泡框时指向的View。
     * @param partnerHeader 自己是守护者时显示的View。
     */
    public void showGuardTip(Context context, int gender, GuardInfo guardInfo,
                      long yourUid, View target, View partnerHeader) {
        dismissAll();
        if (guardInfo != null && guardInfo.uid > 0
                && !TextUtils.isEmpty(guardInfo.avatar)) {
            // 如果自己是守护者，显示随机陪伴话语。
            if (gender == 2) {
                // When the viewer is the guard, a companion toast is shown and the partner header
                // revealed; modulo 3 matches the three companion texts.
                if (guardInfo.uid == yourUid) {
                    showToast(context,
                            companionTexts[(int) (System.currentTimeMillis() % 3)]);
                    partnerHeader.setVisibility(View.VISIBLE);
                } else if (AppPrefs.getBoolean(context.getApplicationContext(),
                        "guard_female", true)) {
                    showBubble(context, "爱她就帮她上头条！听说角逐能让女神魅力大涨哦！",
                            target, true);
                    AppPrefs.setBoolean(context.getApplicationContext(), "guard_female", false);
                }
            } else if (gender == 1) {
                if (guardInfo.uid == yourUid) {
                    showToast(context,
                            randomTexts[(int) (System.currentTimeMillis() % 5)]);
                    partnerHeader.setVisibility(View.VISIBLE);
                } else if (AppPrefs.getBoolean(context.getApplicationContext(),
                        "guard_male_sec", true)) {
                    // Same one-time gate as the female branch, using the guard_male_sec key.
                    showBubble(context, "遇见，是一个开始，守护他，才能相伴永久", target, true);
                    AppPrefs.setBoolean(context.getApplicationContext(), "guard_male_sec", false);
                }
            }
        } else {
            // 没有守护者时。
            if (gender == 2) {
                // With no guard, the female bubble is shown every time with no pref gate, while
                // the male one is shown once through the guard_male key.
                showBubble(context, "爱她就帮她上头条！听说角逐能让女神魅力大涨哦！",
                        target, false);
            } else if (gender == 1
                    && AppPrefs.getBoolean(context.getApplicationContext(),
                    "guard_male", true)) {
                showBubble(context, "遇见，是一个开始，守护他，才能相伴永久", target, false);
                AppPrefs.setBoolean(context.getApplicationContext(), "guard_male", false);
            }
        }
    }

    /**
     * 聊天时显示和守护相关的提示弹窗。
     *
     * @param gender        用户性别（未使用）。
     * @param nickname      用户的昵称。
     * @param what          请求类型：2或1。
     * @param result        what为2且不是来自聊天界面时，作为格式化模板的下标。
     * @param isFromChat    是否来自聊天界面。
     * @param guardBaiNiuNo 格式化模板中的第一个名字。
     */
    public void showChatTip(Context context, int gender, String nickname,
                     int what, int result, boolean isFromChat, String guardBaiNiuNo) {
        dismissAll();
        if (what == 2) {
            // Nicknames longer than 8 characters are cut to their first 8 before formatting; e.g.
            // a 10-character name keeps characters 0 to 7.
            String msg = String.format(context.getResources()
                            .getString(R.string.guard_confession_tip),
                    nickname.length() <= 8 ? nickname : nickname.substring(0, 8));
            // Outside chat the confession text is replaced by the result template at index result,
            // which must be 0, 1 or 2; template 0 has one %s, so the extra nickname argument is
            // ignored.
            if (!isFromChat) {
                msg = String.format(guardResultFormats[result], guardBaiNiuNo.length() > 8 ? guardBaiNiuNo.substring(0, 8)
                                : guardBaiNiuNo,
                        nickname.length() > 8 ? nickname.substring(0, 8) : nickname);
            }
            chatTipDialog = new GuardTipDialog(context);
            chatTipDialog.setCanceledOnTouchOutside(false);
            // Mode 1 routes the left button, the only one with a label, to onCancelClicked; the
            // close icon is shown because showIcon is true.
            chatTipDialog.setListener(listener, 1);
            chatTipDialog.setSpannedContent(Html.fromHtml(msg), "和TA聊聊", null, true);
            chatTipDialog.setShowPanel(true);
            chatTipDialog.show();
        } else if (what == 1) {
            // Same 8-character cut as the what 2 branch, applied to the nickname itself before
            // either text is built.
            if (nickname.length() > 8) {
                nickname = nickname.substring(0, 8);
            }
            String text;
            if (isFromChat) {
                text = String.format(context.getResources().getString(R.string.guard_confession_tip), nickname);
            } else {
                text = String.format("恭喜小主,守护成功<span><b><font color=\"#FFFFFF\">%s</b></span>给小主请安！", nickname);
            }
            chatTipDialog = new GuardTipDialog(context);
            chatTipDialog.setCanceledOnTouchOutside(false);
            chatTipDialog.setListener(listener, 1);
            chatTipDialog.setSpannedContent(Html.fromHtml(text), "和TA聊聊", null, true);
            chatTipDialog.setShowPanel(true);
            chatTipDialog.show();
        }
    }

    /**
     * Picks one of four fixed messages: gender 2 gets one pair and any other gender the other,
     * chosen by guardFailure; unlike the show methods, no dismissAll runs here.
     */
    public void showFailureToast(Context context, int gender, boolean guardFailure) {
        if (gender == 2) {
            if (guardFailure) {
                AppUtil.showToast(context, "守护失败");
            } else {
                AppUtil.showToast(context, "角逐失败");
            }
        } else {
            if (guardFailure) {
                AppUtil.showToast(context, "购买失败");
            } else {
                AppUtil.showToast(context, "竞拍失败");
            }
        }
    }


    /**
     * Affects only dialogs created after this call; ones already showing keep the listener they
     * were given.
     */
    public void setListener(GuardCallback listener) {
        this.listener = listener;
    }
}
