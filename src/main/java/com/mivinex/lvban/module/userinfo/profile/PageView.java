package com.mivinex.lvban.module.userinfo.profile;

import com.mivinex.lvban.common.frame.FrameView;

/**
 * 显示一种数据的界面视图。
 */
public interface PageView<T> extends FrameView {
}
