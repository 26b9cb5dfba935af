package com.mivinex.lvban.module.discovery;

class RetryRequestRunnable implements Runnable {

    final DiscoveryFragment fragment;

    RetryRequestRunnable(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestRecommend();
    }
}
