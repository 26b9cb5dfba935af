package com.mivinex.lvban.module.qk;

import android.os.Bundle;
import android.widget.ListView;

import com.mivinex.lvban.module.view.MyActivity;

public class RadioChannelListActivity extends MyActivity {

	private ListView listView;
	ChannelListAdapter listAdapter;

	RadioDataManager dataStore = RadioDataManager.getInstance();

	@Override
	protected void initViews() {
		initTitleBar("频道", true);

		listView = (ListView) findViewById(2131624052);

	}

	@Override
	protected void loadData() {
		listAdapter = new ChannelListAdapter(context);
		listView.setAdapter(listAdapter);
		TaskExecutor
				.execute(new ChannelListLoadTask(this));
	}

	@Override
	protected void releaseData() {
		if (dataStore.channels != null) {
			dataStore.channels.clear();
			dataStore.channels = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(2130903076);
	}

}
