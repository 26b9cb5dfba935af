/*
 * Lets the user pick one album. On creation it fetches the album list from the shared CircleModel
 * instance, then sets up the title bar and a list view. Tapping a row finishes with RESULT_OK and
 * that album's name in the "album" extra. The cancel button finishes with RESULT_CANCELED and no
 * data.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;

import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	Activity activity;
	private TextView titleView;
	private Button cancelButton;
	private ListView albumList;
	private AlbumGridAdapter adapter;
    private CircleModel manager;
    List<TitledCounter> albums;

	private void initViews() {

		titleView = (TextView) findViewById(R.id.title_text);
		cancelButton = (Button) findViewById(R.id.next_button);
		albumList = (ListView) findViewById(R.id.album_list);
		adapter = new AlbumGridAdapter(this);
		albumList.setAdapter(adapter);

		titleView.setText("选择相册");
		cancelButton.setText("取消");
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(this);
		albumList.setOnItemClickListener(this);
	}

	/**
	 * Must run before any row can be tapped, because onItemClick reads albums; onCreate calls it
	 * ahead of initViews.
	 */
	private void loadAlbums() {
		albums = manager.getAlbums();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_button:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumlist);
		activity = this;
		manager = CircleModel.getInstance(this);
		loadAlbums();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position is used directly as an index into albums, so the list rows must follow the same
		// order as that list. The caller receives only the name string.
		intent.putExtra("album", albums.get(position).getName());
		setResult(RESULT_OK, intent);
		finish();
	}
}
