/*
 * Lists the user's devices. On each onStart it requests MSG_DEVGETALLINFO with the user and family
 * ids. OnResultListener parses the JSON into DeviceBeanInfer, replaces MDevListData and attaches a
 * new adapter over it. Tapping a row opens DeviceDetailActivity for that entry. The add button
 * asks for camera and storage permission and then opens DevCaptureActivity; if permission is
 * denied, a tip appears whose close action opens the system app-management screen.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.adapter.DevManagerDeviceListAdapter;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.DevNoActionTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.zxing.pana.DevCaptureActivity;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevManagerActivity extends CommonBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DevNoActionTip.DevNoActionTipListener {
  private ListView                                                mDevicelistView;
  /**
   * Starts empty and is replaced as a whole by each response; the adapter wraps this same list, so
   * row positions index it directly.
   */
  private List<DeviceBeanInfer.ResultsBean.DevListBean>           MDevListData      = new ArrayList<>();
  private DevManagerDeviceListAdapter                             mDeviceListAdapter;
  private ProgressDialog                                          dialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_activity_dev_manager);
    StatusBarUtil.initTitleBar(this, true);
    init();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Reloads every time the screen becomes visible, so devices added or changed elsewhere show up
    // on return.
    getData();
  }

  /**
   * get the device for users
   * */
  private void getData() {

    dialog = Util.getProgressDialog(this);
    dialog.show();
    Util.setProgressDialogText(dialog);

    // The manager is obtained with the base context rather than the activity itself.
    NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(this.getBaseContext());
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    String usrId = AccountInfo.getInstance().getUsrId();
    String familyId = AccountInfo.getInstance().getFamilyId();
    paramsMap.put("usrId", usrId);
    paramsMap.put("familyId", familyId);
    // Both familyId and realFamilyId are sent; each value is read from AccountInfo when the
    // request is made.
    paramsMap.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
    mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, paramsMap, new OnResultListener(), true);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = null;
    // A null entry is skipped, so tapping it does nothing.
    if(MDevListData.get(position) != null){
      String deviceId = MDevListData.get(position).getDeviceId();
      DeviceBean deviceInfo = MDevListData.get(position).getParams();
      intent = new Intent(DevManagerActivity.this, DeviceDetailActivity.class);
      intent.putExtra("device_id", deviceId);
      // The DeviceBean is passed whole as an extra, which requires it to be Serializable or
      // Parcelable.
      intent.putExtra("device_bean",deviceInfo);
      startActivity(intent);
    }
  }


  /**
   * 打开系统应用管理界面.
   */
  @Override
  public void devTipClose() {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.MAIN");
    // Targets an explicit component of the system settings app; if no such activity exists, the
    // exception is caught and logged, and nothing opens.
    intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  private void init() {
    findViewById(R.id.back_img_btn).setOnClickListener(this);
    findViewById(R.id.add_layout_btn).setOnClickListener(this);
    mDevicelistView = (ListView) findViewById(R.id.list_view);
    mDevicelistView.setOnItemClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_img_btn:
        finish();
        break;
      case R.id.add_layout_btn:
        AndPermission.with(DevManagerActivity.this)
                .runtime()
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                  @Override
                  public void onAction(List<String> permissions) {
                    Intent intent = new Intent(DevManagerActivity.this, DevCaptureActivity.class);
                    // The "device_tag" value tells the capture screen which scan this is; request
                    // code 1 identifies its result.
                    intent.putExtra("capture_id", "device_tag");
                    startActivityForResult(intent, 1);
                  }
                })
                .onDenied(new Action<List<String>>() {
                  @Override
                  public void onAction(List<String> permissions) {
                    showDialog();
                  }
                })
                .start();
        break;
    }
  }

  private void showDialog() {
    DevNoActionTip tip = new DevNoActionTip(DevManagerActivity.this, "请开启摄像头权限");
    // This activity is the listener, so closing the tip calls devTipClose above.
    tip.setListener(this);
    tip.tipShow();
  }

  private class OnResultListener implements ResultListener {

    @Override
    public void onResponseSuccess(Common.MSG_TYPE MsgType, String result) {
      // The progress dialog is dismissed first in both callbacks, so it never stays up after a
      // reply.
      if (dialog!=null && dialog.isShowing()) {
        dialog.dismiss();
      }
      if (!TextUtils.isEmpty(result)) {
        if(result != null){
          Gson gson = new Gson();
          DeviceBeanInfer deviceBeanInfer = gson.fromJson(result, DeviceBeanInfer.class);
          MDevListData = deviceBeanInfer.getResults().getDevList();
          // A new adapter is built for each response instead of notifying the old one, so it
          // always wraps the list that was just assigned.
          mDeviceListAdapter = new DevManagerDeviceListAdapter(DevManagerActivity.this, MDevListData);
          mDevicelistView.setAdapter(mDeviceListAdapter);
        }
      }
    }

    @Override
    public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
      if (dialog!=null && dialog.isShowing()) {
        dialog.dismiss();
      }
      // An authorisation error logs the user out; -1 shows a network error tip, unless
      // NoActionTip.popwindowStatus is 1, which prevents stacked popups.
      if (errorCode == Common.SERERR_AUTHERROR) {
        MyApplication.getInstance().doLogout();
      } else if (errorCode == -1 ) {
        if (NoActionTip.popwindowStatus != 1) {
          new NoActionTip(DevManagerActivity.this, getResources().getString(R.string.network_error)).tipShow();
        }
      }
    }
  }
}
