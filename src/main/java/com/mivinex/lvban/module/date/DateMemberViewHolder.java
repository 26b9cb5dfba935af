/*
 * Caches the child views of one member row, plus a reference to the adapter that created it, so
 * recycled rows skip the view lookups.
 */
package com.mivinex.lvban.module.date;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class DateMemberViewHolder {

    final DateMemberAdapter adapter;

    TextView title;
    TextView nickname;
    TextView joinTime;
    TextView city;
    TextView hobby;
    SimpleDraweeView avatar;
    TextView passButton;

    DateMemberViewHolder(DateMemberAdapter adapter) {
        this.adapter = adapter;
    }
}
