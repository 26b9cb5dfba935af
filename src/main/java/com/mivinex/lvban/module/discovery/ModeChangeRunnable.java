package com.mivinex.lvban.module.discovery;

/** 模式改变后刷新进度和调查入口 */
class ModeChangeRunnable implements Runnable {

    final DiscoveryFragment fragment;
    final int mode;

    ModeChangeRunnable(DiscoveryFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        fragment.mode = mode;
        fragment.updateProgress();
        fragment.updateSurveyEntry(fragment.circleManager.getSearchKey());
    }
}
