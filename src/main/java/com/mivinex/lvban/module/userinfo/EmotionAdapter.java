/*
 * Builds one row for each entry of the static EmotionActivity.emotions array, inflating each row
 * from tag_layout. The row whose index equals the activity's selectedEmotion gets the up arrow
 * icon and every other row gets the down arrow. A change to selectedEmotion therefore appears only
 * when the rows are redrawn, for example after notifyDataSetChanged.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivinex.lvban.R;

class EmotionAdapter extends BaseAdapter {

    final EmotionActivity activity;

    EmotionAdapter(EmotionActivity activity){
        this.activity = activity;
    }

    public String getItemText(int position){
        return EmotionActivity.emotions[position];
    }

    @Override
    public int getCount() {
        return EmotionActivity.emotions.length;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = activity.inflater.inflate(R.layout.tag_layout, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.choice_tag);
        textView.setText(getItemText(position));

        // The down icon is set first because a recycled convertView may still show the up icon
        // from the row that was selected before.
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_edit_top_down,0);
        if(activity.selectedEmotion == position){
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_edit_top_up,0);
        }

        return convertView;
    }
}
