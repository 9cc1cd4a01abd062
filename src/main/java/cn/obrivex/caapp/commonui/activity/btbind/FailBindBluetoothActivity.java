/*
 * Shows why a Bluetooth binding failed and offers the SoftAP setup instead. onCreate reads the
 * "dvs_name_bundle" extra and uses its typeId to pick one of two layouts: the three robot models
 * get a static screen with a scaled background image, and other types get a list that initData
 * fills from the server on every onResume. The to_elan button opens SoftAPActivity with the same
 * bundle, while the back button and the system back key both return to SelectAddDeviceActivity.
 */
package cn.obrivex.caapp.commonui.activity.btbind;

import android.app.ProgressDialog;
import android.content.ContentValues;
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
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.softap.SoftAPActivity;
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

/*
* 蓝牙设备绑定失败页面
*
* */
public class FailBindBluetoothActivity extends CommonBaseActivity implements View.OnClickListener {

    private ListView list_view;
    private Bundle bundle;
    private String typeId;
    private String typeName;
    private Boolean from_softAP;
    private   TextView toElanBtn;
    private   ProgressDialog dialog;
    private   TextView xwjToastText;
    private ArrayList<APFailInfos.APFailInfo> apFailInfos = new ArrayList();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Without the bundle, typeId, typeName and from_softAP keep their defaults, and typeId
        // stays null for the layout choice below.
        bundle = getIntent().getBundleExtra("dvs_name_bundle");
        if(bundle!=null){
            typeId = bundle.getString("typeId");
            typeName = bundle.getString("typeName");
            from_softAP = bundle.getBoolean("from_softAP");
        }

        if (CommonUtil.isRobot1000cOr600cOr680c(typeId)){
            setContentView(R.layout.common_activity_fail_bind_bt_rsf1000c);

        }else{
            setContentView(R.layout.common_activity_fail_bind_bt);
        }
        StatusBarUtil.initTitleBar(this,true);
        init();
        // The progress dialog is created after the layout; initData shows it before each request.
        dialog = Util.getProgressDialog(FailBindBluetoothActivity.this);
    }

    private void init() {
        xwjToastText = (TextView) findViewById(R.id.toast_only_xwj_text);
        toElanBtn = (TextView)findViewById(R.id.to_elan_text_btn);
        // list_view exists only in the general layout and bg_img only in the robot one, so each
        // lookup follows the same test as onCreate.
        if (!CommonUtil.isRobot1000cOr600cOr680c(typeId)){
            list_view = findViewById(R.id.list_view);
        }else{
            View bgImg = findViewById(R.id.bg_img);
            bgImg.setScaleX(0.8f);
            bgImg.setScaleY(0.8f);
        }
        findViewById(R.id.to_elan_text_btn).setOnClickListener(this);
        findViewById(R.id.back_btn_img).setOnClickListener(this);

        toElanBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the reasons on every resume, so coming back from SoftAP setup asks the server
        // again.
        if (!CommonUtil.isRobot1000cOr600cOr680c(typeId)){
            initData();
        }
    }

    private void goBack(){
        Intent intent = new Intent(FailBindBluetoothActivity.this, SelectAddDeviceActivity.class);
        intent.putExtra("is_from_rsf1000c",true);
        // CLEAR_TOP removes activities above an existing SelectAddDeviceActivity, and finish
        // closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    private  void initData(){
        if (dialog != null) {
             dialog.show();
            Util.setProgressDialogText(dialog);
        }

        Map<String,Object> map = new HashMap<String,Object>();
        // The request is keyed by the type and sub-type held in the shared binding info, not by
        // the bundle's typeId.
        map.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        map.put("devSubTypeId",DevBindingInfo.getInstance().getBindingSubType());

        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_AP_GET_FAIL_REASON_INFO,  map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE responseType, String response) {

                if (dialog.isShowing()){ //判断进度框是否正在显示
                    dialog.dismiss(); //隐藏进度框
                }
                // The response is parsed as FailBindAPBean, and its error messages feed the list
                // adapter.
                FailBindAPBean bean = new Gson().fromJson(response, FailBindAPBean.class);

                if(bean!= null){
                    FailBindApAdapter arrayAdapter = new FailBindApAdapter(FailBindBluetoothActivity.this,bean.getResults().getErrorMsg());
                    list_view.setAdapter(arrayAdapter);
                }

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE responseType, int errorCode) {

                if (dialog.isShowing()){ //判断进度框是否正在显示
                    dialog.dismiss(); //隐藏进度框
                }
                MyLog.e(ContentValues.TAG, "COMM_FAIL");
                // An authentication error logs the user out and shows no tip.
                if(errorCode == Common.SERERR_AUTHERROR){
                    MyApplication.getInstance().doLogout();;//退出登录
                    return ;
                }
                String failHint = Util.getServerErrMsg(errorCode);
                // The tip is shown only when Util.popwindowStatus is not 1.
                if( Util.popwindowStatus != 1) {
                    new DeviceTip(FailBindBluetoothActivity.this, false, failHint).tipShow();
                }
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn_img:
                goBack();
                break;
            case R.id.to_elan_text_btn: // 切换到SoftAP配网页面
                Intent to_Intent = new Intent(FailBindBluetoothActivity.this, SoftAPActivity.class);
                // The bundle received here is passed on under "softAPName_bundle"; this activity
                // is not finished here.
                to_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                to_Intent.putExtra("softAPName_bundle",bundle);
                startActivity(to_Intent);
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // The system back key takes the same route as the back button.
        goBack();
    }
    

}
