/*
 * Screen for editing the current user's silent period: an on/off flag, a start hour and a length
 * in hours. These live in a preference file named after the user id, under keys flag_slient,
 * slient_start and slient_last, with defaults 1, 23 and 9. onCreate loads the values, sets the
 * switch and renders the range. A wheel picker over 24 hour labels reports a new start and end
 * through onRangeSelected, which converts them to a length. showTimeRange marks the screen as
 * changed, and onStop saves only when that mark is set.
 */
package com.mivinex.lvban.module.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.widget.RangeSelectListener;
import com.mivinex.lvban.common.widget.SwitchView;
import com.mivinex.lvban.common.widget.WheelPickerDialog;
import com.mivinex.lvban.main.MainModel;

public class SlientActivity extends BaseActivity implements
		View.OnClickListener, RangeSelectListener {

	SwitchView silentSwitch;
	private TextView startTimeView;
	private TextView endTimeView;
	private WheelPickerDialog wheelPicker;
	private LinearLayout pickerLayout;
    private MainModel accountManager;
    //扰民模式开关，1表示打开扰民模式，0表示关闭扰民模式
    int silentFlag = 1;
    int startHour = 23;
    int lastHours = 9;
    private SharedPreferences prefs;
    long userId;
    // 标题栏
    private TextView titleView;
    private ImageButton backButton;

    boolean changed = false;
    // 时间设定：每小时一个时间点
    private String[] hourLabels = {"00:00", "01:00", "02:00", "03:00",
            "04:00", "05:00", "06:00", "07:00", "08:00", "09:00",
            "10:00", "11:00", "12:00", "13:00", "14:00",
            "15:00", "16:00", "17:00", "18:00", "19:00",
            "20:00", "21:00", "22:00", "23:00"
    };

    /**
     * Keeps the field defaults when there is no account, because prefs is then null.
     */
    private synchronized void loadSettings(){
		if(prefs!=null){
			silentFlag = prefs.getInt("flag_slient", 1);
			startHour = prefs.getInt("slient_start", 23);
			lastHours = prefs.getInt("slient_last", 9);
		}
	}

	/**
	 * Writes all three values in one synchronous commit and ignores a null prefs; the key
	 * spellings must match those read in loadSettings.
	 */
	public static synchronized void saveSettings(SharedPreferences prefs, int silentFlag, int startHour, int lastHours){
		if(prefs!=null){
			prefs.edit().putInt("flag_slient", silentFlag).putInt("slient_start", startHour).putInt("slient_last", lastHours).commit();
		}
	}
    // 初始化标题栏
    private void initTitleBar(String title) {
        // 拾取控件
        titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText(title);

        backButton = (ImageButton) findViewById(R.id.header_left_image);
        backButton.setImageResource(R.drawable.icon_back);
        backButton.setVisibility(View.VISIBLE);
    }
	/**
	 * Wraps the end hour past midnight once, and prefixes 次日 (next day) when it lands before the
	 * start. Start 23 with 9 hours gives 32, wrapped to 8, shown as （次日）08:00; start 8 with 4
	 * hours shows 12:00. A 24-hour length wraps back to the start hour itself and is shown without
	 * the prefix.
	 */
	private void showTimeRange(int startHour, int lastHours){
        changed = true;
        startTimeView.setText(String.format("%02d:00", startHour));
        int endHour = startHour + lastHours;
        if(endHour >= 24){
            endHour = endHour - 24;
        }
        if(endHour < startHour){
            //跨天
            endTimeView.setText("（次日）"+String.format("%02d:00", endHour));
        }else{
            endTimeView.setText(String.format("%02d:00", endHour));
        }

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slient_layout);
		silentSwitch = (SwitchView) findViewById(R.id.silent_switch);
        startTimeView = (TextView) findViewById(R.id.silent_start_time);
        endTimeView = (TextView)findViewById(R.id.silent_end_time);
        pickerLayout = (LinearLayout)findViewById(R.id.silent_picker_layout);
        initTitleBar(getString(R.string.silent_title));
        wheelPicker = new WheelPickerDialog(this, hourLabels, 3).build();
        wheelPicker.setRangeListener(this);

    	accountManager = MainModel.getInstance(getApplicationContext());
		Account account = accountManager.getAccount();
		if(account!=null){
			userId = account.userId;
			prefs = getSharedPreferences(String.valueOf(userId), MODE_PRIVATE);
		}
		backButton.setOnClickListener(this);
		pickerLayout.setOnClickListener(this);
		silentSwitch.setOnStateChangedListener(new SilentToggleListener(this));

		loadSettings();
		if(silentFlag==1){
			silentSwitch.setState(true);
		}else{
			silentSwitch.setState(false);
		}
		showTimeRange(startHour, lastHours);
        // Clears the mark set by the initial render, so opening and closing the screen without
        // edits saves nothing.
        changed = false;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.header_left_image){
			finish();
		}else if(v.getId() == R.id.silent_picker_layout){
            wheelPicker.show();
		}
    }
    /**
     * When something changed, starts SilentSaveTask and then writes the same values to the local
     * prefs; with no change nothing is written.
     */
    @Override
    protected void onStop() {
		if(changed){
	    	new SilentSaveTask(this).execute();
	    	SlientActivity.saveSettings(prefs, silentFlag, startHour, lastHours);
		}
    	super.onStop();
    }

	/**
	 * Turns the picked start and end hours into a length, 1 to 24 for hours 0 to 23. For example,
	 * 8 to 12 gives 4, 23 to 8 gives 24 - 23 + 8 = 9, and equal hours give 24.
	 */
	@Override
	public void onRangeSelected(int startHour, int endHour) {
        this.startHour = startHour;
        if(endHour>startHour){
            lastHours = endHour - startHour;
        }else{
            lastHours = 24-startHour+endHour;
        }
		showTimeRange(this.startHour, lastHours);
	}
}
