/*
 * Loads the packaged province and city list with Gson and refreshes two shared name lists that
 * wheel pickers read. Also offers dp-to-pixel and screen-width helpers.
 */
package com.mibelix.ldqb.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.mibelix.ldqb.entity.Area;
import com.mibelix.ldqb.entity.City;
import com.mibelix.ldqb.entity.Province;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /** 省市数据文件（assets），{"list":[{"p_name":省,"p_list":[{"c_name":市}]}]} */
    private static final String AREA_FILE = "province_city.json";
    /** 地区滚轮默认停在的省份（调用方 setSeletion(2)），cityStrList 是它的城市 */
    private static final int DEFAULT_PROVINCE = 2;

    /** 全部省份名称，与 getArea 返回的 list 同序 */
    public static List<String> provinceStrList = new ArrayList<>();
    /** 默认省份的城市名称 */
    public static List<String> cityStrList = new ArrayList<>();

    /**
     * 读出省市数据，并重新填好 provinceStrList 和 cityStrList。
     */
    public static Area getArea(Context context) {
        Area area;
        try (Reader reader = new InputStreamReader(context.getAssets().open(AREA_FILE), "UTF-8")) {
            area = new Gson().fromJson(reader, Area.class);
        } catch (IOException e) {
            // The file comes from the app's assets, so a read failure is rethrown unchecked
            // instead of returning null.
            throw new IllegalStateException("cannot read assets/" + AREA_FILE, e);
        }
        // Clearing first keeps repeated calls from appending the names a second time.
        provinceStrList.clear();
        cityStrList.clear();
        for (Province province : area.getList()) {
            provinceStrList.add(province.getP_name());
        }
        // Requires at least three provinces; a shorter list throws IndexOutOfBoundsException here.
        for (City city : area.getList().get(DEFAULT_PROVINCE).getP_list()) {
            cityStrList.add(city.getC_name());
        }
        return area;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics from the default display, so the width is in pixels for the current
        // orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
