/*
 * Shows the room's air modes as a swipeable, drag-sortable list, and sends each new order,
 * deletions and device queries to the server through NetRequestMgr. On start it requests the
 * device list; that response fills the device-id lists and then asks for environment info, which
 * supplies the running mode. While the page is visible, MyHandler polls the saved order every 2000
 * ms and rebuilds the list when the number of modes changes. The drag flag is set by touches and
 * shared by the poll and its response, so a refresh does not overwrite a drag in progress.
 * Releasing a touch sends the current order back.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.ModeSettingAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetEnvInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetMode;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.DeleteMode;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.GetDeviceList;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.ModeSetting;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.AirUiTip;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mode setting page, it is also a management page that can add,change and delete
 * custom mode.
 */
public class IndoorAirOptimizationModeSettingActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AirUiTip.AirTipNewClickListener{

    private String TAG = "IndoorAirOptimizationModeSettingActivity";

    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private ModeSettingAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView ivAddMode,ivBack;
    /**
     * Backing list shared with the adapter. It is rebuilt by the get-order response and reordered
     * in place by drags, and its indices are what setOrder sends.
     */
    private List<ModeSetting> list ;
    /**
     * Holds the last order JSON taken from a get-order response; the initial value is replaced by
     * the first response that has an order.
     */
    private String order = "123";
    /**
     * The only message MyHandler acts on; it drives the order poll.
     */
    private static final int MSG_GET_STATUS = 0;
    private MyHandler handler;
    private String diyIndex;
    private List<String> getOrderList = new ArrayList<>();
    /**
     * Holds the categorised device ids (cleaners, then systems, then air conditioners); it is only
     * checked for emptiness before the environment request.
     */
    private ArrayList<String> airAll;
    /**
     * Ids of every device whose status title matched either of the two accepted values, in any
     * category; these are sent as the environment request's device list.
     */
    private ArrayList<String> airAllOn = new ArrayList<>();
    private ArrayList<String> airCondiction;
    private ArrayList<String> airClean;
    private ArrayList<String> airSystem;
    /**
     * Set from the environment response and sent with the device-list request.
     */
    private  String runningMode = "";
    /**
     * Scratch list of mode indices rebuilt from list on each touch release before it is
     * serialised.
     */
    private List<String> orderList =new ArrayList<String>();
    private boolean showDialog = false;
    private String type = "1";
    /**
     * Becomes true once the server reports that a deleted mode was running; it changes where back
     * navigation goes.
     */
    private boolean deleteRunningMode = false;
    private boolean firstAdd = false;
    /**
     * The order from the last rebuild. Each poll response compares its size with the new order's
     * size to decide whether to rebuild.
     */
    List<String> orderListNew =new ArrayList<String>();
    List<String> modeNameNew =new ArrayList<String>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_air_optimization_mode_setting);
        StatusBarUtil.initTitleBar(this,true);
        // init must run before getDeviceList, because the device response clears and fills the
        // lists that init creates.
        init();
        getDeviceList();
    }





    /**
     * Sends the current runningMode, which is still empty on the first call from onCreate.
     */
    private void getDeviceList() {
        Map<String,Object> mapParam = new HashMap<>();
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        mapParam.put("usrId",AccountInfo.getInstance().getUsrIdForFamilyId());
        mapParam.put("roomId",AccountInfo.getInstance().getRoomId());
        mapParam.put("familyId",AccountInfo.getInstance().getFamilyId());
        mapParam.put("runningMode",runningMode);
        mgr.sendRequest(Common.MSG_TYPE.MSG_AirGetDeviceList,mapParam,new OnGetDeviceResultListener(),true);
    }

    /**
     *  called when the tip about deleting the running mode is clicked; refreshes the order list.
     */
    @Override
    public void onAirCleanerNewClick() {
        Log.d(TAG, "diyIndex1111" + diyIndex);
        getOrder();

    }

    private void getData() {
        // No categorised devices means no environment request, even if airAllOn has entries. On
        // the first onResume the device list has not arrived yet, so this returns.
        if (airAll.size() <= 0){
            return;
        }
        Map<String,Object> mapParam = new HashMap<>();
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        mapParam.put("usrId",AccountInfo.getInstance().getUsrIdForFamilyId());
        mapParam.put("deviceList", airAllOn);
        mapParam.put("roomId",AccountInfo.getInstance().getRoomId());
        mgr.sendRequest(Common.MSG_TYPE.MSG_AirGetEnvInfo,mapParam,new OnResultListener(),true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the poll at once unless a poll message is already queued, so resuming does not
        // start a second 2000 ms loop.
        if (!handler.hasMessages(MSG_GET_STATUS)){
            handler.sendEmptyMessageDelayed(MSG_GET_STATUS,0);
        }
        getData();
    }

    private void getOrder() {
        // Skips the request while a finger is on the list, so the poll cannot replace rows the
        // user is dragging.
        if (drag){
            return;
        }
        Map<String,Object> mapParam = new HashMap<>();
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        mapParam.put("usrId",AccountInfo.getInstance().getUsrIdForFamilyId());
        mapParam.put("roomId",AccountInfo.getInstance().getRoomId());
        mapParam.put("familyId",AccountInfo.getInstance().getFamilyId());
        mgr.sendRequest(Common.MSG_TYPE.MSG_AirGetOrder,mapParam,new OnDeviceResultListener(),true);

    }

    /**
     * set the order list showing on the mode setting page.
     * @param order the order list as JSON
     */
    private void setOrder(String order) {
        Log.d(TAG, "setorder" + order);
        Map<String,Object> mapParam = new HashMap<>();
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        mapParam.put("usrId",AccountInfo.getInstance().getUsrIdForFamilyId());
        mapParam.put("roomId",AccountInfo.getInstance().getRoomId());
        mapParam.put("familyId",AccountInfo.getInstance().getFamilyId());
        // order is a JSON array of mode indices in display order, for example ["a","b","c"] after
        // dragging "c" below "b".
        mapParam.put("order",order);
        mgr.sendRequest(Common.MSG_TYPE.MSG_AirSetOrder,mapParam,new SetOrderResultListener(),true);

    }

    /**
     * The method for the recyclerview setting and so on.
     */
    private void init() {
        handler = new MyHandler();
        // getStringExtra returns null when no extra is given; null then matches neither "1" nor
        // "2", so back navigation only finishes.
        type = getIntent().getStringExtra("type");
        if (type != null){
            Log.d(TAG, "type" + type);
        }
        airAll = new ArrayList<>();
        airCondiction = new ArrayList<>();
        airClean = new ArrayList<>();
        airSystem = new ArrayList<>();
        ivAddMode = (ImageView) findViewById(R.id.add_custome_mode);
        ivAddMode.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(this);
        swipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);

        list = new ArrayList<>();

        // The adapter gets the same list instance. Changes made through list show up after a
        // notify call, without a new adapter.
        adapter = new ModeSettingAdapter(this,list);

        mLinearLayoutManager = new LinearLayoutManager(this);
        swipeMenuRecyclerView.setLayoutManager(mLinearLayoutManager);
        swipeMenuRecyclerView.setHasFixedSize(true);
        swipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        swipeMenuRecyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new ModeSettingAdapter.OnItemClickListener(){

            @Override
            public void onLongClick(int position, boolean isLongClick) {
                // A long press marks the pressed row and records its current position as the sort
                // value before the drag starts.
                if (isLongClick){
                    adapter.changeIcon(isLongClick);
                    adapter.changeBackground(position);
                    list.get(position).setSort(position);

                }
            }

            @Override
            public void onClick(int position) {

            }
        });

        // The touch listener tracks drag state and saves the order on release; it returns false,
        // so the view still handles scrolling and dragging.
        swipeMenuRecyclerView.setOnTouchListener(this);
        swipeMenuRecyclerView.setLongPressDragEnabled(true);
        swipeMenuRecyclerView.setOnItemMoveListener(onItemMoveListener);
        swipeMenuRecyclerView.setOnItemStateChangedListener(mStateChangedListener);


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the branches below still decide
        // which page opens next, using the same rules as the back button.
        super.onBackPressed();
        Log.d(TAG, "onBackPressed");
        if ("1".equals(type)) {
            startActivity(new Intent(this,IndoorAirOptimizationExperiencePrepareActivity.class));
            finish();
        }else if ("2".equals(type)){
            // After a running mode was deleted, the prepare page opens and the opening page, if
            // its static instance exists, is closed as well.
            if (deleteRunningMode){
                startActivity(new Intent(this,IndoorAirOptimizationExperiencePrepareActivity.class));
                finish();
                if ( IndoorAirOptimizationOpeningActivity.instance != null){
                    IndoorAirOptimizationOpeningActivity.instance.finish();
                }
            }else {
                finish();
            }
        }else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_custome_mode:
                // At 13 rows or more a tip is shown instead of opening the add page.
                if (list.size() >=13){
                    AirUiTip tip = new AirUiTip(this);
                    tip.setTitle("已达到自定义模式添加上限","知道了");
                    tip.tipShow();
                }else {
                    Intent intent = new Intent(this, IndoorAirOptimizationAddCustomModeActivity.class);
                    // Passes the current rows so the add page can see the existing modes.
                    intent.putExtra("list", (Serializable) list);
                    startActivity(intent);
                }

                break;
            case  R.id.back:
                // Same navigation as onBackPressed: type "1" always goes to the prepare page; type
                // "2" does so only after a running mode was deleted.
                if ("1".equals(type)) {
                    startActivity(new Intent(this,IndoorAirOptimizationExperiencePrepareActivity.class));
                    finish();
                }else if ("2".equals(type)){
                    if (deleteRunningMode){
                        startActivity(new Intent(this,IndoorAirOptimizationExperiencePrepareActivity.class));
                        finish();
                        if ( IndoorAirOptimizationOpeningActivity.instance != null){
                            IndoorAirOptimizationOpeningActivity.instance.finish();
                        }
                    }else {
                        finish();
                    }
                }else {
                    finish();
                }
                break;
                default:
                    break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onPause");
        // This stops the polling loop while the page is not
        // visible.
        handler.removeMessages(MSG_GET_STATUS);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstAdd = false;
        showDialog = false;
        Log.d(TAG, "finish");
        // Removes any queued poll message so no getOrder runs after the activity is destroyed.
        handler.removeMessages(MSG_GET_STATUS);
    }

    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL; read by getOrder and
     * by the get-order response.
     */
    private boolean drag = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:
                // Any touch, even a plain tap, pauses the refresh until release.
                drag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                drag = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the flag but does not send the order.
                drag = false;
                break;
            case MotionEvent.ACTION_UP:
                // Every release clears the highlight and sends the current order, whether or not a
                // row was moved.
                drag = false;
                showDialog = false;
                adapter.changeIcon(false);
                adapter.changeBackground(-1);
                orderList.clear();
                // list already holds the swapped order from onItemMove, so its indices give the
                // new sequence. For example, rows a,b,c dragged to a,c,b send ["a","c","b"].
                for (int i = 0 ; i < list.size() ; i++){
                    orderList.add(list.get(i).getIndex());
                }
                // An empty list sends nothing, since no order exists.
                if (orderList.size() <= 0){
                    return false;
                }
                Gson gson = new Gson();
                String str = gson.toJson(orderList);
                if (showDialog){
                    Log.d(TAG, "return");
                    return false;
                }
                setOrder(str);
                Log.d(TAG, "orderList"+ list.size()+ list.get(0).getIndex());
                break;

                default:
                    break;

        }

        return false;
    }




    /**
     * del custome mode getIndex the mID of the list
     * @param index index of the custom mode
     */
    private void delCustomeMode(String index) {
        Map<String,Object> mapParam = new HashMap<>();
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        mapParam.put("usrId",AccountInfo.getInstance().getUsrIdForFamilyId());
        mapParam.put("roomId",AccountInfo.getInstance().getRoomId());
        mapParam.put("familyId",AccountInfo.getInstance().getFamilyId());
        // The server identifies the mode by the row's index value, not by its list position.
        mapParam.put("diyId",index);
        mgr.sendRequest(Common.MSG_TYPE.MSG_AirDelDIYMode,mapParam,new OnDelCustomeModeResultListener(),true);
    }

    /**
     * logs the drag / swipe state changes of an item.
     */
    private OnItemStateChangedListener mStateChangedListener = (viewHolder, actionState) -> {
        // The values follow RecyclerView's ItemTouchHelper states: 2 is dragging, 1 is swiping, 0
        // is idle.
        if (actionState == 2) {
            Log.d(TAG, "正在拖拽");
        } else if (actionState == 1) {
            Log.d(TAG, "滑动删除");
        } else if (actionState == 0) {
            Log.d(TAG, "手指松开");
        }
    };

    /**
     * the listener when the item is down and re sort.
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int srcPosition, int targetPosition) {
            // Each move step swaps the two positions in the backing list and tells the adapter, so
            // the data matches what is on screen before the release sends it. Returning true
            // accepts the move.
            Collections.swap(list, srcPosition, targetPosition);
            adapter.notifyItemMoved(srcPosition, targetPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
        }
    };

    /**
     * del the custome mode listener, the return msg means the running mode or not.
     */
    private class OnDelCustomeModeResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String bodyValue) {
            Log.d(TAG, "del onResponseSuccessd" + bodyValue);
            // The list is refreshed as soon as the delete succeeds, before the body is read.
            getOrder();
            DeleteMode deleteMode = new Gson().fromJson(bodyValue, DeleteMode.class);
            // An isRunning value of "1" means the deleted mode was running; the tip's click
            // handler, onAirCleanerNewClick, refreshes the order again.
            if (deleteMode.getResults().getIsRunning() != null && deleteMode.getResults().getIsRunning().equals("1")){
                deleteRunningMode = true;
                AirUiTip tip = new AirUiTip(IndoorAirOptimizationModeSettingActivity.this);
                tip.setOnRecyclerViewItemNewClickListener(IndoorAirOptimizationModeSettingActivity.this);
                tip.setTitle("目前模式正在运行,若删除此模式,此模式将关闭","知道了");
                tip.tipShow();
            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int bodyValue) {
            Log.d(TAG, "del onResponseFaild");
        }
    }

    /**
     * set order list listener
     */
    private class SetOrderResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String bodyValue) {
            Log.d(TAG, "set onResponseSuccessd" + bodyValue);

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int bodyValue) {
            Log.d(TAG, " set onResponseFaild");
        }
    }

    /**
     * get order list listener
     */
    private class OnDeviceResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String bodyValue) {
            ArrayList listOnOrderList = new ArrayList();
            ArrayList<String> listOnVisible = new ArrayList<>();
            List<String> list =new ArrayList<String>();
            Log.d(TAG, "getorderonResponseSuccessd" + bodyValue);
            // A response that arrives during a drag is dropped; the next poll repeats the request.
            if (drag){
                return;
            }
            orderListNew.addAll(list);
            // Names are cleared so that a response without modeName rebuilds rows with empty
            // names.
            modeNameNew.clear();
            AirGetMode airGetMode = new Gson().fromJson(bodyValue, AirGetMode.class);
            // A response without an order leaves the current rows unchanged.
            if (airGetMode == null || airGetMode.getResults().getOrder() == null){
                return;
            }
            if (airGetMode.getResults().getModeName() != null){

                Gson gson = new Gson();

                String modeNameJson = airGetMode.getResults().getModeName();
                // modeName is a JSON array of names. The rebuild below reads it by the same
                // position as order; rows without a matching name get an empty name.
                modeNameNew = gson.fromJson(modeNameJson,new TypeToken<List<String>>() {
                }.getType());
                for (int i = 0; i < modeNameNew.size(); i++) {

                    adapter.setCustomeModename(modeNameNew);
                }
            }


            List<String> ordeList = new ArrayList<>();
            order = airGetMode.getResults().getOrder();

            Gson gson = new Gson();
            ordeList  = gson.fromJson(order,new TypeToken<List<String>>() {
            }.getType());
            List<String> ordeListCon = gson.fromJson(order,new TypeToken<List<String>>() {
            }.getType());
            Log.d(TAG,"ordeListCon"+ordeListCon.size()+"orderListNew"+orderListNew.size());
            // The rows are only rebuilt when the count of modes differs from the last rebuild. For
            // example, after an add changes 4 modes to 5, the rows are rebuilt; a server-side
            // reorder that keeps 4 modes is ignored here.
            if (orderListNew.size()==ordeList.size()){
                Log.d(TAG, "reeee");

                return;

            }else {
                // The rows are cleared and refilled in the server's order. orderListNew takes the
                // new order, so the next poll with the same count returns early.
                IndoorAirOptimizationModeSettingActivity.this.list.clear();
                orderListNew.clear();
                orderListNew  = gson.fromJson(order,new TypeToken<List<String>>() {
                }.getType());


                for (int i = 0; i < orderListNew.size(); i++) {
                    adapter.setIndex(orderListNew);
                    modeSetting = new ModeSetting();
                    modeSetting.setIndex(orderListNew.get(i));
                    modeSetting.setModeName(i < modeNameNew.size() ? modeNameNew.get(i) : "");
                    IndoorAirOptimizationModeSettingActivity.this.list.add(modeSetting);
                }
                Log.d(TAG, "orderListNew.size" + orderListNew.size() +"ordeListCon"+ ordeListCon.size());
                // One full refresh is made after all rows are added.
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int bodyValue) {
            Log.d(TAG, "get onResponseFaild");

        }
    }

    private class OnResultListener implements ResultListener{

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String bodyValue) {
            Log.d(TAG, "wwwwonResponseSuccess"+bodyValue);
            AirGetEnvInfo airGetEnvInfo = new Gson().fromJson(bodyValue, AirGetEnvInfo.class);
            if (airGetEnvInfo.getResults() != null){
                // A missing results object keeps the previous runningMode.
                runningMode = airGetEnvInfo.getResults().getRunningMode();
                Log.d(TAG, "onResponseSuccess getRunningMode" + airGetEnvInfo.getResults().getRunningMode() + "getRunningStatus"+ airGetEnvInfo.getResults().getRunningStatus());

            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int bodyValue) {
            Log.d(TAG, "onResponseFail");
        }
    }


    ModeSetting modeSetting;
    /**
     * get the airgetdrivelist listener
     */
    class OnGetDeviceResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String bodyValue) {
            Log.d(TAG, "onResponseSuccessd" + bodyValue);
            // Every list is emptied first, so repeated responses replace the device sets instead
            // of adding to them.
            airAll.clear();
            airAllOn.clear();
            airClean.clear();
            airCondiction.clear();
            airSystem.clear();
            GetDeviceList getDeviceList = new Gson().fromJson(bodyValue, GetDeviceList.class);
            if (getDeviceList.getResults().getDeviceList() != null){
                for (int i = 0; i < getDeviceList.getResults().getDeviceList().size(); i++) {
                    // The checks run in order, so an id that contains "0900" counts as an air
                    // conditioner even if it also contains another code. An id with none of the
                    // codes is left out of every category.
                    if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0900")){
                        airCondiction.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId()) ;
                        Log.d(TAG, "airCondiction" + airCondiction.size());
                    }else if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0810")){
                        airClean.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                        Log.d(TAG, "airClean" + airClean.size());
                    }else if (getDeviceList.getResults().getDeviceList().get(i).getDeviceId().contains("0800")){
                        airSystem.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                    }
                    String status = getDeviceList.getResults().getDeviceList().get(i).getStatusTitle();
                    // This status check is separate from the category checks, so an uncategorised
                    // device can still go into airAllOn.
                    if ("关".equals(status) || "开".equals(status)){
                        airAllOn.add(getDeviceList.getResults().getDeviceList().get(i).getDeviceId());
                    }


                }
                // airAll is built as cleaners, then systems, then air conditioners. For example,
                // one cleaner and two air conditioners give size 3.
                if (airClean.size() >= 1){
                    airAll.addAll(airClean);
                }else {
                    airClean.size();
                }
                if (airSystem.size() >= 1){
                    airAll.addAll(airSystem);
                }else {
                    airSystem.size();
                }
                if (airCondiction.size() >= 1){
                    airAll.addAll(airCondiction);
                }else {
                    airCondiction.size();
                }

                Log.d(TAG, "airAllcust" + airAll.size());
                // The environment request can only be sent after the categories are filled,
                // because getData checks airAll.
                getData();
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int bodyValue) {
            Log.d(TAG, "onResponseFaild");
        }
    }

    ModeSetting modeSetting2,modeSetting3,modeSetting4;

    /**
     * the handler and repeat request the getOrder method for refreshing mode setting list.
     */
    private class MyHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_GET_STATUS){
                getOrder();
                // Each handled message queues the next one, so getOrder repeats every 2000 ms
                // until onStop or onDestroy removes the pending message.
                sendEmptyMessageDelayed(MSG_GET_STATUS, 2000);
            }
            super.handleMessage(msg);
        }
    }


    /**
     * menu click method for del the custom mode, recognize the position of the list item.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // Close the menu.
            closeable.smoothCloseMenu();
            Log.d(TAG, "删除出现");
            // -1 is the right-side menu, which is the only side given a delete item.
            if (direction == -1) { // right-side menu

                Log.d(TAG, "adapterposition" + adapterPosition);
                // Rows named after any of the three preset modes cannot be deleted; a tip is shown
                // and no request is sent.
                if (list.get(adapterPosition).getModeName().equals("智动") || list.get(adapterPosition).getModeName().equals("极速") || list.get(adapterPosition).getModeName().equals("怡静")){
                    AirUiTip tip = new AirUiTip(IndoorAirOptimizationModeSettingActivity.this);
                    tip.setTitle("预设模式不可删除","知道了");
                    tip.tipShow();
                    return;
                }
                // Sends the row's index; the list is refreshed from the server response rather
                // than changed here.
                delCustomeMode(list.get(adapterPosition).getIndex());
            }
        }
    };
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // The delete button's width comes from a dimension resource; its height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.next_h);
            SwipeMenuItem deleteItem = new SwipeMenuItem(IndoorAirOptimizationModeSettingActivity.this)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the right menu gets an item; the left menu stays empty, so swiping only shows
            // delete from the right.
            rightMenu.addMenuItem(deleteItem);
        }
    };



}
