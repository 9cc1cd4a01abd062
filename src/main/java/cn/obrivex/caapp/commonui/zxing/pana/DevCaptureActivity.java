/*
 * Scans QR codes and routes each decoded text by its prefix. "s=" codes bind the current account
 * through CommunicationMgr, and the reply comes back to RequestHandler. "fs=" codes join a shared
 * family through NetRequestMgr and OnResultListener. "productKey" codes open FailScanActivity, and
 * all other codes go to CaptureManager, which calls back startActivity(Bundle, int) to open the
 * screen for the device. The family join chains two requests: the join reply supplies
 * realFamilyID, which then picks the matching FamilyBean out of the family list before
 * showSuccessPopup shows the result; onResume must have run before a decode, since it creates the
 * CaptureManager.
 */
package cn.obrivex.caapp.commonui.zxing.pana;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.DevManagerActivity;
import cn.obrivex.caapp.commonui.activity.FailScanActivity;
import cn.obrivex.caapp.commonui.activity.FamilyEditActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.QRToYiGuoWebActivity;
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.WebViewActivity;
import cn.obrivex.caapp.commonui.activity.easylink.DevDetailActivity;
import cn.obrivex.caapp.commonui.activity.easylink.ShowMsgActivity;
import cn.obrivex.caapp.commonui.activity.smartlock.AddSmartLockActivity;
import cn.obrivex.caapp.commonui.activity.softap.SoftAPActivity;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.bean.FamilyInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.zxing.android.CaptureActivity;

import com.google.gson.Gson;
import com.google.zxing.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描二维码: 从设备绑定、共享家庭加入及设备绑定跳转
 */
public class DevCaptureActivity extends CaptureActivity implements View.OnClickListener, CaptureManager.CaptureManagerListener {
    private static final String TAG = "DevCaptureActivity";

    /**
     * Text of the latest decode after recodeFun; onStop resets it to an empty string.
     */
    private String recode;
    private CaptureManager captureManager;
    /**
     * Created with the activity so loadData can hand it to CommunicationMgr; it holds the activity
     * only through a weak reference.
     */
    private RequestHandler mHandler = new RequestHandler(this);

    private TextView titleTv;
    /**绑定进入页面标记,home_tag为首页进入,device_tag为设备管理页进入*/
    private String comingId;

    /**扫描绑定的处于的二级类型ID*/
    private String mSubTypeId;
    /**扫描绑定的处于的二级类型Name*/
    private String mSubTypeName;

    /**
     * Set from the join reply and compared against each family's realFamilyId when the family list
     * arrives.
     */
    private String realFamilyID;
    /**
     * The family matched in the list; kept across responses, so it stays null until a match is
     * found and otherwise keeps the last match.
     */
    private FamilyBean familyBean;
    /**
     * Kept in a field so the delayed step in showSuccessPopup can dismiss the popup it created.
     */
    private PopupWindow popupWindow;
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inherited flag, set to true before super.onCreate runs so the base class setup already
        // sees it.
        drawText = true;
        super.onCreate(savedInstanceState);


        titleTv = (TextView) findViewById(R.id.title_text);
        titleTv.setTextColor(getResources().getColor(R.color.qr_text));

        // Decides where a successful bind goes: "home_tag" leads to LoginHomeActivity,
        // "device_tag" to DevManagerActivity, and any other value or no extra opens nothing.
        comingId = getIntent().getStringExtra("capture_id");

        // Only stored here; onResume copies non-empty values into DevBindingInfo.
        mSubTypeId = getIntent().getStringExtra("SubTypeId");
        mSubTypeName = getIntent().getStringExtra("SubTypeName");
    }

    /**
     * 处理解码结果
     */
    @Override
    public void handleDecode(Result rawResult) {
        MyLog.d(TAG, "#### handleDecode()  rawResult = " + rawResult);

        if (recode == null) {
            recode = new String();
        }
        // Replaces whatever recode already holds, so the prefix checks see only this scan.
        recode = recodeFun(rawResult.toString());

        // For "s=ABC" loadData sends "ABC" as the bind code; the checks are case-sensitive and
        // look only at the start of the text.
        if (recode.startsWith("s=")) {
            loadData(recode);
        } else if (recode.startsWith("fs=")) {
            addShareFamilyMember(recode);
        } else {
            // Non-prefixed codes are routed using a fresh decode of this result.
            String strCode = getRecodeFromResult(rawResult);

            // Text starting with "lsm" goes to jumpByLsmId, "productKey" opens FailScanActivity
            // with no request, and any other text, an empty one included, goes to jumpByDevId; the
            // first and last rely on captureManager having been created in onResume.
            if (strCode.startsWith("lsm")) {
                captureManager.jumpByLsmId(strCode);
            } else if (strCode.startsWith("productKey")) {
                startActivity(new Intent(this, FailScanActivity.class));
            } else {
                captureManager.jumpByDevId(strCode);
            }
        }
    }

    private void loadData(String str) {
        // Drops the two-character "s=" prefix, e.g. "s=A1B2" becomes "A1B2"; handleDecode only
        // passes text starting with "s=", so the substring stays in range.
        String result = str.substring(2, str.length());

        String accountId = AccountInfo.getInstance().getUsrId();
        String familyId = AccountInfo.getInstance().getFamilyId();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());  //用户Id
        map.put("qrCode", result);
        map.put("usrId", accountId);
        map.put("familyId", familyId);
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());

        CommunicationMgr mgr = CommunicationMgr.getInstance();
        // The handler is registered on the shared CommunicationMgr before sending, so the bind
        // reply reaches this activity's RequestHandler.
        mgr.setHandler(mHandler);
        mgr.sendRequest(Common.MSG_TYPE.MSG_BIND_SLAVERUSER, map, true);
    }

    private void addShareFamilyMember(String str) {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        // Takes everything after the first "=" and trims surrounding spaces, e.g. "fs= 9F3 "
        // becomes "9F3".
        String s = str.substring(str.indexOf("=") + 1).trim();
        map.put("qrCode", s);
        // The reply goes to OnResultListener, where a success starts getFamilyData.
        mgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_ADD_SHARE_FAMILY, map, new OnResultListener(), true);
    }

    private void getFamilyData() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("appFlag", "1");
        map.put("appAddressFlag", "1");
        mgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_FAMILY_LIST, map, new OnResultListener(), true);
    }

    /**
     * Handles the replies of both family requests: the join reply starts the list request, and the
     * list reply ends the chain with the result popup.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonStr) {
            switch (msgType) {
                case MSG_COMMON_ADD_SHARE_FAMILY:
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(jsonStr);
                        // If the reply lacks realFamilyId, getString throws, the exception is only
                        // printed, and no list request or popup follows.
                        realFamilyID = obj.getString("realFamilyId");
                        getFamilyData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_COMMON_GET_FAMILY_LIST:
                    if (!TextUtils.isEmpty(jsonStr)) {
                        if (null != jsonStr) {
                            Gson gson = new Gson();
                            FamilyInferBean familyInferBean = gson.fromJson(jsonStr, FamilyInferBean.class);
                            List<FamilyBean> familyList = familyInferBean.getResults().getFamilyList();
                            // The loop runs over the whole list without breaking, so if several
                            // families share the id the last one wins; with no match, familyBean
                            // keeps its earlier value.
                            for (int i = 0; i < familyList.size(); i++) {
                                if (familyList.get(i).getRealFamilyId().equals(realFamilyID)) {
                                    familyBean = familyList.get(i);
                                }
                            }
                            showSuccessPopup(1, familyBean);
                        }
                    } else {
                        // An empty reply still shows the success popup with whatever familyBean
                        // already holds.
                        showSuccessPopup(1, familyBean);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            // Known codes map to popup types: SERERR_FULLMEMBER to 0, 4121 to 2,
            // SERERR_NOEXITFAMILY to 3 and 4123 to 4; any other code from either family request
            // opens DevManaQRErrorActivity with that code.
            if (errorCode == Common.SERERR_FULLMEMBER) {
                showSuccessPopup(0, familyBean);
            } else if (errorCode == 4121) {
                showSuccessPopup(2, familyBean);
            } else if (errorCode == Common.SERERR_NOEXITFAMILY) {
                showSuccessPopup(3, familyBean);
            } else if (errorCode == 4123) {
                showSuccessPopup(4, familyBean);
            } else {
                Intent intent = new Intent(DevCaptureActivity.this, DevManaQRErrorActivity.class);
                intent.putExtra("errorCode", errorCode);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive;
     * messages arriving after the activity is collected are dropped.
     */
    private static class RequestHandler extends Handler {
        private final WeakReference<DevCaptureActivity> weakReference;

        private RequestHandler(DevCaptureActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DevCaptureActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // msg.obj is expected to carry the request type; only a MSG_BIND_SLAVERUSER success
            // leads anywhere.
            Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;

            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    if (msgType == Common.MSG_TYPE.MSG_BIND_SLAVERUSER) {
                        // FLAG_ACTIVITY_CLEAR_TOP closes the screens above the target, this
                        // scanner among them, when the target is already in the task.
                        if ("home_tag".equals(activity.comingId)) {
                            Intent intent = new Intent(activity, LoginHomeActivity.class).setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        } else if ("device_tag".equals(activity.comingId)) {
                            Intent intent = new Intent(activity, DevManagerActivity.class).setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        }
                    }

                    break;

                case Common.COMM_FAIL:
                    // 8191 is kept only when the message has no data Bundle; a Bundle without
                    // "errorCode" gives 0 from getInt.
                    int errorCode = 8191;
                    Bundle bundle = msg.getData();
                    if (null != bundle)
                        errorCode = bundle.getInt("errorCode");
                    // -1 shows the network error tip, skipped while NoActionTip.popwindowStatus is
                    // 1; every other code opens DevManaQRErrorActivity.
                    if (errorCode == -1) {
                        if (NoActionTip.popwindowStatus != 1) {
                            new NoActionTip(activity, activity.getResources().getString(R.string.network_error)).tipShow();
                        }
                    } else {
                        Intent intent = new Intent(activity, DevManaQRErrorActivity.class);
                        intent.putExtra("errorCode", errorCode);
                        activity.startActivity(intent);
                    }
                    break;

                default:
                    break;
            }


        }
    }

    /**
     * 从解码结果获取二维码字符串
     */
    private String getRecodeFromResult(Result rawResult) {
        String strCode = new String();
        strCode += recodeFun(rawResult.toString());
        // When Common.QRDEBUG is on, the scanned text is replaced by a fixed code, so routing can
        // be tried without a real label.
        if (Common.QRDEBUG) {    //测试某些功能
            strCode = "BBAABBBBB0600SmartWasherV1";
        }
        return strCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CaptureManager is made on every resume, with this activity as both context and
        // listener; handleDecode uses it for codes without a known prefix.
        captureManager = new CaptureManager(this, this);
        if (!TextUtils.isEmpty(mSubTypeId)) {
            DevBindingInfo.getInstance().setBindingSubType(mSubTypeId);
        }
        if (!TextUtils.isEmpty(mSubTypeName)) {
            DevBindingInfo.getInstance().setBindingSubTypeName(mSubTypeName);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the stored text when the screen leaves view; the next handleDecode overwrites it
        // either way.
        recode = "";
    }

    @Override
    public void startActivity(Bundle bundle, int cmd) {
        // The empty default keeps devTypeId non-null, so the contains and startsWith checks below
        // cannot throw when the bundle has no typeId.
        String devTypeId = "";
        if (!TextUtils.isEmpty(bundle.getString("typeId"))) {
            devTypeId = bundle.getString("typeId");
        }
        String xdCode = bundle.getString("xd_code");
        String nameIndex = bundle.getString("nameIndex");
        String psa200 = bundle.getString("PSA200");
        // The name from nameIndex is set first; the JSWater and RSWater checks run after it, so
        // their fixed names override it.
        this.setBindingTypeName(nameIndex);
        if (devTypeId.contains("JSWater")) {
            DevBindingInfo.getInstance().setBindingTypeName("中央净水机");

        } else if (devTypeId.contains("RSWater")) {
            DevBindingInfo.getInstance().setBindingTypeName("中央软水机");
        }

        // cmd picks the next screen: 0 ShowMsgActivity, 1 SelectAddDeviceActivity, 2
        // DevDetailActivity, 3 SoftAPActivity, 4 AddSmartLockActivity, 5 QRToYiGuoWebActivity with
        // the bundle's url, 6 WebViewActivity; other values do nothing.
        switch (cmd) {
            case 0:
                // Both the sub-type id and the sub-type name get the raw typeId here.
                DevBindingInfo.getInstance().setBindingSubType(devTypeId);
                DevBindingInfo.getInstance().setBindingSubTypeName(devTypeId);
                Intent intent = new Intent(this, ShowMsgActivity.class);
                bundle.putString("typeId", devTypeId);
                bundle.putString("zb_url", "");
                bundle.putBoolean("fromQR", true);
                intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
                startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(this, SelectAddDeviceActivity.class);
                bundle.putString("typeId", devTypeId);
                intent1.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
                startActivity(intent1);
                break;
            case 2:
                // Without a PSA200 entry the sub-type name becomes devTypeId; with one, both id
                // and name are set to "PSA200" whatever value the entry holds.
                if (null == psa200) {
                    // 二级类型为"17"且二维码模式为1时保留当前二级类型名
                    if (!"17".equals(DevBindingInfo.getInstance().getBindingSubType()) || DevBindingInfo.getInstance().getBindingQrMode() != 1) {
                        DevBindingInfo.getInstance().setBindingSubTypeName(devTypeId);
                    }

                } else {
                    DevBindingInfo.getInstance().setBindingSubTypeName("PSA200");
                    DevBindingInfo.getInstance().setBindingSubType("PSA200");
                }
                Intent intent2 = new Intent(this, DevDetailActivity.class);
                bundle.putString("dev_id", devTypeId);
                bundle.putBoolean("fromQR", true);
                // Ids starting with "X=" get an empty itemStr in the bundle passed to
                // DevDetailActivity.
                if (devTypeId.startsWith("X=")) {
                    bundle.putString("itemStr", "");
                }
                intent2.putExtra("easy_link_str", bundle);
                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(this, SoftAPActivity.class);
                bundle.putString("typeId", devTypeId);
                intent3.putExtra("softAPName_bundle", bundle);
                startActivity(intent3);
                break;
            case 4:
                Intent intent4 = new Intent(this, AddSmartLockActivity.class);

                bundle.putString("dev_id", devTypeId);
                bundle.putString("xd_code", xdCode);
                intent4.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);

                startActivity(intent4);
                break;
            case 5:
                Intent intent5 = new Intent(this, QRToYiGuoWebActivity.class);
                intent5.putExtra("yiguo_url", bundle.getString("url"));
                this.startActivity(intent5);
                break;
            case 6:
                Intent intent6 = new Intent(this, WebViewActivity.class);
                // Built from Common.IPAddress plus the path, the user id, the session id appended
                // after "&" without a key, and qrMode=1.
                String url = Common.IPAddress + "ca/cn/cookbook/index.html?usrId=" +
                        AccountInfo.getInstance().getUsrId() + "&" + AccountInfo.getInstance().getSessionId() + "&qrMode=1";
                intent6.putExtra("web_url", url);
                this.startActivity(intent6);
                break;
            default:
                break;
        }
    }

    /**
     * 设置绑定的设备的类型
     */
    private void setBindingTypeName(String nameIndex) {
        // Without nameIndex the stored type id and name are left as they were; otherwise the name
        // comes from Util.getDevTypeName.
        if (null == nameIndex) return;
        DevBindingInfo.getInstance().setBindingTypeId(nameIndex);
        DevBindingInfo.getInstance().setBindingTypeName(Util.getDevTypeName(nameIndex, null));
    }

    private void showSuccessPopup(int type, FamilyBean familyBean) {
        View view = getLayoutInflater().inflate(R.layout.common_code_result_item, null);
        ImageView messageIv = (ImageView) view.findViewById(R.id.message_iv);
        TextView messageTv = (TextView) view.findViewById(R.id.message_tv);
        // Width is six tenths of the display width after integer division, e.g. 1085 px gives 108
        // * 6 = 648 px; the height wraps the content.
        popupWindow = new PopupWindow(view, (getWindowManager().getDefaultDisplay().getWidth() / 10) * 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dims the activity window while the popup is shown.
        addBackground(popupWindow);
        switch (type) {
            case 0:
                messageIv.setBackgroundResource(R.drawable.common_error_code);
                messageTv.setText("当前家庭人数已满,不可添加");
                Handler handler0 = new Handler();
                handler0.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
                break;
            case 1:
                messageIv.setBackgroundResource(R.drawable.common_success_code);
                messageTv.setText("已加入当前家庭");
                Handler handler = new Handler();
                // After a one-second delay, type 1 opens FamilyEditActivity with the matched
                // family and then dismisses the popup.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(DevCaptureActivity.this, FamilyEditActivity.class);
                        intent.putExtra("family_bean", familyBean);
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                }, 1000);
                break;
            case 2:
                messageIv.setBackgroundResource(R.drawable.common_error_code);
                messageTv.setText("该家庭已经共享给该用户");
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
                break;
            case 3:
                messageIv.setBackgroundResource(R.drawable.common_error_code);
                messageTv.setText("该家庭不存在");
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
                break;
            case 4:
                messageIv.setBackgroundResource(R.drawable.common_error_code);
                messageTv.setText("组织者不能共享自己");
                Handler handler3 = new Handler();
                handler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
                break;
        }
    }

    private void addBackground(PopupWindow popupWindow) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // An alpha of 0.8 makes the whole window slightly transparent; the dismiss listener sets
        // it back to 1 so the dimming ends with the popup.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
