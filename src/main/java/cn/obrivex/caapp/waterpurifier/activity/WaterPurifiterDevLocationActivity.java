/*
 * Lets the user pick a province and city from a two-column list built from a bundled JSON asset,
 * with a city search box and optional preselection from the "cityname" intent extra. initView
 * finds the views and creates mProvinceBeanList; initData then fills it and wires the adapters, so
 * that order is required. Province clicks refill the city column, while city clicks, search-result
 * clicks and gotoLocation update the shared mProvince/mCity pair and the remembered default
 * indexes. On close or back, type 1 sends the choice to WaterSettingPresent and waits for its
 * setDevLocation() callback; any other type returns the pair to the caller as a result.
 */
package cn.obrivex.caapp.waterpurifier.activity;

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
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.adapter.CityAdapter;
import cn.obrivex.caapp.dcerv.adapter.ProvinceAdapter;
import cn.obrivex.caapp.dcerv.adapter.SearchResultAdapter;
import cn.obrivex.caapp.dcerv.bean.CityBean;
import cn.obrivex.caapp.dcerv.bean.ProvinceBean;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.presenter.WaterSettingContract;
import cn.obrivex.caapp.waterpurifier.presenter.WaterSettingPresent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the search result ListView and as the presenter's view, so
 * WaterSettingPresent reports a finished save through setDevLocation().
 */
public class WaterPurifiterDevLocationActivity extends Activity implements AdapterView.OnItemClickListener, WaterSettingContract.View {

    private ImageView mRightClose;
    private RecyclerView mProvinceRv;
    private LinearLayoutManager mProvinceManager;
    private ProvinceAdapter mProvinceAdapter;
    private List<ProvinceBean> mProvinceBeanList;
    private RecyclerView mCityRv;
    private List<CityBean> mCityBeanList;
    private CityAdapter mCityAdapter;
    private LinearLayoutManager mCityManager;
    private EditText mSearchEt;
    private ImageView mLocationIv;
    private ListView mSearchLv;
    private List<String> mRseultList;
    private SearchResultAdapter mResultAdapter;
    private ImageView mBackIv;
    private TextView mTitleTv;
    private ImageView mMessageIv;
    /**
     * These two values are what the activity reports or saves if the user closes it without
     * picking a city.
     */
    private String mProvince = "北京";
    private String mCity = "北京市";
    /**
     * mProvincePosition is the province whose cities the city column shows; the two default
     * indexes hold the last committed pick so it can be re-highlighted when its province is shown
     * again.
     */
    private int mProvincePosition;
    private int mCityPosition;
    private int mDefaultProvinceIndex;
    private int mDefaultCityIndex;
    private WaterSettingPresent mPresent;
    /**
     * Read from the intent: 1 saves the location through the presenter, any other value returns it
     * via setResult.
     */
    private int type = 0;
    private ProgressDialog mDialog;
    private String mDeviceName = null;
    private String mType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifiter_dev_location);
        StatusBarUtil.initTitleBar(this, true);
        type = getIntent().getIntExtra("type", 0);
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mType = getIntent().getStringExtra("DeviceType");
        mPresent = new WaterSettingPresent();
        initView();
        initData();


    }

    /**
     * Each province key of the asset becomes a ProvinceBean, in the order JSONObject.keys() yields
     * them, and each key inside that province's object becomes one of its cities.
     */
    private void initData() {
        mProvinceBeanList.clear();
        //json数据
        JSONObject cityJson = getCityJson();
        Iterator it = cityJson.keys();
        //所有的省一级
        while (it.hasNext()) {
            ProvinceBean provinceBean = new ProvinceBean();
            String key = (String) it.next();
            provinceBean.setProvinceName(key);
            mProvinceBeanList.add(provinceBean);
        }
        //所有的市一级
        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            JSONObject cityKeyJson = null;
            try {
                cityKeyJson = cityJson.getJSONObject(mProvinceBeanList.get(i).getProvinceName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Iterator iterator = cityKeyJson.keys();
            while (iterator.hasNext()) {
                CityBean cityBean = new CityBean();
                String key = (String) iterator.next();
                cityBean.setCityName(key);
                mProvinceBeanList.get(i).setCityBeanList(cityBean);
            }
        }
        //初始化省adapter
        mProvinceAdapter = new ProvinceAdapter(mProvinceBeanList, this);
        mProvinceManager = new LinearLayoutManager(this);
        mProvinceManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProvinceRv.setLayoutManager(mProvinceManager);
        mProvinceRv.setAdapter(mProvinceAdapter);
        //市adapter
        mCityBeanList = new ArrayList<>();
        // The city column starts with the first province's cities, which matches
        // mProvincePosition's initial 0; this needs the asset to hold at least one province.
        mCityBeanList.addAll(mProvinceBeanList.get(0).getCityBeanList());
        mCityAdapter = new CityAdapter(mCityBeanList);
        mCityManager = new LinearLayoutManager(this);
        mCityManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCityRv.setLayoutManager(mCityManager);
        mCityRv.setAdapter(mCityAdapter);
        mProvinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                //点击省一级
                mCityAdapter.selectType = false;
                mProvincePosition = position;
                //刷新省列表
                WaterPurifiterDevLocationActivity.this.updateProvinceAdapter(position);
                //市列表滚动到顶部
                mCityManager.scrollToPositionWithOffset(0, 0);

                //刷新市列表
                refreshCityAdapter(position);
                // Example: with a committed pick at province 3, city 5, clicking province 3 again
                // highlights city 5 and scrolls to it, while clicking province 2 shows its cities
                // with none highlighted.
                if (mDefaultProvinceIndex == position) {
                    mCityAdapter.selectType = true;
                    //刷新城市列表
                    updateCityAdapter(mDefaultCityIndex);
                    mCityManager.scrollToPositionWithOffset(mDefaultCityIndex, 0);
                }


            }

        });
        mCityAdapter.setOnItemClickListener(new CityAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A city click commits the choice; mProvincePosition comes from the last province
                // click or gotoLocation, so the province name always pairs with the column being
                // shown.
                mCityAdapter.selectType = true;
                mCityPosition = position;
                updateCityAdapter(position);
                mProvince = mProvinceBeanList.get(mProvincePosition).getProvinceName();
                mCity = mCityBeanList.get(mCityPosition).getCityName();
                mDefaultProvinceIndex = mProvincePosition;
                mDefaultCityIndex = position;
            }
        });
        // Runs after both adapters exist, because gotoLocation scrolls and refreshes them.
        String cityname = getIntent().getStringExtra("cityname");
        if (!TextUtils.isEmpty(cityname)) {
            gotoLocation(cityname);
        }

    }


    private void initView() {

        mBackIv = (ImageView) findViewById(R.id.back_btn);
        mBackIv.setVisibility(View.GONE);
        mLocationIv = (ImageView) findViewById(R.id.location_iv);
        mLocationIv.setVisibility(View.VISIBLE);
        mSearchLv = (ListView) findViewById(R.id.search_lv);
        mRseultList = new ArrayList<>();
        mSearchLv.setOnItemClickListener(this);
        mProvinceRv = (RecyclerView) findViewById(R.id.province_rv);
        mCityRv = (RecyclerView) findViewById(R.id.city_rv);
        mRightClose = (ImageView) findViewById(R.id.right_x);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        // Only clearing the field reacts here, by hiding the results; searching itself waits for
        // the keyboard's search action.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mSearchEt.getText().toString().isEmpty()) {
                    mSearchLv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning false leaves the editor action to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                        //点完搜索
                        mRseultList.clear();
                        //搜索
                        editSearch(mSearchEt.getText().toString().trim());
                        //展示搜索结果
                        mSearchLv.setVisibility(View.VISIBLE);
                        //适配
                        mResultAdapter = new SearchResultAdapter(WaterPurifiterDevLocationActivity.this, mRseultList, mSearchEt.getText().toString().trim());
                        mSearchLv.setAdapter(mResultAdapter);
                        //隐藏软键盘
                        hiddenIme();
                    }
                }
                return false;
            }
        });

        hiddenIme();
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.select_loction);

        // Created here rather than in initData, which clears and fills it.
        mProvinceBeanList = new ArrayList<>();

        mMessageIv = (ImageView) findViewById(R.id.message_btn);
        mMessageIv.setVisibility(View.GONE);
        mRightClose.setVisibility(View.VISIBLE);
        mRightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close button behaves the same as onBackPressed, except that the non-save
                // branch calls finish directly.
                if (type == 1) {
                    setDevLocation(mProvince, mCity);
                } else {
                    Intent in = new Intent();
                    in.putExtra("province", mProvince.trim());
                    in.putExtra("city", mCity.trim());
                    // -1 is Activity.RESULT_OK.
                    setResult(-1, in);
                    WaterPurifiterDevLocationActivity.this.finish();
                }


            }
        });
        // Scrolling either column hides the keyboard so it does not cover the lists.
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


    //搜索结果点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen entry is a full city name, so gotoLocation's exact match finds it.
        String s = mRseultList.get(position).toString().trim();
        //地址定位
        gotoLocation(s);
    }


    //读取数据
    private JSONObject getCityJson() {
        StringBuilder builder = new StringBuilder();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("minde_erv_city.json"), "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            inputStreamReader.close();
            return new JSONObject(builder.toString().trim());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empties and refills mCityBeanList, the list the city adapter was built with, then notifies
     * the adapter so the column redraws with that province's cities.
     */
    private void refreshCityAdapter(int position) {
        mCityBeanList.clear();
        //当前省份所带的城市列表
        mCityBeanList.addAll(mProvinceBeanList.get(position).getCityBeanList());
        //刷新城市列表
        mCityAdapter.notifyDataSetChanged();
    }

    /**
     * selectedIndex is the row the province adapter marks as selected; notifying redraws the
     * column with it.
     */
    private void updateProvinceAdapter(int position) {
        //某个省份下标
        mProvinceAdapter.selectedIndex = position;
        //刷新省列表
        mProvinceAdapter.notifyDataSetChanged();
    }

    /**
     * The city highlight also depends on selectType, which callers set before calling this.
     */
    private void updateCityAdapter(int position) {

        mCityAdapter.selectedIndex = position;
        mCityAdapter.notifyDataSetChanged();

    }

    //定位
    private void gotoLocation(String str) {
        //省份下标
        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            //城市下标
            for (int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size(); j++) {
                //遍历城市list
                if (mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName().equals(str)) {
                    mSearchLv.setVisibility(View.INVISIBLE);
                    //在省分一级精确某个省份
                    mProvinceManager.scrollToPositionWithOffset(i, 0);
                    //某个省份下标
                    mProvincePosition = i;
                    //将某个城市精确在第一位
                    mCityManager.scrollToPositionWithOffset(j, 0);
                    //刷新省列表
                    updateProvinceAdapter(i);
                    //刷新市列表
                    refreshCityAdapter(i);
                    //选中某个城市下标
                    mCityPosition = j;
                    //刷新选中状态
                    mCityAdapter.selectType = true;
                    updateCityAdapter(j);
                    mProvince = mProvinceBeanList.get(mProvincePosition).getProvinceName();
                    mCity = mCityBeanList.get(mCityPosition).getCityName();
                    mDefaultProvinceIndex = i;
                    mDefaultCityIndex = j;
                    return;
                }

            }
        }
    }

    //搜索功能
    public void editSearch(String str) {
        //省份下标
        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            //城市下标
            for (int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size(); j++) {
                String cityName = mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName();
                if (cityName.contains(str)) {
                    mRseultList.add(cityName);
                }
            }
        }
    }


    /**
     * Hides the keyboard attached to the search field's window; it is also called from initView
     * and on every list scroll.
     */
    private void hiddenIme() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }

    /**
     * Only the city is compared with the stored WATER_DEVICE_CITY value, whose fallback equals
     * mCity's initial value. An unchanged city just finishes; otherwise a reused progress dialog
     * is shown and the province and city go to the presenter, which answers through
     * setDevLocation().
     */
    private void setDevLocation(String mProvince, String mCity) {

        String city = (String) SharedPreferenceUtil.get(this, "WATER_DEVICE_CITY", "北京市");
        if (mCity.equals(city)) {
            finish();
        } else {
            if (mDialog == null) {
                mDialog = Util.getProgressDialog(this);
            }
            mDialog.show();
            Util.setProgressDialogText(mDialog);
            Map<String, Object> params = new HashMap<>();
            params.put("province", mProvince);
            params.put("city", mCity);
            mPresent.setDevLocation(this, params, this);
        }
    }

    /**
     * The presenter's success callback: it closes the dialog opened by the save request and ends
     * the activity.
     */
    @Override
    public void setDevLocation() {
        mDialog.dismiss();

        finish();
    }

    @Override
    public void onBackPressed() {
        // With type 1, super is not called, so back only closes the activity through
        // setDevLocation's finish paths; otherwise the result is set before the default back
        // handling finishes.
        if (type == 1) {
            setDevLocation(mProvince, mCity);
        } else {
            Intent in = new Intent();
            in.putExtra("province", mProvince.trim());
            in.putExtra("city", mCity.trim());
            setResult(-1, in);
            super.onBackPressed();
        }
    }
}
