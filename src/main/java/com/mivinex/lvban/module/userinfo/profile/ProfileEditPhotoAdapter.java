/*
 * Backs a photo grid on the profile edit page with a list of photo URLs plus a trailing add tile.
 * setPhotos refills the list, has the owning page resize the grid, then notifies it; getView reads
 * the page's itemSize and rootView, so the page must have run createView first. withOverlay
 * decides whether photo cells get the elite overlay drawable.
 */
package com.mivinex.lvban.module.userinfo.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.ArrayList;

/**
 * 图片列表的adapter
 */

class ProfileEditPhotoAdapter extends BaseAdapter {
    /**
     * Marker entry for the add tile; getView finds the tile by position, not by this value.
     */
    private final String addPicKey;
    private ArrayList<String> photos;
    private boolean withOverlay;

    private int gender;
    private int selfIsVip;
    final ProfileEditPage owner;

    public ProfileEditPhotoAdapter(final ProfileEditPage owner2, boolean withOverlay) {
        this.owner =owner2;
        addPicKey = "add_pic";
        photos = new ArrayList<>();
        this.withOverlay= withOverlay;
    }

    /**
     * addPicKey is added first and the photos inserted at index 0 ahead of it, so the tile always
     * ends last; e.g. [a, b] becomes [a, b, add_pic].
     */
    public void setPhotos(GridView gridView, ArrayList<String> photos, int gender, int selfIsVip) {
        this.photos.clear();
        this.photos.add(addPicKey);
        this.photos.addAll(0, photos);
        this.gender = gender;
        this.selfIsVip = selfIsVip;
        // The grid is sized for photos plus the tile before notifying, so itemSize is ready when
        // cells inflate.
        owner.sizeGridView(gridView, photos.size() + 1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return photos != null ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView imageView;
        // New cells are sized square to owner.itemSize once; recycled cells keep that size and get
        // their image view back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.rootView.getContext())
                    .inflate(R.layout.image_grid_item, null);

            imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.photo);
           ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        owner.itemSize, owner.itemSize);
            } else {
                params.width = owner.itemSize;
                params.height = owner.itemSize;
            }

            imageView.setLayoutParams(params);
            convertView.setTag(imageView);
        } else {
            imageView = (SimpleDraweeView) convertView.getTag();
        }

        // The last position is the add tile: it loads the plus icon and clears any overlay a
        // recycled cell may carry.
        if (photos.size() - 1 == position) {
            ImageLoader.loadResource(R.drawable.icon_jia, imageView);
            imageView.getHierarchy().setControllerOverlay(null);
        } else {
            ImageLoader.loadUrlWithSize(photos.get(position),gender, imageView);
            // The overlay is set or cleared on every bind because cells are recycled between photo
            // and tile positions.
            if(withOverlay){
                imageView.getHierarchy().setControllerOverlay(imageView.getResources().getDrawable(R.drawable.userinfo_elite_back));
            }else{
                imageView.getHierarchy().setControllerOverlay(null);
            }
        }

        return convertView;
    }
}
