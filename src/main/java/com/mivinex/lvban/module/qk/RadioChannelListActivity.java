/*
 * Lists channels: initData attaches the adapter and starts ChannelListLoadTask. onRelease clears
 * and nulls the shared RadioDataManager.channels so the singleton stops holding the list once this
 * screen is released.
 */
package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import android.os.Bundle;
import android.widget.ListView;

import com.mivinex.lvban.module.view.MyActivity;

public class RadioChannelListActivity extends MyActivity {

	private ListView listView;
	ChannelListAdapter listAdapter;

	RadioDataManager dataStore = RadioDataManager.getInstance();

	@Override
	protected void initView() {
		setTitleBar("频道", true);

		listView = (ListView) findViewById(2131624052);

	}

	@Override
	protected void initData() {
		listAdapter = new ChannelListAdapter(self);
		listView.setAdapter(listAdapter);
		TaskExecutor
				.execute(new ChannelListLoadTask(this));
	}

	@Override
	protected void onRelease() {
		// The null check covers a release before the load has filled the list.
		if (dataStore.channels != null) {
			dataStore.channels.clear();
			dataStore.channels = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity(2130903076);
	}

}
