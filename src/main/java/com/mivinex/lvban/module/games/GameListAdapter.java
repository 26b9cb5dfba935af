/*
 * Binds GameInfo entries to list rows showing logo, title, player count, a new badge and either a
 * download or an open button. Rows are recycled through a ViewHolder kept in the view tag. The
 * button shown depends on whether the game's package is installed, and the visible button gets the
 * row position as its tag so the shared click listener can find the game.
 */
package com.mivinex.lvban.module.games;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.mivinex.lvban.R;

import java.util.List;

public class GameListAdapter extends BaseAdapter {

    private List<GameInfo> games;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private View.OnClickListener clickListener;

    public GameListAdapter(List<GameInfo> games, LayoutInflater inflater, ImageLoader imageLoader) {
        this.games = games;
        this.inflater = inflater;
        this.imageLoader = imageLoader;
    }

    /**
     * Returns null for positions at or past the end, or when no list is set.
     */
    public GameInfo getGame(int position) {
        return games != null && position < games.size() ? games.get(position) : null;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null list is ignored and the current list kept; a new list triggers a redraw.
     */
    public void setGames(List<GameInfo> games) {
        if (games != null) {
            this.games = games;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return games != null ? games.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getGame(position);
    }

    /**
     * Row ids are the positions themselves.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // Listeners are attached once per inflated row; the position tag set below identifies the
        // game, so a recycled row needs no new listener.
        if (convertView == null) {
            view = inflater.inflate(R.layout.game_list_item, parent, false);
            holder = new ViewHolder(this);
            holder.logoView = (NetworkImageView) view.findViewById(R.id.icon_image_view);
            holder.titleText = (TextView) view.findViewById(R.id.title_text_view);
            holder.countText = (TextView) view.findViewById(R.id.count_text_view);
            holder.downloadButton = (ImageView) view.findViewById(R.id.download_button);
            holder.openButton = (TextView) view.findViewById(R.id.open_button);
            holder.downloadButton.setOnClickListener(clickListener);
            holder.openButton.setOnClickListener(clickListener);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // When game is null the recycled row keeps its previous content.
        GameInfo game = getGame(position);
        if (game != null) {
            holder.logoView.setImageUrl(game.logoUrl, imageLoader);
            holder.titleText.setText(game.title);
            holder.countText.setText(view.getContext().getString(R.string.games_people, game.num));
            // Both branches set the drawable so a recycled row does not keep a badge from another
            // game.
            if (game.newFlag == 1) {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.game_new, 0);
            } else {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Only the visible button gets the position tag, which GameListActivity.onClick casts
            // to Integer.
            if (GameManager.isInstalled(parent.getContext(), game.pkg)) {
                holder.openButton.setTag(position);
                holder.downloadButton.setVisibility(View.GONE);
                holder.openButton.setVisibility(View.VISIBLE);
            } else {
                holder.downloadButton.setTag(position);
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.openButton.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
