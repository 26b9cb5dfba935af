/*
 * Turns RewardActivity's itemList into rows, each with an icon, title, subtitle and an action
 * button. The button's label and enabled state follow the item's status and type. The adapter
 * reads the activity's fields directly, so the list, loaded flag and countdown minutes and seconds
 * must be updated there before the list is redrawn. Each row's button gets a new
 * RewardButtonListener bound to that row's item.
 */
package com.mivinex.lvban.module.discovery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.text.DecimalFormat;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.ViewHolder;

class RewardAdapter extends BaseAdapter {

    final RewardActivity activity;

    RewardAdapter(RewardActivity activity) {
        this.activity = activity;
    }

    public RewardItem getReward(int position) {
        return activity.itemList.get(position);
    }

    @Override
    public int getCount() {
        return activity.itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return getReward(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(activity.hostActivity, convertView, parent, R.layout.item_reward);
        RewardItem reward = activity.itemList.get(position);

        ImageView iconView = (ImageView) holder.findView(R.id.iv_icon);
        Button button = (Button) holder.findView(R.id.btn_action);
        // The item type indexes iconResIds, so each type must be a valid index into that array.
        iconView.setImageResource(RewardActivity.iconResIds[reward.type]);
        holder.setText(reward.title, R.id.tv_title).setText(reward.content,
                R.id.tv_subtitle);
        button.setTag(reward.type);
        bindButton(button, reward);
        button.setOnClickListener(new RewardButtonListener(this, reward, button));

        return holder.getView();
    }

    private void bindButton(Button button, RewardItem reward) {
        switch (reward.status) {
            case 0:
                // Type 8 is timed: it starts the activity countdown once, from the item's time,
                // and stays disabled until activity.loaded is set. Until then it shows minutes and
                // seconds padded to two digits, so 5 and 7 become 05 and 07.
                if (reward.type == 8) {
                    button.setEnabled(false);
                    if (!activity.timerStarted) {
                        activity.startCountdown(reward.time);
                    }
                    if (activity.loaded) {
                        button.setEnabled(true);
                        button.setText(R.string.get_reward);
                    } else {
                        DecimalFormat df = new DecimalFormat("00");
                        button.setText(activity.getString(R.string.get_reward_in, df.format(activity.minutes),
                                        df.format(activity.seconds)));
                    }
                } else {
                    // Other open items get a task label, or a fixed text for type 10, and are
                    // clickable.
                    if (reward.type == 10) {
                        button.setText("我要上榜");
                    } else {
                        button.setText(R.string.finish_task);
                    }
                    button.setEnabled(true);
                }
                break;
            case 1:
                button.setText(R.string.get_reward);
                button.setEnabled(true);
                break;
            case 2:
                // Type 10 stays clickable after it is claimed, because its button opens the
                // strategy page.
                if (reward.type == 10) {
                    button.setText("我要上榜");
                    button.setEnabled(true);
                } else {
                    button.setText(R.string.reward_get);
                    button.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }
}
