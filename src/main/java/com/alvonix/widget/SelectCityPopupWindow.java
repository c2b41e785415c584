/*
 * Shows a popup with two single-choice lists: provinces, and the cities of the checked province.
 * load reads every province and its cities from the asset city.json before the views are built.
 * Clicks on a list record the chosen indices in province and city. A province click swaps the city
 * list's contents and resets the city to the first one. The finish and cancel views call the
 * caller's click listener; the caller then calls setOnData to read the current choice.
 */
package com.alvonix.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvonix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A popup that picks a province and one of its cities (from the asset city.json). The caller's
 * listener hears
 * the clicks on "完成" (tv_finish); setOnData then gives it the choice.
 */
public class SelectCityPopupWindow {

    public interface OnGetData {
        /**
         * Gets the names of the chosen province and city.
         */
        void onSeclectItem(String province, String city);
    }

    private final PopupWindow window;
    private final List<String> provinces = new ArrayList<>();
    /**
     * Parallel to provinces: the list at index i holds the cities of the province at index i.
     */
    private final List<List<String>> cities = new ArrayList<>();
    /**
     * The backing list of the city adapter; it is refilled in place so the adapter can simply be
     * notified.
     */
    private final List<String> shownCities = new ArrayList<>();
    /**
     * Index of the chosen province and of the chosen city within it; both start at 0, the first
     * entry that is checked at construction.
     */
    private int province;
    private int city;

    public SelectCityPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        load(context);
        View view = context.getLayoutInflater().inflate(R.layout.popup_select_city, null);
        ListView provinceList = view.findViewById(R.id.lv_province);
        final ListView cityList = view.findViewById(R.id.lv_city);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        provinceList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, provinces));
        final ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, shownCities);
        cityList.setAdapter(cityAdapter);
        provinceList.setOnItemClickListener((parent, v, position, id) -> {
            province = position;
            city = 0;
            shownCities.clear();
            // Example: clicking the third province sets province 2, city 0, and shows
            // cities.get(2) with its first city checked.
            shownCities.addAll(cities.get(position));
            cityAdapter.notifyDataSetChanged();
            cityList.setItemChecked(0, true);
        });
        cityList.setOnItemClickListener((parent, v, position, id) -> city = position);
        provinceList.setItemChecked(0, true);
        // The first province's cities are shown at start to match the province checked above. The
        // asset must hold at least one province, or cities.get(0) throws.
        shownCities.addAll(cities.get(0));
        cityList.setItemChecked(0, true);
        view.findViewById(R.id.tv_finish).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
        // The true argument makes the popup focusable, so it takes key events and touches outside
        // it.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }

    private void load(Activity context) {
        try (InputStream in = context.getAssets().open("city.json")) {
            // The whole asset is read as UTF-8 text and parsed as one object mapping each province
            // name to an array of city names.
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Provinces are listed in the order in which json.keys() yields them.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                JSONArray array = json.getJSONArray(name);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
                provinces.add(name);
                cities.add(list);
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed asset stops construction with an unchecked exception instead
            // of leaving empty lists.
            throw new IllegalStateException("city.json", e);
        }
    }

    /** Gives the listener the province and city chosen. */
    public void setOnData(OnGetData listener) {
        // This reads the indices as they stand at the call, so it reflects the last clicks in both
        // lists.
        listener.onSeclectItem(provinces.get(province), cities.get(province).get(city));
    }
}
