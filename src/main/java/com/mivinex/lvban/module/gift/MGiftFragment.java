/*
 * Shows one list of gift history, received for giftType 0 and sent for 1, read from the
 * "gift_type" argument. onAttach captures the host, the current user and the API client. The first
 * onCreateView inflates the layout and requests the list, and the list listener fills gifts and
 * then installs the adapter or calls showEmptyView. Later onCreateView calls return the cached
 * root view.
 */
package com.mivinex.lvban.module.gift;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.frame.BaseFragment;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 送出的礼物或收到的礼物
 */
public class MGiftFragment extends BaseFragment {

    ListView listView;
    LayoutInflater inflater;
    /**
     * Starts empty; GiftListLoadListener fills it, and GiftListAdapter reads it on each call.
     */
    List<GiftHistory> gifts = new ArrayList<>();
    GiftListAdapter adapter;
    private View rootView;

    /**
     * 0 or 1 from the arguments; showEmptyView sets no text for any other value.
     */
    int giftType;
    MGiftActivity hostActivity;
    UserInfo user;
    private UserInfoModel userManager;//用户管理器
    private VolleyApi giftApi;
    private View emptyView;
    private TextView emptyText;

    public MGiftFragment(){

    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // The cast requires an MGiftActivity host; any other host throws ClassCastException.
        this.hostActivity = (MGiftActivity) activity;
        this.userManager = UserInfoModel.getInstance(getActivity().getApplicationContext());
        // Read once per attach; a null user makes onCreateView skip the request and show the empty
        // view.
        this.user = this.userManager.getCurrentUserInfo();
        this.giftApi = VolleyApi.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if(this.rootView == null){
            this.rootView = inflater.inflate(R.layout.m_gift_fragment, container, false);
            this.giftType = getArguments().getInt("gift_type", 0);
            this.inflater = inflater;
            this.listView = (ListView)this.rootView.findViewById(R.id.gift_list);
            this.emptyView = this.rootView.findViewById(R.id.empty_view);
            this.emptyText = (TextView)rootView.findViewById(R.id.empty_text);
            if(user != null){
                this.hostActivity.showProgress();
                // The request time is local time plus the app's time offset.
                this.giftApi.getUserGiftList(System.currentTimeMillis() + LvbanApp.getTimeOffset(), this.user.id, this.giftType, new GiftListLoadListener(this), new GiftListErrorListener(this));
            }else{
                showEmptyView();
            }
        }else{
            // The cached root may still be inside its old parent. removeAllViews detaches it,
            // along with any siblings, so it can be returned again.
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if(parent != null) {
                parent.removeAllViews();
            }
        }
        return this.rootView;
    }

    /**
     * 对于列表为空的情况，显示占位图
     */
    final void showEmptyView(){
        this.emptyView.setVisibility(View.VISIBLE);
        if(this.giftType == 0){
            this.emptyText.setText("你还没有收到礼物");
        }else if(this.giftType == 1){
            this.emptyText.setText("你还没有送出礼物");
        }
    }

    /**
     * Initialised when the fragment is constructed, before onAttach; the listener holds only the
     * fragment.
     */
    AdapterView.OnItemClickListener itemClickListener = new GiftItemClickListener(this);
}
