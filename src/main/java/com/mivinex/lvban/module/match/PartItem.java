/*
 * Holds the label, background and text colour resource ids for one PartsAdapter row.
 */
package com.mivinex.lvban.module.match;

class PartItem {

    final PartsAdapter adapter;

    String label;

    int backgroundResId;
    int textColorResId;

    PartItem(PartsAdapter innerClass) {
        adapter = innerClass;
    }
}
