/*
 * Adapts a list of hobby tag strings for a HobbyActivity grid, inflating each row from
 * tag_hobby_layout. In edit mode every row shows its delete icon and blue text. Otherwise the icon
 * is hidden, the text is gray, and a row is marked selected when its text is in the activity's
 * selectedTags. The mode is fixed when the adapter is built, so switching it needs a new adapter.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.R;

import java.util.List;

class HobbyTagAdapter extends BaseAdapter {

    final HobbyActivity activity;

    private  boolean isEditMode;
    private List<String> tags;

    /**
     * The list is stored as given, so changes the activity makes to it appear after
     * notifyDataSetChanged. A null list gives zero rows and empty item text.
     */
    public HobbyTagAdapter(HobbyActivity activity,List tags,boolean isEditMode){
        this.activity = activity;
        this.tags = tags;
        this.isEditMode = isEditMode;
    }

    public String getItemText(int position) {
        return tags!=null?tags.get(position):"";
    }

    @Override
    public int getCount() {
        return tags!=null?tags.size():0;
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
            convertView = activity.inflater.inflate(R.layout.tag_hobby_layout, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(2131624815);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.del_ico);
        String tagStr = getItemText(position);
        textView.setText(tagStr);

        if(isEditMode){
            imageView.setVisibility(View.VISIBLE);
            textView.setTextColor(activity.getResources().getColor(R.color.app_color_blue));
        }else{
            imageView.setVisibility(View.GONE);
            textView.setTextColor(activity.getResources().getColor(R.color.color_gray_text));
            // Selection is set both ways because a recycled view keeps the selected state of the
            // row it showed last.
            if( activity.selectedTags.contains(tagStr)){
                textView.setSelected(true);
            }else{
                textView.setSelected(false);
            }
        }



        return convertView;
    }
}
