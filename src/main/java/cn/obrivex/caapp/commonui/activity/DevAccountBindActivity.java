/*
 * Shows the accounts bound to one device and lets the current user unbind it. Each time the screen
 * becomes visible it sends two requests: the bound-account list through CommunicationMgr, whose
 * replies arrive at RequestHandler, and the user profile through NetRequestMgr, whose replies
 * arrive at OnResultListener. When the account list arrives, showListView compares the device
 * master with the current user and stores the result in isMaster. That flag decides the role
 * label, whether rows open the level editor, and which warning the unbind prompt shows. Confirming
 * the prompt sends the unbind request, and on success the app returns to LoginHomeActivity.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.ConnectAccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.adapter.DevAcListAdapter;
import cn.obrivex.caapp.commonui.bean.UsrInfoBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.ComonUiTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.ContextExistedUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DevAccountBindActivity extends CommonBaseActivity implements View.OnClickListener, ComonUiTip.TipCallback, AdapterView.OnItemClickListener {
  private TextView unbindTv;
  private TextView telTv;
  private TextView setMasterTv;
  private ListView listView;
  private ImageView usrHeadIv;
  private DevAcListAdapter listAdapter;
  /**
   * Holds the activity only through a WeakReference, so a reply that arrives after the activity is
   * collected is dropped instead of touching dead views.
   */
  private RequestHandler mHandler = new RequestHandler(this);
  private ProgressDialog dialog;
  /**
   * Set only in showListView, so it stays false until the first account list arrives; until then
   * row taps are ignored and the unbind prompt has no master warning.
   */
  private boolean isMaster = false;
  private ComonUiTip tip;
  private String devId;
  private String mSubTypeId = null;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Must run before setContentView, because window features cannot be requested once content is
    // installed.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_activity_device_bind);
    StatusBarUtil.initTitleBar(this, true);
    devId = getIntent().getStringExtra("device_id");
    mSubTypeId = getIntent().getStringExtra("sub_type_id");
    initView();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every onStart rather than onCreate, so returning from DevUpdateUserLevelActivity
    // reloads the list and shows any level change.
    loadData();
    getUsrInfo();
  }

  private void initView() {
    findViewById(R.id.back_img_btn).setOnClickListener(this);
    listView = (ListView) findViewById(R.id.tel_list_lv);
    unbindTv = (TextView) findViewById(R.id.unbind_tv);
    usrHeadIv = (ImageView) findViewById(R.id.usr_head_iv);
    telTv = (TextView) findViewById(R.id.aclist_ac_name);
    setMasterTv = (TextView) findViewById(R.id.mana_aclist_managerId);
    // For the "Lock18W" sub type the unbind text is hidden but still takes its layout space, and
    // no listener is attached, so onClick never receives unbind_tv for that device.
    if ("Lock18W".equals(mSubTypeId)){
      unbindTv.setVisibility(View.INVISIBLE);
    }else {
      unbindTv.setOnClickListener(this);
    }
    findViewById(R.id.back_img_btn).setOnClickListener(this);
    dialog = Util.getProgressDialog(this);
  }

  private void loadData() {
    // Creates a fresh dialog and overwrites the field each time; RequestHandler dismisses
    // whichever dialog the field holds when the reply comes.
    dialog = Util.getProgressDialog(this);
    if (dialog != null) {

      dialog.show();
      Util.setProgressDialogText(dialog);
    }
    Map<String, Object> requestMap = new HashMap<>();
    requestMap.put("usrId", AccountInfo.getInstance().getUsrId());
    requestMap.put("deviceId", devId);
    CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
    // The manager is a shared instance, so this activity's handler is registered again before each
    // send; that way the reply reaches RequestHandler here.
    communicationMgr.setHandler(mHandler);
    communicationMgr.sendRequest(Common.MSG_TYPE.MSG_GET_APPCONNECT, requestMap, true);
  }

  /**
   * 获取用户信息
   */
  private void getUsrInfo() {
    NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
    Map<String, Object> requestMap = new HashMap<>();
    requestMap.put("usrId", AccountInfo.getInstance().getUsrId());
    netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_GET_USER_INFO, requestMap, new OnResultListener(), true);
  }

  private void showListView() {
    // The master id stored in ConnectAccountInfo decides the role; for example, if it equals the
    // logged-in usrId, isMaster becomes true and the list rows become clickable.
    if (ConnectAccountInfo.getInstance().getMaster().equals(AccountInfo.getInstance().getUsrId())) {
      isMaster = true;
      setMasterTv.setText("管理员");
    } else {
      isMaster = false;
      setMasterTv.setText("普通用户");
    }
    // The adapter is built once; later reloads pass the new list and role to the existing adapter
    // through setData.
    if (listAdapter == null) {
      listAdapter = new DevAcListAdapter(ConnectAccountInfo.getInstance().getAllAcInfos(), isMaster);
      listView.setAdapter(listAdapter);
    } else {
      listAdapter.setData(ConnectAccountInfo.getInstance().getAllAcInfos(), isMaster);
    }
    listView.setOnItemClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_img_btn:
        finish();
        break;
      case R.id.unbind_tv:
        String unbindType = "";

        // Only a master gets a second warning line (that sub-accounts are unbound too); every
        // other case leaves unbindType empty, and the branch below then shows the title alone at
        // subtitle size 16.
        if (isMaster) {
          unbindType = "主账号下所有的子账号将一同解除绑定";
        } else if (!TextUtils.isEmpty(devId) && (devId.contains("_0800") || devId.contains("_0810"))) {
          unbindType = "";
        } else {
          unbindType = "";
        }

        String title = getString(R.string.common_mana_acbind_unbind_p2);

        // Kept in a field so RequestHandler can close the prompt once the unbind succeeds.
        tip = new ComonUiTip(this, (ComonUiTip.TipCallback) this);
        if ("".equals(unbindType)) {
          tip.setTitle("", title);
          tip.setSubTitleSize(16);
        } else {
          tip.setTitle(title, unbindType);
        }
        tip.setButtonText("确定", "取消");
        tip.tipShow();
        break;
      default:
        break;
    }
  }

  private void showSetMasterDialog(String content) {
    ComonUiTip tip = new ComonUiTip(this, this);
    tip.setTitle("", content);
    tip.setButtonText("确定", "取消");
    tip.tipShow();
  }

  @Override
  public void positiveCallback() {

    // The token is derived from devId; a null result becomes an empty string, so the request map
    // never carries null here.
    String token = Util.hashEncryptForDevId(devId);
    if (token == null) {
      token = "";
    }
    Map<String, Object> requestMap = new HashMap<>();
    requestMap.put("usrId", AccountInfo.getInstance().getUsrId());
    requestMap.put("deviceId", devId);
    requestMap.put("token", token);
    requestMap.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
    CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
    communicationMgr.setHandler(mHandler);
    // The reply comes back to RequestHandler as MSG_DEVUNBIND, which closes the prompt and leaves
    // this screen.
    communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVUNBIND, requestMap, true);
    dialog = Util.getProgressDialog(this);
    if (dialog != null) {
      dialog.show();
      Util.setProgressDialogText(dialog);
    }
  }

  @Override
  public void negativeCallback() {

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Only the master may change other users' levels, so taps from other users do nothing.
    if (!isMaster) {
      return;
    }

    // Reads from the same list that was given to the adapter, so a row position maps to the same
    // account.
    String phoneNum = ConnectAccountInfo.getInstance().getAllAcInfos().get(position).phoneNum;
    String listedUserId = ConnectAccountInfo.getInstance().getAllAcInfos().get(position).usrId;

    Intent intent = new Intent();
    intent.setClass(this, DevUpdateUserLevelActivity.class);
    intent.putExtra("phoneNum", phoneNum);
    intent.putExtra("device_id", devId);
    intent.putExtra("sub_type_id", mSubTypeId);
    intent.putExtra("listedUserId", listedUserId);
    startActivity(intent);
  }

  private static class RequestHandler extends Handler {
    private final WeakReference<DevAccountBindActivity> weakReference;

    private RequestHandler(DevAccountBindActivity activity) {
      weakReference = new WeakReference<DevAccountBindActivity>(activity);
    }

    @Override
    public void handleMessage(Message messages) {
      super.handleMessage(messages);
      DevAccountBindActivity activity = weakReference.get();
      if (activity == null) {
        return;
      }
      // obj carries the request type and what carries the outcome; both together choose the branch
      // below.
      Common.MSG_TYPE type = (Common.MSG_TYPE) messages.obj;
      int nRecCode = 0;

      // Any showing progress dialog is dismissed first, whatever the outcome.
      if (activity.dialog != null && activity.dialog.isShowing()) {
        activity.dialog.dismiss();
      }
      switch (messages.what) {
        case Common.COMM_SUCCESS:
          MyLog.e("Devlist", "SUCCESS");
          if (type == Common.MSG_TYPE.MSG_SDS_GET_DATA) {
            if (activity.dialog.isShowing()) {
              activity.dialog.dismiss();
            }
          } else if (type == Common.MSG_TYPE.MSG_GET_APPCONNECT) {
            if (activity.dialog.isShowing()) {
              activity.dialog.dismiss();
            }
            activity.showListView();

          } else if (type == Common.MSG_TYPE.MSG_DEVUNBIND) {
            if (activity.dialog.isShowing()) {
              activity.dialog.dismiss();
            }
            if (activity.tip != null && activity.tip.isShowing()) {
              activity.tip.tipClose();
            }
            activity.gotoCommonUIHome();

          } else if (type == Common.MSG_TYPE.MSG_UPDATE_USERLEVEL) {
            // A level change reported here triggers a full reload of the account list.
            activity.loadData();
          }
          break;
        case Common.COMM_FAIL:
          // The error code comes from the message bundle; if there is no bundle, the fixed value
          // 8191 is used instead.
          nRecCode = messages.getData() != null ? messages.getData().getInt("errorCode")
              : 8191;
          Util.getServerErrMsg(nRecCode);
          // An authorisation error logs the user out; -1 shows a network error tip, unless
          // NoActionTip.popwindowStatus is 1, which prevents a second popup.
          if (nRecCode == Common.SERERR_AUTHERROR) {
            MyApplication.getInstance().doLogout();
          } else if (nRecCode == -1 ) {
            if (NoActionTip.popwindowStatus != 1) {
              new NoActionTip(activity, activity.getResources().getString(R.string.network_error)).tipShow();
            }
          }
          break;
        default:
          break;
      }
    }
  }

  private void showUsrData(UsrInfoBean usrInfoBean) {
    // The phone number comes from AccountInfo, not from the response; only the avatar comes from
    // the profile.
    String tel = AccountInfo.getInstance().getTelNum();
    telTv.setText(tel);
    String imgUrl = usrInfoBean.getResults().getImgUrl();
    // A non-empty URL is loaded with a circular crop; an empty one shows the default head icon.
    if (!imgUrl.equals("")) {
      RequestOptions options = RequestOptions.circleCropTransform();
      Glide.with(this).load(usrInfoBean.getResults().getImgUrl()).apply(options).into(usrHeadIv);
    } else {
      Glide.with(this).load(R.mipmap.register_head_null_icon).into(usrHeadIv);
    }
  }

  private void gotoCommonUIHome() {
    Intent intent = new Intent(this, LoginHomeActivity.class);
    intent.putExtra("index", 0);
    // CLEAR_TOP returns to an existing LoginHomeActivity instance and removes the screens above
    // it; index 0 is passed as an extra.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  private class OnResultListener implements ResultListener {

    @Override
    public void onResponseSuccess(Common.MSG_TYPE MSG_TYPE, String result) {
      // Replies can arrive after the activity has finished, so views are touched only while the
      // context still exists.
      if (ContextExistedUtil.isContextExisted(DevAccountBindActivity.this)) {
        if (!TextUtils.isEmpty(result)) {
          switch (MSG_TYPE) {
            case MSG_GET_USER_INFO:
              Gson gson = new Gson();
              UsrInfoBean usrInfoBean = gson.fromJson(result, UsrInfoBean.class);
              showUsrData(usrInfoBean);
              break;
            default:
              break;
          }
        }
      }
    }

    @Override
    public void onResponseFail(Common.MSG_TYPE MSG_TYPE, int errorCode) {
      if (ContextExistedUtil.isContextExisted(DevAccountBindActivity.this)) {
        if (errorCode == Common.SERERR_AUTHERROR) {
          MyApplication.getInstance().doLogout();
        } else if (errorCode == -1 ) {
          if (NoActionTip.popwindowStatus != 1) {
            new NoActionTip(DevAccountBindActivity.this, getResources().getString(R.string.network_error)).tipShow();
          }
        }
      }
    }
  }
}
