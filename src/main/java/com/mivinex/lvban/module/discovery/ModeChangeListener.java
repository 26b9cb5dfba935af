package com.mivinex.lvban.module.discovery;

/** 电台奖励进度的显示模式改变 */
public interface ModeChangeListener {

    void onModeChanged(int mode);
}
