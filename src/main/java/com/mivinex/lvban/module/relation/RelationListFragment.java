package com.mivinex.lvban.module.relation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.api.RelationApi;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.match.ContactActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友(1) / 关注(2) / 粉丝(3) 列表
 */
public class RelationListFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener,
		AdapterView.OnItemClickListener
{
	private int type;
	private final List<Friend> friends = new ArrayList<Friend>();
	private FriendAdapter adapter;
	private TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		type = getArguments() != null ? getArguments().getInt("type", 1) : 1;
		View view = inflater.inflate(R.layout.fragment_relation_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_relation);
		emptyView = (TextView) view.findViewById(R.id.tv_relation_empty);
		listView.setEmptyView(emptyView);
		adapter = new FriendAdapter(inflater);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		RelationActivity activity = (RelationActivity) getActivity();
		RelationApi.getInstance(activity).getFriendList(activity.getUid(), type, 0, this, this);
	}

	/** One row of getFriendList.json's data. */
	public static Friend parseFriend(JSONObject item, int relation)
	{
		Friend friend = new Friend();
		friend.id = item.optLong("uid");
		friend.nickname = item.optString("nickname");
		friend.photo = item.optString("avatar");
		friend.gender = item.optInt("gender");
		friend.tms = item.optLong("tms");
		friend.relation = relation;
		return friend;
	}

	@Override
	public void onResponse(JSONObject response)
	{
		if (getActivity() == null || response.optInt("RC", 1) != 0)
		{
			return;
		}
		friends.clear();
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++)
		{
			friends.add(parseFriend(data.optJSONObject(i), type));
		}
		adapter.notifyDataSetChanged();
		JSONArray total = response.optJSONArray("total");
		if (total != null && total.length() == 3)
		{
			((RelationActivity) getActivity()).updateTabCounts(new int[] {total.optInt(0), total.optInt(1), total.optInt(2)});
		}
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		if (getActivity() != null)
		{
			AppUtil.showToast(getActivity(), "网络好像有点问题");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Friend friend = friends.get(position);
		RelationActivity activity = (RelationActivity) getActivity();
		startActivity(ContactActivity.createIntent(activity, friend.id, activity.getUid(), 2, friend.photo, friend.gender));
	}

	private class FriendAdapter extends BaseAdapter
	{
		private final LayoutInflater inflater;

		FriendAdapter(LayoutInflater inflater)
		{
			this.inflater = inflater;
		}

		@Override
		public int getCount()
		{
			return friends.size();
		}

		@Override
		public Object getItem(int position)
		{
			return friends.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return friends.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_relation, parent, false);
			}
			Friend friend = friends.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(friend.nickname);
			ImageLoader.loadUrlWithPlaceholder(getActivity(), friend.photo, friend.gender,
					(SimpleDraweeView) convertView.findViewById(R.id.iv_avatar));
			return convertView;
		}
	}
}
