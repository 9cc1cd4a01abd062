/*
 * Loads device catalogs from JSON assets: getJson reads a named asset into one string, and each
 * obtain method parses a different file into an AirOptKindsBean through GsonUtils, re-reading it
 * on every call. obtainAirOptSubTypeList returns a fixed list of subtype ids.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.content.res.AssetManager;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.airoptimizationiot.bean.AirOptKindsBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DeviceManager {


    /**
     * Describe:获取json
     *
     * @param fileName
     * @return
     */
    public static String getJson(String fileName) {
        // Here the singleton lookup also sits inside the try, but only IOException is caught; on
        // failure the text read so far, possibly empty, is returned. Lines are joined without
        // separators and decoded with the platform default charset.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = MyApplication.getInstance().getApplicationContext().getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Describe:获取供应设备列表
     *
     * @return
     */
    public static AirOptKindsBean obtainSupplyList() {
        return GsonUtils.parseJson(getJson("air_dev_supply.json"), AirOptKindsBean.class);
    }

    /**
     * Describe:获取过滤器设备列表
     *
     * @return
     */
    public static AirOptKindsBean obtainFilterList() {
        return GsonUtils.parseJson(getJson("air_dev_filter.json"), AirOptKindsBean.class);
    }

    /**
     * Describe:获取浴霸设备列表
     *
     * @return
     */
    public static AirOptKindsBean obtainYubaList() {
        return GsonUtils.parseJson(getJson("air_dev_yuba.json"), AirOptKindsBean.class);
    }

    /**
     * Describe:获取除湿机设备列表
     *
     * @return
     */
    public static AirOptKindsBean obtainDehumidifierList() {
        return GsonUtils.parseJson(getJson("air_dev_dehumidifiter.json"), AirOptKindsBean.class);
    }

    /**
     * Describe:获取空气优化SubTypeId集合
     *
     * @return
     */
    public static List<String> obtainAirOptSubTypeList() {
        // A new ArrayList is built on every call, so callers may modify it; it holds nine ids in a
        // fixed order.
        List<String> typeIds = new ArrayList<>();
        typeIds.add("ERV");
        typeIds.add("LD5C");
        typeIds.add("63C8PX");
        typeIds.add("PXP60C");
        typeIds.add("VXR110C");
        typeIds.add("113C8VX");
        typeIds.add("54BA1C");
        typeIds.add("RB20VL1");
        typeIds.add("CABINET");
        return typeIds;
    }

}
