package com.mivinex.lvban.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.mivinex.lvban.R;

import java.util.Calendar;

/**
 * 选择日期和时间的对话框，确定后回调 TimeCallback.onTimeSelected(毫秒时间)
 */
public class DateTimePicker extends Dialog implements View.OnClickListener {

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private TimeCallback callback;

	public DateTimePicker(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_datetime_picker);
		datePicker = (DatePicker) findViewById(R.id.datetime_picker_date);
		timePicker = (TimePicker) findViewById(R.id.datetime_picker_time);
		timePicker.setIs24HourView(true);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	public void setTimeCallback(TimeCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm && callback != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
					timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
			calendar.set(Calendar.MILLISECOND, 0);
			callback.onTimeSelected(calendar.getTimeInMillis());
		}
		dismiss();
	}
}
