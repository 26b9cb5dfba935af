package com.mivinex.lvban.module.guard;

/**
 * 和守护相关的回调。
 *
 */
public interface GuardCallback {
    /**
     * 两个选项的选择结果。
     *
     * @param first  第一个选项。
     * @param second 第二个选项。
     */
    public void onChecked(boolean first, boolean second);

    /**
     * 点击取消按钮的回调。
     */
    public void onCancelClicked();

    /**
     * 点击确定按钮的回调。
     *
     * @param which 按钮标识。
     */
    public void onEnsureClicked(int which);
}
