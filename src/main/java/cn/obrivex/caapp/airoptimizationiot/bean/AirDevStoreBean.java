/*
 * Holds a city's store list, each StoreBean carrying name, address, coordinates, phone and scope
 * arrays and a display distance. StoreBean's ordering measures each store's straight-line distance
 * from the static user location in LocationUtils with AMapUtils, so a sort reflects the location
 * at the moment it runs.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import android.support.annotation.NonNull;

import cn.obrivex.caapp.airoptimizationiot.utils.LocationUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 一个城市的门店 (App/ADevSearchStore)。
 */
public class AirDevStoreBean {

    private List<StoreBean> storeList;

    public List<StoreBean> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<StoreBean> p_storeList) {
        storeList = p_storeList;
    }

    /**
     * 一家门店。scope 是经营范围，phones 至少有一个号码。distance 由列表在显示时写入。
     * 自然顺序是离用户定位 (LocationUtils) 由近到远，距离相同时按名称、地址排序。
     */
    public static class StoreBean implements Comparable<StoreBean> {
        private String name;
        private String address;
        private double latitude;
        private double longitude;
        private String[] phones;
        private String[] scope;
        /**
         * Display text written by the list; ordering never reads it and recomputes the distance
         * instead.
         */
        private String distance;

        public String getName() {
            return name;
        }

        public void setName(String p_name) {
            name = p_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String p_address) {
            address = p_address;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double p_latitude) {
            latitude = p_latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double p_longitude) {
            longitude = p_longitude;
        }

        public String[] getPhones() {
            return phones;
        }

        public void setPhones(String[] p_phones) {
            phones = p_phones;
        }

        public String[] getScope() {
            return scope;
        }

        public void setScope(String[] p_scope) {
            scope = p_scope;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String p_distance) {
            distance = p_distance;
        }

        /**
         * 到用户定位的直线距离（米），与列表显示的距离算法相同。
         */
        private float distanceToUser() {
            // Recomputed on each call from LocationUtils' current coordinates; nothing is cached.
            return AMapUtils.calculateLineDistance(new LatLng(LocationUtils.latitude, LocationUtils.Longitude),
                    new LatLng(latitude, longitude));
        }

        @Override
        public int compareTo(@NonNull StoreBean o) {
            // Nearer first: e.g. 120.5 m against 300 m gives a negative result, so the 120.5 m
            // store sorts ahead.
            int result = Float.compare(distanceToUser(), o.distanceToUser());
            if (result == 0) {
                // String.valueOf turns a null name into the text "null", so null names compare
                // without throwing.
                result = String.valueOf(name).compareTo(String.valueOf(o.name));
            }
            if (result == 0) {
                // Last tie-break; stores equal in distance, name and address compare as 0.
                result = String.valueOf(address).compareTo(String.valueOf(o.address));
            }
            return result;
        }
    }
}
