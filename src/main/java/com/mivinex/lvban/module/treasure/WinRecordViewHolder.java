/*
 * Caches one win-record row's avatar, name, time and count views.
 */
package com.mivinex.lvban.module.treasure;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class WinRecordViewHolder {
    SimpleDraweeView image;
    TextView name;
    TextView time;
    TextView count;
}
