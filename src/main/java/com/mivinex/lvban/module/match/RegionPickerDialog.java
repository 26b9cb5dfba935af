/*
 * Two-wheel province and city picker shown as a dialog along the bottom of the screen. build
 * inflates the layout, wires both buttons and wheels, and creates the dialog, so it must run
 * before show or getDialog. setListener must be called before confirm is pressed. Names are read
 * from ProvinceData in each build. A province change rebuilds the city wheel, and the chosen pair
 * is kept in fields that PickerConfirmListener reads.
 */
package com.mivinex.lvban.module.match;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.wheel.OnWheelChangedListener;
import com.mivinex.lvban.common.widget.wheel.WheelView;
import com.mivinex.lvban.common.widget.wheel.adapters.ArrayWheelAdapter;
import com.mivinex.lvban.main.ProvinceData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionPickerDialog implements OnWheelChangedListener {
    /**
     * Package-visible so the button listeners can dismiss it and read the listener and the
     * selection.
     */
    Dialog dialog;
    RegionSelectListener listener;
    String selectedProvince;
    String selectedCity;
    private Context context;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private String[] provinces;
    private Map<String, String[]> cityMap = new HashMap();
    /**
     * 1 keeps every city of a province; any other value drops each province's first city entry.
     */
    private int mode;
    private TextView cancelButton, confirmButton;
    private Display display;

    /**
     * Only keeps context and mode and reads the default display; the views and the dialog are
     * created later in build.
     */
    public RegionPickerDialog(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private void setupWheels() {
        loadProvinceData();
        this.provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this.context, this.provinces));
        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        updateCityWheel();
    }

    /**
     * Shows the cities of the province under the wheel and resets to the first, so after any
     * province change selectedCity is entry 0. A province with no city list gets a single empty
     * entry. Example: a province with cities [A, B] shows A and B and selects A.
     */
    private void updateCityWheel() {
        int currentItem = provinceWheel.getCurrentItem();
        selectedProvince = provinces[currentItem];
        String[] cities = (String[]) cityMap.get(selectedProvince);
        if (cities == null)
            cities = new String[]{""};
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        cityWheel.setCurrentItem(0);
        selectedCity = cities[0];
    }

    /**
     * Expects {"data":[{"province":…,"city":[{"cityname":…}]}]}. Any exception is printed and
     * leaves provinces and cityMap as far as they were filled. Example: cities [P, X, Y] give [P,
     * X, Y] in mode 1 and [X, Y] in any other mode.
     */
    private void loadProvinceData() {
        try {

            JSONArray array = ProvinceData.getInstance().getData().getJSONArray("data");
            this.provinces = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                this.provinces[i] = object.getString("province");
                JSONArray cityArray = object.getJSONArray("city");
                String[] cities;
                if (mode == 1) {
                    cities = new String[cityArray.length()];
                    for (int j = 0; j < cityArray.length(); j++) {
                        cities[j] = cityArray.getJSONObject(j).getString("cityname");
                    }
                } else {
                    // 其他模式跳过每个省的第一项
                    cities = new String[cityArray.length() - 1];
                    for (int j = 1; j < cityArray.length(); j++) {
                        cities[j - 1] = cityArray.getJSONObject(j).getString("cityname");
                    }
                }
                cityMap.put(provinces[i], cities);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RegionPickerDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_wheel_picker, null);
        // Makes the content at least as wide as the screen.
        view.setMinimumWidth(display.getWidth());

        cancelButton = (TextView) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new PickerCancelListener(this));

        confirmButton = (TextView) view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new PickerConfirmListener(this));

        provinceWheel = (WheelView) view.findViewById(R.id.province);
        cityWheel = (WheelView) view.findViewById(R.id.city);
        setupWheels();

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Anchors the window to the bottom-left corner with zero offsets, so the full-width
        // content runs along the bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        return this;
    }

    /**
     * A city change reads the current province's list at the new wheel position.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCityWheel();
        } else if (wheel == cityWheel) {
            String[] cities = cityMap.get(selectedProvince);
            selectedCity = cities[newValue];
        }
    }

    public void setListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

}
