/*
 * Shows guards as avatar cells, the first three until toggleExpanded is called, and lets the
 * current user remove one. Removal is a chain: a cell's status view calls showRemoveDialog, the
 * confirm listener stores the guard in the shared guard field and calls removeGuard, and the
 * response listener later removes that guard from the list and notifies the GuardListListener.
 * mode picks the dialog message and the default avatar.
 */
package com.mivinex.lvban.module.match;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.guard.GuardInfo;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

public class GuardAdapter extends BaseAdapter {

    private final int maxVisible = 3;

    /**
     * Package-visible so GuardRemoveResponseListener can remove entries; replaced by the
     * constructor's list, which may be null.
     */
    List<GuardInfo> guards = new ArrayList<GuardInfo>();
    private LayoutInflater inflater;
    Context context;

    private boolean expanded;

    private int mode;
    
    /**
     * The default of 2 hides the badge view in newly inflated cells.
     */
    private int type = 2;
    
    private boolean showRemove = false;
    
    private UserInfo currentUser;
    
    private LbDialog dialog;
    
    private VolleyApi api;
    
    private String message;
    
    GuardListListener listener;
    
    /**
     * Guard awaiting removal: set by the confirm listener just before removeGuard and read again
     * when the delete response arrives.
     */
    GuardInfo guard;

    public GuardAdapter(List<GuardInfo> guards, LayoutInflater inflater, int mode) {
        super();
        this.guards = guards;
        this.inflater = inflater;
        this.context = inflater.getContext();
        this.mode = mode;
        
        // Only modes 1 and 2 set a message; it has one %s slot that showRemoveDialog fills with
        // the guard's nickname.
        if (mode == 2) {
        	message = "\u5b88\u62a4\u662f\u4e00\u8f88\u5b50\u7684\u4e8b\uff0c\n\u786e\u8ba4\u653e\u5f03\u5bf9 %s \u7684\u5b88\u62a4\u5417\uff1f";
        } else if (mode == 1) {
        	message = "\u6bcf\u4f4d\u7537\u4f63\u90fd\u662f\u6765\u4e4b\u4e0d\u6613\uff0c\n\u786e\u8ba4\u8ba9\u7537\u4f63 %s \u7acb\u5373\u6d88\u5931\u5417\uff1f";
        }
        
        dialog = new LbDialog(context);
        
        api = VolleyApi.getInstance(context);
        
        currentUser = UserInfoModel.getInstance(context).getCurrentUserInfo();
        
    }
    
    void showRemoveDialog(GuardInfo guard) {
        dialog.setMessage(String.format(message, guard.nickname));
        // Button -1 gets a null listener; only button -2 carries the confirm listener that starts
        // the removal.
        dialog.setButton(-1, "\u53d6\u6d88", null).setButton(-2, "\u786e\u5b9a", new GuardRemoveConfirmListener(this, guard));
        dialog.show();
    }
    
    final void removeGuard() {
    	api.deleteContend(currentUser.id, guard.uid, new GuardRemoveResponseListener(this), new GuardRemoveErrorListener(this));
    	StatisticsAgent.recordAction(context, "guard_remove");
    }

    public void toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
    }
    
    /**
     * Checked only when a cell is inflated, so recycled cells keep the badge visibility they were
     * created with.
     */
    public void setType(int type){
    	this.type = type;
    }
    
    public void setListener(GuardListListener listener) {
    	this.listener = listener;
    }
    
    /**
     * Read on every getView; this setter does not refresh the list itself.
     */
    public void setShowRemove(boolean showRemove) {
    	this.showRemove = showRemove;
    }
    
    public GuardInfo getGuard(int position) {
        return (guards != null && position >= 0 && position < guards.size()) ? guards.get(position) : null;
    }

    @Override
    public int getCount() {
        // Collapsed shows at most maxVisible: 5 guards give 3 cells collapsed and 5 expanded,
        // while 2 guards give 2 either way.
        return guards != null ? (expanded ? guards.size() : Math.min(maxVisible, guards.size())) : 0;
    }

    @Override
    public Object getItem(int position) {
        return getGuard(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_photo_item, parent, false);
            holder = new PhotoViewHolder(this);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar_view);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.badge_view);
            holder.statusView = (ImageView) convertView.findViewById(R.id.status_view);
            if (type == 2) {
            	holder.badgeView.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // Modes 1 and 2 first reset the avatar to their default drawable, so a recycled cell
        // doesn't keep the previous guard's picture when this guard has no usable URL.
        if(mode == 2) {
        	ImageLoader.loadResource(R.drawable.contact_girl_guard_default, holder.avatar);
        } else if (mode == 1) {
        	ImageLoader.loadResource(R.drawable.contact_boy_guard_default, holder.avatar);
        }
        
        GuardInfo info = getGuard(position);
        // Only avatars starting with "http" replace the default; the placeholder argument maps
        // mode 2 to 1 and mode 1 to 2.
        if(info!=null && !TextUtils.isEmpty(info.avatar) && info.avatar.startsWith("http")) {
        	ImageLoader.loadUrlWithPlaceholder(context,info.avatar, 2 - mode + 1, holder.avatar);
        } 
        
        if(showRemove) {
        	holder.statusView.setVisibility(View.VISIBLE);
        } else {
        	holder.statusView.setVisibility(View.GONE);
        }
        
        // A new listener on each bind ties the click to this position's guard, replacing the one
        // from the cell's previous position.
        holder.statusView.setOnClickListener(new GuardRemoveClickListener(this, info));

        return convertView;
    }
}
