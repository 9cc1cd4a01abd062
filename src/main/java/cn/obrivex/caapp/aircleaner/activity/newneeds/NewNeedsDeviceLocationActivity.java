/*
 * Lets the user pick a province and city for a device from two linked lists built from a bundled
 * JSON asset, with a substring search over city names. onCreate reads the intent extras, initView
 * wires the views and listeners, and initData parses the asset into ProvinceBean and CityBean
 * lists, fills both RecyclerViews and can jump to a city passed in as "cityname". The current
 * choice lives in mProvince, mCity and the position and default-index fields, which the click
 * handlers, gotoLocation and the close and back paths all share. When launched with type 1,
 * closing sends the location to the server, saves it to preferences on success, then requests
 * device status and opens a screen chosen from the status fields; otherwise the choice is returned
 * as an activity result.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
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

public class NewNeedsDeviceLocationActivity extends Activity implements AdapterView.OnItemClickListener {

    private RecyclerView mProvinceRv;
    private RecyclerView mCityRv;
    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;
    private LinearLayoutManager mProvinceManager;
    private LinearLayoutManager mCityManager;
    private List<ProvinceBean> mProvinceBeanList;
    private List<CityBean> mCityBeanList;
    /**
     * Starting choice; close and back return these values even if the user never taps a city.
     */
    private String mProvince = "北京";
    private String mCity = "北京市";
    /**
     * mProvincePosition is the province whose cities are shown in the city list; mCityPosition
     * indexes mCityBeanList, so it is only meaningful for that province.
     */
    private int mProvincePosition, mCityPosition;
    /**
     * Indices of the last committed choice, used to restore the city highlight when the user comes
     * back to that province; both start at 0.
     */
    private int mDefaultProvinceIndex, mDefaultCityIndex;
    private TextView mTitleTv;
    private ImageView mBackIv, mLocationIv, mMessageIv, mRightClose;
    private EditText mSearchEt;
    private ListView mSearchLv;
    private SearchResultAdapter mResultAdapter;
    /**
     * City names matching the last search, in province-then-city order; the search list adapter is
     * built over this list.
     */
    private List<String> mRseultList;

    /**
     * Read from the "type" extra; 1 makes close and back push the location to the server instead
     * of returning a result.
     */
    private int type = 0;
    /**
     * Created on the first setDevLocation call and reused afterwards.
     */
    private ProgressDialog mDialog;
    /**
     * Both device values are handed to NewNeedsGetStatusService once the status response arrives.
     */
    private String mDeviceName = null;
    private String mType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_device_location);
        StatusBarUtil.initTitleBar(this, true);
        type = getIntent().getIntExtra("type", 0);
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mType = getIntent().getStringExtra("DeviceType");
        // initView must run first: it creates mProvinceBeanList and finds the RecyclerViews that
        // initData fills.
        initView();
        initData();

    }

    private void initData() {

        // Each top-level key of the asset JSON is a province name whose value is an object keyed
        // by city name; provinces keep the iteration order of the JSONObject keys.
        mProvinceBeanList.clear();
        JSONObject provinceCityJson = getCityJson();
        Iterator<String> provinceJson = provinceCityJson.keys();
        while (provinceJson.hasNext()) {
            ProvinceBean provinceBean = new ProvinceBean();
            String province = provinceJson.next().toString();
            provinceBean.setProvinceName(province);
            mProvinceBeanList.add(provinceBean);
        }
        // Second pass looks up each province's object and makes one CityBean per city key.
        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            JSONObject cityJson = null;
            try {
                cityJson = provinceCityJson.getJSONObject(mProvinceBeanList.get(i).getProvinceName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Iterator<String> temCityIndex = cityJson.keys();
            while (temCityIndex.hasNext()) {
                CityBean cityBean = new CityBean();
                String cityIndex = temCityIndex.next().toString();
                cityBean.setCityName(cityIndex);
                // Called once for every city key of this province.
                mProvinceBeanList.get(i).setCityBeanList(cityBean);
            }
        }

        mProvinceAdapter = new ProvinceAdapter(mProvinceBeanList, this);
        mProvinceManager = new LinearLayoutManager(this);
        mProvinceManager.setOrientation(OrientationHelper.VERTICAL);
        mProvinceRv.setLayoutManager(mProvinceManager);
        mProvinceRv.setAdapter(mProvinceAdapter);

        // The city list starts with the first province's cities; this list instance stays bound to
        // the adapter and refreshCityAdapter refills it in place.
        mCityBeanList = new ArrayList<>();
        mCityBeanList.addAll(mProvinceBeanList.get(0).getCityBeanList());
        mCityAdapter = new CityAdapter(mCityBeanList);
        mCityManager = new LinearLayoutManager(this);
        mCityManager.setOrientation(OrientationHelper.VERTICAL);
        mCityRv.setLayoutManager(mCityManager);
        mCityRv.setAdapter(mCityAdapter);


        // Selecting a province clears the city highlight and shows its cities from the top; if it
        // is the province of the committed choice, the committed city is highlighted and scrolled
        // into view again. Example: committed province 3, city 5; tapping province 3 highlights
        // city 5, tapping province 4 shows no highlight.
        mProvinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mCityAdapter.selectType = false;
                mProvincePosition = position;
                updateProvinceAdapter(position);
                mCityManager.scrollToPositionWithOffset(0, 0);
                refreshCityAdapter(position);
                if (mDefaultProvinceIndex == position) {
                    mCityAdapter.selectType = true;
                    updateCityAdapter(mDefaultCityIndex);
                    mCityManager.scrollToPositionWithOffset(mDefaultCityIndex, 0);
                }
            }
        });
        // Tapping a city commits the choice: names and default indices are taken from the province
        // currently shown and the tapped row.
        mCityAdapter.setOnItemClickListener(new CityAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mCityAdapter.selectType = true;
                mCityPosition = position;
                updateCityAdapter(position);
                mProvince = mProvinceBeanList.get(mProvincePosition).getProvinceName();
                mCity = mCityBeanList.get(mCityPosition).getCityName();
                mDefaultProvinceIndex = mProvincePosition;
                mDefaultCityIndex = position;
            }
        });
        // Optional preselection; a name that matches no city leaves the defaults untouched.
        String city = getIntent().getStringExtra("cityname");
        if (!TextUtils.isEmpty(city)) {
            gotoLocation(city);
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
        // Results are rebuilt only by the search action; this watcher just hides the result list
        // once the field is emptied.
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
        // A non-blank query on the search action rebuilds the results and gives a fresh adapter
        // the trimmed query; returning false leaves the editor's default handling in place.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                        mRseultList.clear();
                        editSearch(mSearchEt.getText().toString().trim());
                        mSearchLv.setVisibility(View.VISIBLE);
                        mResultAdapter = new SearchResultAdapter(NewNeedsDeviceLocationActivity.this, mRseultList, mSearchEt.getText().toString().trim());
                        mSearchLv.setAdapter(mResultAdapter);
                        hiddenIme();
                    }

                }
                return false;
            }
        });
        // Keyboard starts hidden.
        hiddenIme();
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.select_loction);

        // Created here so that initData can clear and fill it.
        mProvinceBeanList = new ArrayList<>();
        mMessageIv = (ImageView) findViewById(R.id.message_btn);
        mMessageIv.setVisibility(View.GONE);
        mRightClose.setVisibility(View.VISIBLE);

        // The close button does the same as back: push the location when type is 1, otherwise
        // return province and city as RESULT_OK.
        mRightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mRseultList directly because the result adapter is built over that same
        // list; a name found under several provinces resolves to the first.
        String city = mRseultList.get(position).toString().trim();
        gotoLocation(city);

    }

    /**
     * Reads the whole asset as UTF-8 and joins lines without separators, which keeps the JSON
     * valid since line breaks are only whitespace there; returns null on a read or parse error.
     */
    private JSONObject getCityJson() {

        try {
            InputStreamReader inputReader = new InputStreamReader(getAssets().open("minde_erv_city.json"), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputReader);
            StringBuilder builder = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null)
                builder.append(line);
            bufferedReader.close();
            inputReader.close();
            return new JSONObject(builder.toString().trim());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Refills the list bound to the city adapter in place, then redraws.
     */
    private void refreshCityAdapter(int position) {
        mCityBeanList.clear();

        mCityBeanList.addAll(mProvinceBeanList.get(position).getCityBeanList());
        mCityAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter reads selectedIndex when it redraws; notifyDataSetChanged redraws every row.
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
     * Scans provinces then their cities for the first exact name match, then scrolls and
     * highlights both lists and commits that choice exactly as a city tap would, including the
     * default indices. With no match nothing changes and the search list stays as it was.
     */
    private void gotoLocation(String city) {

        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            for (int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size(); j++) {
                if (mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName().equals(city)) {
                    mSearchLv.setVisibility(View.INVISIBLE);
                    mProvinceManager.scrollToPositionWithOffset(i, 0);
                    mProvincePosition = i;
                    mCityManager.scrollToPositionWithOffset(j, 0);
                    updateProvinceAdapter(mProvincePosition);
                    refreshCityAdapter(i);
                    mCityPosition = j;
                    mCityAdapter.selectType = true;
                    updateCityAdapter(mCityPosition);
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
     * Appends every city whose name contains input, case and all, without clearing first; the
     * caller clears mRseultList. Example: input "北" adds "北京市" along with any other city
     * containing that character, and the same name under two provinces is added twice.
     */
    public void editSearch(String input) {

        for (int i = 0; i < mProvinceBeanList.size(); i++) {
            for (int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size(); j++) {
                String city = mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName();
                if (city.contains(input)) {
                    mRseultList.add(city);
                }
            }
        }
    }

    /**
     * Hides the keyboard for the search field's window; flags 0 means no conditions.
     */
    private void hiddenIme() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager
                .hideSoftInputFromWindow(mSearchEt
                                .getWindowToken(),
                        0);
    }

    /**
     * Handles the status response: dismisses the progress dialog, parses it with Gson and opens
     * one screen, then starts NewNeedsGetStatusService, passes it the device name and type, and
     * finishes this activity.
     */
    private void startNeedserv(Gson gson, String response) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }

        NeedsErvStateBean needsErvStateBean = gson.fromJson(response, NeedsErvStateBean.class);
        if (needsErvStateBean != null && needsErvStateBean.getResults() != null) {
            NeedsErvStateBean.Result result = needsErvStateBean.getResults();
            // An alarm status of 0 or 0xFF counts as no alarm; any other value opens the alarm
            // screen first, ahead of the OTA and offline checks.
            if (result.getAlSta() != 0 && result.getAlSta() != 0xFF) {  //有报警跳转报警页面
                Intent intent2 = new Intent(this, NewNeedsAlarmStatusActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            } else if (result.getOtaSta() == 1) { //ota升级中
                startActivity(new Intent(this, NewNeedsOTAActivity.class));
                NewNeedsGetStatusService.setIsOTA(true);
            } else {
                if (result.getOffline() == 1) {
                    //wifi断开连接
                    startActivity(new Intent(this, NewNeedsWifiOffActivity.class));
                } else {
                    //跳转护肺页面
                    NewNeedsGetStatusService.setIsOTA(false);
                    // Online, not upgrading and no alarm: clears the OTA flag and opens the power
                    // state screen.
                    startActivity(new Intent(this, NewNeedsPowerStateActivity.class));
                }

            }
        } else {//跳转护肺页面
            // A missing or unparsable body falls back to the power state screen.
            NewNeedsGetStatusService.setIsOTA(false);
            startActivity(new Intent(this, NewNeedsPowerStateActivity.class));
        }

        //开启获取护肺状态
        startService(new Intent(this, NewNeedsGetStatusService.class));
        NewNeedsGetStatusService.setDeviceName(mDeviceName);
        NewNeedsGetStatusService.setDeviceType(mType);
        finish();


    }

    /**
     * One listener serves both requests, told apart by msgType: a location-set success stores the
     * choice and chains the status request, and any other success is treated as the status reply.
     * The progress dialog stays up across both calls and is dismissed in startNeedserv.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {
            Gson gson = new Gson();
            if (msgType == Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION) {
                SharedPreferenceUtil.put(NewNeedsDeviceLocationActivity.this, "NEEDS_DEVICE_PROVINCE", mProvince);
                SharedPreferenceUtil.put(NewNeedsDeviceLocationActivity.this, "NEEDS_DEVICE_CITY", mCity);
                getMidErvStatus();
            } else {
                startNeedserv(gson, response);
            }

        }

        /**
         * On failure only the dialog is dismissed; the activity stays open so the user can close
         * or press back again to retry.
         */
        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorType) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

    }

    /**
     * Shows the progress dialog and sends the location-set request; the reply goes to
     * OnResultListener.
     */
    private void setDevLocation(String province, String city) {
        if (mDialog == null) {
            mDialog = Util.getProgressDialog(this);
        }
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevSetLocationInfoMidDCERVParam(this, province, city);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION, params, new OnResultListener(), true);
    }

    /**
     * Second step of the type 1 flow, sent after the location is stored.
     */
    private void getMidErvStatus() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String,Object>params=ParamSettingUtil.createADevGetStatusDCERVParam(this);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_STATUS,params, new OnResultListener(),true);
    }

    /**
     * With type 1 super is not called, so the activity stays open until startNeedserv finishes it
     * after the status reply; otherwise the trimmed province and city are returned as RESULT_OK
     * before the default back handling.
     */
    @Override
    public void onBackPressed() {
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
