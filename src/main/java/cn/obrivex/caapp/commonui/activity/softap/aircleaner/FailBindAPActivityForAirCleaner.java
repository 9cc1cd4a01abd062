/*
 * Shows the reasons a device binding can fail, as a list fetched from the server each time the
 * page comes to the foreground, and lets the user go back or move on to ShowMsgActivity. Values
 * from the incoming "dvs_name_bundle" drive the page: typeId picks the prompt text and whether
 * "devRomId" is sent, fromSoftAp picks which request type is used, and isELinkFail hides the two
 * ShowMsgActivity shortcut views. The same Bundle object is handed to the list adapter and
 * forwarded by both navigation paths. It may gain a "fromAirCleaner" flag along the way.
 */
package cn.obrivex.caapp.commonui.activity.softap.aircleaner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.APFailInfos;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.easylink.ShowMsgActivity;
import cn.obrivex.caapp.commonui.adapter.FailBindApAdapter;
import cn.obrivex.caapp.commonui.bean.FailBindAPBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.DeviceTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 失败原因FailBindAPActivity
 */
public class FailBindAPActivityForAirCleaner extends CommonBaseActivity implements View.OnClickListener {
    private ListView list_view;
    private String typeId;
    private String typeName;
    private TextView xwjToastText;
    private TextView toElanBtn;
    private Bundle bundle;
    private ProgressDialog dialog;
    /**
     * Filled nowhere in the shown code; the list content comes from the server response in
     * initData instead.
     */
    private ArrayList<APFailInfos.APFailInfo> apFailInfos = new ArrayList<>();
    private Boolean from_softAP;
    private TextView mErrorTextTitleTv = null;
    private boolean mIsDirectFromAirCleaner = false;

    private boolean mIsELinkFail = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Without the bundle every flag keeps its default, from_softAP stays null, and initData
        // then asks for the ELink failure reasons.
        bundle = this.getIntent().getBundleExtra("dvs_name_bundle");
        if (bundle != null) {
            typeId = bundle.getString("typeId");
            typeName = bundle.getString("typeName");
            from_softAP = bundle.getBoolean("fromSoftAp");

            mIsDirectFromAirCleaner = bundle.getBoolean("directFromSoftAp", false);
            mIsELinkFail = bundle.getBoolean("isELinkFail", false);
        }
        setContentView(R.layout.common_activity_fail_bind_ap);
        StatusBarUtil.initTitleBar(this, true);
        init();
        // Created before onResume runs, so the first initData call finds a dialog to show.
        dialog = Util.getProgressDialog(this);

    }

    private void init() {
        xwjToastText = (TextView) findViewById(R.id.toast_only_xwj_text);
        toElanBtn = (TextView) findViewById(R.id.to_elan_text_btn);
        list_view = (ListView) findViewById(R.id.list_view);
        toElanBtn.setOnClickListener(this);


        // When the failure came from ELink, the shortcut button and its hint are hidden, so the
        // user can only go back.
        if (mIsELinkFail) {
            toElanBtn.setVisibility(View.GONE);
            xwjToastText.setVisibility(View.GONE);
        } else {
            toElanBtn.setVisibility(View.VISIBLE);
            xwjToastText.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.back_btn_img).setOnClickListener(this);
        mErrorTextTitleTv = (TextView) findViewById(R.id.toast_text);
        // These four type ids share one prompt, RB20VL1 gets its own, and every other id,
        // including a null one, falls to the default text.
        if ("VXR110C".equals(typeId) || "113C8VX".equals(typeId) || "PXP60C".equals(typeId) || "63C8PX".equals(typeId)) {
            mErrorTextTitleTv.setText("请检查设备WiFi指示灯状态，选择下列情况");
        } else if ("RB20VL1".equals(typeId)) {
            mErrorTextTitleTv.setText("请检查WiFi指示灯状态，选择下列情况");
        } else {
            mErrorTextTitleTv.setText("请检查设备WiFi图标状态，选择下列情况");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The failure reasons are requested again on every resume, not only once at creation.
        initData();
    }

    /**
     * Chooses the return target from the static state in ShowMsgActivity; CLEAR_TOP removes the
     * activities above the target if it is already in the task, and this page finishes either way.
     */
    private void goBack() {
        if (ShowMsgActivity.isFromAirCleaner()) {
            Intent intent = new Intent(this, ShowMsgActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The bundle may be absent if the intent carried none, so an empty one is made before
            // the flag is stored.
            if (bundle == null) bundle = new Bundle();
            bundle.putBoolean("fromAirCleaner", true);
            intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SoftAPActivityForAirCleaner.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("softAPName_bundle", bundle);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void initData() {
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        map.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());

        // Only these five type ids send devRomId "-1"; other types send only the type and sub-type
        // ids from the binding singleton.
        if ("VXR110C".equals(typeId) || "113C8VX".equals(typeId) || "PXP60C".equals(typeId) || "63C8PX".equals(typeId)
                || "54BA1C".equals(typeId)) {
            map.put("devRomId", "-1");
        }

        // Boolean.TRUE.equals treats a null from_softAP as false and selects the ELink request
        // type.
        NetRequestMgr.getInstance(this).sendRequest(Boolean.TRUE.equals(from_softAP) ? Common.MSG_TYPE.MSG_AP_GET_FAIL_REASON_INFO : Common.MSG_TYPE.MSG_ELINK_GET_FAIL_REASON_INFO, map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String msg) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Gson gson = new Gson();
                FailBindAPBean bean = gson.fromJson(msg, FailBindAPBean.class);
                if (bean != null) {
                    // The adapter gets the same Bundle so list rows can pass the device context
                    // onward.
                    FailBindApAdapter adapter = new FailBindApAdapter(FailBindAPActivityForAirCleaner.this, bean.getResults().getErrorMsg());
                    adapter.setBundle(bundle);
                    list_view.setAdapter(adapter);
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int msg) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                MyLog.e("ContentValues", "COMM_FAIL");
                // Error code 0x1006 logs the user out instead of showing a tip.
                if (msg == 0x1006) {
                    MyApplication.getInstance().doLogout();
                } else {
                    String errMsg = Util.getServerErrMsg(msg);
                    // The tip dialog is shown only when Util.popwindowStatus is not 1.
                    if (Util.popwindowStatus != 1) {
                        new DeviceTip(FailBindAPActivityForAirCleaner.this, false, errMsg).tipShow();
                    }
                }
            }
        }, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_img:
                goBack();

                break;
            case R.id.to_elan_text_btn:
                // Unlike goBack, this path always opens ShowMsgActivity and does not finish the
                // current page.
                Intent intent = new Intent(this, ShowMsgActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (bundle == null) bundle = new Bundle();
                bundle.putBoolean("fromAirCleaner", true);
                intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
