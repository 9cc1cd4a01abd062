/*
 * Shows how much life is left in each filter of one ventilation device and offers links for
 * replacing or buying filters. initData picks a list of filter names from the prefix of the
 * "devSubTypeId" extra and sends the matching status request, while onCreate also requests the two
 * link URLs. The shared OnResultListener turns each status reply into one percentage per filter,
 * appended to filterValue in the same order as the chosen name array. The wave view and label show
 * entry 0 by default, and picking row i in the popup list shows filterValue entry i and name i.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.FilterMsgAdapter;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonUtil;
import cn.obrivex.caapp.airoptimizationiot.view.WaveProgress;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.DevStatusErvBean;
import cn.obrivex.caapp.commonui.bean.DevStatusFloorPlacedBean;
import cn.obrivex.caapp.commonui.bean.DevStatusLd5cBean;
import cn.obrivex.caapp.commonui.bean.DevStatusLd5cxBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.dcerv.bean.DevStateResultBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStateResultBean;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过滤网更换状态页面
 **/

public class AirFilterStateActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mPullDownIv;
    private RelativeLayout mFilterMsgLayout;
    private PopupWindow mPopupWindow;
    private WaveProgress mFilterView;
    private FilterMsgAdapter mAdapter;
    private TextView mFilterTxt;
    private TextView mReplaceFilterTxt;
    private TextView mBuyFiterBtn;
    private TextView mTitleTv;
    private TextView mProgressTv;
    /**
     * Filter names for the current device, set by initData to one of the arrays below, or left
     * null when no prefix matches; also the data of mAdapter and the source of the label text.
     */
    private String [] mFilterMsgData;
    private String devId = null;
    private String devSubTypeId = null;
    private String usrId = null;
    private String token = null;
    /**
     * Percentages from 0 to 100, appended by onResponseSuccess; index i must line up with
     * mFilterMsgData[i], so the append order in each reply case follows the order of the matching
     * name array.
     */
    private List<Integer> filterValue = new ArrayList<>();
    /**
     * Each name array's order fixes which reply field fills which list row, so reordering an array
     * also means reordering the appends for that device type.
     */
    private String [] dcerv = {"PM2.5标准过滤网","PM2.5加强过滤网","回风过滤网","活性炭过滤网"};
    private String [] midErv={"PM2.5过滤网","中效过滤网","内循环回风初效过滤网"};
    private String [] erv = {"初效过滤网","PM2.5过滤网"};
    private String [] floorPlacedErv = {"PM2.5标准过滤网","回风过滤网","PM2.5加强过滤网"};
    private String [] ld5c = {"PM2.5标准过滤网","PM2.5加强过滤网"};
    private String [] ld5c_x = {"回风过滤网","PM2.5标准过滤网","PM2.5加强过滤网"};
    private String mDevManualUrl = null;
    private String mBuyFilterUrl = null;
    /**
     * Called only after a status reply has appended its values, so entry 0 exists; it shows the
     * first filter, matching the label that initData set from mFilterMsgData[0].
     */
    private void setDefaultFilterMsg(){
        mFilterView.setValue(filterValue.get(0));
        mProgressTv.setText(filterValue.get(0)+"%");
    }
    /**
     * Required API level follows from initView, which uses setElevation, setClipToOutline and
     * ViewOutlineProvider, all added in Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_filter_state);
        StatusBarUtil.initTitleBar(this,true);
        // initView must run first, because initData writes to mFilterTxt and mAdapter, which
        // initView creates.
        initView();
        initData();
        getShoppingUrl();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mProgressTv = findViewById(R.id.progress_tv);
        mFilterMsgLayout = findViewById(R.id.filter_msg_layout);
        mFilterMsgLayout.setOnClickListener(this);
        mFilterMsgLayout.setElevation(20f);
        // Clipping to the outline makes the child views follow the rounded shape given below, not
        // just the shadow.
        mFilterMsgLayout.setClipToOutline(true);
        mFilterMsgLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is read from the layout's current size each time it is asked for, so
                // the 70 pixel corner radius stays right after the layout is measured or resized.
                outline.setRoundRect(0,0,mFilterMsgLayout.getWidth(),mFilterMsgLayout.getHeight(),70);
            }
        });
        mFilterTxt = findViewById(R.id.filter_txt);
        mReplaceFilterTxt = findViewById(R.id.replace_filter_tv);
        mReplaceFilterTxt.setOnClickListener(this);
        mBuyFiterBtn = findViewById(R.id.buy_filter_btn);
        mBuyFiterBtn.setOnClickListener(this);
        mPullDownIv = findViewById(R.id.pull_down_iv);
        mFilterView =findViewById(R.id.filter_view);
        mTitleTv = findViewById(R.id.title_tv);
        mTitleTv.setText("过滤网状态");
        // The adapter is created empty here and gets its names in initData; the popup list reuses
        // this one instance each time it opens.
        mAdapter = new FilterMsgAdapter(this);
    }
    private void initData() {
        usrId = AccountInfo.getInstance().getUsrId();
        devId = getIntent().getStringExtra("devId");
        // The token is derived from the device id alone, so it is only as present as the "devId"
        // extra.
        token = Util.hashEncryptForDevId(devId);
        devSubTypeId  = getIntent().getStringExtra("devSubTypeId");
        mFilterMsgData = null;
        // Prefix tests run in order and the first match wins; "LD5C-X" is tested before "LD5C"
        // because a sub-type such as "LD5C-X1" also starts with "LD5C" and would otherwise get the
        // two-filter list. With no match, no status request is sent and the name array stays null.
        if(devSubTypeId.startsWith("DCERV")){
            mFilterMsgData = dcerv;
            getDcervStatus();
        }else if(devSubTypeId.startsWith("MIDERV")){
            mFilterMsgData = midErv;
            getMidErvStatus();
        }else if(devSubTypeId.startsWith("ERV")){
            mFilterMsgData = erv;
            getErvStatus();
        }else if(devSubTypeId.startsWith("CABINET")){
            mFilterMsgData = floorPlacedErv;
            getFloorPlacedErvStatus();
        }else if(devSubTypeId.startsWith("LD5C-X")){
            mFilterMsgData = ld5c_x;
            getLd5c_XStatus();
        }else if(devSubTypeId.startsWith("LD5C")){
            mFilterMsgData = ld5c;
            getLd5cStatus();
        }

        // With a null name list the label keeps its layout text, and the adapter is still handed
        // null.
        if(mFilterMsgData!=null){
            mFilterTxt.setText(mFilterMsgData[0]);
        }
        mAdapter.setData(mFilterMsgData);
        mAdapter.notifyDataSetChanged();
    }
    private void showFilterPop(){
        // A new popup view and PopupWindow are built on every open, so the list always shows the
        // adapter's current names.
        View view = LayoutInflater.from(this).inflate(R.layout.air_fliter_pop_item,null);
        ListView filterListView = view.findViewById(R.id.filter_list);
        filterListView.setAdapter(mAdapter);
        int[] location = new int[2];
        // Screen coordinates of the filter layout are used because showAtLocation with NO_GRAVITY
        // places the popup in absolute screen position.
        mFilterMsgLayout.getLocationOnScreen(location);
        mPopupWindow = new PopupWindow(view,mFilterMsgLayout.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);

        // The popup's top edge is put 10 dp below the bottom of the filter layout, and its width
        // equals that layout's width. For example, a layout at y 400 with height 150 on a 3x
        // density screen places the popup at y 580.
        mPopupWindow.showAtLocation(mFilterMsgLayout, Gravity.NO_GRAVITY, location[0],location[1] + mFilterMsgLayout.getHeight() + DensityUtil.dp2px(this, 10));
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mPopupWindow.dismiss();
                // Rows can be tapped before the status reply arrives; then only the label changes,
                // because filterValue is still empty.
                if(filterValue.size()>0) {
                    mFilterView.setValue(filterValue.get(i));
                    mProgressTv.setText(filterValue.get(i)+"%");
                }
                mFilterTxt.setText(mFilterMsgData[i]);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.filter_msg_layout:
                // Tapping the filter layout toggles the popup: a visible one is closed, otherwise
                // a new one is built and shown.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showFilterPop();
                }
                break;
            case R.id.replace_filter_tv:
                // The link is opened only when FastClickUtils.isNotFastClick allows it and the URL
                // reply has already arrived; until then the tap does nothing.
                if(FastClickUtils.isNotFastClick()&&mDevManualUrl!=null){
                    CommonUtil.goToWebView(this,mDevManualUrl);
                }
                break;
            case R.id.buy_filter_btn:
                // The buy link is also skipped when the reply held the text "null", since
                // JSONObject.getString returns a JSON null as that string.
                if(FastClickUtils.isNotFastClick()&&mBuyFilterUrl!=null&&!"null".equals(mBuyFilterUrl)){
                    CommonUtil.goToWebView(this,mBuyFilterUrl);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity is torn down so its window is not left
        // attached to a destroyed activity.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    //dcerv
    private void getDcervStatus() {
        // DCERV and MIDERV status use sendRequest with a parameter map, while the other device
        // types below use sendRequestForHtml with positional usrId, devId and token; replies from
        // either path come back through OnResultListener tagged by message type.
        NetRequestMgr nrm = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", usrId);
        params.put("deviceId", devId);
        params.put("token", token);

        nrm.sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_DCERV, params, new OnResultListener(), true);
    }
    //MidErv
    private void getMidErvStatus() {
        NetRequestMgr nrm = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", usrId);
        params.put("deviceId", devId);
        params.put("token", token);

        nrm.sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_MIDERV, params, new OnResultListener(), true);
    }
    //erv
    private void getErvStatus() {
        NetRequestMgr.getInstance(this).sendRequestForHtml(Common.MSG_TYPE.MSG_GET_STATUS_INFO_ERV, usrId, devId, token, new OnResultListener(), true);
    }
    //FloorPlacedErv
    private void getFloorPlacedErvStatus() {
        NetRequestMgr.getInstance(this).sendRequestForHtml(Common.MSG_TYPE.MSG_GET_STATUS_INFO_FLOOR_PLACED_ERV, usrId, devId, token, new OnResultListener(), true);
    }
    //ld5c
    private void getLd5cStatus() {
        NetRequestMgr.getInstance(this).sendRequestForHtml(Common.MSG_TYPE.MSG_GET_STATUS_INFO_LD5C, usrId, devId, token, new OnResultListener(), true);
    }
    //ld5cx
    private void getLd5c_XStatus() {
        NetRequestMgr.getInstance(this).sendRequestForHtml(Common.MSG_TYPE.MSG_GET_STATUS_INFO_LD5CX, usrId, devId, token, new OnResultListener(), true);
    }
    //请求速洁购网址
    private void getShoppingUrl(){
        // The link request needs only the sub-type id, so it is sent regardless of which prefix
        // matched in initData.
        NetRequestMgr nrm = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        params.put("devSubTypeId", devSubTypeId);
        nrm.sendRequest(Common.MSG_TYPE.MSG_AIR_GET_FITER_URL, params, new OnResultListener(), true);
    }
    /**
     * One listener class serves every request; onResponseSuccess dispatches on the message type
     * and writes its results into the activity's fields.
     */
    private class OnResultListener implements ResultListener{

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {
            try {
                Gson gson = new Gson();
                // The "results" object is parsed before the switch for every reply, so any reply
                // without it throws JSONException, is caught below and changes nothing; only the
                // URL case reads this object, the others parse the whole text again with Gson.
                JSONObject jsonObject = new JSONObject(data).getJSONObject("results");
                switch (msgType){
                    case MSG_DEV_GET_STATUS_DCERV://dcerv
                        DevStateResultBean devStateResultBean = gson.fromJson(data,DevStateResultBean.class);
                        // Each value is remaining hours turned into whole days and then a
                        // percentage of the cycle length. For DCERV the first filter's cycle comes
                        // from its cycle code, while the next two use a fixed 365 days and the
                        // activated carbon filter 730 days.
                        filterValue.add(getProgress(getFilterLeftDay(devStateResultBean.getResults().getOaFilterExTimeLeft()),getTotalCycleToDcerv(devStateResultBean.getResults().getOaFilterExCycle())));
                        filterValue.add(getProgress(getFilterLeftDay(devStateResultBean.getResults().getSaFilterExTimeLeft()),365));
                        filterValue.add(getProgress(getFilterLeftDay(devStateResultBean.getResults().getRaFilterExTimeLeft()),365));
                        filterValue.add(getProgress(getFilterLeftDay(devStateResultBean.getResults().getActiveCExTimeLeft()),730));
                        setDefaultFilterMsg();
                        break;

                    case MSG_DEV_GET_STATUS_MIDERV://midErv
                        MidDevStateResultBean midDevStateResultBean = gson.fromJson(data,MidDevStateResultBean.class);
                        // The MIDERV reply supplies the first two list rows from the same
                        // supply-air fields, and the third row from the return-air fields with its
                        // own cycle table.
                        filterValue.add(getProgress(getFilterLeftDay(midDevStateResultBean.getResults().getSaFilterExTimeLeft()),getTotalCycleDayForMidChange(midDevStateResultBean.getResults().getSaFilterExCycle())));
                        filterValue.add(getProgress(getFilterLeftDay(midDevStateResultBean.getResults().getSaFilterExTimeLeft()),getTotalCycleDayForMidChange(midDevStateResultBean.getResults().getSaFilterExCycle())));
                        filterValue.add(getProgress(getFilterLeftDay(midDevStateResultBean.getResults().getRaFilExTL()),getReturnAirCycleDayForMidChange(midDevStateResultBean.getResults().getRaFilEx())));
                        setDefaultFilterMsg();
                        break;
                    case MSG_GET_STATUS_INFO_ERV://erv
                        DevStatusErvBean devStatusErvBean = gson.fromJson(data,DevStatusErvBean.class);
                        filterValue.add(getProgress(getFilterLeftDay(devStatusErvBean.getResults().getSaFilterExTimeLeft()),getCyCleDayForErv(devStatusErvBean.getResults().getSaFilterExCycle())));
                        filterValue.add(getProgress(getFilterLeftDay(devStatusErvBean.getResults().getSaFilterExTimeLeft()),getCyCleDayForErv(devStatusErvBean.getResults().getSaFilterExCycle())));
                        setDefaultFilterMsg();
                        break;
                    case MSG_GET_STATUS_INFO_FLOOR_PLACED_ERV://FloorPlacedErv
                        DevStatusFloorPlacedBean devStatusFloorPlacedBean = gson.fromJson(data,DevStatusFloorPlacedBean.class);
                        // For the floor-placed unit the first row uses its cycle code table, and
                        // the other two rows use the supply-air time left against a fixed 365
                        // days.
                        filterValue.add(getProgress(getFilterLeftDay(devStatusFloorPlacedBean.getResults().getOaFilterExTimeLeft()),getCyCleDayForFloorPlacedErv(devStatusFloorPlacedBean.getResults().getOaFilterExCycle())));
                        filterValue.add(getProgress(getFilterLeftDay(devStatusFloorPlacedBean.getResults().getSaFilterExTimeLeft()),365));
                        filterValue.add(getProgress(getFilterLeftDay(devStatusFloorPlacedBean.getResults().getSaFilterExTimeLeft()),365));
                        setDefaultFilterMsg();
                        break;

                    case MSG_GET_STATUS_INFO_LD5C://ld5c
                        DevStatusLd5cBean devStatusLd5cBean = gson.fromJson(data,DevStatusLd5cBean.class);
                        filterValue.add(getProgress(getFilterLeftDay(devStatusLd5cBean.getResults().getOaFilterExTimeLeft()),getCyCleDayForLd5c(devStatusLd5cBean.getResults().getOaFilterExCycle())));
                        filterValue.add(getProgress(getFilterLeftDay(devStatusLd5cBean.getResults().getSaFilterExTimeLeft()),getCyCleDayForLd5c(devStatusLd5cBean.getResults().getSaFilterExCycle())));
                        setDefaultFilterMsg();
                        break;

                    case MSG_GET_STATUS_INFO_LD5CX://ld5cx
                        DevStatusLd5cxBean devStatusLd5cxBean = gson.fromJson(data,DevStatusLd5cxBean.class);
                        // For LD5C-X the first row uses a fixed 365-day cycle, and the other two
                        // use the LD5C cycle table with their own cycle codes.
                        filterValue.add(getProgress(getFilterLeftDay(devStatusLd5cxBean.getResults().getWindFilterExTimeLeft()),365));
                        filterValue.add(getProgress(getFilterLeftDay(devStatusLd5cxBean.getResults().getOaFilterExTimeLeft()),getCyCleDayForLd5c(devStatusLd5cxBean.getResults().getOaFilterExCycle())));
                        filterValue.add(getProgress(getFilterLeftDay(devStatusLd5cxBean.getResults().getSaFilterExTimeLeft()),getCyCleDayForLd5c(devStatusLd5cxBean.getResults().getSaFilterExCycle())));
                        setDefaultFilterMsg();
                        break;

                    case MSG_AIR_GET_FITER_URL:
                        //devManualUrl":"更换过滤网链接","shoppingStrainerUrl":"购买过滤网链接"
                        mDevManualUrl = jsonObject.getString("devManualUrl");
                        // Both links are stored without checks; onClick tests them for null before
                        // opening them.
                        mBuyFilterUrl = jsonObject.getString("shoppingStrainerUrl");
                        break;

                    default:
                        break;
                }

            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            // Any failed request, status or link, shows an error dialog with the error code;
            // filterValue is left untouched.
            cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(AirFilterStateActivity.this, errorCode);
        }
    }
    //返回天数，不足24小时按1天计算
    public int getFilterLeftDay(int filterTimeLeft){
        // Hours are split into days and leftover hours, and any leftover hour counts as a whole
        // day. For example, 50 hours gives 2 days with 2 hours left, so 3 days; 48 hours gives
        // exactly 2; 0 gives 0.
        int day = filterTimeLeft/24;
        int hour = filterTimeLeft%24;
        return hour > 0 ? (day + 1) : day;
    }
    //计算剩余天数占总天数的百分比
    private int getProgress(int filterTimeLeft,int cycleDay){
        Log.e("progrss",filterTimeLeft +".........."+cycleDay );
        // The test is on the value after conversion to days; a day count equal to 0xFFFF is shown
        // as full.
        if(filterTimeLeft == 0xFFFF){
            return 100;
        }
        // Integer division rounds down, and a zero cycle or days left at or above the cycle both
        // give 100. For example, 45 days of a 90-day cycle gives 4500 / 90 = 50, while 100 days of
        // a 90-day cycle gives 100.
        if(cycleDay!=0 && filterTimeLeft < cycleDay){
            return filterTimeLeft * 100 / cycleDay;
        }
        return 100;
    }
    //过滤网总工作天数(erv)
    public int getCyCleDayForErv(int cycle){
        // Maps the ERV cycle code 0 to 4 onto 30, 60, 90, 120 or 365 days; any other code falls
        // back to 30.
        int cycleDays=30;
        switch (cycle){
            case 0:
                cycleDays = 30;
                break;
            case 1:
                cycleDays= 60;
                break;
            case 2:
                cycleDays= 90;
                break;
            case 3:
                cycleDays= 120;
                break;
            case 4:
                cycleDays= 365;
                break;
            default:
                cycleDays = 30;
                break;
        }
        return cycleDays;
    }
    //过滤网总工作天数(FloorPlacedErv)
    public int getCyCleDayForFloorPlacedErv(int cycle){
        // Maps the floor-placed cycle code 0 to 3 onto 60, 90, 120 or 150 days; any other code
        // falls back to 60.
        int cycleDays=60;
        switch (cycle){
            case 0:
                cycleDays = 60;
                break;
            case 1:
                cycleDays= 90;
                break;
            case 2:
                cycleDays= 120;
                break;
            case 3:
                cycleDays= 150;
                break;
            default:
                cycleDays = 60;
                break;
        }
        return cycleDays;
    }

    //过滤网总工作天数(ld5c)
    public int getCyCleDayForLd5c(int cycle){
        // Same table as the ERV one: codes 0 to 4 give 30, 60, 90, 120 or 365 days, and any other
        // code gives 30. The LD5C and LD5C-X replies both use it.
        int cycleDays=30;
        switch (cycle){
            case 0:
                cycleDays = 30;
                break;
            case 1:
                cycleDays= 60;
                break;
            case 2:
                cycleDays= 90;
                break;
            case 3:
                cycleDays= 120;
                break;
            case 4:
                cycleDays= 365;
                break;
            default:
                cycleDays = 30;
                break;
        }
        return cycleDays;
    }
    //回风过滤网总工作天数(MidErv)
    public int getReturnAirCycleDayForMidChange(int cycle){
        // Codes 0 to 5 step from 180 days by 30 days each, code 6 gives 365, and any other code
        // gives 180.
        int cycleDays = 180;
        switch (cycle){
            case 0:
                cycleDays = 180;
                break;
            case 1:
                cycleDays = 210;
                break;
            case 2:
                cycleDays = 240;
                break;
            case 3:
                cycleDays = 270;
                break;
            case 4:
                cycleDays = 300;
                break;
            case 5:
                cycleDays = 330;
                break;
            case 6:
                cycleDays = 365;
                break;
            default:
                cycleDays = 180;
                break;
        }
        return cycleDays;
    }
    //PM2.5过滤网总工作天数(MidErv)
    public int getTotalCycleDayForMidChange(int cycle){
        // Codes start at 1 here: 1 gives 60, 2 gives 90, 3 gives 120, and code 0 or any other
        // value falls to the default of 60.
        int cycleDays = 60;
        switch (cycle){
            case 1:
                cycleDays = 60;
                break;
            case 2:
                cycleDays = 90;
                break;
            case 3:
                cycleDays = 120;
                break;
            default:
                cycleDays = 60;
                break;
        }
        return cycleDays;
    }
    //过滤网总工作天数(Dcerv)
    public int getTotalCycleToDcerv(int cycle){
        // Codes 0 to 3 step from 90 days by 30 days each, up to 180; any other code gives 90. Only
        // the first DCERV filter uses this table.
        int cycleDay = 90;
        switch (cycle){
            case 0:
                cycleDay = 90;
                break;
            case 1:
                cycleDay = 120;
                break;
            case 2:
                cycleDay = 150;
                break;
            case 3:
                cycleDay = 180;
                break;
            default:
                cycleDay = 90;
        }
        return cycleDay;
    }

}
