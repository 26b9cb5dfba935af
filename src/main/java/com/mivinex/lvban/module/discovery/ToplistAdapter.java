/*
 * List adapter for a top-list screen with two modes chosen by the fragment's needsGuard flag. In
 * guard mode each list row shows one member with a rank marker and guard controls. Otherwise the
 * member list is split into pages of three, and each row binds up to three avatar columns through
 * bindItem; the first row uses a wider layout unless the list type is 8. getCount, getItemViewType
 * and getView read needsGuard and type from the fragment on every call, so a change to either
 * needs a data-set refresh. Data arrives through the constructor or through setItems, which also
 * triggers that refresh.
 */
package com.mivinex.lvban.module.discovery;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.ScreenMetrics;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.List;

class ToplistAdapter extends BaseAdapter {
    final TopListFragment fragment;
    private final int TYPE_TOP=0;
    private final int TYPE_ROW=1;
    private final int TYPE_GUARD=2;
    private final int TYPE_COUNT=3;
    /**
     * The list stays null until a non-null list is given, and getCount returns 0 while it is null,
     * so no row is requested.
     */
    private List<RankMember> items=null;
    public ToplistAdapter(TopListFragment paramTopListFragment, List<RankMember> paramList)
    {
        fragment = paramTopListFragment;
        if (paramList != null)
            items = paramList;
    }

    /**
     * Blanks one column of a recycled row before it is rebound, so a page with fewer than three
     * members does not show the members from the row's previous use. Null views are skipped, such
     * as the score views that the wide layout never looks up.
     */
    private void clearViews(ImageView imageView, TextView nickView, TextView infoView, TextView scoreView) {
        if (imageView != null)   imageView.setImageDrawable(null);
        if (nickView != null){ nickView.setText("");}
        if (infoView != null)   infoView.setText("");
        if (scoreView != null)   scoreView.setText("");
    }

    /**
     * Fills one avatar column with one member: badge, avatar image, display name, charm score and
     * an info line whose wording depends on the list type and position. large selects the
     * original-size image load. The method returns early and changes nothing if the avatar, nick
     * or info view or the member is null.
     */
    private void bindItem(boolean large, int listType, int viewType, int column, SimpleDraweeView avatarView, TextView nickView, TextView infoView, TextView scoreView, ImageView badgeView, RankMember member)
    {
        if ((avatarView == null) || (nickView == null) || (infoView == null) || (member == null))
            return;
        // auth 0 hides the badge (8 is GONE), and any other value shows it (0 is VISIBLE).
        if (member.auth == 0) {
            badgeView.setVisibility(8);
        }
        else {
            badgeView.setVisibility(0);
        }

        // Only values starting with http are loaded; for anything else the image stays empty as
        // clearViews left it.
        if ((!TextUtils.isEmpty(member.avatar)) && (member.avatar.startsWith("http"))) {
            if (large)
                ImageLoader.loadUrlOriginal(avatarView, member.avatar);
            else
                ImageLoader.loadUrl(fragment.getActivity(), member.avatar, avatarView);
        }

        // names are cut to six characters
        String str0 = fragment.matchManager.resolveRemarkName(member.uid, member.nickname);
        // The cut happens before trimming, so leading spaces count toward the limit; for example,
        // a 9-character name keeps its first 6 characters.
        if (str0.length() > 6)
            str0 = str0.substring(0, 6);

        if (!TextUtils.isEmpty(str0))      str0 = str0.trim();

        nickView.setText(str0);

        if(large)
            nickView.setTextSize(12);
        else
            nickView.setTextSize(12);


        // Removes any compound drawable that a recycled nick view may still carry.
        nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        if (scoreView != null) {
            scoreView.setText(member.charm + "");
            scoreView.setTextSize(10);
        }
        // Only list types 1, 7 and 13 set the info text; for any other type it stays blank from
        // clearViews. Types 1 and 7 show the lover count, and type 13 shows the charm string.
        switch (listType)
        {
            case 1:
            case 7:
                // Only the first column of a wide row gets a full sentence ("this week %d people
                // like TA"). Every other cell shows the bare count with an upvote icon.
                if ((viewType == 0) && (column == 0)){

                    infoView.setText(String.format("本周有%d人喜欢TA", new Object[]{Integer.valueOf(member.lover)}));
                }
                else {
                    infoView.setText(String.valueOf(member.lover));
                    infoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_upvote_small, 0, 0, 0);
                }
                break;
            case 13:
                // As above, only the wide row's first column gets the sentence form ("charm rose
                // by %s"); the other cells show the bare charm string.
                if ((viewType == 0) && (column == 0))
                    infoView.setText(String.format("魅力值上升 %s", new Object[]{member.charmStr}));
                else
                    infoView.setText(member.charmStr);
                break;
        }
        infoView.setTextSize(12);
    }

    // each row holds up to three members
    public List<RankMember> getPage(int paramInt)
    {
        List<RankMember> localList = null;
        if (items != null) {
            // Row n covers indices 3n up to 3n+3, clipped to the list end; with 7 items, row 2 is
            // subList(6, 7). A row whose start is past the end, such as row 3 of 7 items, makes
            // subList throw. The result is a view backed by items, not a copy.
            int i = 3 * paramInt;
            int j = 3 * (paramInt + 1);
            if (items.size() > j)
                localList = items.subList(i, j);
            else
                localList = items.subList(i, items.size());
        }
        return localList;
    }

    public void setItems(List<RankMember> paramList)  {
        // Only the reference is stored. The notification goes through the adapter held by the
        // fragment, and ToplistCallback sets that field to this instance.
        items= paramList;
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Guard mode has one row per member. Row mode rounds up to whole rows of three: 7 members give
     * 7/3 = 2 plus 1 for the remainder, so 3 rows, while 6 members give exactly 2.
     */
    public int getCount()    {
        if (items != null)      {
            if (fragment.needsGuard)        {
                return items.size();
            }
            if (items.size() % 3 != 0)
                return 1 + items.size() / 3;
            else
                return items.size() / 3;
        }
        return 0;
    }

    public Object getItem(int paramInt) {
        return getPage(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public int getItemViewType(int paramInt)    {
        byte b;
        // Guard mode always returns type 2. Otherwise row 0 is the wide type 0 unless the
        // fragment's list type is 8, and every other row is type 1. Values must stay within 0..2
        // to match getViewTypeCount.
        if (fragment.needsGuard)         b = 2;
        else if ((paramInt == 0) && (fragment.type != 8))
            b = 0;
        else
            b = 1;
        return b;
    }

    /**
     * Inflates a row or reuses the recycled one for its view type, keeping the child views it
     * looks up in an ItemHolder stored as the view's tag. Guard rows are bound inline, while both
     * row layouts are bound by the shared loop at the end.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)    {
        ItemHolder holder;
        int i = getItemViewType(paramInt);
        if (fragment.needsGuard){
            if (paramView == null) {
                paramView = fragment.inflater.inflate(R.layout.discovery_item_column_guard, paramViewGroup, false);
                holder = new ItemHolder(fragment);
                holder.memberAvatar = ((SimpleDraweeView) paramView.findViewById(R.id.on_list_avatar));
                holder.guardAvatar = ((SimpleDraweeView) paramView.findViewById(R.id.on_list_guard_button));
                holder.rankPanel = paramView.findViewById(R.id.rank_panel);
                holder.goldIcon = paramView.findViewById(R.id.gold_icon);
                holder.rankText = ((TextView) paramView.findViewById(R.id.rank_desc));
                holder.nickname = ((TextView) paramView.findViewById(R.id.follower_name));
                holder.priceText = ((TextView) paramView.findViewById(R.id.follower_money));
                holder.guardButton = ((TextView) paramView.findViewById(R.id.on_list_guard_text));
                // Visibility is decided only when the view is inflated, so a recycled view keeps
                // the gender choice made then.
                if(fragment.gender == 1)
                    holder.guardButton.setVisibility(View.VISIBLE);
                else
                    holder.guardButton.setVisibility(View.GONE);

                ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
                // Guard rows are made as tall as the screen is wide.
                localLayoutParams.height = (int)ScreenMetrics.screenWidth;

                paramView.setTag(holder);
            } else {
                holder = (ItemHolder) paramView.getTag();
            }

            RankMember localRankMember1 = (RankMember) items.get(paramInt);
            // "_s.jpg" is stripped from the avatar URL before the original-size load.
            ImageLoader.loadUrlOriginal(holder.memberAvatar, localRankMember1.avatar.replace("_s.jpg", ""));
            // New listeners are created on every bind, so a click on a recycled view acts on the
            // member currently shown in it.
            holder.memberAvatar.setOnClickListener(new AvatarClickListener(this, localRankMember1));
            ImageLoader.loadCircleUrlDefaultSize(holder.guardAvatar, localRankMember1.raceAvatar);
            holder.guardAvatar.setOnClickListener(new PriceClickListener(this, localRankMember1));
            if (localRankMember1.auth == 0)
                holder.goldIcon.setVisibility(8);
            else
                holder.goldIcon.setVisibility(0);

            // Positions 0 to 2 show a background taken from TopListFragment.rankIcons by position.
            // Later positions show a 1-based number instead, so position 3 displays "4".
            if (paramInt < 3) {
                holder.rankText.setVisibility(8);
                holder.rankPanel.setBackgroundResource(TopListFragment.rankIcons[paramInt]);
                holder.rankPanel.setVisibility(0);
            } else {
                holder.rankPanel.setVisibility(8);
                holder.rankText.setText(Integer.toString(1 + paramInt));
                holder.rankText.setVisibility(0);
            }

            holder.nickname.setText(localRankMember1.nickname);
            // The text reads "today's worth rose by %s".
            holder.priceText.setText(String.format("今日身价上升 %s", new Object[]{Integer.valueOf(localRankMember1.todayWealth)}));

            // The button is configured only when gender is 1, the same condition that made it
            // visible at inflation. If the member's guard is the current user, the button reads
            // "already guarding" and ignores clicks. Otherwise it reads "compete" and opens the
            // guard dialog.
            if (fragment.gender == 1){
                if (localRankMember1.raceUid == fragment.userId){
                    holder.guardButton.setText("已守护");
                    // -1 as an ARGB int is opaque white.
                    holder.guardButton.setTextColor(-1);
                    holder.guardButton.setBackgroundResource(0);
                    holder.guardButton.setOnClickListener(new NoOpClickListener(this));
                }
                else {
                    holder.guardButton.setText("角逐");
                    holder.guardButton.setTextColor(fragment.getResources().getColor(R.color.lb_discovery_unselected_title));
                    holder.guardButton.setBackgroundResource(R.drawable.list_item_button_d);
                    holder.guardButton.setOnClickListener(new GuardClickListener(this, localRankMember1));
                }
            }
        }
        else if (i == 0) {
            if (paramView == null) {
                paramView = fragment.inflater.inflate(R.layout.discovery_item_row_w, paramViewGroup, false);
                holder = new ItemHolder(fragment);
                // Wide first row: the views are looked up once, at inflation.
                holder.avatar1 = ((SimpleDraweeView) paramView
                        .findViewById(R.id.avatar_1));
                holder.avatar2 = ((SimpleDraweeView) paramView
                        .findViewById(R.id.avatar_2));
                holder.avatar3 = ((SimpleDraweeView) paramView
                        .findViewById(R.id.avatar_3));
                holder.nick1 = ((TextView) paramView.findViewById(R.id.nick_1));
                holder.nick2 = ((TextView) paramView.findViewById(R.id.nick_2));
                holder.nick3 = ((TextView) paramView.findViewById(R.id.nick_3));
                // No score views are looked up in this layout, so the score fields stay null and
                // bindItem skips the score text.
                holder.info1 = ((TextView) paramView.findViewById(R.id.date_1_out));
                holder.info2 = ((TextView) paramView.findViewById(R.id.date_2_out));
                holder.info3 = ((TextView) paramView.findViewById(R.id.date_3_out));
                holder.goldIcon1 = ((ImageView) paramView
                        .findViewById(R.id.gold_icon_1));
                holder.goldIcon2 = ((ImageView) paramView
                        .findViewById(R.id.gold_icon_2));
                holder.goldIcon3 = ((ImageView) paramView
                        .findViewById(R.id.gold_icon_3));
                holder.badge1 = ((ImageView) paramView
                        .findViewById(R.id.on_list_img_out_1));
                holder.badge2 = ((ImageView) paramView
                        .findViewById(R.id.on_list_img_out_2));
                holder.badge3 = ((ImageView) paramView
                        .findViewById(R.id.on_list_img_out_3));
                paramView.setTag(holder);
                ViewGroup.LayoutParams localLayoutParams3 = holder.avatar1
                        .getLayoutParams();
                // The first avatar spans two cells plus one interval wide and two cells high, so
                // it lines up with a 2x2 block of small cells. With itemWidth 100 and an interval
                // of 10 it becomes 210 by 200, and avatars 2 and 3 stay 100 square.
                localLayoutParams3.width = (2 * fragment.itemWidth + fragment.getResources()
                        .getDimensionPixelSize(R.dimen.top_list_item_interval));
                localLayoutParams3.height = (2 * fragment.itemWidth);
                holder.avatar1.setLayoutParams(localLayoutParams3);
                ViewGroup.LayoutParams localLayoutParams4 = holder.avatar2
                        .getLayoutParams();
                localLayoutParams4.width = fragment.itemWidth;
                localLayoutParams4.height = fragment.itemWidth;
                holder.avatar2.setLayoutParams(localLayoutParams4);
                ViewGroup.LayoutParams localLayoutParams5 = holder.avatar3
                        .getLayoutParams();
                localLayoutParams5.width = fragment.itemWidth;
                localLayoutParams5.height = fragment.itemWidth;
                holder.avatar3.setLayoutParams(localLayoutParams5);
            } else {
                holder = (ItemHolder) paramView.getTag();
            }
        } else {
            if (paramView == null) {
                paramView = fragment.inflater.inflate(R.layout.discovery_item_row, paramViewGroup, false);
                holder = new ItemHolder(fragment);
                // Standard row: all three avatars are sized one itemWidth square, and this layout
                // also has score views.
                holder.avatar1 = ((SimpleDraweeView) paramView.findViewById(R.id.avatar_1));
                holder.avatar2 = ((SimpleDraweeView) paramView.findViewById(R.id.avatar_2));
                holder.avatar3 = ((SimpleDraweeView) paramView.findViewById(R.id.avatar_3));
                holder.nick1 = ((TextView) paramView.findViewById(R.id.nick_1));
                holder.nick2 = ((TextView) paramView.findViewById(R.id.nick_2));
                holder.nick3 = ((TextView) paramView.findViewById(R.id.nick_3));
                holder.score1 = ((TextView) paramView.findViewById(R.id.date_1));
                holder.score2 = ((TextView) paramView.findViewById(R.id.date_2));
                holder.score3 = ((TextView) paramView.findViewById(R.id.date_3));
                holder.info1 = ((TextView) paramView.findViewById(R.id.date_1_out));
                holder.info2 = ((TextView) paramView.findViewById(R.id.date_2_out));
                holder.info3 = ((TextView) paramView.findViewById(R.id.date_3_out));
                holder.badge1 = ((ImageView) paramView.findViewById(R.id.on_list_img_out_1));
                holder.badge2 = ((ImageView) paramView.findViewById(R.id.on_list_img_out_2));
                holder.badge3 = ((ImageView) paramView.findViewById(R.id.on_list_img_out_3));
                paramView.setTag(holder);
                ViewGroup.LayoutParams localLayoutParams1 = holder.avatar1.getLayoutParams();
                localLayoutParams1.width = fragment.itemWidth;
                localLayoutParams1.height = fragment.itemWidth;
                holder.avatar1.setLayoutParams(localLayoutParams1);
                ViewGroup.LayoutParams localLayoutParams2 = holder.avatar2.getLayoutParams();
                localLayoutParams2.width = fragment.itemWidth;
                localLayoutParams2.height = fragment.itemWidth;
                holder.avatar2.setLayoutParams(localLayoutParams2);
                ViewGroup.LayoutParams localLayoutParams = holder.avatar3.getLayoutParams();
                localLayoutParams.width = fragment.itemWidth;
                localLayoutParams.height = fragment.itemWidth;
                holder.avatar3.setLayoutParams(localLayoutParams);
            } else {
                holder = (ItemHolder) paramView.getTag();
            }
        }
        // Row modes clear all three columns and rebind them from the page; guard mode was fully
        // bound above.
        if (!fragment.needsGuard) {
            clearViews(holder.avatar1, holder.nick1, holder.info1, holder.score1);
            clearViews(holder.avatar2, holder.nick2, holder.info2, holder.score2);
            clearViews(holder.avatar3, holder.nick3, holder.info3, holder.score3);
            List<RankMember> localList = getPage(paramInt);
            if (localList != null) {
                for (int j = 0; j < localList.size(); j++) {
                    RankMember localRankMember2 = (RankMember) localList.get(j);
                    if (localRankMember2 != null) {
                        if (j == 0) {

                            // Only the first column of row 0 passes large as true. This holds even
                            // when list type 8 gives row 0 the standard layout.
                            bindItem(paramInt == 0, fragment.type, i, j, holder.avatar1, holder.nick1, holder.info1, holder.score1, holder.badge1, localRankMember2);
                            // Each avatar stores its member under a keyed tag, and the fragment
                            // itself is the click listener for all three avatars.
                            holder.avatar1.setTag(2131623944, localRankMember2);
                            holder.avatar1.setOnClickListener(fragment);
                        } else if (j == 1) {
                            bindItem(false, fragment.type, i, j, holder.avatar2, holder.nick2, holder.info2, holder.score2, holder.badge2, localRankMember2);
                            holder.avatar2.setTag(2131623944, localRankMember2);
                            holder.avatar2.setOnClickListener(fragment);
                        } else if (j == 2) {
                            bindItem(false, fragment.type, i, j, holder.avatar3, holder.nick3, holder.info3, holder.score3, holder.badge3, localRankMember2);
                            holder.avatar3.setTag(2131623944, localRankMember2);
                            holder.avatar3.setOnClickListener(fragment);
                        }
                    }
                }
            }
        }

        return paramView;
    }

    /**
     * This count must cover every value getItemViewType returns: 0, 1 and 2.
     */
    public int getViewTypeCount()    {   return 3;    }
}
