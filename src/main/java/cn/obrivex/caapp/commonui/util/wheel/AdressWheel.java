/*
 * showTextWheel parses the JSON into nested LinkedHashMaps, which keep the file's order, builds
 * the dialog and wires the wheels so that they cascade: a province change refills the cities, and
 * a city change refills the districts. The provinces, cities and districts arrays hold what each
 * wheel shows now, and each wheel's value is an index into its array. onClick reads those arrays
 * back through getSelected to build the result, and either button closes the dialog.
 */
package cn.obrivex.caapp.commonui.util.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.activity.FamilyEditActivity;

/**
 * Picks where a family lives: three wheels (province, city, district) filled from the app's
 * assets/city.json ({province: {city: [district, ...]}}), shown at the bottom of the screen.
 * OK hands the choice, province + city + district joined, to the YMDClickCallback.
 */
public class AdressWheel implements View.OnClickListener {

    public interface YMDClickCallback {
        void selectItem(String markone);
    }

    private final Activity mActivity;
    private final WindowManager mWindowManager;
    private Dialog dialog;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;
    private YMDClickCallback callback;
    /**
     * Rebuilt on every showTextWheel; an empty map rather than null when the JSON gives nothing.
     */
    private LinkedHashMap<String, LinkedHashMap<String, List<String>>> areas;
    /**
     * Empty arrays rather than null, so every length check below works without a null check.
     */
    private String[] provinces = new String[0];
    private String[] cities = new String[0];
    private String[] districts = new String[0];

    public AdressWheel(Activity activity, WindowManager windowManager) {
        this.mActivity = activity;
        this.mWindowManager = windowManager;
    }

    /**
     * Shows the wheels set to the given address where it names a known province, city and
     * district, else to the first of each.
     */
    public void showTextWheel(String current, YMDClickCallback callback) {
        this.callback = callback;
        String json = FamilyEditActivity.getJson("city.json", mActivity);
        // Gson can return null here, for example for empty text, which the check below turns into
        // an empty map.
        areas = new Gson().fromJson(json,
                new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
                }.getType());
        if (areas == null) {
            areas = new LinkedHashMap<>();
        }
        provinces = areas.keySet().toArray(new String[0]);

        dialog = new Dialog(mActivity, R.style.common_tip_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_address_wheel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Sets the dialog to the display's full width so the wheels span the screen.
            lp.width = mWindowManager.getDefaultDisplay().getWidth();
            window.setAttributes(lp);
        }
        provincePicker = (NumberPicker) dialog.findViewById(R.id.province_picker);
        cityPicker = (NumberPicker) dialog.findViewById(R.id.city_picker);
        districtPicker = (NumberPicker) dialog.findViewById(R.id.district_picker);
        ((TextView) dialog.findViewById(R.id.wheel_sure_btn)).setOnClickListener(this);
        ((TextView) dialog.findViewById(R.id.wheel_cancel_btn)).setOnClickListener(this);

        // The last province whose name starts current wins; when none matches, or current is null,
        // the first province is shown.
        int p = 0;
        for (int i = 0; i < provinces.length; i++) {
            if (current != null && current.startsWith(provinces[i])) {
                p = i;
            }
        }
        setValues(provincePicker, provinces, p);
        // Passing current lets the city and district wheels start on the saved address too; the
        // change listeners pass null instead, which sets each refilled wheel back to index 0.
        fillCities(current);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(null);
            }
        });
        dialog.show();
    }

    private void fillCities(String current) {
        // provincePicker.getValue() is only meaningful because setValues has already run on it.
        Map<String, List<String>> cityMap = provinces.length == 0 ? null : areas.get(provinces[provincePicker.getValue()]);
        cities = cityMap == null ? new String[0] : cityMap.keySet().toArray(new String[0]);
        int c = 0;
        for (int i = 0; i < cities.length; i++) {
            // Cities match anywhere in current and districts only at its end, and in both loops
            // the last match wins.
            if (current != null && current.contains(cities[i])) {
                c = i;
            }
        }
        setValues(cityPicker, cities, c);
        fillDistricts(current);
    }

    private void fillDistricts(String current) {
        List<String> list = null;
        // Guarded by cities.length because an empty city wheel still reports value 0, and
        // cities[0] would then be out of range.
        if (cities.length > 0) {
            list = areas.get(provinces[provincePicker.getValue()]).get(cities[cityPicker.getValue()]);
        }
        districts = list == null ? new String[0] : list.toArray(new String[0]);
        int d = 0;
        for (int i = 0; i < districts.length; i++) {
            if (current != null && current.endsWith(districts[i])) {
                d = i;
            }
        }
        setValues(districtPicker, districts, d);
    }

    private static void setValues(NumberPicker picker, String[] values, int selected) {
        // Cleared first so the range can change before the new array, whose length must cover that
        // range, is put in.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty array still gets the range 0 to 0, shown as one blank entry.
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setDisplayedValues(values.length == 0 ? new String[]{" "} : values); // a picker keeps its old text for ""
        // selected is always in range, since callers pass an index found in values or 0.
        picker.setValue(selected);
        picker.setWrapSelectorWheel(false);
    }

    /**
     * The chosen province, city and district joined, e.g. "广东深圳南山区".
     */
    private String getSelected() {
        List<String> parts = new ArrayList<>();
        if (provinces.length > 0) parts.add(provinces[provincePicker.getValue()]);
        if (cities.length > 0) parts.add(cities[cityPicker.getValue()]);
        if (districts.length > 0) parts.add(districts[districtPicker.getValue()]);
        StringBuilder sb = new StringBuilder();
        for (String s : parts) {
            sb.append(s);
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // Only OK calls the callback; Cancel just closes the dialog.
        if (v.getId() == R.id.wheel_sure_btn && callback != null) {
            callback.selectItem(getSelected());
        }
        dialog.dismiss();
    }
}
