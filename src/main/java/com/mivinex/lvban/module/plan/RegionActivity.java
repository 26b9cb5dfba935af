package com.mivinex.lvban.module.plan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.db.RegionDbHelper;

/**
 * 选择城市, 返回 region_id 和 name
 */
public class RegionActivity extends Activity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener
{
	private RegionDbHelper regionDb;
	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region);
		((TextView) findViewById(R.id.title_text)).setText("选择城市");
		ImageButton back = (ImageButton) findViewById(R.id.title_imbtn_left);
		back.setImageResource(R.drawable.slc_btn_title_back);
		back.setOnClickListener(this);
		regionDb = new RegionDbHelper(getApplicationContext());
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, regionDb.queryByName(null),
				new String[] {"name"}, new int[] {android.R.id.text1}, 0);
		ListView list = (ListView) findViewById(R.id.lv_region);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		((EditText) findViewById(R.id.et_region_search)).addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		Cursor old = adapter.swapCursor(regionDb.queryByName(s.toString().trim()));
		if (old != null)
		{
			old.close();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Cursor c = adapter.getCursor();
		c.moveToPosition(position);
		Intent data = new Intent();
		data.putExtra("region_id", c.getLong(c.getColumnIndex("region_id")));
		data.putExtra("name", c.getString(c.getColumnIndex("name")));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		finish();
	}

	@Override
	protected void onDestroy()
	{
		if (adapter.getCursor() != null)
		{
			adapter.getCursor().close();
		}
		super.onDestroy();
	}
}
