package com.mivinex.lvban.module.discovery;

/** 刷新调查入口的新消息提示 */
class RefreshRunnable implements Runnable {

    final DiscoveryFragment fragment;

    RefreshRunnable(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.updateSurveyEntry(fragment.circleManager.getSearchKey());
        }
    }
}
