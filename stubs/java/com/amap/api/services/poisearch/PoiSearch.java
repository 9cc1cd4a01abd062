/*
 * Stand-in for the AMap (Gaode) search SDK, com.amap.api.services, which no package registry
 * serves. Only the members the app calls.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Searches places by keyword with the platform's android.location.Geocoder, on a background
 * thread, and answers the listener on the main thread with rCode 1000 (success) or 1800 (the
 * geocoder failed or there is none).
 */
public class PoiSearch {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_FAILURE = 1800;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /**
     * A keyword, a kind of place and a city (empty for the whole country), with paging.
     */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<PoiItem> pois = new ArrayList<>();
            int code = CODE_SUCCESS;
            try {
                if (!Geocoder.isPresent()) {
                    throw new IllegalStateException("no geocoder");
                }
                // Unlike the AMap SDK, this stub ignores the query's category and does not limit
                // results to the city; with cityLimit set, it only puts the city name in front of
                // the keyword.
                String name = query.cityLimit && query.city != null ? query.city + query.query : query.query;
                int wanted = query.pageSize * (query.pageNum + 1);
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocationName(name, wanted);
                if (found != null) {
                    for (int i = query.pageSize * query.pageNum; i < found.size(); i++) {
                        Address a = found.get(i);
                        // The id here is the result's index in the geocoder list, not an AMap
                        // place id as in the real SDK.
                        pois.add(new PoiItem(String.valueOf(i), new LatLonPoint(a.getLatitude(), a.getLongitude()),
                                a.getFeatureName(), a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : ""));
                    }
                }
            } catch (Exception e) {
                code = CODE_FAILURE;
            }
            final int rCode = code;
            // Suggested cities are always an empty list in this stub, while AMap can fill them
            // when a keyword finds no place.
            final PoiResult result = new PoiResult(query, pois, Collections.<SuggestionCity>emptyList());
            main.post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(result, rCode);
                }
            });
        }).start();
    }
}
