/*
 * Lets the user pick a province and city from a two-column list built from a bundled JSON asset,
 * with a keyword search that jumps to a matching city. The confirmed choice is either returned to
 * the caller, or, when launched with type 1, sent to the server. In that case a status request
 * follows, and the status it returns decides which device screen opens next. The province list is
 * built once; the city column shows a separate list that is refilled from whichever province is
 * selected. Position fields, the confirmed mProvince/mCity pair and the default indices are shared
 * by the click handlers, gotoLocation and the network callbacks.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.adapter.CityAdapter;
import cn.obrivex.caapp.dcerv.adapter.ProvinceAdapter;
import cn.obrivex.caapp.dcerv.adapter.SearchResultAdapter;
import cn.obrivex.caapp.dcerv.bean.CityBean;
import cn.obrivex.caapp.dcerv.bean.ProvinceBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *      需耳服设备所在区域页面
 */
public class NeedsDeviceLocationActivity extends Activity implements AdapterView.OnItemClickListener {
    private TextView mTitleTv;
    private ImageView mMessageIv;
    private ImageView mBackIv;
    private ImageView mLocationIv;
    private ImageView mRightClose;
    private EditText mSearchEt;
    private RecyclerView mProvinceRv;
    private RecyclerView mCityRv;
    private ListView mSearchLv;
    /**
     * City names that matched the last search, in province-then-city order. This list backs
     * mSearchLv, and onItemClick reads it by row position.
     */
    private List<String> mRseultList;

    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;
    private LinearLayoutManager mProvinceManager;
    private LinearLayoutManager mCityManager;
    /**
     * Created in initView and filled in initData, with provinces in the key order of the asset's
     * top-level JSON object.
     */
    private List<ProvinceBean> mProvinceBeanList;
    /**
     * Holds the cities the city column shows. It is refilled in place rather than replaced,
     * because mCityAdapter was constructed with this exact list object.
     */
    private List<CityBean> mCityBeanList;
    private SearchResultAdapter mResultAdapter;

    //记录省份点击的position
    private int mProvincePosition;
    //记录城市点击的position
    private int mCityPosition;
    /**
     * The confirmed selection. Only a city tap or gotoLocation changes it, so tapping a province
     * alone leaves it untouched, and these defaults are sent if the user never taps a city.
     */
    private String mProvince = "北京";  // 记录省份
    private String mCity = "北京市";  // 记录城市
    //默认位置索引
    private int mDefaultProvinceIndex;
    private int mDefaultCityIndex;
    /**
     * 1 means submit the selection to the server; any other value, including the default 0, means
     * return it to the caller through setResult.
     */
    private int type = 0;
    private ProgressDialog mDialog;
    private String mDeviceName = null;
    private String mType = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_device_location);
        StatusBarUtil.initTitleBar(this, true);
        // Extras are read first, because the close button and the back key use type, and
        // startNeedserv passes the device name and type on to the status service.
        type = getIntent().getIntExtra("type", 0);
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mType = getIntent().getStringExtra("DeviceType");
        // initView must run first: it creates mProvinceBeanList and finds the RecyclerViews that
        // initData fills.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mProvinceBeanList.clear();
        JSONObject jsonObject = getCityJson();
        // Each top-level key is a province name, and its value is an object whose keys are that
        // province's city names; the values under the city keys are not read.
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            ProvinceBean provinceBean = new ProvinceBean();
            provinceBean.setProvinceName(iterator.next().toString());
            mProvinceBeanList.add(provinceBean);
        }
        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            ProvinceBean provinceBean = mProvinceBeanList.get(i);
            JSONObject object = null;
            try {
                object = jsonObject.getJSONObject(provinceBean.getProvinceName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each city key is handed to setCityBeanList in key order, and the city column later
            // reads the cities back through getCityBeanList.
            Iterator iterator1 = object.keys();
            while (iterator1.hasNext()) {
                CityBean cityBean = new CityBean();
                cityBean.setCityName(iterator1.next().toString());
                mProvinceBeanList.get(i).setCityBeanList(cityBean);
            }
        }
        mProvinceAdapter = new ProvinceAdapter(mProvinceBeanList, this);
        mProvinceManager = new LinearLayoutManager(this);
        mProvinceManager.setOrientation(LinearLayoutManager.VERTICAL);

        mProvinceRv.setLayoutManager(mProvinceManager);
        mProvinceRv.setAdapter(mProvinceAdapter);
        mCityBeanList = new ArrayList<>();
        // The city column starts with the first province's cities, which assumes the asset holds
        // at least one province.
        mCityBeanList.addAll(mProvinceBeanList.get(0).getCityBeanList());
        mCityAdapter = new CityAdapter(mCityBeanList);
        mCityManager = new LinearLayoutManager(this);
        mCityManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCityRv.setLayoutManager(mCityManager);
        mCityRv.setAdapter(mCityAdapter);

        // 省份点击事件
        mProvinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The city highlight is cleared, then restored only when this province holds the
                // confirmed city. Example: confirmed province 0, city 2; tapping province 3 shows
                // no highlight, and tapping province 0 again highlights city 2 and scrolls to it.
                mCityAdapter.selectType = false;
                mProvincePosition = position;
                updateProvinceAdapter(position);
                // The city list is scrolled back to its top, so a new province's cities are not
                // shown from a stale offset.
                mCityManager.scrollToPositionWithOffset(0, 0);
                refreshCityAdapter(position);
                if (mDefaultProvinceIndex == position) {
                    mCityAdapter.selectType = true;
                    updateCityAdapter(mDefaultCityIndex);
                    mCityManager.scrollToPositionWithOffset(mDefaultCityIndex, 0);
                }
            }
        });

        // 城市点击事件
        mCityAdapter.setOnItemClickListener(new CityAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A city tap commits the selection. mProvincePosition is the last tapped province,
                // and mCityBeanList currently holds that province's cities, so position indexes
                // the right city.
                mCityAdapter.selectType = true;
                mCityPosition = position;
                updateCityAdapter(position);
                mProvince = mProvinceBeanList.get(mProvincePosition).getProvinceName();
                mCity = mCityBeanList.get(mCityPosition).getCityName();
                mDefaultProvinceIndex = mProvincePosition;
                mDefaultCityIndex = position;
            }
        });

        // An optional "cityname" extra preselects a location. This must run after the adapters and
        // layout managers exist, because gotoLocation uses all of them.
        String city = getIntent().getStringExtra("cityname");
        if (!TextUtils.isEmpty(city)) {
            gotoLocation(city);
        }
    }

    private void initView() {
        mBackIv = (ImageView)findViewById(R.id.back_btn);
        mBackIv.setVisibility(View.GONE);
        mLocationIv = (ImageView)findViewById(R.id.location_iv);
        mLocationIv.setVisibility(View.VISIBLE);
        mSearchLv = (ListView) findViewById(R.id.search_lv);
        mRseultList = new ArrayList<>();
        // The activity itself handles taps on search results, in onItemClick.
        mSearchLv.setOnItemClickListener(this);
        mProvinceRv = (RecyclerView)findViewById(R.id.province_rv);
        mCityRv = (RecyclerView)findViewById(R.id.city_rv);
        mRightClose = (ImageView)findViewById(R.id.right_x);
        mSearchEt = (EditText)findViewById(R.id.search_et);
        //监听输入框内容是否为空
        mSearchEt.addTextChangedListener(new TextWatcher() {
            String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box hides the result list; results are only shown again by the next
                // search action.
                if (mSearchEt.getText().toString().isEmpty() == true) {
                    //隐藏搜索结果列表
                    mSearchLv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //监听软键盘去搜索按钮
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs only for the keyboard's search action with non-blank text. The results are
                // rebuilt from scratch, and a new adapter is given the trimmed query. Returning
                // false lets the default editor-action handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH &&  !TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                    mRseultList.clear();
                    editSearch(mSearchEt.getText().toString().trim());
                    //显示匹配上的数据
                    mSearchLv.setVisibility(View.VISIBLE);
                    mResultAdapter = new SearchResultAdapter(NeedsDeviceLocationActivity.this, mRseultList, mSearchEt.getText().toString().trim());
                    mSearchLv.setAdapter(mResultAdapter);
                    hiddenIme();
                }
                return false;
            }
        });
        // Hides the keyboard at start-up.
        hiddenIme();
        mTitleTv = (TextView)findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.select_loction);
        mProvinceBeanList = new ArrayList<>();
        mMessageIv = (ImageView)findViewById(R.id.message_btn);
        mMessageIv.setVisibility(View.GONE);
        mRightClose.setVisibility(View.VISIBLE);
        mRightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same as the back key. With type 1 the selection goes to the server and
                // the screen stays open until a response comes; otherwise the trimmed names are
                // returned with RESULT_OK.
                if (type == 1) {
                    setDevLocation(mProvince, mCity);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("province", mProvince.trim());
                    intent.putExtra("city", mCity.trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Scrolling either list hides the keyboard.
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
     * 搜索完成后的点击事件,点击后跳转到具体的地区而且高亮显示在此区域
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Results are full city names, so the exact-name lookup in gotoLocation finds them. If two
        // provinces share a name, the first in province order wins.
        gotoLocation(mRseultList.get(position).toString().trim());
    }

    /**
     *  得到Json文件中的省市数据
     * @return
     */
    private JSONObject getCityJson() {
        // Returns null if the asset cannot be opened or parsed.
        JSONObject json = null;
        try {
            // Reads the whole asset as UTF-8. Lines are joined without separators, which still
            // leaves valid JSON.
            InputStreamReader isr = new InputStreamReader(getAssets().open("minde_erv_city.json"), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            bufferedReader.close();
            isr.close();

            json = new JSONObject(sb.toString().trim());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 刷新城市数据
     */
    private void refreshCityAdapter(int position) {
        // Clears and refills the list the adapter already holds, then redraws every row.
        mCityBeanList.clear();
        mCityBeanList.addAll(mProvinceBeanList.get(position).getCityBeanList());
        mCityAdapter.notifyDataSetChanged();
    }

    /**
     * 更新省份列表
     * @param position
     */
    private void updateProvinceAdapter(int position) {
        // The adapter reads selectedIndex when it draws rows; notifyDataSetChanged redraws them
        // all so the old highlight goes away.
        mProvinceAdapter.selectedIndex = position;
        mProvinceAdapter.notifyDataSetChanged();
    }

    /**
     * 更新城市列表
     * @param position
     */
    private void updateCityAdapter(int position) {
        mCityAdapter.selectedIndex = position;
        mCityAdapter.notifyDataSetChanged();
    }

    /**
     * 跳转到具体地区
     */
    private void gotoLocation( String cityName) {
        // A linear scan over every province and city. The first exact name match wins, and if
        // nothing matches, neither the selection nor the lists change.
        for(int i = 0; i < mProvinceBeanList.size(); i++) {
            for (int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size(); j ++) {
                if (mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName().equals(cityName)){
                    //在这里跳转
                    mSearchLv.setVisibility(View.INVISIBLE);
                    mProvinceManager.scrollToPositionWithOffset(i, 0);
                    mProvincePosition = i;
                    mCityManager.scrollToPositionWithOffset(j, 0);
                    updateProvinceAdapter(i);
                    refreshCityAdapter(i);
                    mCityPosition = j;
                    mCityAdapter.selectType = true;
                    updateCityAdapter(j);
                    // Unlike a province tap, this jump also confirms the selection: it sets
                    // mProvince/mCity and the default indices.
                    mProvince = mProvinceBeanList.get(mProvincePosition).getProvinceName();
                    mCity = mCityBeanList.get(mCityPosition).getCityName();
                    mDefaultProvinceIndex = i;
                    mDefaultCityIndex = j;
                    return;
                }
            }
        }
    }

    /**
     * 按搜索框内容搜索城市
     * @param search 搜索的字符串
     */
    public void editSearch(String search) {
        // Case-sensitive substring match. Matches are appended without clearing, so the caller
        // must clear mRseultList first. Example: a one-character query lists every city name
        // containing that character.
        for(int i =0; i < mProvinceBeanList.size(); i++) {
            for (int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size(); j ++) {
                String content = mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName();
                if (content.contains(search)) {
                    //符合条件的添加集合中
                    mRseultList.add(content);
                }
            }
        }
    }
    /**
     * 自动弹出的软键盘隐藏
     */
    private void hiddenIme() {
        //隐藏键盘
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }

    /**
     * 需耳服获取状态成功后执行的方法
     * @param jsonMgr
     * @param result
     */
    private void startNeedserv(Gson jsonMgr, String result) {
        //关闭进度框
        if (mDialog.isShowing()) {
            // mDialog is created in setDevLocation, and this method is only reached through a
            // request sent after that call.
            mDialog.dismiss();
        }
        //解析需耳服状态数据
        NeedsErvStateBean needsErvStateBean = jsonMgr.fromJson(result, NeedsErvStateBean.class);
        // A response that cannot be parsed into a bean with results goes straight to the
        // power-state screen with the OTA flag cleared.
        if (needsErvStateBean != null && needsErvStateBean.getResults() != null) {
            NeedsErvStateBean.Result results = needsErvStateBean.getResults();
                //跳转到报警页面
                if (results.getAlSta() != 0x00 && results.getAlSta() != 0xFF) {
                    // Any alarm status other than 0x00 or 0xFF opens the alarm screen, which is
                    // started with FLAG_ACTIVITY_NEW_TASK. This check comes before the OTA and
                    // offline checks.
                    Intent intent = new Intent(this, NeedsAlarmStatusActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    //正常跳转
                    if (results.getOtaSta() == 1) {
                        //跳转到Ota页面
                        Intent intent = new Intent(this, NeedsOTAActivity.class);
                        // An OTA status of 1 opens the OTA screen and marks the status service as
                        // in OTA.
                        startActivity(intent);
                        NeedsGetStatusService.setIsOTA(true);
                    } else {
                        //跳转到wifi断开页面
                        if (results.getOffline() == 1) {
                            // In this offline branch the OTA flag is left as it was.
                            Intent intent = new Intent(this, NeedsWifiOffActivity.class);
                            startActivity(intent);
                        } else {
                            NeedsGetStatusService.setIsOTA(false);
                            Intent intent = new Intent(this, NeedsPowerStateActivity.class);
                            startActivity(intent);

                        }
                    }
                }
        } else {
            //正常跳转
            NeedsGetStatusService.setIsOTA(false);
            Intent intent = new Intent(this, NeedsPowerStateActivity.class);
            startActivity(intent);
        }
        // Whichever screen was opened, the status service is started and given the device name and
        // type from the launch extras, and this screen then finishes.
        Intent intent = new Intent(NeedsDeviceLocationActivity.this, cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService.class);
        startService(intent);
        NeedsGetStatusService.setDeviceName(mDeviceName);
        NeedsGetStatusService.setDeviceType(mType);
        finish();
    }
    //返回监听类
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String result) {
            // A new Gson is created for each response and used only for the status path.
            Gson jsonMgr = new Gson();
            //如果设置位置成功处理
            if(type == Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION) {
                SharedPreferenceUtil.put(NeedsDeviceLocationActivity.this, "NEEDS_DEVICE_PROVINCE", mProvince);
                SharedPreferenceUtil.put(NeedsDeviceLocationActivity.this, "NEEDS_DEVICE_CITY", mCity);
                getMidErvStatus();
            } else {
                //处理获取状态的结果
                startNeedserv(jsonMgr, result);
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            //关闭进度框,用户可重新提交
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
    /**
     * 设置设备位置请求
     * @param province
     * @param city
     */
    private void setDevLocation(String province, String city) {
        // The dialog is created once and reused on later submissions.
        if (mDialog == null) {
            mDialog = Util.getProgressDialog(this);
        }
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        //发送需耳服请求
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        // The request parameters are built from the chosen province and city names.
        Map<String,Object> setLocationInfo = ParamSettingUtil.createADevSetLocationInfoMidDCERVParam(this, province, city);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION,setLocationInfo,new OnResultListener(), true);
    }
    /**
     * 获取需耳服状态
     */
    private void getMidErvStatus() {
        //发送需耳服请求
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        // This request is sent only after the location has been set successfully, and its response
        // goes to startNeedserv.
        Map<String,Object> deviceInfo = ParamSettingUtil.createADevGetStatusDCERVParam(this);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_STATUS,deviceInfo,new OnResultListener(), true);
    }


    @Override
    public void onBackPressed() {
        // 点击手机物理返回键
        if (type == 1) {
            setDevLocation(mProvince, mCity);
        } else {
            Intent intent = new Intent();
            intent.putExtra("province", mProvince.trim());
            intent.putExtra("city", mCity.trim());
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }
}
