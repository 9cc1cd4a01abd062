/*
 * Lets the user pick a device's province and city from two linked lists built from a bundled JSON
 * asset, or jump to a city by searching, then either returns the choice to the caller or, when
 * started with type 1, sends it to the server. onCreate reads the extras, builds views in
 * initView, then fills data in initData; initData depends on the list and views initView creates.
 * The confirm button and back key share one path. In server mode a location request chains into a
 * status request, whose reply decides which device screen opens next before this activity
 * finishes.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.adapter.CityAdapter;
import cn.obrivex.caapp.dcerv.adapter.ProvinceAdapter;
import cn.obrivex.caapp.dcerv.adapter.SearchResultAdapter;
import cn.obrivex.caapp.dcerv.bean.CityBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStateResultBean;
import cn.obrivex.caapp.dcerv.bean.ProvinceBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择设备位置的Activity
 */
public class DcervMidDeviceLocationActivity extends Activity implements AdapterView.OnItemClickListener {
    private RecyclerView mProvinceRv;// 省份recycleview
    private RecyclerView mCityRv;// 城市recyclerview
    private ImageView mRightClose;// 右边的叉叉
    private TextView mTitleTv;// 标题
    /**
     * Filled once in initData from the asset; every index below (positions, defaults, search hits)
     * refers to this list and to each province's own city list.
     */
    private List<ProvinceBean> mProvinceBeanList;// 用来存省份城市的集合
    private List<String> mRseultList;// 搜索结果的List
    /**
     * The list handed to CityAdapter; refreshCityAdapter clears and refills this same object
     * instead of assigning a new one.
     */
    private List<CityBean> mCityBeanList;
    private EditText mSearchEt;// 搜索城市的输入框
    private ListView mSearchLv;// 搜索结果listview
    private ProvinceAdapter mProvinceAdapter;// 省份的适配器
    /**
     * These two names are what the confirm or back action sends when the user never clicks a city
     * or a search result.
     */
    private String mProvince = "北京";// 设备所处省
    private String mCity = "北京市";// 设备所处城市
    private CityAdapter mCityAdapter;// 城市适配器
    private LinearLayoutManager mProvinceManager;// 省份recyclerview的布局管理器
    private LinearLayoutManager mCityManager;// 城市recyclerview的布局管理器
    private SearchResultAdapter mResultAdapter;// 搜索结果的适配器
    /**
     * Index into the city list of mDefaultProvinceIndex, and it starts at 0. Both defaults change
     * only when a city is actually chosen, by a click or by gotoLocation, not when a province is
     * only browsed.
     */
    private int mDefaultCityIndex;// 默认城市的索引(如果不做任何改变)
    private int mDefaultProvinceIndex;// 默认省份的索引(如果不做任何改变)
    private ImageView mLocationIv;// 定位imageView
    private ImageView mBackIv;// 返回按钮
    private ImageView mMessageIv;// 右边的消息按钮
    /**
     * The province currently shown in the city list; set by province clicks and gotoLocation, and
     * read when a city click resolves mProvince. It starts at 0, matching the first city list
     * shown.
     */
    private int mProvincePosition;// 省份索引(点击)
    private int mCityPosition;// 城市索引(点击)
    private ProgressDialog mDialog;// 弹出来的菊花
    /**
     * When 1, confirming sends the location to the server and opens a device screen; any other
     * value returns the choice through setResult.
     */
    private int type = 0;
    /**
     * Neither value is read here except to hand them to DcervMidGetStatusService after a status
     * reply.
     */
    private String mDeviceName = null;
    private String mType = null;
    /**
     * 这里用来实现界面的初始化工作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_device_location);
        StatusBarUtil.initTitleBar(this, true);
        type = getIntent().getIntExtra("type", 0);
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mType = getIntent().getStringExtra("DeviceType");
        // initView must run first because it creates mProvinceBeanList and the views that initData
        // fills and scrolls.
        initView();
        initData();
    }

    /**
     * 读取省份和城市数据并初始化两个列表
     */
    private void initData() {
        // Province names come from the top-level keys of the asset JSON, in the order keys()
        // yields them; that order fixes every province index.
        mProvinceBeanList.clear();
        JSONObject provinceJson = getCityJson();
        // 这里用来获取所有省份的名字
        Iterator<String> provinceKeys = provinceJson.keys();
        while (provinceKeys.hasNext()) {
            ProvinceBean pb = new ProvinceBean();
            pb.setProvinceName(provinceKeys.next().toString());
            mProvinceBeanList.add(pb);
        }
        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            // Each province's value is itself an object whose keys are its city names;
            // setCityBeanList is called once per city key with a single CityBean.
            JSONObject cityJson = null;
            try {
                cityJson = provinceJson.getJSONObject(mProvinceBeanList.get(i).getProvinceName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //这里用来获取城市各自的名字
            Iterator<String> cityKeys = cityJson.keys();
            while (cityKeys.hasNext()) {
                CityBean cb = new CityBean();
                cb.setCityName(cityKeys.next().toString());
                mProvinceBeanList.get(i).setCityBeanList(cb);
            }
        }
        //这里将省份的集合放入到recyclerview中
        mProvinceAdapter = new ProvinceAdapter(mProvinceBeanList, this);
        mProvinceManager = new LinearLayoutManager(this);
        mProvinceManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProvinceRv.setLayoutManager(mProvinceManager);
        mProvinceRv.setAdapter(mProvinceAdapter);

        // The city column starts out showing the first province's cities, which matches
        // mProvincePosition and both default indices starting at 0.
        mCityBeanList = new ArrayList<>();
        mCityBeanList.addAll(mProvinceBeanList.get(0).getCityBeanList());
        mCityAdapter = new CityAdapter(mCityBeanList);
        mCityManager = new LinearLayoutManager(this);
        mCityManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCityRv.setLayoutManager(mCityManager);
        mCityRv.setAdapter(mCityAdapter);

        mProvinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A province click clears the city highlight and shows that province's cities from
                // the top. Only when it is the province of the last chosen city is the highlight
                // put back and scrolled to. Example: with city 3 of province 5 chosen, clicking
                // province 2 shows no selected city; clicking province 5 again highlights and
                // scrolls to city 3.
                mCityAdapter.selectType = false;
                mProvincePosition = position;
                updateProvinceAdapter(position);//更新省份Adapter数据
                mCityManager.scrollToPositionWithOffset(0, 0);//城市滑到第一条
                refreshCityAdapter(position);//将省份下面的所有城市放进adpate中
                //如果点击同一个省，显示默认选中的城市
                if (mDefaultProvinceIndex == position) {
                    mCityAdapter.selectType = true;
                    updateCityAdapter(mDefaultCityIndex);
                    mCityManager.scrollToPositionWithOffset(mDefaultCityIndex, 0);
                }

            }
        });
        mCityAdapter.setOnItemClickListener(new CityAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The city is resolved against mProvincePosition, the province whose cities are on
                // screen, and both become the new defaults.
                mCityAdapter.selectType = true;
                mCityPosition = position;
                updateCityAdapter(position);// 更新数据
                mProvince = mProvinceBeanList.get(mProvincePosition).getProvinceName();
                mCity = mCityBeanList.get(mCityPosition).getCityName();
                //记录默认值
                mDefaultProvinceIndex = mProvincePosition;
                mDefaultCityIndex = position;
            }
        });
        //用来接收从上个界面传过来的数据
        String cityName = getIntent().getStringExtra("cityname");
        if (!TextUtils.isEmpty(cityName))
            gotoLocation(cityName);
    }

    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.back_btn);
        mBackIv.setVisibility(View.GONE);
        mLocationIv = (ImageView) findViewById(R.id.location_iv);

        mLocationIv.setVisibility(View.VISIBLE);
        mSearchLv = (ListView) findViewById(R.id.search_lv);
        mRseultList = new ArrayList<>();
        mSearchLv.setOnItemClickListener(this);// 列表条目点击监听
        mProvinceRv = (RecyclerView) findViewById(R.id.province_rv);
        mCityRv = (RecyclerView) findViewById(R.id.city_rv);
        mRightClose = (ImageView) findViewById(R.id.right_x);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            // Declared but never read.
            String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box hides the result list; typing alone never shows it, only the
                // search key does.
                if (mSearchEt.getText().toString().isEmpty())
                    mSearchLv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only text starts no search. Results are cleared first
                    // because editSearch only appends.
                    if (!TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                        //执行查询
                        mRseultList.clear();
                        editSearch(mSearchEt.getText().toString().trim());
                        mSearchLv.setVisibility(View.VISIBLE);
                        mResultAdapter = new SearchResultAdapter(DcervMidDeviceLocationActivity.this, mRseultList, mSearchEt.getText().toString().trim());
                        mSearchLv.setAdapter(mResultAdapter);
                        //隐藏软盘
                        hiddenIme();
                    }
                }
                // Returning false leaves the keyboard's own handling of the action in place.
                return false;
            }
        });
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.select_loction);
        mProvinceBeanList = new ArrayList<>();
        mMessageIv = (ImageView) findViewById(R.id.message_btn);
        mMessageIv.setVisibility(View.GONE);
        mRightClose.setVisibility(View.VISIBLE);
        mRightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branching as onBackPressed, so the X button and the back key behave alike.
                if(type == 1){
                    setDevLocation( mProvince, mCity);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("province", mProvince.trim());
                    intent.putExtra("city", mCity.trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        // Any scroll of either list hides the soft keyboard.
        mProvinceRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hiddenIme();
            }
        });
        mCityRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hiddenIme();
            }
        });
    }

    /**
     * 点击搜索结果条目时跳转到对应的城市
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Search results hold only city names, so the jump goes to the first province that has a
        // city with that exact name.
        gotoLocation(mRseultList.get(i).toString().trim());
    }

    /**
     * 这里用来将asset中的minde_erv_city.json文件读取出来并转换成json
     *
     * @return 返回标准的json类型数据
     */
    private JSONObject getCityJson() {

        try {
            InputStream is = getAssets().open("minde_erv_city.json");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            // Lines are joined without separators, which the JSON parser accepts since line breaks
            // are only whitespace there.
            StringBuilder sb = new StringBuilder();// 这个集合用来放一次读取的json数据
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            isr.close();
            return new JSONObject(sb.toString().trim());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the asset cannot be opened or read or its text is not a JSON object; null
        // is then returned to initData.
        return null;
    }

    /**
     * 点击省份的时候刷新城市adapter的数据
     *
     * @param provinceIndex 表示第几个省份
     */
    private void refreshCityAdapter(int provinceIndex) {
        // Clearing and refilling the list object given to CityAdapter, then notifying it, makes
        // the adapter show the new cities.
        mCityBeanList.clear();
        mCityBeanList.addAll(mProvinceBeanList.get(provinceIndex).getCityBeanList());
        mCityAdapter.notifyDataSetChanged();
    }

    /**
     * @param pos 当前省份索引
     */
    private void updateProvinceAdapter(int pos) {
        // selectedIndex is the row the adapter marks; a full notify redraws every row so the old
        // mark goes away.
        mProvinceAdapter.selectedIndex = pos;
        mProvinceAdapter.notifyDataSetChanged();
    }

    /**
     * @param pos 当前所在城市索引
     */
    private void updateCityAdapter(int pos) {
        mCityAdapter.selectedIndex = pos;
        mCityAdapter.notifyDataSetChanged();
    }

    /**
     * @param cityName 跳转的城市名字
     */
    private void gotoLocation(String cityName) {
        // Checks each city of each province in order, comparing exact names; the first match wins
        // and the method returns. With no match nothing changes, not even the search list's
        // visibility.
        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            for (int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size(); j++) {
                if (mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName().equals(cityName)) {
                    mSearchLv.setVisibility(View.INVISIBLE);
                    mProvinceManager.scrollToPositionWithOffset(i, 0);
                    mProvincePosition = i;
                    mCityManager.scrollToPositionWithOffset(j, 0);
                    updateProvinceAdapter(i);
                    // The province's cities must be loaded before updateCityAdapter and the mCity
                    // lookup, since both index into mCityBeanList.
                    refreshCityAdapter(i);
                    mCityPosition = j;
                    mCityAdapter.selectType = true;
                    updateCityAdapter(j);
                    //记录选中的省市名字
                    mProvince = mProvinceBeanList.get(mProvincePosition).getProvinceName();
                    mCity = mCityBeanList.get(mCityPosition).getCityName();
                    //记录默认值
                    mDefaultProvinceIndex = i;
                    mDefaultCityIndex = j;
                    return;
                }
            }
        }
    }

    /**
     * 这里用来搜索搜索框中的内容并返回数据到集合中
     */
    public void editSearch(String searContext) {
        // Plain substring match over every city of every province, appending to mRseultList in
        // province then city order. A name present in two provinces appears twice. Example:
        // searching for a text that occurs in three city names adds three entries.
        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            for (int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size(); j++) {
                String name = mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName();
                if (name.contains(searContext)) {
                    mRseultList.add(name);
                }
            }
        }
    }

    /**
     * 这里用来隐藏软盘
     */
    private void hiddenIme() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the search box's window token, which hides the keyboard whichever view has focus.
        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }




    //使用服务跳转页面
    private void startMiderv(Gson gson, String result) {
        // mDialog is set by this point because this path runs only for a status reply, which
        // follows a location request from setDevLocation.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        MidDevStateResultBean resultBean = gson.fromJson(result, MidDevStateResultBean.class);
        // Without a parsed results object the status is marked non-OTA and the power screen opens
        // without the animation extra.
        if (resultBean != null && resultBean.getResults() != null) {
            MidDevStateBean midDevStateBean = resultBean.getResults();
            DcervMidGetStatusService.setDevStateBean(midDevStateBean);
            // Screens are checked in priority order: an alarm state other than none or invalid
            // first, then OTA status 1, then offline, then holiday modes 1 or 2 versus 3, and
            // finally the power screen.
            if (midDevStateBean.getAlarmStatus() != CommonUtil.ALARM_STATUS_NONE && midDevStateBean.getAlarmStatus() != CommonUtil.ALARM_STATUS_INVALID) {
                Intent intent = new Intent(this, DcervAlarmStatusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {

                //跳转升级页面
                if (midDevStateBean.getOtaStatus() == 1) {
                    startActivity(new Intent(this, DcervMidOTAActivity.class));
                    DcervMidGetStatusService.setIsOTA(true);
                } else {
                    //跳转页面
                    if (midDevStateBean.getOffline() == 1) {
                        startActivity(new Intent(this, DcervWifiOffActivity.class));//离线页面
                    } else {
                        if (midDevStateBean.getHolidayMode() == 1 || midDevStateBean.getHolidayMode() == 2) {
                            startActivity(new Intent(this, DcervHolidayModeStatusActivity.class));//度假模式页面
                        } else if (midDevStateBean.getHolidayMode() == 3) {
                            startActivity(new Intent(this, DcervHolidayModeStatusStandbyActivity.class));//度假待机模式页面
                        } else {
                            DcervMidGetStatusService.setIsOTA(false);
                            Intent intent = new Intent(this, DcervMidPowerStateActivity.class);
                            intent.putExtra("show_anim", true);

                            startActivity(intent);

                        }
                    }
                }
            }
        } else {
            DcervMidGetStatusService.setIsOTA(false);
            startActivity(new Intent(this, DcervMidPowerStateActivity.class));
        }
        // Whatever screen opened, the polling service is started, given the device name and type
        // from the extras, and this activity closes.
        startService(new Intent(this, DcervMidGetStatusService.class));
        DcervMidGetStatusService.setDeviceName(mDeviceName);
        DcervMidGetStatusService.setDeviceType(mType);
        finish();
    }


    /**
     * 设置基础信息-设置设备所处位置
     */
    private void setDevLocation(String province, String city) {
        // The dialog is made once and reused if the request is sent again.
        if (mDialog == null) {
            mDialog = Util.getProgressDialog(this);
        }
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> map = ParamSettingUtil.createADevSetLocationInfoMidDCERVParam(this, province, city);
        // Stores nothing locally yet; the province and city are saved to preferences only after
        // the server accepts them.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION, map, new OnResultListener(), true);
    }
    /**
     * 中端DC变频ERV,获取设备最新状态
     */
    private void getMidErvStatus() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> map = ParamSettingUtil.createADevGetStatusDCERVParam(this);
        // The reply comes back to a new OnResultListener and is routed to startMiderv because its
        // type is not the location one.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_MIDERV, map, new OnResultListener(), true);
    }
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
            Gson gson = new Gson();
            // Stores the names held in the fields, which are what setDevLocation sent, then asks
            // for the device status.
            if (msg_type == Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION) {//中端DC变频ERV设备，设置基础信息-所在地区
                SharedPreferenceUtil.put(DcervMidDeviceLocationActivity.this, "MID_DEVICE_PROVINCE", mProvince);
                SharedPreferenceUtil.put(DcervMidDeviceLocationActivity.this, "MID_DEVICE_CITY", mCity);
                getMidErvStatus();
            } else {
                startMiderv(gson, result);
            }
        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int errorCode) {
            // On any failure the dialog is closed and the activity stays open, so the user can
            // confirm again.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In server mode the back key does not leave the screen by itself; the activity finishes
        // only after a successful status reply. Otherwise the trimmed names are returned with
        // RESULT_OK before the normal back handling.
        if(type == 1){
            setDevLocation(mProvince, mCity);
        }else {
            Intent intent = new Intent();
            intent.putExtra("province", mProvince.trim());
            intent.putExtra("city", mCity.trim());
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }
}
