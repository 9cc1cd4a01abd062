/*
 * Drives the last step of pairing a device: it polls the server for the device's type, then lets
 * the user name the device, binds it to the account and sets its name. onResume starts a timer
 * that sends a type query every five seconds, and the first type reply fills the screen and stops
 * the timer. The confirm button sends a bind request. A bind reply triggers a set-name request,
 * and a set-name reply opens the device list. Every request registers mHandler on the shared
 * CommunicationMgr, so all replies and error codes come back through that handler, which updates
 * the UI or switches fragments.
 */
package cn.obrivex.caapp.fragment.devbindAP;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.fragment.BaseFragment;
import cn.obrivex.caapp.fragment.DevListFragment;
import cn.obrivex.caapp.fragment.NetSettingFragment;
import cn.obrivex.caapp.fragment.QRFragment;
import cn.obrivex.caapp.fragment.ShowSubTypeListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SucBindAPFragment extends BaseFragment implements
        AsyncImageLoader.ImageCallback {
    private static final String TAG = "SucBindAPFragment";
    /**
     * Created anew in each onResume. It is cancelled by the first type reply or by onPause.
     */
    private Timer updateTimer; // 刷新timer
    private View viewFragmet;
    private FragmentManager fragmentManager;
    private String dev_id = ""; // 设备id
    private boolean fromQR = false; // 来自QR的标志
    private boolean fromNoWifi = false;// 来自「不知wifi密码」按钮的标志
    private boolean formSoftAP = false;// 来自softAP的标志
    /**
     * Set true in onActivityCreated and read by goBack to choose the back target.
     */
    private Boolean searchOK = false; // 设备能查询的标志
    private Boolean searchAdded = false; // 查询得到他人设备标志
    private Boolean searchUnkown = false; // 无法查询设备标志
    private Boolean qrIsIllegal = false;
    private Boolean qrIsAdded = false;
    /**
     * Set once the bind request succeeds. After that the confirm button only resends the name, so
     * a retry after a name error does not bind again.
     */
    private boolean devBound = false; // 设备已绑定的标志
    private ProgressDialog dialog;
    private Button nextBtn;// 确定按钮
    private String devHint = "我的智能蒸烤箱";
    private EditText nameEdt;
    private TextView msgTv;
    private String name;// 输入的设备名称
    /**
     * Read by the polling task on each tick. While it is non-null the QR-based query replaces the
     * id-based one.
     */
    public String itemStr; // 非null时按QR码查询设备类型
    private ImageView devImg; // 设备图片
    private TextView preBtn;// 顶部返回按钮
    private TextView titleTv; // 标题
    private RelativeLayout areaSucAll;
    /**
     * what 0 carries the request type of a successful reply in obj, and what -1 carries an error
     * code in its data bundle. Each branch dismisses the loading dialog first, which also resets
     * the button guards through the dismiss listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                MSG_TYPE msgType = (MSG_TYPE) msg.obj;
                // Either query variant counts as the type being known: the screen is filled and
                // polling stops, so later ticks do not repeat the request.
                if (msgType == MSG_TYPE.MSG_DEVGETTYPE
                        || msgType == MSG_TYPE.MSG_DEVGETXTYPE) {
                    updateUI();
                    if (updateTimer != null) {
                        updateTimer.cancel();
                        updateTimer.purge();
                    }
                }
                // Chains the second request of the confirm flow: bind success sends the name that
                // the click handler stored in the name field.
                if (msgType == MSG_TYPE.MSG_DEVBIND) {
                    devBound = true;
                    requestDevName();
                }
                if (msgType == MSG_TYPE.MSG_DEVSETNAME) {
                    goDevListUI();
                }
                break;
            case -1:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 错误码
                int errorCode = 8191;
                // The fallback code applies only when no bundle is returned. Otherwise the
                // bundle's errorCode value is used.
                Bundle data = msg.getData();
                if (data != null) {
                    errorCode = data.getInt("errorCode");
                }
                // session过期
                if (errorCode == Common.SERERR_AUTHERROR) {
                    Util.goLoginUI(fragmentManager);
                    // 该设备已与当前您的账户绑定
                } else if (errorCode == Common.SERERR_DEVNOTEXIST) {
                    // The whole error bundle is passed on as arguments, so the next fragment
                    // receives whatever extra data the server reply carried.
                    Fragment frgament = new IligalDevFragment();
                    frgament.setArguments(data);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, frgament).commit();
                    // 该设备已与其他账户绑定
                } else if (errorCode == Common.SERERR_DEV_ISADDED) {
                    Fragment frgament = new ExistDevAPFragment();
                    frgament.setArguments(data);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, frgament).commit();
                } else if (errorCode == Common.ERROR_NAME_DUPLICATE) {
                    // The prompt is skipped while a popup is already marked as open.
                    if (Util.popwindowStatus != 1) {
                        Util.showPromptWindow(getActivity(), viewFragmet,
                                R.id.header, "请重新设定",
                                "该名字已经存在");
                    }
                } else {
                    // Any unrecognised code is turned into a server message and shown with a
                    // generic retry prompt.
                    String code = Util.getServerErrMsg(errorCode);
                    if (Util.popwindowStatus != 1) {
                        Util.showPromptWindow(getActivity(), viewFragmet,
                                R.id.header,
                                "操作失败，请重新尝试", code);
                    }
                }
                break;
            }
        }
    };

    /**
     * 数据加载，过程
     */
    private void updateUI() {
        // Runs only from a type reply. The result area stays hidden and the confirm button
        // disabled until then, so a name cannot be submitted before the type is known.
        areaSucAll.setVisibility(View.VISIBLE);
        nextBtn.setEnabled(true);
        titleTv.setText("连接成功");
        String devIcon = DevDetailInfo.getInstance().getImgUrl();
        // The image URL from the type reply is copied into the binding info, so later steps can
        // read it from there.
        DevBindingInfo.getInstance().setBindingPicUrl(devIcon);
        // 智能蒸烤箱：请给设备设置一个名称
        String msg = "";
        // Only type 0210 gets a prompt message. For every other type the message text is cleared
        // to empty.
        if (DevBindingInfo.getInstance().getBindingTypeId()
                .equals("0210")) {
            msg = "为智能蒸烤箱设定一个名字";
        }
        msgTv.setText(msg);
        nameEdt.setHint(devHint);
        // 判断设备图是否加载过
        if (AsyncImageLoader.getInstance().isCached(devIcon)) {
            devImg.setImageBitmap(AsyncImageLoader.getInstance().getCachedImg(
                    devIcon));
            DevBindingInfo.getInstance().setBindingBitmap(
                    AsyncImageLoader.getInstance().getCachedImg(devIcon));
        } else {
            ArrayList<String> serialIds = new ArrayList<String>();
            ArrayList<String> devUrls = new ArrayList<String>();
            serialIds.add(String
                    .valueOf(DevBindingInfo.getInstance().getBindingSubType()));
            devUrls.add(devIcon);
            AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
            imageLoader.setParams(serialIds, devUrls, SucBindAPFragment.this);
            imageLoader.startLoader(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across calls, so returning to this fragment reuses the same
        // view tree rather than inflating again.
        if (viewFragmet == null) {
            viewFragmet = inflater.inflate(R.layout.ap_dev_bind_suc_fragment,
                    container, false);
        }
        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        // Clears the double-tap guards, so both buttons respond again when the view is shown.
        baseClickInit();

        // 获取参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            dev_id = bundle.getString("dev_id");
            fromQR = bundle.getBoolean("from_qr");
            fromNoWifi = bundle.getBoolean("from_nowifi");
            formSoftAP = bundle.getBoolean("from_softAP");
        }
        // 智能蒸烤箱的默认名称
        if (DevBindingInfo.getInstance().getBindingTypeId()
                .equals("0210")) {
            devHint = "我的智能蒸烤箱";
        }
        // 已有QR id时视为来自QR
        if (!DevBindingInfo.getInstance().getQrid().equals("")) {
            fromQR = true;
        }

        return viewFragmet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A dialog that is already showing is reused, so only one loading indicator appears.
        if (dialog == null || !dialog.isShowing()) {
            dialog = Util.getProgressDialog(getActivity());
            dialog.show();
            Util.setProgressDialogText(dialog);
            // 添加处理loading cancel的处理
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    baseClickInit();
                }
            });
        }
        areaSucAll = (RelativeLayout) viewFragmet
                .findViewById(R.id.softAP_suc_all);
        preBtn = (TextView) viewFragmet.findViewById(R.id.ap_header_title_btn);
        devImg = (ImageView) viewFragmet.findViewById(R.id.devdetail_icon);
        titleTv = (TextView) viewFragmet.findViewById(R.id.ap_header_title_tv);
        msgTv = (TextView) viewFragmet.findViewById(R.id.softAP_devdetail_msg1);
        nameEdt = (EditText) viewFragmet.findViewById(R.id.softAP_nameset_name);
        nextBtn = (Button) viewFragmet.findViewById(R.id.softAP_add_button);
        // Stays disabled until updateUI runs after the first type reply.
        nextBtn.setEnabled(false);
        searchOK = true;
        // 设置点击事件
        // 返回处理
        preBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets the guard, and later taps are ignored until baseClickInit
                // clears it again.
                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });
        // 设置名称
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard for the confirm button. It is released when the loading dialog is
                // dismissed.
                if (btnClickMap.get(OK_KEY)) {
                    return;
                }
                btnClickMap.put(OK_KEY, true);
                // 输入值处理
                name = nameEdt.getText().toString();
                // An empty input falls back to the hint text, so the server never receives an
                // empty name.
                if (name.equals("")) {
                    name = devHint;
                }

                // 显示loading
                if (dialog != null) {
                    dialog = Util.getProgressDialog(getActivity());
                    dialog.show();
                    Util.setProgressDialogText(dialog);
                    // 添加处理loading cancel的处理
                    dialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            baseClickInit();
                        }
                    });
                }
                // 请求接口
                String token = Util.hashEncryptForDevId(dev_id);
                if (token == null) {
                    token = "";
                }
                DevDetailInfo.getInstance().setName(name);
                // When the bind already succeeded, for example before a duplicate-name error, only
                // the name request is resent.
                if (devBound) {
                    requestDevName();
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();

                params.put("usrId", AccountInfo.getInstance().getUsrId());

                params.put("deviceId", dev_id);

                params.put("token", token);

                // The family fields are sent with the bind request only. The type query and name
                // request do not include them.
                params.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
                //家族信息
                params.put("familyId", AccountInfo.getInstance().getFamilyId());
                params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());

                // 发送绑定设备请求
                CommunicationMgr mgr = CommunicationMgr.getInstance();
                mgr.setHandler(mHandler);
                // The reply comes back through mHandler. On success it sets devBound and chains
                // requestDevName.
                mgr.sendRequest(MSG_TYPE.MSG_DEVBIND, params, true);
            }
        });
        // The dialog is created above if still missing, so the null checks in the click handler
        // and in onPause find an instance.
        if (dialog == null) {
            dialog = Util.getProgressDialog(getActivity());
        }
    }

    /**
     * 绑定设备成功后去设置名称
     */
    private void requestDevName() {
        // 请求服务器
        String token = Util.hashEncryptForDevId(dev_id);
        if (token == null) {
            token = "";
        }
        MyLog.e(TAG, "设备类型为" + DevBindingInfo.getInstance().getBindingSubType());
        MyLog.e(TAG, "设备类型为" + dev_id);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", dev_id);
        params.put("token", token);
        params.put("deviceName", name);
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(mHandler);
        mgr.sendRequest(MSG_TYPE.MSG_DEVSETNAME, params, true);
    }

    /**
     * 页面切换后的动作
     */
    @Override
    public void onResume() {
        super.onResume();
        // 错误时不进行数据查询
        if (qrIsIllegal | searchAdded | searchUnkown) {
            return;
        }
        // 启动定时器，发送请求
        updateTimer = new Timer();
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (itemStr == null) {
                    loadData();
                } else { // 去掉设备id的前两位后按QR码查询
                    // Needs dev_id to be at least two characters long, or substring throws inside
                    // the timer task. For example, "AB1234" is queried as "1234".
                    String qrCode = dev_id.substring(2, dev_id.length());
                    loadDataSD128(qrCode);
                }
            }
        }, 0, 5000);
    }

    /***
     * 按QR码查询设备类型
     * 
     * @param qrCode
     *            去掉前两位的设备id
     * 
     */
    private void loadDataSD128(String qrCode) {
        // Unlike loadData, this query sends no device id or token, only the shortened code and
        // itemStr.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("qrCode", qrCode);
        params.put("item", itemStr);
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(mHandler);
        mgr.sendRequest(MSG_TYPE.MSG_DEVGETXTYPE, params, true);
    }

    /***
     * 画面暂停时
     */
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog, any open popup and the polling timer, so no
        // further requests are sent while paused.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (Util.popwindowStatus == 1) {
            Util.popupWindow.dismiss();
        }
        // Stopping the timer here means that onResume's new timer is the only one running after a
        // return.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer.purge();
        }
    }

    /***
     * 获取详细信息接口
     * 
     */
    private void loadData() {
        // 请求服务器
        String token = Util.hashEncryptForDevId(dev_id);
        if (token == null) {
            token = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", dev_id);
        params.put("token", token);
        // The subtype id and name come from the binding info collected earlier in the pairing
        // flow.
        params.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        params.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(mHandler);
        mgr.sendRequest(MSG_TYPE.MSG_DEVGETTYPE, params, true);
    }

    private void goSubTypeListUI() {
        ShowSubTypeListFragment frg = new ShowSubTypeListFragment();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.container, frg);
        fragmentTransaction.commit();
    }

    private void goDevListUI() {
        DevListFragment frg = new DevListFragment();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.container, frg);
        // Called from the reply handler, which may run after the state has been saved. This commit
        // variant does not throw in that case, unlike the commit calls used elsewhere.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void goNetSettingUI() {
        NetSettingFragment fg = new NetSettingFragment();
        fragmentManager.beginTransaction().replace(R.id.container, fg).commit();
    }

    @Override
    public void onImageLoaded(Bitmap imageBitmap, String imgUrl, String serialId) {
        if (imageBitmap == null || serialId == null) {
            return;
        }
        if (serialId.equals(String.valueOf(DevBindingInfo.getInstance()
                .getBindingSubType()))) {
            devImg.setImageBitmap(imageBitmap);
            DevBindingInfo.getInstance().setBindingBitmap(imageBitmap);
        }
    }

    @Override
    public void goBack() {
        if (searchAdded) { // 设备已和其他账户绑定
            goDevListUI();
        } else if (searchOK) { // 可以查询的设备
            // With fromQR set, type 0100, a non-null itemStr or fromNoWifi all lead back to the QR
            // scanner. Its static itemStr is reset to empty first.
            if ((fromQR && (DevBindingInfo.getInstance().getBindingTypeId()
                    .equals("0100") || itemStr != null)) || (fromQR && fromNoWifi)) {
                QRFragment frg = new QRFragment();
                QRFragment.itemStr = "";
                fragmentManager.beginTransaction().replace(R.id.container, frg)
                        .commit();
            } else if (fromQR && formSoftAP) {
                QRFragment frg = new QRFragment();
                QRFragment.itemStr = "";
                fragmentManager.beginTransaction().replace(R.id.container, frg)
                        .commit();
            } else if (!fromQR && (fromNoWifi || formSoftAP)) {
                goSubTypeListUI();
            } else {
                goNetSettingUI();
            }
        } else if (searchUnkown) { // 无法查询的设备
            String typeId = DevBindingInfo.getInstance().getBindingTypeId();
            String subId = DevBindingInfo.getInstance().getBindingSubType();
            if (fromQR) {
                // Type ids containing 0810 with either listed subtype go to network settings
                // whatever the entry path. For example, typeId "0810" with subId "VXR110C" goes to
                // network settings even when fromQR is true.
                if (typeId.contains("0810")
                        && (subId.equals("VXR110C") || subId.equals("113C8VX"))) {
                    goNetSettingUI();
                } else {
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new QRFragment()).commit();
                }
            } else {
                // The same subtype check applies without QR. Other devices go back to the subtype
                // list instead of the scanner.
                if (typeId.contains("0810")
                        && (subId.equals("VXR110C") || subId.equals("113C8VX"))) {
                    goNetSettingUI();
                } else {
                    goSubTypeListUI();
                }
            }
        }
    }
}
