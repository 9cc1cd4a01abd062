/*
 * Shows why binding a device failed and offers retry or back routes chosen by the device type id.
 * onCreate reads the launching intent and picks a layout. init then sets the prompt text and retry
 * button for the type. onResume fetches failure reasons from the server and fills the list through
 * FailBindApAdapter. The static isFromSoftAp is copied from the intent's "fromAP" extra in
 * onCreate and onResume, and it picks both the request type and the branches in init and goBack.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.APAddDevInfo;
import cn.obrivex.caapp.cmn.obj.APFailInfos;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.btbind.BluetoothAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.easylink.ShowMsgActivity;
import cn.obrivex.caapp.commonui.adapter.FailBindApAdapter;
import cn.obrivex.caapp.commonui.bean.FailBindAPBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.DeviceTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FailBindAPActivity extends CommonBaseActivity implements View.OnClickListener {
    private ListView list_view;

    private ArrayList<APFailInfos.APFailInfo> apFailInfos = new ArrayList<>();
    /**
     * Shared by every instance and visible to other classes, so it holds the value of whichever
     * instance was created or resumed last; onResume copies mIsFromSoftAp back in case another
     * instance changed it meanwhile.
     */
    public static boolean isFromSoftAp = false;
    private String typeId;
    private String typeName;
    private Boolean from_softAP;
    private Bundle bundle;
    private ProgressDialog dialog;

    /**
     * Exact, case-sensitive sub type ids for which isNeedShowButton returns true; ids starting
     * with "SMALLERV" are matched separately and only in the soft AP flow.
     */
    private static final String[] SHOW_BUTTON_SUB_TYPE_IDS = new String[]{"60F2", "SS87K", "RSF1000C", "MC-RSF600C", "MC-RSF1000C", "needs", "16", "JD181", "NEWDCERV", "RB20VD1", "jdneeds", "MY181", "LockX1", "LockX1New", "Lock7", "54BET1C", "54BE1C"};

    private TextView xwjToastText;
    private TextView toElanBtn;
    private TextView mErrorTextTitleTv = null;
    private boolean mIsFromSoftAp = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android requires window features to be requested before any content view is set, so this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // When the bundle is missing, typeId and typeName stay null and every equals check against
        // a literal in this class counts as no match.
        bundle = getIntent().getBundleExtra("dvs_name_bundle");
        mIsFromSoftAp = getIntent().getBooleanExtra("fromAP", false);
        isFromSoftAp = mIsFromSoftAp;
        if (bundle != null) {
            typeId = bundle.getString("typeId");
            typeName = bundle.getString("typeName");
            from_softAP = bundle.getBoolean("fromSoftAp");
        }
        // The layout must be chosen before init, because init looks up views by id and the robot
        // layout has bg_img instead of list_view.
        if (CommonUtil.isRobot1000cOr600cOr680c(typeId)) {
            setContentView(R.layout.common_activity_fail_bind_bt_rsf1000c);
        } else if (isWaterPurifier()) { //净水器新错误对应提示页面
            setContentView(R.layout.common_activity_fail_bind_bt_jsq);
        } else {
            setContentView(R.layout.common_activity_fail_bind_ap);
        }

        StatusBarUtil.initTitleBar(this, true);
        init();
        // The dialog is created here in onCreate so that it exists by the time onResume calls
        // initData, which shows it.
        dialog = Util.getProgressDialog(this);
    }

    private void init() {
        xwjToastText = findViewById(R.id.toast_only_xwj_text);
        toElanBtn = findViewById(R.id.to_elan_text_btn);

        if (CommonUtil.isRobot1000cOr600cOr680c(typeId)) {
            View bgView = findViewById(R.id.bg_img);
            bgView.setScaleX(0.8f);
            bgView.setScaleY(0.8f);
        } else {
            // list_view stays null for robot types, which is why the success callback checks it
            // before setting the adapter.
            list_view = findViewById(R.id.list_view);
        }
        findViewById(R.id.to_elan_text_btn).setOnClickListener(this);
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        mErrorTextTitleTv = findViewById(R.id.toast_text);
        // Example: typeId "RB20VD1" opened with "fromAP" false is in the list, so the button is
        // first made visible; the later RB20VD1 check then hides the tip and makes the button
        // INVISIBLE, which keeps its layout space.
        if (isNeedShowButton()) {
            if (CommonUtil.isRobot1000cOr600cOr680c(typeId)) {
                xwjToastText.setVisibility(View.GONE);
                toElanBtn.setText("启动蓝牙方式重新配网");
            } else if (isLockX1()) {
                mErrorTextTitleTv.setText("请检查设备是否进入配网模式");
                toElanBtn.setText("重新绑定");
                xwjToastText.setVisibility(View.VISIBLE);
            } else {
                xwjToastText.setVisibility(View.VISIBLE);
            }
            toElanBtn.setVisibility(View.VISIBLE);

            // These per-type checks run after the branch above, so their text and visibility
            // override what it set.
            if ("needs".equals(typeId) || "jdneeds".equals(typeId)) {
                mErrorTextTitleTv.setText("请检查显示屏中的联网图标状态，选择下列情况");
            }
            if ("RB20VD1".equals(typeId) || "54BET1C".equals(typeId) || "54BE1C".equals(typeId)) {
                mErrorTextTitleTv.setText("请检查WiFi指示灯状态，选择下列情况");
                if (!isFromSoftAp) {
                    xwjToastText.setVisibility(View.GONE);
                    toElanBtn.setVisibility(View.INVISIBLE);
                }
            }
            if ("NEWDCERV".equals(typeId)) {
                mErrorTextTitleTv.setText("请检查设备WiFi图标状态，选择下列情况");
                if (!isFromSoftAp) {
                    xwjToastText.setVisibility(View.GONE);
                    toElanBtn.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            // "AR60K" is not in the list, so it lands here; only the tip text changes and the
            // button keeps whatever visibility its layout gives it.
            if (isWaterPurifier()) {
                xwjToastText.setText("请检查设备指示灯状态");
            } else {
                xwjToastText.setVisibility(View.GONE);
                toElanBtn.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isFromSoftAp = mIsFromSoftAp;
        // Robot layouts have no list to fill, so they skip the failure-reason request.
        if (!CommonUtil.isRobot1000cOr600cOr680c(typeId)) {
            initData();
        }
    }

    /**
     * Picks a destination by typeId; every branch ends in finish(), and FLAG_ACTIVITY_CLEAR_TOP
     * clears activities above the target when it is already in the task.
     */
    private void goBack() {
        if (CommonUtil.isRobot1000cOr600cOr680c(typeId)) {
            Intent intent = new Intent(FailBindAPActivity.this, SelectAddDeviceActivity.class);
            intent.putExtra("is_from_rsf1000c", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if ("RB20VD1".equals(typeId) || "NEWDCERV".equals(typeId) ||
                "54BET1C".equals(typeId)
                || "54BE1C".equals(typeId)
                || (!TextUtils.isEmpty(typeId) && typeId.contains("SMALLERV"))) {
            // In the soft AP flow the shared bundle gets the secondary image URL under "zb_url"
            // before going back to SoftAPActivity; otherwise the same bundle goes to
            // ShowMsgActivity.
            if (isFromSoftAp) {
                Intent intent = new Intent(this, SoftAPActivity.class);
                bundle.putString("zb_url", APAddDevInfo.getInstance().getSecImgUrl());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("softAPName_bundle", bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ShowMsgActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
                startActivity(intent);
            }
        } else {
            // Any other type returns to the home screen with index 0.
            Intent intent = new Intent(this, LoginHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index", 0);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * The request parameters come from the DevBindingInfo singleton rather than the intent bundle,
     * and the static flag picks the AP or easy-link message type.
     */
    private void initData() {
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        params.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        requestMgr.sendRequest(isFromSoftAp ? MSG_TYPE.MSG_AP_GET_FAIL_REASON_INFO : MSG_TYPE.MSG_ELINK_GET_FAIL_REASON_INFO, params, new ResultListener() {
            @Override
            public void onResponseSuccess(MSG_TYPE messageType, String result) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Gson gson = new Gson();
                // If parsing yields null the callback returns with the list left unfilled; the
                // dialog has already been dismissed.
                FailBindAPBean failBindAPBean = gson.fromJson(result, FailBindAPBean.class);
                if (failBindAPBean == null) {
                    return;
                }
                FailBindApAdapter failBindApAdapter1 = new FailBindApAdapter(FailBindAPActivity.this, failBindAPBean.getResults().getErrorMsg());
                // The lock types share one adapter but hide its right-hand icon.
                if (isLockX1()) {
                    failBindApAdapter1.hideRightIcon(true);
                }
                // The adapter gets the same device bundle this screen received.
                failBindApAdapter1.setBundle(bundle);
                if (list_view != null) {
                    list_view.setAdapter(failBindApAdapter1);
                }
            }

            @Override
            public void onResponseFail(MSG_TYPE messageType, int returnCode) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                MyLog.e("ContentValues", "COMM_FAIL");
                // An auth error logs the user out; other codes are turned into a server message
                // that is shown only while Util.popwindowStatus is not 1.
                if (returnCode == Common.SERERR_AUTHERROR) {
                    MyApplication.getInstance().doLogout();
                } else {
                    String errMsg = Util.getServerErrMsg(returnCode);
                    if (Util.popwindowStatus != 1) {
                        new DeviceTip(FailBindAPActivity.this, false, errMsg).tipShow();
                    }
                }
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_img:
                goBack();
                break;
            case R.id.to_elan_text_btn:
                // Robot types move to Bluetooth setup and close this screen; lock and water
                // purifier types restart the soft AP flow; the rest open ShowMsgActivity without
                // finishing, so this screen stays on the back stack.
                if (CommonUtil.isRobot1000cOr600cOr680c(typeId)) {
                    Intent intent = new Intent(FailBindAPActivity.this, BluetoothAddDeviceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("softAPName_bundle", bundle);
                    startActivity(intent);
                    finish();
                } else if (isLockX1()) {
                    gotoSoftAP();
                } else if (isWaterPurifier()) {
                    gotoSoftAP();
                } else {
                    Intent intentElink = new Intent(FailBindAPActivity.this, ShowMsgActivity.class);
                    intentElink.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentElink.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
                    startActivity(intentElink);
                }
                break;
        }
    }

    /**
     * True for exactly three lock ids: "LockX1", "LockX1New" and "Lock7".
     */
    private boolean isLockX1() {
        return "LockX1".equals(typeId) || "LockX1New".equals(typeId) || "Lock7".equals(typeId);
    }

    /**
     * 是否是净水器设备
     *
     * @return ture：是 fasle：否
     */
    private boolean isWaterPurifier() {
        // Only the exact id "AR60K" counts as a water purifier.
        if ("AR60K".equals(typeId)) {
            return true;
        }
        return false;
    }


    //跳转软内置接入流程
    private void gotoSoftAP() {
        Intent intentSoftAp = new Intent(FailBindAPActivity.this, SoftAPActivity.class);
        intentSoftAp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Before launching, it overwrites typeName in the shared bundle with the sub type name
        // held by DevBindingInfo; this screen is not finished.
        bundle.putString("typeName", DevBindingInfo.getInstance().getBindingSubTypeName());
        intentSoftAp.putExtra("softAPName_bundle", bundle);
        startActivity(intentSoftAp);
    }

    /**
     * Example: "SMALLERV" followed by any suffix returns true only when the intent had "fromAP"
     * true; otherwise it falls through to the exact list, which has no SMALLERV entry, so it
     * returns false. A null or empty typeId returns false.
     */
    private boolean isNeedShowButton() {
        if (TextUtils.isEmpty(typeId)) {
            return false;
        }
        if (typeId.startsWith("SMALLERV") && mIsFromSoftAp) {
            return true;
        }
        for (int i = 0; i < SHOW_BUTTON_SUB_TYPE_IDS.length; i++) {
            if (SHOW_BUTTON_SUB_TYPE_IDS[i].equals(typeId)) {
                return true;
            }
        }
        return false;
    }
}
