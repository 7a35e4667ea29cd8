/*
 * Stand-in for the city picker library's com.lljjcoder.style.cityjd.JDCityPicker (com.lljjcoder
 * is not served). showCityPicker opens a bottom dialog that asks step by step for a province, then
 * one of its cities, then (with ShowType.PRO_CITY_DIS) one of that city's districts, and reports
 * the choice to the OnCityItemClickListener. The tabs above the list show the choice so far; a tap
 * on an earlier tab goes back to that step. "取消" or the back key reports onCancel.
 * The region list is the one of the map stand-in's places (Places.all()), so every district that
 * can be picked has places on the map.
 */
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds a new bottom dialog on each showCityPicker call, then reuses its one scrolling list for
 * the province, city and district steps, rebuilding the province, city and district tree from the
 * place list at each step. Unlike the library, whose beans carry the region codes of its own
 * bundled data, the beans built here take their ids from list positions joined with dashes.
 */
public class JDCityPicker {
    private static final int ORANGE = Color.rgb(255, 122, 30);
    private Context context;
    private JDCityConfig config = new JDCityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private LinearLayout list;
    private TextView[] tabs;
    private ProvinceBean province;
    private CityBean city;
    private boolean reported;

    /** province -> city -> districts, in place-list order. */
    private static Map<String, Map<String, Set<String>>> regions() {
        Map<String, Map<String, Set<String>>> tree = new LinkedHashMap<>();
        for (PoiInfo p : Places.all()) {
            Map<String, Set<String>> cities = tree.get(p.province);
            if (cities == null) tree.put(p.province, cities = new LinkedHashMap<>());
            Set<String> districts = cities.get(p.city);
            if (districts == null) cities.put(p.city, districts = new LinkedHashSet<>());
            districts.add(p.area);
        }
        return tree;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(JDCityConfig config) {
        if (config != null) this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    private TextView text(String s, int color, float sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        tv.setPadding(dp(16), dp(12), dp(16), dp(12));
        return tv;
    }

    public void showCityPicker() {
        reported = false;
        province = null;
        city = null;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", Color.DKGRAY, 15);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        top.addView(cancel);
        TextView title = text("请选择所在地区", Color.BLACK, 16);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(top);

        LinearLayout tabRow = new LinearLayout(context);
        tabs = new TextView[3];
        for (int i = 0; i < 3; i++) {
            final int level = i;
            tabs[i] = text("", ORANGE, 14);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (level == 0) showProvinces();
                    else if (level == 1 && province != null) showCities();
                }
            });
            tabRow.addView(tabs[i]);
        }
        root.addView(tabRow);

        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (!reported && listener != null) listener.onCancel();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        showProvinces();
        dialog.show();
    }

    private void setTabs(String a, String b, String c) {
        String[] t = {a, b, c};
        for (int i = 0; i < 3; i++) {
            tabs[i].setText(t[i] == null ? "" : t[i]);
            tabs[i].setVisibility(t[i] == null ? View.GONE : View.VISIBLE);
        }
    }

    private void fill(List<String> names, final Chooser chooser) {
        list.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            final String name = names.get(i);
            TextView row = text(name, Color.rgb(51, 51, 51), 15);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooser.choose(index, name);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private interface Chooser {
        void choose(int index, String name);
    }

    private void showProvinces() {
        province = null;
        city = null;
        setTabs("请选择", null, null);
        fill(new ArrayList<>(regions().keySet()), new Chooser() {
            @Override
            public void choose(int index, String name) {
                // For example, province 2, its city 0 and that city's district 3 get the ids "2",
                // "2-0" and "2-0-3". These ids change if the place list is reordered.
                province = new ProvinceBean(String.valueOf(index), name);
                showCities();
            }
        });
    }

    private void showCities() {
        city = null;
        setTabs(province.getName(), "请选择", null);
        fill(new ArrayList<>(regions().get(province.getName()).keySet()), new Chooser() {
            @Override
            public void choose(int index, String name) {
                city = new CityBean(province.getId() + "-" + index, name);
                if (config.getShowType() == JDCityConfig.ShowType.PRO_CITY_DIS) {
                    showDistricts();
                } else {
                    report(null);
                }
            }
        });
    }

    private void showDistricts() {
        setTabs(province.getName(), city.getName(), "请选择");
        fill(new ArrayList<>(regions().get(province.getName()).get(city.getName())), new Chooser() {
            @Override
            public void choose(int index, String name) {
                report(new DistrictBean(city.getId() + "-" + index, name));
            }
        });
    }

    private void report(DistrictBean district) {
        reported = true;
        dialog.dismiss();
        if (listener != null) listener.onSelected(province, city, district);
    }
}
