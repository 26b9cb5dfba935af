/*
 * Binds a list of date members to row views, using a view holder so recycled rows skip the
 * findViewById lookups. Each row shows the avatar and the name resolved through MatchManager. It
 * also shows the join time, the city name looked up from DateModel, the hobby, and a title whose
 * format depends on the adapter's type. When showPass is set, each row gets a pass button. The
 * button's tag holds the row position, so the shared click listener can find the member through
 * getMember.
 */
package com.mivinex.lvban.module.date;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.match.MatchManager;

import java.util.List;

public class DateMemberAdapter extends BaseAdapter {

    /**
     * Picks the title format resource: values 1 to 4 each choose a format string, and any other
     * value leaves the title empty.
     */
    private int type = 0;
    private boolean showPass = false;
    private Context context;
    private List<DateMember> members;
    private LayoutInflater inflater;
    /**
     * Used only for getUserName(cityId), which turns a member's city id into the text shown in the
     * city field.
     */
    private DateModel cityManager;
    /**
     * Supplies the display name, passing both the member id and the nickname to resolveRemarkName.
     */
    private MatchManager nicknameHelper;
    private View.OnClickListener passClickListener;

    public DateMemberAdapter(Context context, List<DateMember> data, int type) {
        this.context = context;
        members = data;
        this.type = type;
        inflater = LayoutInflater.from(this.context);
        cityManager = DateModel.getInstance(this.context);
        nicknameHelper = MatchManager.getInstance(context);
    }

    /**
     * Returns null instead of throwing when the list is null or the position is out of range. The
     * pass listener relies on this when it looks up a member by position.
     */
    public DateMember getMember(int position) {
        if (members != null && position >= 0 && position < members.size()) {
            return members.get(position);
        }
        return null;
    }

    public void setPassClickListener(View.OnClickListener passClickListener) {
        this.passClickListener = passClickListener;
    }

    public void setShowPass(boolean show) {
        showPass = show;
    }

    @Override
    public int getCount() {
        return null != members ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateMemberViewHolder holder;
        // Inflates and caches the child views only for a new row. Reused rows take the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_view_date_list_member, parent, false);
            holder = new DateMemberViewHolder(this);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.joinTime = (TextView) convertView.findViewById(R.id.tv_join_time);
            holder.city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.hobby = (TextView) convertView.findViewById(R.id.tv_hobby);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.passButton = (TextView) convertView.findViewById(R.id.btn_pass);
            convertView.setTag(holder);
        } else {
            holder = (DateMemberViewHolder) convertView.getTag();
        }
        DateMember member = getMember(position);
        if (member != null) {
            // The suffix is written back into the member itself, so later binds of the same row do
            // not add it again. For example, "a.jpg" becomes "a.jpg_s.jpg" once and then stays
            // that way.
            if (!member.photo.endsWith("_s.jpg")) {
                member.photo = member.photo + "_s.jpg";
            }
            ImageLoader.loadUrlWithPlaceholder(context, member.photo, member.gender, holder.avatar);
            holder.nickname.setText(nicknameHelper.resolveRemarkName(member.id, member.nickname));
            // Gender 2 gets the female icon at the end of the name, and gender 1 gets the male
            // icon.
            if (member.gender == 2) {
                holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.height_female, 0);
            } else if (member.gender == 1) {
                holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.height_male, 0);
            }
            holder.joinTime.setText(DateFormatUtil.formatDateTimeShort(member.joinTime));
            String cityName = cityManager.getUserName(member.cityId);
            // An empty city name hides the city field instead of showing blank space.
            if (TextUtils.isEmpty(cityName)) {
                holder.city.setVisibility(View.GONE);
            } else {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(cityName);
            }
            if (!TextUtils.isEmpty(member.hobby)) {
                holder.hobby.setVisibility(View.VISIBLE);
                // The slash separates the hobby from a visible city name. For example, a city plus
                // the hobby "hiking" shows "/hiking", and with no city it shows "hiking".
                if (!TextUtils.isEmpty(cityName)) {
                    holder.hobby.setText("/" + member.hobby);
                } else {
                    holder.hobby.setText(member.hobby);
                }
            } else {
                holder.hobby.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so a reused row does not keep an earlier
                // member's hobby.
                holder.hobby.setText("");
            }
            String title = "";
            switch (type) {
                case 1:
                    title = convertView.getContext().getResources().getString(R.string.date_list_time_format_1, member.title);
                    break;
                case 2:
                    title = convertView.getContext().getResources().getString(R.string.date_list_time_format_2, member.title);
                    break;
                case 3:
                    title = convertView.getContext().getResources().getString(R.string.date_list_time_format_3, member.title);
                    break;
                case 4:
                    title = convertView.getContext().getResources().getString(R.string.date_list_time_format_4, member.title);
                    break;
                default:
                    break;
            }
            holder.title.setText(title);
            // The position is stored for the click listener. DateMemberPassListener later passes
            // this same index to getMember.
            holder.passButton.setTag(position);
            if (showPass) {
                // State 2 is the value the pass listener sets after a successful pass. Such rows
                // get a disabled button with no listener, so they cannot be passed twice.
                if (member.state == 2) {
                    holder.passButton.setOnClickListener(null);
                    holder.passButton.setEnabled(false);
                    holder.passButton.setText("\u5df2\u901a\u8fc7");
                } else {
                    holder.passButton.setOnClickListener(passClickListener);
                    holder.passButton.setEnabled(true);
                    holder.passButton.setText("\u901a\u8fc7");
                }
                holder.passButton.setVisibility(View.VISIBLE);
            } else {
                holder.passButton.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
