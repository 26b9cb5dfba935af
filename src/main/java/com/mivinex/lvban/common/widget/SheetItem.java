/*
 * Data for one ActionSheetDialog row: its text, colour and selection callback, plus the dialog
 * that owns it. The fields are package-private, so classes in this package read them directly.
 */
package com.mivinex.lvban.common.widget;

/**
 * 底部弹出窗口列表项
 */
public class SheetItem {
    String                    text;
    ActionSheetDialog.SheetItemColor   color;
    ItemSelectedCallback       listener;
    final ActionSheetDialog    dialog;

    public SheetItem(ActionSheetDialog dialog, String text,
                     ActionSheetDialog.SheetItemColor color,
                     ItemSelectedCallback listener) {
        this.dialog = dialog;
        this.text = text;
        this.color = color;
        this.listener = listener;
    }
}
