/*
 * Checks a birth date picked in a DatePickerDialog and passes it on as formatted text. The
 * constructor builds the dialog preset to 1 January 1990. It also records today and a cutoff 100
 * years earlier. onDateSet rejects a date after today or before that cutoff with a toast.
 * Otherwise it formats the date and hands it to the listener set through setCallback, if one is
 * set.
 */
package com.mivinex.lvban.module.userinfo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.task.ResultListener;

import java.util.Calendar;
import java.util.Date;

public class BirthdayPicker implements DatePickerDialog.OnDateSetListener {

	private Context context;
	private DatePickerDialog dialog;
	/**
	 * Captured once in the constructor, so both limits stay fixed for the life of this picker.
	 */
	private Calendar today = null;
	private Calendar earliest = null;
	private ResultListener<String> callback;

	public BirthdayPicker(Context context) {
		this.context = context;
		dialog = new DatePickerDialog(context, this, 1990, 0, 1);

		today = Calendar.getInstance();
		// The clone keeps today unchanged while the copy is moved back 100 years.
		earliest = (Calendar)today.clone();
		earliest.add(Calendar.YEAR, -100);
	}

	private boolean isInFuture(Date date) {
		if (date != null) {
			// Rebuilds today at midnight, so picking today itself is not after it and is accepted.
			// The Date constructor takes years since 1900 and a zero-based month.
			Date now = new Date(today.get(Calendar.YEAR)-1900,today.get(Calendar.MONTH),today.get(Calendar.DAY_OF_MONTH));
			return date.after(now);
		} else {
			return true;
		}
	}

	private boolean isTooOld(Date date) {
		if (date == null) {
			return false;
		} else {
			Date early = new Date(earliest.get(Calendar.YEAR)-1900,earliest.get(Calendar.MONTH),earliest.get(Calendar.DAY_OF_MONTH));
			// A date exactly 100 years back passes, because before is strict; one day earlier
			// fails.
			return date.before(early);
		}
	}

	public void show() {
		dialog.show();
	}

	public void setCallback(ResultListener<String> callback) {
		this.callback = callback;
	}

	public Dialog getDialog() {
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Subtracting 1900 matches the Date constructor's year base; for example, 1995 becomes
		// Date(95, month, day). monthOfYear is already zero-based as the picker delivers it.
		Date pick = new Date(year-1900,monthOfYear,dayOfMonth);
		if (isInFuture(pick)) {
			AppUtil.showToast(context, "生日不能小于今天");
		} else if (isTooOld(pick)) {
			AppUtil.showToast(context, "生日不能超过限定范围");
		} else {
			String text = AppUtil.formatDay(pick);
			if (callback != null) {
				callback.onResult(text);
			}
		}
	}
	
}
