/*
 * Binds a list of DateInfo records to date_list_item rows and reuses inflated rows through a
 * ViewHolder kept in the view tag. Each bind fills the owner's avatar and name, gender icon, theme
 * icon and title, type, payment, time, place, the sign-up button and up to four member avatars.
 * The one listener passed to setClickListener serves owner avatars, member avatars and the sign-up
 * button. Avatars carry a user id under the R.id.date_info tag, and the button carries the row
 * position as its tag. Place text uses DateModel.getUserName on the city id, and display names
 * come from MatchManager.
 */
package com.mivinex.lvban.module.date;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 约会列表
 */
public class DateListAdapter extends BaseAdapter {
    private List<DateInfo> items;
    private Context context;
    private LayoutInflater inflater;

    private DateModel settings;
    private MatchManager userInfoCache;

    private com.android.volley.toolbox.ImageLoader imageLoader;

    private View.OnClickListener clickListener;

    private long currentUserId;

    /**
     * View ids of the member avatar slots; getView walks this array, so each row has as many
     * member slots as it has entries.
     */
    private static final int[] itemViewIds = new int[]{R.id.member_avatar_0, R.id.member_avatar_1, R.id.member_avatar_2, R.id.member_avatar_3};

    /**
     * Everything needed for binding is fetched once here, including the current user's id, rather
     * than on every row.
     */
    public DateListAdapter(List<DateInfo> items, Context context) {
        this.context = context;
        this.items = items;
        this.settings = DateModel.getInstance(context.getApplicationContext());
        this.userInfoCache = MatchManager.getInstance(context.getApplicationContext());

        inflater = LayoutInflater.from(context);

        imageLoader = VolleyApi.getInstance(context.getApplicationContext()).getImageLoader();

        currentUserId = UserInfoModel.getInstance(context.getApplicationContext()).getCurrentUserInfo().id;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or for a position at or past the end, e.g. position 5 of a
        // 5-item list.
        return (items != null && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated, each child is looked up once and the holder is parked in the view
        // tag. A recycled row skips the lookups and goes straight to binding.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.date_list_item, parent, false);
            holder = new ViewHolder(this);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.date_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.date_nickname);
            holder.ageView = (TextView) convertView.findViewById(R.id.friend_age);
            holder.userPhoto = (NetworkImageView) convertView.findViewById(R.id.user_photo);
            holder.userName = (TextView) convertView.findViewById(R.id.user_title);
            holder.title = (TextView) convertView.findViewById(R.id.date_title);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.date_type_label);
            holder.payLabel = (TextView) convertView.findViewById(R.id.date_pay_label);
            holder.timeText = (TextView) convertView.findViewById(R.id.date_time);
            holder.placeText = (TextView) convertView.findViewById(R.id.date_place);
            holder.actionButton = (TextView) convertView.findViewById(R.id.date_action);

            for (int i = 0; i < itemViewIds.length; i++) {
                SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(itemViewIds[i]);
                // Slots start invisible and only become visible when a member is bound to them
                // below.
                imageView.setVisibility(View.INVISIBLE);
                holder.memberAvatars.add(imageView);
            }

            holder.userPhoto.setDefaultImageResId(R.drawable.copy_33);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        DateInfo item = items.get(position);
        if (item != null) {
            // item.photo is changed inside the shared DateInfo, so the endsWith check stops the
            // suffix from stacking on later binds: "a.jpg" becomes "a.jpg_s.jpg" the first time
            // and then stays that way.
            if (!item.photo.endsWith("_s.jpg"))
                item.photo += "_s.jpg";
            ImageLoader.loadUrlWithPlaceholder(context,item.photo,item.gender,holder.avatar);
            holder.nickname.setText(userInfoCache.resolveRemarkName(item.userId, item.name));
            // The owner's user id travels in the avatar tag so the shared click listener can tell
            // whose avatar was tapped.
            holder.avatar.setTag(R.id.date_info, item.userId);
            holder.avatar.setOnClickListener(clickListener);

            // Gender 2 puts the f_0 icon after the name and gender 1 puts the f_1 icon there.
            if (item.gender == 2) {
                holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.f_0, 0);
            } else if (item.gender == 1) {
                holder.nickname.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.f_1, 0);
            }

            holder.title.setText(item.title);

            if (item != null) {
                // An empty theme icon still gets setImageUrl with a constant string, so a recycled
                // row's earlier icon URL is replaced rather than kept.
                if (!TextUtils.isEmpty(item.theme.icon)) {
                    holder.userPhoto.setImageUrl(item.theme.icon, imageLoader);
                } else {
                    holder.userPhoto.setImageUrl("http://localhost", imageLoader);
                }
                holder.userName.setText(item.theme.title);
            }

            // The label formats R.string.date_type with the type word and limitNum, e.g. type 2
            // with limitNum 8 fills in the gathering word and 8.
            switch (item.type) {
                case 1://约会
                    holder.typeLabel.setText(convertView.getResources().getString(R.string.date_type, "约会", item.limitNum));
                    break;
                case 2://聚会
                    holder.typeLabel.setText(convertView.getResources().getString(R.string.date_type, "聚会", item.limitNum));
                    break;
            }

            // payType 1, 2 and 3 give the treat, you-pay and split labels, the same values
            // DatePublishActivity stores for its three pay buttons.
            switch (item.payType) {
                case 1:
                    holder.payLabel.setText("我请客");
                    break;
                case 2:
                    holder.payLabel.setText("你买单");
                    break;
                case 3:
                    holder.payLabel.setText("AA制");
                    break;
            }

            holder.timeText.setText(DateFormatUtil.formatMonthDayTime(item.time));
            // With no place, only the city text is shown; with a place, both go through
            // R.string.date_place.
            if (TextUtils.isEmpty(item.place)) {
                holder.placeText.setText(settings.getUserName(item.cityId));
            } else {
                holder.placeText.setText(convertView.getResources().getString(R.string.date_place, settings.getUserName(item.cityId), item.place));
            }

            // The listener is cleared first so that a recycled row which was clickable does not
            // stay clickable when this item is full.
            holder.actionButton.setOnClickListener(null);
            // States 1 and 2 show the signed-up label without an icon. State 4 shows the full
            // label in gray with no listener. Any other state shows the sign-up label with its
            // icon. Only the clickable cases tag the button with the row position.
            if (item.state == 1 || item.state == 2) {
                holder.actionButton.setText("已报名");
                holder.actionButton.setTextColor(convertView.getResources().getColor(R.color.pink));
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.actionButton.setTag(position);
                holder.actionButton.setOnClickListener(clickListener);
            } else if (item.state == 4) {
                holder.actionButton.setText("报名已满");
                holder.actionButton.setTextColor(convertView.getResources().getColor(R.color.gray5));
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.actionButton.setText("报名");
                holder.actionButton.setTextColor(convertView.getResources().getColor(R.color.pink));
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baoming, 0, 0, 0);
                holder.actionButton.setTag(position);
                holder.actionButton.setOnClickListener(clickListener);
            }

            // Slot i binds members[i], and optJSONObject returns null past the end of the array:
            // with two members, slots 0 and 1 are shown and slots 2 and 3 are set GONE with no
            // listener.
            if (item.members != null) {
                for (int i = 0; i < holder.memberAvatars.size(); i++) {
                    SimpleDraweeView imageView = (SimpleDraweeView) holder.memberAvatars.get(i);

                    JSONObject member = item.members.optJSONObject(i);
                    if (member != null) {
                        String memberPhoto = member.optString("Avatar");
                        // Same suffix rule as the owner photo, but applied to a local string, so
                        // the JSON itself is left unchanged.
                        if (!memberPhoto.endsWith("_s.jpg"))
                            memberPhoto += "_s.jpg";

                        // The placeholder is chosen from item.gender, which is the owner's gender,
                        // not the member's.
                        ImageLoader.loadUrlWithPlaceholder(context,memberPhoto,item.gender,imageView);

                        // The member's Uid goes under the same tag key as the owner avatar, so one
                        // listener handles both kinds of avatar.
                        imageView.setTag(R.id.date_info, member.optLong("Uid"));
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOnClickListener(clickListener);
                    } else {
                        imageView.setVisibility(View.GONE);
                        imageView.setOnClickListener(null);
                    }
                }
            }
        }

        return convertView;
    }

}
