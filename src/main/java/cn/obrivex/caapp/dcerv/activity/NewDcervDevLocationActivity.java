/*
 * Lets the user pick a province and city for a device from a two-level list read from a bundled
 * JSON asset. Tapping a province fills the city list, and tapping a city commits both names. A
 * search box lists the cities whose names contain the typed text, and tapping one jumps to it.
 * When the screen closes, the choice either goes back to the caller as a result, or, when the
 * launch type is 1, is sent to the server. After that a status request runs, and its reply decides
 * which device screen opens next.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import cn.obrivex.caapp.dcerv.bean.NewErvStatusBean;
import cn.obrivex.caapp.dcerv.bean.ProvinceBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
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

public class NewDcervDevLocationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Provinces in the asset's key order, each holding its own cities; built once in initData and
     * later searched by position.
     */
    private List<ProvinceBean> mProvinceBeanList;
    /**
     * Cities of the province shown now; refreshCityAdapter clears and refills this same list
     * instance.
     */
    private List<CityBean> mCityBeanList;

    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;
    private LinearLayoutManager mProvinceManager;
    private LinearLayoutManager mCityManager;

    private RecyclerView mProvinceRv;
    private RecyclerView mCityRv;
    /**
     * The committed province and city, returned or sent on close; they change only when a city is
     * chosen (by tap or gotoLocation), never on a province tap alone.
     */
    private String mProvince = "北京";
    private String mCity = "北京市";
    /**
     * Positions of the highlighted province and city; mProvincePosition starts at 0 to match the
     * first province's cities shown at start.
     */
    private int mProvincePosition;
    private int mCityPosition;


    /**
     * Last committed province/city pair, used to re-highlight the chosen city when the user leaves
     * that province and taps it again; both start at 0.
     */
    private int mDefaultProvinceIndex;
    private int mDefaultCityIndex;


    private ImageView mBackIv;
    private ImageView mMessageIv;
    private ImageView mRightClose;
    private ImageView mLocationIv;

    private TextView mTitleTv;

    private EditText mSearchEt;
    private List<String> mRseultList;
    private SearchResultAdapter mResultAdapter;
    private ListView mSearchLv;

    /**
     * Launch mode from the "type" extra: 1 means closing sends the location to the server, any
     * other value returns it via setResult.
     */
    private int type = 0;
    private String mDeviceName = null;
    private String mType = null;


    /**
     * Created lazily in setDevLocation and kept for both network requests, so it stays up from the
     * location request until the status reply or a failure.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_dev_location);
        StatusBarUtil.initTitleBar(this,true);
        type = getIntent().getIntExtra("type", 0);
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mType = getIntent().getStringExtra("DeviceType");
        // initView must run first: initData fills mProvinceBeanList and binds mProvinceRv/mCityRv,
        // which initView creates and looks up.
        initView();
        initData();
    }

    private void initData() {
        // The asset's top-level keys are province names, and each maps to an object whose keys are
        // city names; the key order sets the list order.
        mProvinceBeanList.clear();
        JSONObject object = getCityJson();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            ProvinceBean bean = new ProvinceBean();
            bean.setProvinceName(iterator.next().toString());
            mProvinceBeanList.add(bean);
        }

        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            JSONObject provinceObject = null;
            try {
                provinceObject = object.getJSONObject(mProvinceBeanList.get(i).getProvinceName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Iterator<String> cityIterator = provinceObject.keys();

            while (cityIterator.hasNext()) {
                CityBean bean = new CityBean();
                bean.setCityName(cityIterator.next().toString());
                // Each city key is passed in turn to setCityBeanList for the province at index i,
                // which getCityBeanList later reads back.
                mProvinceBeanList.get(i).setCityBeanList(bean);
            }
        }
        //显示省信息
        mProvinceAdapter = new ProvinceAdapter(mProvinceBeanList, NewDcervDevLocationActivity.this);
        mProvinceManager = new LinearLayoutManager(this);
        mProvinceManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProvinceRv.setLayoutManager(mProvinceManager);
        mProvinceRv.setAdapter(mProvinceAdapter);

        //显示市
        mCityBeanList = new ArrayList<>();
        // Before any tap, the city column shows the first province's cities, matching
        // mProvincePosition's default of 0.
        mCityBeanList.addAll(mProvinceBeanList.get(0).getCityBeanList());
        mCityAdapter = new CityAdapter(mCityBeanList);
        mCityManager = new LinearLayoutManager(this);
        mCityManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCityRv.setLayoutManager(mCityManager);
        mCityRv.setAdapter(mCityAdapter);

        //省的点击事件
        mProvinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // selectType is cleared first so the new province's list shows no selected city
                // unless the block below restores the remembered one.
                mCityAdapter.selectType = false;
                mProvincePosition = position;
                updateProvinceAdapter(position);
                // Scroll to the top before swapping the data so a long list does not stay scrolled
                // to a row from the previous province.
                mCityManager.scrollToPositionWithOffset(0, 0);
                refreshCityAdapter(position);
                //二次进去的时候如果是当前设备位置，直接选中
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
                mCityAdapter.selectType = true;
                mCityPosition = position;
                updateCityAdapter(position);
                // Commits the pair: the province comes from the last tapped province position, and
                // the city from the tapped row in the current city list.
                mProvince = mProvinceBeanList.get(mProvincePosition).getProvinceName();
                mCity = mCityBeanList.get(mCityPosition).getCityName();
                mDefaultProvinceIndex = mProvincePosition;
                mDefaultCityIndex = position;
            }
        });
        // An optional "cityname" extra preselects that city, but only on an exact name match in
        // gotoLocation.
        String cityName = getIntent().getStringExtra("cityname");
        if (!TextUtils.isEmpty(cityName)) {
            gotoLocation(cityName);
        }

    }

    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.back_btn);
        mBackIv.setVisibility(View.GONE);
        mLocationIv = (ImageView) findViewById(R.id.location_iv);
        mLocationIv.setVisibility(View.VISIBLE);
        mSearchLv = (ListView) findViewById(R.id.search_lv);
        mRseultList = new ArrayList<>();
        mSearchLv.setOnItemClickListener(NewDcervDevLocationActivity.this);
        mProvinceRv = (RecyclerView) findViewById(R.id.province_rv);
        mCityRv = (RecyclerView) findViewById(R.id.city_rv);
        mRightClose = (ImageView) findViewById(R.id.right_x);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        // The watcher only hides the result list once the field is emptied; new results appear
        // only when the search key is pressed.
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
                // Runs only for the keyboard's search action with non-blank text; the result list
                // is cleared, refilled by editSearch, and given a new adapter built with the
                // query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                    mRseultList.clear();
                    editSearch(mSearchEt.getText().toString().trim());
                    mSearchLv.setVisibility(View.VISIBLE);
                    mResultAdapter = new SearchResultAdapter(NewDcervDevLocationActivity.this, mRseultList, mSearchEt.getText().toString().trim());
                    mSearchLv.setAdapter(mResultAdapter);
                    hiddenIme();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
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
                // In mode 1 the screen stays open here; it moves on only after the location
                // request succeeds and startNewerv opens the next page.
                if (type == 1) {
                    setDevLocation(mProvince, mCity);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("province", mProvince.trim());
                    intent.putExtra("city", mCity.trim());
                    setResult(RESULT_OK, intent);
                    NewDcervDevLocationActivity.this.finish();
                }
            }
        });
        // Scrolling either column hides the soft keyboard.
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
     * Tapping a search result jumps to that city; since the list holds exact city names,
     * gotoLocation will find it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gotoLocation(mRseultList.get(position).toString().trim());
    }

    /**
     * Reads the asset as UTF-8 and joins its lines without newlines, which JSON does not need;
     * returns null if reading or parsing fails.
     */
    private JSONObject getCityJson() {

        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("minde_erv_city.json"), "UTF-8");
            BufferedReader bf = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
            inputStreamReader.close();
            return new JSONObject(stringBuilder.toString().trim());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears and refills the list in place, then notifies the adapter so the city column redraws
     * with the given province's cities.
     */
    private void refreshCityAdapter(int position) {
        mCityBeanList.clear();
        mCityBeanList.addAll(mProvinceBeanList.get(position).getCityBeanList());
        mCityAdapter.notifyDataSetChanged();
    }

    /**
     * Both update methods only move the adapter's highlight index and redraw; they do not change
     * mProvince or mCity.
     */
    private void updateProvinceAdapter(int position) {
        mProvinceAdapter.selectedIndex = position;
        mProvinceAdapter.notifyDataSetChanged();
    }

    private void updateCityAdapter(int position) {
        mCityAdapter.selectedIndex = position;
        mCityAdapter.notifyDataSetChanged();
    }

    /**
     * Scans provinces in order and their cities in order, and stops at the first exact,
     * case-sensitive match; if nothing matches, no state or view changes and the result list stays
     * visible.
     */
    private void gotoLocation(String content) {
        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            for (int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size(); j++) {
                String city = mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName();
                if (city.equals(content)) {
                    // On a match it does what a province tap followed by a city tap would do: it
                    // highlights and reloads the province, selects the city, commits both names
                    // and remembers the pair as the default.
                    mSearchLv.setVisibility(View.INVISIBLE);
                    mProvinceManager.scrollToPositionWithOffset(i, 0);
                    mProvincePosition = i;
                    mCityManager.scrollToPositionWithOffset(j, 0);
                    updateProvinceAdapter(i);
                    refreshCityAdapter(i);
                    mCityPosition = j;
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

    //搜索城市
    public void editSearch(String str) {
        for (int i = 0; i < mProvinceBeanList.size(); i++) {

            for (int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size(); j++) {
                String city = mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName();
                if (city.contains(str)) {
                    mRseultList.add(city);
                }
            }
        }

    }


    /**
     * Uses the search field's window token, so the keyboard is hidden no matter which view has
     * focus.
     */
    private void hiddenIme() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }


    /**
     * One listener type handles both requests: a location-set success saves the pair and asks for
     * status, and any other successful message is treated as the status reply.
     */
    private class OnResultListener implements ResultListener {
        //请求成功时调用
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String body) {
            Gson gson = new Gson();
            if (msgType == Common.MSG_TYPE.MSG_DEV_SET_LOCATION_NEW_DCERV) {
                SharedPreferenceUtil.put(NewDcervDevLocationActivity.this, "NEW_ERV_DEVICE_PROVINCE", mProvince);
                SharedPreferenceUtil.put(NewDcervDevLocationActivity.this, "NEW_ERV_DEVICE_CITY", mCity);
                getNewErvStatus();
            } else {
                startNewerv(gson, body);
            }


        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * mDialog is set here, because startNewerv is reached only through a status request sent after
     * setDevLocation has created the dialog.
     */
    private void startNewerv(Gson mGson, String body) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        NewErvStatusBean newErvStatusBean = mGson.fromJson(body, NewErvStatusBean.class);
        // With no parsed body or no results, it falls back to the power page with the OTA flag
        // cleared.
        if (newErvStatusBean == null || newErvStatusBean.getResults() == null) {
            NewDcervGetStatusService.setIsOTA(false);
            startActivity(new Intent(NewDcervDevLocationActivity.this, NewDcervPowerActivity.class));
        } else {
            NewErvStatusBean.ResultsBean mResultsBean = newErvStatusBean.getResults();
            // Pages are chosen in priority order: an alarm state other than 0 or 0xFF wins over
            // holiday mode. For example, alSta 0xFF with holM 3 opens the holiday standby page.
            if (mResultsBean.getAlSta() != 0 && mResultsBean.getAlSta() != 0xFF) {
                //有错误页面
                Intent intentAlarm = new Intent(NewDcervDevLocationActivity.this, NewDcervAlarmStatusActivity.class);
                intentAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentAlarm);

            } else if (mResultsBean.getHolM() == 1 || mResultsBean.getHolM() == 2) {
                startActivity(new Intent(NewDcervDevLocationActivity.this, NewDcervHolidayModeStatusActivity.class));
            } else if (mResultsBean.getHolM() == 3) {
                //假期模式待机页面
                startActivity(new Intent(NewDcervDevLocationActivity.this, NewDcervHolidayModeStatusStandbyActivity.class));
            } else {
                NewDcervGetStatusService.setIsOTA(false);
                Intent intent = new Intent(NewDcervDevLocationActivity.this, NewDcervPowerActivity.class);
                intent.putExtra("show_anim", true);
                startActivity(intent);
            }
        }
        // Whatever page opens, the status service is started and given the device name and type
        // from this activity's launch extras.
        Intent intent = new Intent(this, NewDcervGetStatusService.class);
        startService(intent);
        NewDcervGetStatusService.setDeviceName(mDeviceName);
        NewDcervGetStatusService.setDeviceType(mType);
    }

    /**
     * The parameters shadow the fields of the same names; both callers pass the fields.
     */
    private void setDevLocation(String mProvince, String mCity) {
        if (mDialog == null) {
            mDialog = Util.getProgressDialog(this);
        }
        mDialog.show();
        // The dialog is shown before the request goes out and stays up through the status request
        // that follows a success.
        Util.setProgressDialogText(mDialog);
        NetRequestMgr mInstance = NetRequestMgr.getInstance(this);
        Map<String, Object> map = NewErvParamSettingUtil.newdErvSetLocationInfo(this, mProvince, mCity);
        mInstance.sendRequest(Common.MSG_TYPE.MSG_DEV_SET_LOCATION_NEW_DCERV, map, new OnResultListener(), true);
    }

    //获取新风状态
    private void getNewErvStatus() {
        // Sent only after the location is saved; its reply arrives at OnResultListener and is
        // passed to startNewerv.
        NetRequestMgr mInstance = NetRequestMgr.getInstance(this);
        Map<String, Object> map = NewErvParamSettingUtil.createADevGetStatusNewDCERV(NewDcervDevLocationActivity.this);
        mInstance.sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_NEW_DCERV, map, new OnResultListener(), true);
    }

    @Override
    public void onBackPressed() {
        // Matches the close button, except that in mode 1 super.onBackPressed is not called, so
        // the activity stays open until the server replies.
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
