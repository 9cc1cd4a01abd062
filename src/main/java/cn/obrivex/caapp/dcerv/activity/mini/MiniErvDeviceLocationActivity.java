/*
 * Lets the user pick a province and a city from a two-level list built from a JSON asset, with a
 * search box that lists matching city names and jumps to the one tapped. The chosen names live in
 * mProvince and mCity, while the index fields track which province is shown and where the chosen
 * city sits. On close or back, type 1 sends the location to the server, then on success stores it,
 * requests device status and opens a screen picked from that status. Any other type returns the
 * names to the caller. initView must run before initData, which fills lists and uses views that
 * initView creates.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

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
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.activity.DcervAlarmStatusActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeStatusActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeStatusStandbyActivity;
import cn.obrivex.caapp.dcerv.activity.DcervWifiOffActivity;
import cn.obrivex.caapp.dcerv.adapter.CityAdapter;
import cn.obrivex.caapp.dcerv.adapter.ProvinceAdapter;
import cn.obrivex.caapp.dcerv.adapter.SearchResultAdapter;
import cn.obrivex.caapp.dcerv.bean.CityBean;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateBean;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateResultBean;
import cn.obrivex.caapp.dcerv.bean.ProvinceBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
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
 * Also serves as the item click listener for the search result list, registered in initView.
 */
public class MiniErvDeviceLocationActivity extends Activity implements AdapterView.OnItemClickListener {

    private RecyclerView mProvinceRv,mCityRv;
    private List<ProvinceBean> mProvinceBeanList;
    private LinearLayoutManager mProvinceManager,mCityManager;
    private List<CityBean> mCityBeanList;
    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;
    private ImageView mLocationIv,mRightClose;
    private TextView mTitleTv;
    private EditText mSearchEt;
    private ListView mSearchLv;
    private SearchResultAdapter mResultAdapter;
    private List<String> mRseultList;
    /**
     * mProvincePosition is the province whose cities are on screen, and mCityPosition is the
     * clicked index within that city list; they can differ from the committed choice while the
     * user browses.
     */
    private int mProvincePosition,mCityPosition;
    /**
     * Names that are sent or returned on close; these defaults apply if the user never picks a
     * city and no cityname extra matches.
     */
    private String mProvince = "北京" ,mCity= "北京市";
    /**
     * Intent extra: 1 means the choice is sent to the server on close, any other value means it is
     * returned with setResult.
     */
    private int type = 0;
    /**
     * Indices of the committed province and city, kept so the city highlight can be restored when
     * the user browses back to that province.
     */
    private int mDefaultProvinceIndex,mDefaultCityIndex;
    /**
     * Created lazily on the first setDevLocation call.
     */
    private ProgressDialog mDialog ;
    private ImageView mBackIv,mMessageIv;
    /**
     * Read from the intent and handed to the status service after routing.
     */
    private String mDeviceName = null ,mType = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_device_location);

        StatusBarUtil.initTitleBar(this,true);
        type = getIntent().getIntExtra("type",0);
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mType = getIntent().getStringExtra("DeviceType");
        // initView creates mProvinceBeanList and the views that initData and gotoLocation use, so
        // the order matters.
        initView();
        initData();
    }

    private void initData() {
        mProvinceBeanList.clear();
        //解析Json文件
        JSONObject jsonObject = getCityJson();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            //加载一级列表数据
            ProvinceBean provinceBean = new ProvinceBean();
            provinceBean.setProvinceName(keys.next().toString());
            mProvinceBeanList.add(provinceBean);
        }
        /**
         * 加载二级数据
         */

        for (int j = 0; j < mProvinceBeanList.size(); j++) {
            String pro = mProvinceBeanList.get(j).getProvinceName();
            JSONObject object = null;
            try {
                object = jsonObject.getJSONObject(pro);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Iterator<String> keys1 = object.keys();
            while (keys1.hasNext()) {
                //加载二级列表数据
                CityBean cityBean = new CityBean();
                cityBean.setCityName(keys1.next().toString());
                mProvinceBeanList.get(j).setCityBeanList(cityBean);

            }
        }
        mProvinceAdapter = new ProvinceAdapter(mProvinceBeanList, this);
        mProvinceManager = new LinearLayoutManager(this);
        mProvinceManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProvinceRv.setLayoutManager(mProvinceManager);
        mProvinceRv.setAdapter(mProvinceAdapter);

        // A separate list is shown in the city pane so refreshCityAdapter can swap its contents
        // while the adapter keeps the same list reference; it starts with the first province's
        // cities.
        mCityBeanList = new ArrayList<>();
        mCityBeanList.addAll(mProvinceBeanList.get(0).getCityBeanList());
        mCityAdapter = new CityAdapter(mCityBeanList);
        mCityManager = new LinearLayoutManager(this);
        mCityManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCityRv.setLayoutManager(mCityManager);
        mCityRv.setAdapter(mCityAdapter);
        // Tapping a province only browses: it highlights it, scrolls the city list to the top and
        // loads its cities, without changing mProvince or mCity.
        mProvinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The city highlight is cleared, because the chosen city is usually not in the
                // newly shown province.
                mCityAdapter.selectType = false;
                mProvincePosition = position;
                updateProvinceAdapter(position);
                mCityManager.scrollToPositionWithOffset(0, 0);
                refreshCityAdapter(position);
                // Example: committed city is province 2, city 5; tapping province 2 again
                // re-highlights row 5 and scrolls to it.
                if (mDefaultProvinceIndex == position) {
                    // back on the province of the selected city: restore its highlight
                    mCityAdapter.selectType = true;
                    updateCityAdapter(mDefaultCityIndex);
                    mCityManager.scrollToPositionWithOffset(mDefaultCityIndex, 0);
                }

            }
        });

        // Tapping a city commits the choice. The province name comes from mProvincePosition, the
        // province currently shown, not from mDefaultProvinceIndex.
        mCityAdapter.setOnItemClickListener(new CityAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                        mCityAdapter.selectType = true;
                        mCityPosition = position;
                        updateCityAdapter(position);
                        mProvince =  mProvinceBeanList.get(mProvincePosition).getProvinceName();
                        mCity =  mCityBeanList.get(mCityPosition).getCityName();
                        // From here on, province clicks restore the highlight for this pair of
                        // indices.
                        mDefaultProvinceIndex = mProvincePosition;
                        mDefaultCityIndex = position;
            }
        });

        // An optional preselected city; nothing is selected if the name is not found.
        String cityname = getIntent().getStringExtra("cityname");
        if(!TextUtils.isEmpty(cityname)){
            gotoLocation(cityname);
        }
    }

    private void initView() {
        mBackIv = (ImageView)findViewById(R.id.back_btn);
        // The back and message buttons are hidden; the close icon on the right is the way out
        // besides the back key.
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
        mSearchEt.addTextChangedListener(new TextWatcher() {

            String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the field hides the result list; results show again only after another
                // search action.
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
                // Only the IME search action runs a search, and only when the trimmed text is
                // non-blank.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if(!TextUtils.isEmpty(mSearchEt.getText().toString().trim()))
                    {
                        // The list is cleared first because editSearch only appends; a new adapter
                        // receives the keyword along with the results.
                        mRseultList.clear();
                        editSearch(mSearchEt.getText().toString().trim());
                        mSearchLv.setVisibility(View.VISIBLE);
                        mResultAdapter = new SearchResultAdapter(MiniErvDeviceLocationActivity.this,mRseultList,mSearchEt.getText().toString().trim());
                        mSearchLv.setAdapter(mResultAdapter);
                        hiddenIme();
                    }
                }

                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        mTitleTv = (TextView)findViewById(R.id.title_tv) ;
        mTitleTv.setText(R.string.select_loction);
        mProvinceBeanList = new ArrayList<>();
        mMessageIv = (ImageView)findViewById(R.id.message_btn);
        mMessageIv.setVisibility(View.GONE);
        mRightClose.setVisibility(View.VISIBLE);
        // With type 1 the activity stays open until the server replies; otherwise the trimmed
        // names go back as RESULT_OK.
        mRightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 1){
                    setDevLocation(mProvince,mCity);

                }else{


                        Intent intent = new Intent();
                        intent.putExtra("province",mProvince.trim());
                        intent.putExtra("city",mCity.trim());
                        setResult(RESULT_OK,intent);
                        finish();

                }

            }
        });

        // Scrolling either list hides the soft keyboard left over from the search box.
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
        // Search results hold exact city names, so gotoLocation finds the entry that produced the
        // result.
        gotoLocation(mRseultList.get(position).toString().trim());
    }

    /**
     * Reads the asset as UTF-8, joining lines without separators, and returns null if reading or
     * parsing throws.
     */
    private JSONObject getCityJson() {
        JSONObject obj = null;
        InputStream inputStream = null;
        BufferedReader buffer = null;
        StringBuilder builder = new StringBuilder();
        try {
            String filename = "minde_erv_city.json";
            inputStream = getAssets().open(filename);
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
            buffer = new BufferedReader(reader);
            String content = null;
            while ((content = buffer.readLine() )!= null) {
                builder.append(content);
            }
            buffer.close();
            reader.close();

            String city = builder.toString().trim();
            obj = new JSONObject(city);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Replaces the contents of the shared city list in place and notifies, so the adapter shows
     * the given province's cities.
     */
    private void refreshCityAdapter(int position) {
        mCityBeanList.clear();
        mCityBeanList.addAll(mProvinceBeanList.get(position).getCityBeanList());
        mCityAdapter.notifyDataSetChanged();
    }

    private void updateProvinceAdapter(int position) {
        // The adapter reads selectedIndex when rebinding; notifyDataSetChanged redraws every row
        // so the old highlight goes away.
        mProvinceAdapter.selectedIndex = position;
        mProvinceAdapter.notifyDataSetChanged();
    }

    private void updateCityAdapter(int position) {
        mCityAdapter.selectedIndex = position;
        mCityAdapter.notifyDataSetChanged();
    }


    /**
     * Linear scan for the first city whose name equals cityname exactly; with duplicate names the
     * earliest province in list order wins, and no match leaves all state unchanged.
     */
    private void gotoLocation(String cityname){

        for(int i = 0; i < mProvinceBeanList.size();i++){

            for(int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size();j++){
                if(mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName().equals(cityname)){
                    mSearchLv.setVisibility(View.INVISIBLE);
                    mProvinceManager.scrollToPositionWithOffset(i, 0);
                    mProvincePosition = i;
                    mCityManager.scrollToPositionWithOffset(j, 0);
                    updateProvinceAdapter(i);
                    // Must run before mCityBeanList is read below, so the city name comes from
                    // province i and not from the previously shown one.
                    refreshCityAdapter(i);
                    mCityPosition = j;
                    mCityAdapter.selectType = true;
                    updateCityAdapter(j);
                    mProvince =  mProvinceBeanList.get(mProvincePosition).getProvinceName();
                    mCity =  mCityBeanList.get(mCityPosition).getCityName();
                    // Example: a match at province 4, city 1 sets both positions and both default
                    // indices to 4 and 1.
                    mDefaultProvinceIndex = i;
                    mDefaultCityIndex = j;
                    return;
                }
            }
        }
    }

    /**
     *  输入框搜索
     * @param keyword
     */
    public void editSearch(String keyword) {

            for(int i = 0; i < mProvinceBeanList.size();i++){

                for(int j = 0; j < mProvinceBeanList.get(i).getCityBeanList().size();j++){
                    String cityname = mProvinceBeanList.get(i).getCityBeanList().get(j).getCityName();
                    if(cityname.contains(keyword))
                    {
                        mRseultList.add(cityname);
                    }
                }
            }
    }



    private void hiddenIme(){
        // Uses the search field's window token, which hides the keyboard whichever view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }

    /**
     * One listener type serves both requests and tells them apart by message type.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg, String result) {
            Gson gson = new Gson();
            // After the location is stored on the server, the names are saved locally and a status
            // request follows; the dialog stays up until startMiderv.
            if(msg == Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION){

                SharedPreferenceUtil.put(MiniErvDeviceLocationActivity.this, "MID_DEVICE_PROVINCE",mProvince);
                SharedPreferenceUtil.put(MiniErvDeviceLocationActivity.this,"MID_DEVICE_CITY",mCity);
                getMidErvStatus();
            }else{
                // Any other successful message is treated as the status response.
                startMiderv(gson, result);
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg, int errc) {
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
        }
    }

    /**
     * Parses the status and opens one screen by priority: alarm, then OTA, offline, holiday 1 or
     * 2, holiday 3, and otherwise power state. Example: alarm none, OTA 0, offline 1 opens the
     * Wi-Fi-off screen even with holiday mode 1.
     */
    private void startMiderv(Gson gson,String result){
        if(mDialog.isShowing()){
            mDialog.dismiss();
        }
        MiniErvDevStateResultBean bean = gson.fromJson(result, MiniErvDevStateResultBean.class);
        if(bean != null && bean.getResults() != null){
            MiniErvDevStateBean statebean = bean.getResults();
            // The parsed state is stored on the service before the next screen starts.
            MiniErvGetStatusService.setDevStateBean(statebean);
            // Any alarm value other than the none and invalid constants takes priority over every
            // other state.
            if(statebean.getAlarmStatus() != CommonUtil.ALARM_STATUS_NONE && statebean.getAlarmStatus() != CommonUtil.ALARM_STATUS_INVALID){
                Intent intent = new Intent(this, DcervAlarmStatusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if(statebean.getOtaStatus() == 1){
                Intent intent = new Intent(this, MiniErvOTAActivity.class);
                startActivity(intent);
                MiniErvGetStatusService.setIsOTA(true);
            }else if(statebean.getOffline() == 1){
                Intent intent = new Intent(this, DcervWifiOffActivity.class);
                startActivity(intent);
            }else if(statebean.getHolidayMode() == 1 || statebean.getHolidayMode() == 2) {
                Intent intent = new Intent(this, DcervHolidayModeStatusActivity.class);
                startActivity(intent);
            }else if(statebean.getHolidayMode() == 3) {
                Intent intent = new Intent(this, DcervHolidayModeStatusStandbyActivity.class);
                startActivity(intent);
            }else {
                MiniErvGetStatusService.setIsOTA(false);
                Intent intent = new Intent(this, MiniErvPowerStateActivity.class);
                intent.putExtra("show_anim", true);
                startActivity(intent);
            }
        }else{
            // With no parsed results, the power state screen opens without the animation extra.
            MiniErvGetStatusService.setIsOTA(false);
            Intent intent = new Intent(this, MiniErvPowerStateActivity.class);
            startActivity(intent);
        }
        // The polling service is started and given the device name and type whatever screen was
        // chosen, then this activity closes.
        Intent intent = new Intent(this, MiniErvGetStatusService.class);
        startService(intent);
        MiniErvGetStatusService.setDeviceName(mDeviceName);
        MiniErvGetStatusService.setDeviceType(mType);
        finish();
    }

    /**
     * Shows the progress dialog, then sends the province and city built into request params by
     * ParamSettingUtil.
     */
    private void setDevLocation(String province,String city){
        if(mDialog == null){
            mDialog = Util.getProgressDialog(this);
        }
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        NetRequestMgr netmgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params;

        params = ParamSettingUtil.createADevSetLocationInfoMidDCERVParam(this,province,city);
        netmgr.sendRequest(Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION, params, new OnResultListener(),true);
    }

    /**
     * Sends the status request; its response reaches startMiderv through OnResultListener.
     */
    private void getMidErvStatus() {
        NetRequestMgr netmgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params;
        params = ParamSettingUtil.createADevGetStatusDCERVParam(this);
        netmgr.sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_MIDERV, params, new OnResultListener(),true);
    }

    @Override
    public void onBackPressed() {

        // Same branches as the close icon. With type 1, super is not called, so the activity
        // closes only after the status response.
        if(type == 1){
            setDevLocation(mProvince,mCity);
        }else{

                Intent intent = new Intent();
                intent.putExtra("province",mProvince.trim());
                intent.putExtra("city",mCity.trim());
                setResult(RESULT_OK,intent);
                super.onBackPressed();

        }

    }
}
