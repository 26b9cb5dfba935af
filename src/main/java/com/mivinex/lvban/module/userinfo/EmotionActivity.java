package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.lvban.R;

/**
 * 选择情感状态。
 */
public class EmotionActivity extends Activity implements AdapterView.OnItemClickListener {
	static final String[] emotions = {"保密", "单身", "恋爱中", "已婚", "离异"};

	LayoutInflater inflater;

	int selectedEmotion;

	public static String getEmotionName(int emotion) {
		return emotion >= 0 && emotion < emotions.length ? emotions[emotion] : "";
	}

	public static String getEmotionText(int emotion) {
		return emotion > 0 && emotion < emotions.length ? emotions[emotion] : "未填写";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedEmotion = position;
		Intent data = new Intent();
		data.putExtra("emotion", position);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emotion);
		inflater = LayoutInflater.from(this);
		selectedEmotion = getIntent().getIntExtra("emotion", 0);
		ListView listView = (ListView) findViewById(R.id.emotion_list);
		listView.setAdapter(new EmotionAdapter(this));
		listView.setOnItemClickListener(this);
		findViewById(R.id.emotion_close).setOnClickListener(new EmotionCloseListener(this));
	}
}
