/*
 * Shows shops that sell an air product category in one city, as a list or as markers on an AMap
 * map. The city comes from the "city" extra or, when that is empty, from a LocationUtils callback.
 * Either path ends in getSearchStore, which fetches shops, keeps those whose scope matches the
 * chosen category, sorts them and refreshes the shared mStorelist that the adapter displays. A map
 * marker or list item sets markerPosition, which drives the redrawn markers and the bottom detail
 * popup. One popupWindow field holds whichever popup was shown last.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.AirMapResultAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevStoreBean;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.LocationUtils;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：展示地图页面
 */

public class AirMapModelActivity extends Activity implements AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, View.OnClickListener, Inputtips.InputtipsListener,
        AirMapResultAdapter.OnItemClick, LocationUtils.AmapLocationListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null before that call
     * and after unbind.
     */
    @Bind(R.id.search_img_btn)
    ImageView mSerachBtn;
    @Bind(R.id.search_view)
    EditText mSearchEditText;
    @Bind(R.id.list_mode_tv)
    TextView mListModeBtn;
    @Bind(R.id.search_layout)
    LinearLayout mListLayout;
    @Bind(R.id.search_recyclerview)
    RecyclerView mSerachRecycleVew;
    @Bind(R.id.tv_none)
    TextView mTvNone;
    @Bind(R.id.location)
    LinearLayout mLoctaion;
    @Bind(R.id.product_layout)
    LinearLayout mProductLayout;
    @Bind(R.id.order_layout)
    LinearLayout mOrderLayout;
    /**
     * This one is not bound by ButterKnife; initView looks it up, and onClick sets it to the
     * chosen category's label.
     */
    private TextView mProductTxt;
    @Bind(R.id.city_name)
    TextView mCityName;

    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    /**
     * doSearchQuery resets this to 0 before each query, so only the first page is requested.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;

    private MarkerOptions markerOption;
    /**
     * One slot shared by the category, sort and marker-detail popups. Each show overwrites it, so
     * catchPop can only dismiss the most recent popup.
     */
    private PopupWindow popupWindow;
    private RetrofitHelper mRetrofitHelper;
    private CompositeSubscription mCompositeSubscription;
    /**
     * The adapter is built on this exact list instance. Code must clear and refill it in place,
     * then call notifyDataSetChanged; assigning a new list would leave the adapter showing the old
     * one.
     */
    private List<AirDevStoreBean.StoreBean> mStorelist = new ArrayList<>();
    private AirMapResultAdapter mapResultAdapter;

    /**
     * Chosen category, 0 to 3, matching the switch in getSearchStore and the highlight in
     * setOrderTextColor. It starts at 0, the purifier category.
     */
    private int productPopPosition = 0;
    private String mCity;
    private PoiResult poiResult;
    /**
     * Index into mStorelist of the highlighted shop. refreshMarkerOnMap and showMarkerPop read it,
     * so it must be below mStorelist.size() when they run.
     */
    private int markerPosition = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Becomes true once the user picks a shop from a marker or list row. modelSelect then centres
     * on that shop instead of the user's own location.
     */
    private boolean isClickToList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. ButterKnife.bind must run before init, which uses bound views.
        // mapView.onCreate must run before getMap is called in init. initView must create
        // mProgressDialog and mRetrofitHelper before the branch below uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iot_map_model);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
        initView();
        // With no city passed in, the device location is requested and the loading dialog stays up
        // until locationMessage dismisses it. With a city, the shop fetch starts at once.
        if (TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
            LocationUtils locationUtils = new LocationUtils(this, this);
            locationUtils.getLocation();
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else {
            mCity = getIntent().getStringExtra("city");
            setCityName(mCity);
            getSearchStore(mCity);
        }

    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMarkerClickListener(this);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        isClickToList = false;
        mapView.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);
        mListModeBtn.setText("地图模式");
    }

    /**
     * Also builds the progress dialog and subscription container that later async work needs. The
     * list and sort/category options all route clicks to onClick, except the mode button, which
     * calls modelSelect directly.
     */
    private void initView() {
        mProgressDialog = new ProgressDialog(AirMapModelActivity.this, 2);
        mProgressDialog.setMessage("加载中...");
        mRetrofitHelper = RetrofitHelper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
        mProductTxt = (TextView) findViewById(R.id.product_txt);
        mOrderLayout.setOnClickListener(this);
        mProductLayout.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mSerachBtn.setOnClickListener(this);
        mLoctaion.setOnClickListener(this);
        mSearchEditText.setOnClickListener(this);
        mSearchEditText.setOnFocusChangeListener(this);
        mSearchEditText.setOnEditorActionListener(this);
        mListModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelSelect();
            }
        });
        //定义一个线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //设置布局管理器
        mapResultAdapter = new AirMapResultAdapter(mStorelist, this);
        mSerachRecycleVew.setLayoutManager(manager);
        mSerachRecycleVew.setAdapter(mapResultAdapter);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MapView has no lifecycle of its own, so each activity callback here forwards to it.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Clearing the subscriptions unsubscribes pending shop requests, so their callbacks do not
        // update views of a destroyed activity.
        super.onDestroy();
        mCompositeSubscription.clear();
        mapView.onDestroy();
    }

    /**
     * 模式选择
     */
    private void modelSelect() {
        if (mListModeBtn.getText().equals("列表模式")) {
            showResultList();
            catchPop();
        } else {
            showMap();
            for (int i = 0; i < mStorelist.size(); i++) {
                addMarkersToMap(mStorelist.get(i).getLatitude(),
                        mStorelist.get(i).getLongitude(), 1, false);
            }
            // When the chosen city is the located city and no shop has been picked yet, the user's
            // position marker is added last, so the camera lands there. Otherwise the camera ends
            // on the selected shop, or on the user's position when the list is empty.
            if (LocationUtils.city.equals(mCity) && !isClickToList) {
                addMarkersToMap(LocationUtils.latitude, LocationUtils.Longitude, 2, false);
                catchPop();
            } else {
                if (mStorelist.size() == 0) {
                    addMarkersToMap(LocationUtils.latitude, LocationUtils.Longitude, 2, false);
                } else {
                    // markerPosition can point past the end after the list was filtered or
                    // refetched smaller. For example, index 5 with 3 shops falls back to 0 before
                    // refreshMarkerOnMap reads it.
                    if (markerPosition >= mStorelist.size()) {
                        markerPosition = 0;
                    }
                    refreshMarkerOnMap();
                    catchPop();
                    if (mStorelist.size() == 0) {
                        addMarkersToMap(LocationUtils.latitude, LocationUtils.Longitude, 2, false);
                    } else {
                        showMarkerPop();
                    }
                }
            }
        }
    }

    /**
     * The request carries the user id and city. The success handler rebuilds mStorelist from the
     * response, so each call replaces what the list showed.
     */
    private void getSearchStore(String city) {
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("city", city);
        Subscription aptStoreSearch = mRetrofitHelper.airDevGetSearchSotre(map)
                .subscribe(RxUtil.createDefaultSubscriber(
                                new Action1<AirDevStoreBean>() {
                                    @Override
                                    public void call(AirDevStoreBean bean) {
                                        mStorelist.clear();
                                        for (int i = 0; i < bean.getStoreList().size(); i++) {
                                            String[] scopes = bean.getStoreList().get(i).getScope();
                                            // Keeps a shop when any of its scope strings names the
                                            // chosen category. The inner break adds each shop at
                                            // most once. Cases 1 to 3 trim scopes first, so " 除湿机
                                            // " matches in case 2. Case 0 compares untrimmed
                                            // strings.
                                            switch (productPopPosition) {
                                                case 0:
                                                    for (int j = 0; j < scopes.length; j++) {
                                                        if (scopes[j].equals("空气净化器")
                                                                || scopes[j].equals("空净")) {
                                                            mStorelist.add(bean.getStoreList().get(i));
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                case 1:
                                                    for (int m = 0; m < scopes.length; m++) {
                                                        String s = scopes[m].trim();
                                                        if (s.equals("新风系统")
                                                                || s.equals("送风机")
                                                                || s.equals("换气类产品")
                                                                || s.equals("全热交换器")
                                                                || s.equals("全热")
                                                                || s.equals("壁挂全热交换器")
                                                                || s.equals("壁挂新风系统")
                                                                || s.equals("壁挂式全热")
                                                                || s.equals("壁挂全热")
                                                                || s.equals("松下新风浴霸")) {
                                                            mStorelist.add(bean.getStoreList().get(i));
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                case 2:
                                                    for (int d = 0; d < scopes.length; d++) {
                                                        if (scopes[d].trim().equals("除湿机")) {
                                                            mStorelist.add(bean.getStoreList().get(i));
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                case 3:
                                                    for (int p = 0; p < scopes.length; p++) {
                                                        String s = scopes[p].trim();
                                                        if (s.equals("浴霸")
                                                                || s.equals("松下新风浴霸")
                                                                || s.equals("微雾桑拿")
                                                                || s.equals("微雾桑拿房")
                                                                || s.equals("雾浴美")
                                                                || s.equals("微雾桑拿浴霸")
                                                                || s.equals("微雾浴霸")) {
                                                            mStorelist.add(bean.getStoreList().get(i));
                                                            break;
                                                        }
                                                    }
                                                    break;
                                            }

                                        }
                                        // The sort runs before the adapter refresh, and
                                        // controlNoneView then swaps the list for the empty-state
                                        // text when nothing matched.
                                        setStoreOrder(mStorelist);
                                        mapResultAdapter.notifyDataSetChanged();
                                        controlNoneView();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // A failure shows its message in a NoActionTip unless
                                        // NoActionTip.popwindowStatus is 1.
                                        if (NoActionTip.popwindowStatus != 1) {
                                            new NoActionTip(AirMapModelActivity.this, throwable.getMessage()).tipShow();
                                        }
                                    }
                                }
                        )
                );
        mCompositeSubscription.add(aptStoreSearch);
    }

    private void setCityName(String city) {
        // Names longer than three characters are cut to three plus "...". A five-character name
        // shows its first three characters followed by "...", and a three-character name shows
        // unchanged.
        if (city.length() > 3) {
            mCityName.setText(city.substring(0, 3) + "...");
        } else {
            mCityName.setText(city);
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyWord, String city) {
        currentPage = 0;
        query = new PoiSearch.Query(keyWord.trim(), "", city.trim());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        query.setCityLimit(true);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步poi查询
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(double lat, double lon, int mode, boolean select) {
        LatLng latLng = new LatLng(lat, lon);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30, 30)));
        if (mode == 1) {
            View view = select
                    ? LayoutInflater.from(AirMapModelActivity.this).inflate(R.layout.map_marker_click_item, null)
                    : LayoutInflater.from(AirMapModelActivity.this).inflate(R.layout.map_marker_item, null);
            Bitmap bitmap = CommonUtil.convertViewToBitmap(view);
            markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(latLng);
        } else {
            markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)).position(latLng).title(LocationUtils.poiName);
        }
        aMap.addMarker(markerOption);
    }

    /**
     * 在地图上添加城市marker
     */
    private void addMarkersToCity(double lat, double lon) {
        LatLng latLng = new LatLng(lat, lon);
        aMap.clear();
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30, 30)));
        View view = LayoutInflater.from(AirMapModelActivity.this).inflate(R.layout.map_marker_item, null);
        Bitmap bitmap = CommonUtil.convertViewToBitmap(view);
        markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(latLng);
        aMap.addMarker(markerOption);
    }

    /**
     * 关闭弹出窗
     */
    private void catchPop() {
        // Dismisses whichever popup was stored last. It is a no-op when none was created or the
        // stored one is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示地图
     */
    private void showMap() {
        mListModeBtn.setText("列表模式");
        mapView.setVisibility(View.VISIBLE);
        mListLayout.setVisibility(View.GONE);
    }

    /**
     * 显示列表
     */
    private void showResultList() {
        mListModeBtn.setText("地图模式");
        mapView.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展示排序列表弹窗
     */
    private TextView mProductOrder, mProductDis, mProductService;
    /**
     * The popup inflated here holds three options and a backdrop view. Their ids have no case in
     * onClick, so a click on any of them only reaches the final catchPop and closes the popup.
     * Opening it always highlights the second option, through mode 1.
     */
    private View mProductView;

    private void showOrderPop() {
        View pupView = LayoutInflater.from(this).inflate(R.layout.air_order_pop_item, null);
        mProductOrder = (TextView) pupView.findViewById(R.id.product_order);
        mProductDis = (TextView) pupView.findViewById(R.id.product_distance);
        mProductService = (TextView) pupView.findViewById(R.id.product_service);
        mProductView = pupView.findViewById(R.id.product_view);
        mProductOrder.setOnClickListener(this);
        mProductDis.setOnClickListener(this);
        mProductService.setOnClickListener(this);
        mProductView.setOnClickListener(this);
        popupWindow = new PopupWindow(pupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        mProductLayout.getLocationOnScreen(location);
        // On SDK 24 the popup is placed with an absolute y, the anchor's screen top plus its
        // height, instead of showAsDropDown.
        if (Build.VERSION.SDK_INT == 24) {
            popupWindow.showAtLocation(mSearchEditText, Gravity.NO_GRAVITY, 0, location[1] + mProductLayout.getHeight());
        } else {
            popupWindow.showAsDropDown(mProductLayout);
        }
        setProductTextColor(1);
    }

    /**
     * 展示产品列表弹窗
     */
    private TextView mOrderPurifier, mOrderExchanger, mOrderDehumidifier, mOrderYuba;
    /**
     * The popup offers four categories. Their clicks in onClick set productPopPosition and refetch
     * shops, and the current choice is highlighted when it opens.
     */
    private View mOrderView;

    private void showProductPop() {
        View pupView = LayoutInflater.from(this).inflate(R.layout.air_product_pop_item, null);
        mOrderPurifier = (TextView) pupView.findViewById(R.id.order_purifier);
        mOrderExchanger = (TextView) pupView.findViewById(R.id.order_exchanger);
        mOrderDehumidifier = (TextView) pupView.findViewById(R.id.order_dehumidifier);
        mOrderYuba = (TextView) pupView.findViewById(R.id.order_yuba);
        mOrderView = pupView.findViewById(R.id.order_view);
        mOrderPurifier.setOnClickListener(this);
        mOrderExchanger.setOnClickListener(this);
        mOrderDehumidifier.setOnClickListener(this);
        mOrderYuba.setOnClickListener(this);
        mOrderView.setOnClickListener(this);
        popupWindow = new PopupWindow(pupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        mProductLayout.getLocationOnScreen(location);
        if (Build.VERSION.SDK_INT == 24) {
            popupWindow.showAtLocation(mProductLayout, Gravity.NO_GRAVITY, 0, location[1] + mProductLayout.getHeight());
        } else {
            popupWindow.showAsDropDown(mProductLayout);
        }
        setOrderTextColor(productPopPosition);
    }

    /**
     * 展示气泡弹窗
     */
    private void showMarkerPop() {
        // The detail popup is skipped while the soft keyboard is up. It shows the shop at
        // markerPosition, anchored at the bottom of the window.
        if (!CommonUtil.isKeyboardShown(getWindow().getDecorView())) {
            View view = getLayoutInflater().inflate(R.layout.air_map_marker_pop_item, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView address = (TextView) view.findViewById(R.id.address);
            TextView distance = (TextView) view.findViewById(R.id.distance);
            LinearLayout tellPhone = (LinearLayout) view.findViewById(R.id.tel);
            distance.setText(mStorelist.get(markerPosition).getDistance());
            name.setText(mStorelist.get(markerPosition).getName());
            address.setText(mStorelist.get(markerPosition).getAddress());
            // Dialing uses only the first phone number of the shop. The lambda reads
            // markerPosition when tapped, not when the popup was built.
            tellPhone.setOnClickListener(v -> CommonUtil.call(AirMapModelActivity.this, "tel:" + mStorelist.get(markerPosition).getPhones()[0]));
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation(mProductLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 设置综合排序变色
     */
    private void setProductTextColor(int mode) {
        // Resets all three options to the default colour, then highlights the one for mode. A mode
        // outside 0 to 2 leaves all of them unhighlighted.
        CommonUtil.setDefaultColor(this, mProductOrder);
        CommonUtil.setDefaultColor(this, mProductDis);
        CommonUtil.setDefaultColor(this, mProductService);
        switch (mode) {
            case 0:
                CommonUtil.setSelectColor(this, mProductOrder);
                break;
            case 1:
                CommonUtil.setSelectColor(this, mProductDis);
                break;
            case 2:
                CommonUtil.setSelectColor(this, mProductService);
                break;
        }
    }

    /**
     * 设置产品变色
     */
    private void setOrderTextColor(int mode) {
        // Same reset-then-highlight pattern for the four category options; modes outside 0 to 3
        // highlight none.
        CommonUtil.setDefaultColor(this, mOrderPurifier);
        CommonUtil.setDefaultColor(this, mOrderExchanger);
        CommonUtil.setDefaultColor(this, mOrderDehumidifier);
        CommonUtil.setDefaultColor(this, mOrderYuba);
        switch (mode) {
            case 0:
                CommonUtil.setSelectColor(this, mOrderPurifier);
                break;
            case 1:
                CommonUtil.setSelectColor(this, mOrderExchanger);
                break;
            case 2:
                CommonUtil.setSelectColor(this, mOrderDehumidifier);
                break;
            case 3:
                CommonUtil.setSelectColor(this, mOrderYuba);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Cases that end in break fall through to catchPop at the bottom, which closes any open
        // popup after the action. The two popup toggles return early so a popup they just opened
        // is not dismissed at once. A rejected fast click on either toggle breaks instead and only
        // closes.
        switch (v.getId()) {
            case R.id.search_img_btn:
                // Acts only when FastClickUtils.isNotFastClick() returns true.
                if (FastClickUtils.isNotFastClick()) {
                    getSearchList();
                    hideSoftInput();
                }
                break;
            case R.id.location:
                if (FastClickUtils.isNotFastClick()) {
                    //跳转获取城市页面
                    startActivity(new Intent(AirMapModelActivity.this, AirProvinceActivity.class));
                }
                break;
            case R.id.product_layout:
                if (FastClickUtils.isNotFastClick()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showProductPop();
                    }
                    return;
                }
                break;
            case R.id.order_layout:
                if (FastClickUtils.isNotFastClick()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showOrderPop();
                    }
                    return;
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.order_purifier:
                // Picking a category stores its index for the filter in getSearchStore, updates
                // the label and refetches shops for the current city. The trailing catchPop then
                // closes the category popup.
                productPopPosition = 0;
                mProductTxt.setText("空气净化器");
                getSearchStore(mCity);
                break;
            case R.id.order_exchanger:
                productPopPosition = 1;
                mProductTxt.setText("换风送气");
                getSearchStore(mCity);
                break;
            case R.id.order_dehumidifier:
                productPopPosition = 2;
                mProductTxt.setText("除湿机");
                getSearchStore(mCity);
                break;
            case R.id.order_yuba:
                productPopPosition = 3;
                mProductTxt.setText("浴霸");
                getSearchStore(mCity);
                break;
        }
        catchPop();
    }

    /**
     * marker点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers are matched to shops by coordinates rounded to five decimals, because a marker
        // carries only its position. For example, 31.2304161 formats as "31.23042". The first
        // matching shop is selected; a click on the user-location marker matches no shop and
        // changes only isClickToList. Returning true marks the click as handled.
        isClickToList = true;
        LatLng latLng = marker.getPosition();
        for (int i = 0; i < mStorelist.size(); i++) {
            if (getLatLngToString(mStorelist.get(i).getLatitude()).equals(getLatLngToString(latLng.latitude))
                    && getLatLngToString(mStorelist.get(i).getLongitude()).equals(getLatLngToString(latLng.longitude))) {
                markerPosition = i;
                refreshMarkerOnMap();
                catchPop();
                showMarkerPop();
                break;
            }
        }
        return true;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Acts only on result code 1000 and only when the result belongs to the latest query.
        // Items found clear the map. With no items but suggested cities present, those go to
        // showSuggestCity.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                        aMap.clear();// 清理之前的图标
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                    }
                }
            }
        }
    }

    /**
     * Formats with exactly five decimals, so small floating differences between a store's stored
     * value and the marker position compare equal. Each call builds a new DecimalFormat.
     */
    private String getLatLngToString(double coordinate) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00000");
        return decimalFormat.format(coordinate);
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {

    }

    /**
     * A non-empty keyword filters the current mStorelist in place by name or address, so repeated
     * searches narrow it further. An empty keyword refetches the whole category from the server,
     * and that result arrives later. The list view is shown in both cases.
     */
    private void getSearchList() {
        String keyWord = mSearchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)) {
            List<AirDevStoreBean.StoreBean> list = new ArrayList<>();
            for (int i = 0; i < mStorelist.size(); i++) {
                if (mStorelist.get(i).getName().contains(keyWord) || mStorelist.get(i).getAddress().contains(keyWord)) {
                    list.add(mStorelist.get(i));
                }
            }
            mStorelist.clear();
            mStorelist.addAll(list);
            mapResultAdapter.notifyDataSetChanged();
            controlNoneView();
        } else {
            getSearchStore(mCity);
        }
        showResultList();
    }

    /**
     * Exactly one of the list and the "none" text is visible, based on whether mStorelist is
     * empty.
     */
    private void controlNoneView() {
        if (mStorelist.isEmpty()) {
            mSerachRecycleVew.setVisibility(View.GONE);
            mTvNone.setVisibility(View.VISIBLE);
        } else {
            mSerachRecycleVew.setVisibility(View.VISIBLE);
            mTvNone.setVisibility(View.GONE);
        }
    }

    /**
     * 输入提示查询回调方法
     */
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {

    }

    /**
     * 显示进行poi搜索命中得到的城市
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
    }

    @Override
    public void telOnItemClick(int position) {
        CommonUtil.call(AirMapModelActivity.this, "tel:" + mStorelist.get(position).getPhones()[0]);
    }

    @Override
    public void localOnItemClick(int position) {
        isClickToList = true;
        showMap();
        markerPosition = position;
        refreshMarkerOnMap();
        showMarkerPop();
    }

    /**
     * Redraws from scratch. The user-location marker goes first, then every other shop unselected,
     * then the selected shop last. Because each add moves the camera, the view always ends centred
     * on the selected shop. It needs a non-empty list and a valid markerPosition.
     */
    private void refreshMarkerOnMap() {
        aMap.clear();
        addMarkersToMap(LocationUtils.latitude, LocationUtils.Longitude, 2, false);
        for (int i = 0; i < mStorelist.size(); i++) {
            double lat = mStorelist.get(i).getLatitude();
            double lon = mStorelist.get(i).getLongitude();
            if (i != markerPosition) {
                addMarkersToMap(lat, lon, 1, false);
            }
        }
        addMarkersToMap(mStorelist.get(markerPosition).getLatitude(),
                mStorelist.get(markerPosition).getLongitude(), 1, true);
    }

    @Override
    public void locationMessage(String city, double latitude, double longitude) {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mCity = city;
        setCityName(mCity);
        addMarkersToMap(latitude, longitude, 2, false);
        getSearchStore(city);
    }

    /**
     * The TreeMap orders shops by StoreBean's own compareTo, so StoreBean must be Comparable.
     * Shops that compare as equal collapse into one entry. The list is rebuilt in place, which
     * keeps the adapter bound to the same instance; an empty list is left untouched.
     */
    private void setStoreOrder(List<AirDevStoreBean.StoreBean> storeBeans) {
        // 自动按照自然序升序排列
        TreeMap<AirDevStoreBean.StoreBean, String> orderMap = new TreeMap<>();
        if (storeBeans.size() > 0) {
            for (int i = 0; i < storeBeans.size(); i++) {
                orderMap.put(storeBeans.get(i), "");
            }
            Set<Map.Entry<AirDevStoreBean.StoreBean, String>> set = orderMap.entrySet();
            storeBeans.clear();
            Iterator<Map.Entry<AirDevStoreBean.StoreBean, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<AirDevStoreBean.StoreBean, String> mapEntry = iterator.next();
                storeBeans.add(mapEntry.getKey());
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        catchPop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 10111, a denied first permission shows a toast. An empty permissions array,
        // which can happen when the request is cancelled, is skipped before indexing grantResults.
        if (requestCode == 10111) {
            if (permissions.length != 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard search action runs the same filter as the search button, but it does not
        // hide the keyboard. Returning false leaves the event to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getSearchList();
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // The manager may be null, so the call is guarded. The window token comes from the search
        // box to dismiss the keyboard attached to it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
