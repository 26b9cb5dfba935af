/*
 * List adapter that shows UserInfo entries as rows with photo, nickname, age badge, VIP icon and a
 * relative-time line. Row views are recycled through a UserInfoViewHolder stored as the view tag,
 * so findViewById runs only when a row is first inflated. Each bind also rewrites the item's photo
 * URL to the small-image form.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.vip.VipInfo;

import java.util.List;

public class UserInfoAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfo> items;

    public UserInfoAdapter(Context context,List<UserInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserInfoViewHolder holder;
        // A new row is inflated and its child views are cached in a new holder. A recycled row
        // reuses the holder from its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(2130903240, parent, false);
            holder = new UserInfoViewHolder(this);
            holder.photoView = (SimpleDraweeView) view.findViewById(R.id.userPhoto);
            holder.nicknameView = (TextView) view.findViewById(R.id.nickname);
            holder.birthdayView = (TextView) view.findViewById(R.id.birthday);
            holder.vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
            holder.updateTimeView = (TextView) view.findViewById(R.id.updateTime);
            view.setTag(holder);
        } else {
            holder = (UserInfoViewHolder) view.getTag();
        }
        UserInfo userInfo = items.get(position);
        // Appends the small-image suffix once and writes it back into the item, so later binds see
        // it already present. For example, "a.jpg" becomes "a.jpg_s.jpg".
        if (!userInfo.photo.endsWith("_s.jpg")) {
            userInfo.photo+="_s.jpg";
        }
        ImageLoader.loadUrlWithPlaceholder(context, userInfo.photo, userInfo.gender, holder.photoView);
        holder.nicknameView.setText(userInfo.nickname);
        // An empty age clears the text, so a recycled row does not keep the previous user's age.
        if (!TextUtils.isEmpty(AppUtil.ageFromBirthYear(userInfo.birthday))) {
            holder.birthdayView.setText(AppUtil.ageFromBirthYear(userInfo.birthday));
        } else {
            holder.birthdayView.setText("");
        }
        // Genders 2 and 1 get different badge backgrounds and icons. Any other gender value leaves
        // the badge styling as it was.
        if (userInfo.gender == 2) {
            holder.birthdayView.setBackgroundResource(2130837620);
            holder.birthdayView.setCompoundDrawablesWithIntrinsicBounds(2130838134, 0, 0, 0);
        } else if(userInfo.gender == 1) {
            holder.birthdayView.setBackgroundResource(2130837664);
            holder.birthdayView.setCompoundDrawablesWithIntrinsicBounds(2130838140, 0, 0, 0);
        }
        VipInfo vipInfo = userInfo.vip;
        if (vipInfo != null) {
            // Only VIP types 1 and 2 show the icon. A null vip or any other type hides it, which
            // also resets recycled rows.
            if (vipInfo.type == 1 || vipInfo.type == 2) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            }else {
                holder.vipIcon.setVisibility(View.GONE);
            }
        }else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // The relative time of updateTime is followed by a fixed text suffix.
        holder.updateTimeView.setText(DateFormatUtil.formatTimeAgo(userInfo.updateTime) + "看过我的资料");
        return view;
    }
}
