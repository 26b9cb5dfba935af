package com.mivinex.lvban.module.discovery;

/**
 * 电台奖励的进度：目标数、当前进度、参与人数的显示，以及显示模式（0 进度，1 参与人数计入进度）
 */
public class RewardProgress {

    /** 参与人数的显示：当前数、每次最多增加、最长间隔（毫秒） */
    public static class Stats {
        public int count;
        public int maxIncrement;
        public int maxDelay;
    }

    private static RewardProgress instance;

    public ActiveReward reward;
    public int total;
    public int progress;
    public Stats stats;
    private int mode;
    private ModeChangeListener listener;

    public static synchronized RewardProgress getInstance() {
        if (instance == null) {
            instance = new RewardProgress();
        }
        return instance;
    }

    public void setListener(ModeChangeListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            if (listener != null) {
                listener.onModeChanged(mode);
            }
        }
    }

    public void reset() {
        total = 0;
        progress = 0;
        stats = null;
    }

    /** 计入参与人数后的进度，不超过目标数 */
    public int getRewardProgress() {
        int value = stats == null ? progress : progress + stats.count;
        return value > total ? total : value;
    }
}
