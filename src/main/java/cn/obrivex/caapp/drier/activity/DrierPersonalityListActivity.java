/*
 * Shows the user's saved personalized drying presets in a swipe-menu list and lets each one be
 * opened, renamed or deleted. onCreate binds the views, installs the item actions and asks
 * CommonBluetoothService to send a set-params command. While the device is connected, onResume
 * listens for disconnection and fetches the list from the server. A single OnResultListener
 * handles both the list fetch and deletions, and the list bean it stores is what every item
 * callback indexes into. Because the fetch runs on every connected resume, coming back from the
 * rename page reloads the list with the new name.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.drier.adapter.DrierPersonalityListAdapter;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;
import cn.obrivex.caapp.drier.utils.CommonUtil;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.drier.view.BaseDialog;
import cn.obrivex.caapp.drier.view.LeftSwipeMenuRecyclerView;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 个性化列表
 */

public class DrierPersonalityListActivity extends Activity {
    private static final String TAG = "DrierPersonalityListActivity";
    @Bind(R.id.recyclerView)
    LeftSwipeMenuRecyclerView recyclerView;
    @Bind(R.id.tv_kong)
    TextView tvKong;
    private LinearLayoutManager mLinearLayoutManager;
    private DrierPersonalityListAdapter mDrierPersonalityListAdapter;
    /**
     * Holds the last fetched list response. Recycler positions index into its info list, so it has
     * to be set before any item action fires.
     */
    private BLGetDIYListBean blGetDIYListBean;
    /**
     * Kept in a field so the delete success branch can close the dialog once the server confirms.
     */
    private BaseDialog diyDialog;
    /**
     * Holds the position of the row whose deletion was last confirmed; the delete success branch
     * removes this index from the adapter.
     */
    private int num;
    private TextView mTitleTv;

    /**
     * Created once in onCreate, then registered in onResume and unregistered in onPause.
     */
    private mReceivier receivier = null;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_personality_list);
        // Has to run after setContentView so the bound ids resolve to views in this layout.
        ButterKnife.bind(this);

        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.more_btn).setVisibility(View.VISIBLE);
        receivier = new mReceivier();
        broadcastManager = LocalBroadcastManager.getInstance(this);

        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(CommonUtil.getTitle(this));

        // init only installs listeners; the adapter is set later, when the list response arrives.
        init();

        //通过蓝牙服务发送设置参数指令
        Intent blueService = new Intent(this, CommonBluetoothService.class);
        blueService.putExtra("action", "action_set_params");
        DrierSetBean drierSetBean = new DrierSetBean();
        // The command and mode values are fixed here, so the same command is requested each time
        // this page is created.
        drierSetBean.setCmd((byte) 0xa1);
        drierSetBean.setMode((byte) 2);
        blueService.putExtra("object", drierSetBean);
        startService(blueService);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //蓝牙没有连接
        if (!DrierUIHelper.isBlueConnect(this)) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DEVICE_DISCONNECTED");
        // The receiver is registered on every connected resume and unregistered in onPause, so
        // disconnect events are handled only while this page is in front.
        broadcastManager.registerReceiver(receivier, intentFilter);
        //请求网络，得到个性化列表
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        // The token is derived from the same stored device id sent above. Both fall back to an
        // empty string when no id is stored.
        params.put("token", Util.hashEncryptForDevId((String) SharedPreferenceUtil.get(this, "DEVICE_ID", "")));
        // The reply reaches OnResultListener with type MSG_DRIER_GET_DIY_LIST.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DRIER_GET_DIY_LIST, params, new OnResultListener(), true);
    }

    private void init() {
        recyclerView.setOnItemActionListener(new LeftSwipeMenuRecyclerView.OnItemActionListener() {
            @Override
            public void OnItemClick(int position) {
                // The chosen preset object is passed whole to the normal-mode settings page.
                DrierUIHelper.startDrierNormalModeSettingActivity(DrierPersonalityListActivity.this, blGetDIYListBean.getResults().getInfoList().get(position));
            }

            @Override
            public void OnItemRename(int position) {
                // Only id, name, hair length and hair style are passed; the rename page sends just
                // the id and the new name back to the server.
                DrierUIHelper.startDrierRenameNameActivity(DrierPersonalityListActivity.this,
                        blGetDIYListBean.getResults().getInfoList().get(position).getDIYId(),
                        blGetDIYListBean.getResults().getInfoList().get(position).getDIYName(),
                        blGetDIYListBean.getResults().getInfoList().get(position).getHairLength(),
                        blGetDIYListBean.getResults().getInfoList().get(position).getHairStyle());
            }

            @Override
            public void OnItemDelete(final int position) {
                //确认后请求网络删除
                diyDialog = new BaseDialog(DrierPersonalityListActivity.this);
                diyDialog.setTitle("删除")
                        .setContent("是否确认删除 " + blGetDIYListBean.getResults().getInfoList().get(position).getDIYName() + "?");
                diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
                    @Override
                    public void cancle() {
                        // Cancel only closes the dialog; no request is made and num is left
                        // untouched.
                        diyDialog.cancle();
                    }

                    @Override
                    public void ok() {
                        // Only one pending position is kept, and the success branch uses whatever
                        // value num holds when the reply arrives.
                        num = position;
                        NetRequestMgr requestMgr = NetRequestMgr.getInstance(DrierPersonalityListActivity.this);
                        Map<String, Object> params = new HashMap<>();
                        params.put("usrId", AccountInfo.getInstance().getUsrId());
                        params.put("deviceId", SharedPreferenceUtil.get(DrierPersonalityListActivity.this, "DEVICE_ID", ""));
                        // The server identifies the preset by DIYId, not by its list position.
                        params.put("DIYId", blGetDIYListBean.getResults().getInfoList().get(position).getDIYId());
                        params.put("token", Util.hashEncryptForDevId((String) SharedPreferenceUtil.get(DrierPersonalityListActivity.this, "DEVICE_ID", "")));
                        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DRIER_DEL_DIY_BLOW, params, new OnResultListener(), true);
                    }
                });
                diyDialog.builder().show();
            }
        });
    }

    @OnClick({R.id.back_btn, R.id.more_btn})
    public void onViewClicked(View view) {
        // Both bound buttons route here; any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.more_btn:
                DrierUIHelper.startDrierMoreActivity(this);
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // LocalBroadcastManager ignores an unregister for a receiver it does not hold, so nothing
        // happens here when onResume returned early.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receivier);
        }
    }

    /**
     * Dispatches on the message type so that one listener serves both the list fetch and
     * deletions.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String res) {
            Gson gson = new Gson();
            // An empty body is only logged; the list and the dialog are left as they were.
            if (TextUtils.isEmpty(res)) {
                MyLog.e(TAG, "response is null!!!");
            } else if (type == Common.MSG_TYPE.MSG_DRIER_GET_DIY_LIST) {
                blGetDIYListBean = gson.fromJson(res, BLGetDIYListBean.class);
                //设置列表
                mDrierPersonalityListAdapter = new DrierPersonalityListAdapter(DrierPersonalityListActivity.this,
                        blGetDIYListBean.getResults().getInfoList());
                mLinearLayoutManager = new LinearLayoutManager(DrierPersonalityListActivity.this);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(mLinearLayoutManager);
                recyclerView.setAdapter(mDrierPersonalityListAdapter);
                // For example, a reply with zero presets shows the tvKong hint, and one with three
                // presets hides it.
                if (blGetDIYListBean.getResults().getInfoList().size() == 0) {
                    tvKong.setVisibility(View.VISIBLE);
                } else {
                    tvKong.setVisibility(View.GONE);
                }
            } else if (type == Common.MSG_TYPE.MSG_DRIER_DEL_DIY_BLOW) {
                // Removes the row at the position saved in ok(); the dialog closes only after the
                // server confirms.
                mDrierPersonalityListAdapter.Remove(num);
                diyDialog.cancle();
                // This branch only shows the hint once the last row is gone; it was already hidden
                // while the list had rows.
                if (blGetDIYListBean.getResults().getInfoList().size() == 0) {
                    tvKong.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            // A failure of either request shows the common error dialog, and the list is left
            // unchanged.
            cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(DrierPersonalityListActivity.this, errorCode);
        }
    }

    private class mReceivier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any disconnection while this page is in front sends the user to the drier main page.
            if ("ACTION_DEVICE_DISCONNECTED".equals(action)) {
                DrierUIHelper.startDrierMainActivity(DrierPersonalityListActivity.this);
            }
        }
    }
}
