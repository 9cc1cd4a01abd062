/*
 * Runs a Wi-Fi setup screen that animates a device picture, asks for the Wi-Fi password and then
 * opens WifiSearchFragment with the SSID, the password and the MAC address. A chain of animations
 * controls the screen. First the image grows and moves, then it shifts sideways, and on the first
 * tap of the next button it goes back while the password row slides in. The flags canSelectNextBtn
 * and canSelectWifiSearch decide what each tap does. While the fragment is resumed it reads the
 * current SSID every two seconds. On each resume it also asks CommunicationMgr for the device
 * sub-type data, and RequestHandler stores the reply in the DevBindingInfo and DevSubType
 * singletons.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.devicebind.DeviceBind;
import cn.obrivex.caapp.cmn.devicebind.GetDeviceIdThread;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Needs arguments with "typeId" and "typeName", because initView reads both without a null check.
 */
public class WifiSettingFragment extends BaseFragment implements View.OnClickListener {
    public static final String EXTRA_DEVICE_INFO = "EXTRA_DEVICE_INFO";
    private View viewFragmet;
    private ImageView deviceImg;
    private ImageView wifiImg;
    /**
     * Posts only the delays of the opening animations. SSID polling runs on mHandler, so removing
     * the polling in onPause does not stop a pending animation step.
     */
    private Handler myHandler = new Handler();
    private RelativeLayout imgLayout;
    private EditText wifiEdit;
    private int viewWidth;
    private int viewHeight;
    private int imgWidth;
    private int imgHeight;
    private int whiteXCenter;
    private int whiteYCenter;
    private float moveX;
    private float moveY;
    private RelativeLayout bottomLayout;
    private RelativeLayout tLayout;
    private int marginLeft;
    private int marginTop;
    private int lastMove;
    /**
     * Makes myRunnable's sideways shift run once per fragment instance.
     */
    private boolean singleRun = true;
    /**
     * Makes the enlarge-and-move animation run once, even though onCreateView posts it again each
     * time the view is recreated.
     */
    private boolean singleFirstAnim = true;
    /**
     * True only between the end of the sideways shift and the first tap. That tap starts
     * reductionAnim, which sets this flag back to false.
     */
    private boolean canSelectNextBtn = false;
    /**
     * Set when the Wi-Fi icon animation ends. From then on, taps on the next button go to
     * startWifiConnection.
     */
    private boolean canSelectWifiSearch = false;
    private int titleViewHeight;
    private RelativeLayout overAllLayout;
    private TextView nextTextBtn;
    private LinearLayout textLayout;
    private LinearLayout editLayout;
    private String ssid;
    private String pwd;
    private ImageView otherWifi;
    private TextView ssidTv;
    private static final int SHOW_SSID_INTERVAL = 2000;
    private String id;// 主次分类id
    private String name;// 主次分类名称
    private String romId = "-1";// 虚拟的romId
    private String qrId = "";
    /**
     * Created again in each initView call. It carries the SSID polling and is also given to
     * CommunicationMgr in the qrId branch of loadData.
     */
    private Handler mHandler;
    private GetDeviceIdThread devIdThread;
    private ProgressDialog dialog;
    private FragmentManager fragmentManager;

    /**
     * Lets showSsid be posted and removed as a single Runnable, so onPause can cancel the pending
     * poll.
     */
    private Runnable mShowSSIDThread = new Runnable() {

        @Override
        public void run() {
            showSsid();
        }
    };

    private DeviceBind deviceBind;

    /**
     * Sends the sub-type detail request for the selected type id with the fixed romId "-1". The
     * reply goes to mGetSubTypeHandler, which dismisses the progress dialog and stores the bind
     * type.
     */
    private void loadDevSubTypeMsg() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("devSubTypeId", id);
        map.put("devRomId", romId);
        CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
        // CommunicationMgr keeps one handler, so this call redirects every later reply to
        // RequestHandler until another caller replaces it.
        communicationMgr.setHandler(mGetSubTypeHandler);
        communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG, map, true);
    }

    /**
     * Shows the progress dialog if onActivityCreated has created it, then picks one of two
     * requests based on qrId.
     */
    private void loadData() {
        if (dialog != null) {
            dialog.show();
            // 设置ProgressDialog 文本
            Util.setProgressDialogText(dialog);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 进度条消失了的操作
                }
            });
        }

        // An empty qrId, which is its initial value, takes the direct detail request. Only an id
        // that contains one of the two codes first asks for the sub-type list of the bound device
        // type.
        if (TextUtils.isEmpty(qrId) || !(qrId.contains("0810") || qrId.contains("0820"))) {
            loadDevSubTypeMsg();
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("usrId", AccountInfo.getInstance().getUsrId());
            map.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
            CommunicationMgr mgr = CommunicationMgr.getInstance();
            // The list reply is sent to mHandler, a plain Handler. RequestHandler is the only code
            // that chains loadDevSubTypeMsg after a list reply.
            mgr.setHandler(mHandler);
            if ("formal".equals("formal")) {
                mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPE, map, true);
            } else {
                mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST, map, true);
            }
        }
    }

    /**
     * Runs after a successful detail reply and copies the bind type of sub-type id into
     * DevBindingInfo for the steps that follow.
     */
    private void showLegalUI() {
        String bindType = DevSubType.getInstance().getSubTypeBindType(id);
        DevBindingInfo.getInstance().setBindingType(bindType);
    }

    private void showIligalUI() {

    }

    /**
     * Inflates the layout only once and keeps it in viewFragmet. initView still binds the views
     * again on every call, and enlargeAndMoveAnim posts again, but singleFirstAnim stops the
     * second run.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (viewFragmet == null) {
            viewFragmet = inflater.inflate(R.layout.common_wifi_setting_fragment, container, false);
        }
        initView();
        enlargeAndMoveAnim();
        return viewFragmet;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so loadData has to check the dialog for null.
        dialog = Util.getProgressDialog(getActivity());
    }

    private void initView() {
        nextTextBtn = (TextView) viewFragmet.findViewById(R.id.next_text_btn);
        nextTextBtn.setOnClickListener(this);
        textLayout = (LinearLayout) viewFragmet.findViewById(R.id.text_layout);
        editLayout = (LinearLayout) viewFragmet.findViewById(R.id.edit_layout);
        imgLayout = (RelativeLayout) viewFragmet.findViewById(R.id.img_layout);
        editLayout.setVisibility(View.GONE);
        deviceImg = (ImageView) viewFragmet.findViewById(R.id.device_img);
        wifiImg = (ImageView) viewFragmet.findViewById(R.id.wifi_img);
        wifiEdit = (EditText) viewFragmet.findViewById(R.id.wifi_edit_text);
        bottomLayout = (RelativeLayout) viewFragmet.findViewById(R.id.bottom_layout);
        tLayout = (RelativeLayout) viewFragmet.findViewById(R.id.t_layout);
        otherWifi = (ImageView) viewFragmet.findViewById(R.id.select_other_wifi);
        otherWifi.setOnClickListener(this);
        ssidTv = (TextView) viewFragmet.findViewById(R.id.ssid_tv);
        wifiImg.setVisibility(View.GONE);
        // The screen width and the fixed 360dp height mark the area whose centre the enlarged
        // image is moved toward.
        viewWidth = ViewUtil.getScreenWidth(getActivity());
        viewHeight = ViewUtil.dip2px(getActivity(), 360);
        marginLeft = ViewUtil.dip2px(getActivity(), 50);
        marginTop = ViewUtil.dip2px(getActivity(), 30);
        // The pixel width is divided by 18 and then converted from dp again. For example, at
        // density 3 a 1080 px screen gives 60, which becomes 180 px.
        lastMove = ViewUtil.dip2px(getActivity(), viewWidth / 18);
        titleViewHeight = ViewUtil.dip2px(getActivity(), 40);
        // getArguments() must not be null here, or reading typeId throws.
        Bundle bd = getArguments();
        id = bd.getString("typeId");
        name = bd.getString("typeName");
        mHandler = new Handler();
        fragmentManager = getFragmentManager();
    }

    /**
     * Starts the SSID polling and sends the sub-type request again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        showSsid();
        loadData();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the self-posting poll. Without this, showSsid would keep running while the
        // fragment is paused.
        mHandler.removeCallbacks(mShowSSIDThread);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 放大位移动画
    private void enlargeAndMoveAnim() {
        // The one-second delay lets the layout finish, so getWidth and getTop return measured
        // values and not zero.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (singleFirstAnim) {
                    singleFirstAnim = false;
                    // The image must be laid out by now. A width of zero would put the target
                    // point at the margins only.
                    imgWidth = deviceImg.getWidth();// 图片宽度
                    imgHeight = deviceImg.getHeight();
                    // Integer division is applied before the multiply. For example, imgWidth 400
                    // with marginLeft 150 gives 150 + 100 * 3 = 450.
                    whiteXCenter = marginLeft + imgWidth / 4 * 3;// 白色区域的中心点坐标
                    whiteYCenter = marginTop + imgHeight / 12 * 2;
                    // 记录下图片最初位置
                    moveY = deviceImg.getTop();// 图片离顶部的总高度
                    moveX = deviceImg.getLeft();// 图片离左部的宽度
                    Log.e("leo: x", deviceImg.getX() + "");
                    Log.e("leo: y", deviceImg.getY() + "");

                    // The offset is doubled relative to the view centre. With viewWidth 1080 and
                    // whiteXCenter 450 the image travels (540 - 450) * 2 = 180 px while scaling 1
                    // to 2 about its pivot.
                    ObjectAnimator xFrom = ObjectAnimator.ofFloat(deviceImg, "translationX", 0,
                            (viewWidth / 2 - whiteXCenter) * 2);

                    ObjectAnimator yFrom = ObjectAnimator.ofFloat(deviceImg, "translationY", 0,
                            (viewHeight / 2 - whiteYCenter) * 2);

                    ObjectAnimator scalY = ObjectAnimator.ofFloat(deviceImg, "scaleY", 1, 2);
                    ObjectAnimator scalX = ObjectAnimator.ofFloat(deviceImg, "scaleX", 1, 2);
                    AnimatorSet set = new AnimatorSet();
                    set.play(xFrom).with(yFrom).with(scalX).with(scalY);
                    set.setDuration(2000);
                    set.start();
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Starts the sideways shift one second after the two-second enlarge
                            // ends.
                            myHandler.postDelayed(myRunnable, 1000);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        }, 1000);
    }

    // 复原动画
    private void reductionAnim() {
        // Clears the flag at once so further taps do nothing until wifiShakeAnim enables the Wi-Fi
        // search.
        canSelectNextBtn = false;
        // The edit row has to be visible before it slides in from viewWidth to 0 while the text
        // row slides out to -viewWidth.
        editLayout.setVisibility(View.VISIBLE);
        ObjectAnimator textLayoutXFrom = ObjectAnimator.ofFloat(textLayout, "translationX", 0, -viewWidth);
        ObjectAnimator editLayoutXFrom = ObjectAnimator.ofFloat(editLayout, "translationX", viewWidth, 0);
        // Starts at getX() - marginLeft and ends at getLeft() - moveX. The end is 0 while the
        // layout position is unchanged, which undoes the earlier shifts.
        ObjectAnimator xFrom = ObjectAnimator.ofFloat(deviceImg, "translationX", -(-deviceImg.getX() + marginLeft),
                deviceImg.getLeft() - moveX);
        // -(-getY() + getTop()) equals the current translationY, so the vertical move starts where
        // the image is. It ends at 0 if the top has not moved.
        ObjectAnimator yFrom = ObjectAnimator.ofFloat(deviceImg, "translationY", -(-deviceImg.getY() + deviceImg.getTop()),
                deviceImg.getTop() - moveY);

        ObjectAnimator scalX = ObjectAnimator.ofFloat(deviceImg, "scaleX", 2, 1);
        ObjectAnimator scalY = ObjectAnimator.ofFloat(deviceImg, "scaleY", 2, 1);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scalX, scalY, xFrom, yFrom, textLayoutXFrom, editLayoutXFrom);
        set.setDuration(1000);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The text row is hidden only after it has slid off screen, then the Wi-Fi icon
                // animation starts.
                textLayout.setVisibility(View.GONE);
                wifiShakeAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // wifiImg 缩放动画
    private void wifiShakeAnim() {
        // The icon stays GONE from initView until this point, then it scales 0.8 to 1.4 and
        // settles at 1 over 500 ms.
        wifiImg.setVisibility(View.VISIBLE);
        ObjectAnimator scaX = ObjectAnimator.ofFloat(wifiImg, "scaleX", 0.8f, 1.4f, 1f);
        ObjectAnimator scaY = ObjectAnimator.ofFloat(wifiImg, "scaleY", 0.8f, 1.4f, 1f);
        AnimatorSet shakeSet = new AnimatorSet();
        shakeSet.playTogether(scaX, scaY);
        shakeSet.setDuration(500);
        shakeSet.start();
        shakeSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only from here does a tap on the next button read the password and continue.
                canSelectWifiSearch = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Shifts the enlarged image right by lastMove. The start is getX() - marginLeft and the end is
     * that value plus lastMove.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            if (singleRun) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(deviceImg, "translationX",
                        -(-deviceImg.getX() + marginLeft), lastMove - (-deviceImg.getX() + marginLeft));
                AnimatorSet set = new AnimatorSet();
                set.play(objectAnimator);
                set.setDuration(500);
                set.start();
                singleRun = false;
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Enables the first tap, which runs reductionAnim.
                        canSelectNextBtn = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
    };

    /**
     * Checks canSelectWifiSearch before canSelectNextBtn, and the two flags are never true
     * together. Each tap either starts the reverse animation or continues to the search, never
     * both.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_text_btn:
                if (canSelectWifiSearch) {
                    startWifiConnection();
                }
                if (canSelectNextBtn) {
                    reductionAnim();
                }
                break;
            case R.id.select_other_wifi:
                // Opens the system Wi-Fi settings. The polled label shows the new network within
                // the next two-second cycle.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    /**
     * Re-posts itself every SHOW_SSID_INTERVAL ms, so the label and button follow the current
     * connection. onResume starts the posting and onPause removes it.
     */
    private void showSsid() {
        // Keeps the SSID in the field, where startWifiConnection reads it later.
        ssid = Util.getSsid();

        String ssidLabel = ssid;
        // An empty SSID disables the next button and shows a placeholder label. Binding type
        // "0400" gets the WLAN wording and any other type gets the WiFi wording.
        if (ssid.equals("")) {
            nextTextBtn.setEnabled(false);// 当wif连接为""，下一步禁用
            if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
                ssidLabel = "未连接任何无线局域网(WLAN)";
            } else {
                ssidLabel = "未连接任何WiFi";
            }
        } else {
            nextTextBtn.setEnabled(true);
        }
        ssidTv.setText(ssidLabel);
        mHandler.postDelayed(mShowSSIDThread, SHOW_SSID_INTERVAL);

    }

    /**
     * Reads the password typed now. The SSID comes from the latest poll, not from a fresh read.
     */
    private void startWifiConnection() {
        String pwd = wifiEdit.getText().toString();
        // An empty password opens the prompt popup and navigation does not happen.
        if (TextUtils.isEmpty(pwd)) {
            showWifiAlertDialog();
        } else {
            Bundle bd = new Bundle();
            bd.putString("ssid", ssid);
            bd.putString("pwd", pwd);
            bd.putString("macAddress", Util.getMacAddr(getActivity()));

            // Puts WifiSearchFragment into R.id.container with the ssid, pwd and macAddress
            // arguments.
            FragmentBuilder.getInstance().setFragmentManager(getFragmentManager())
                    .setArgs(bd)
                    .start(R.id.container, WifiSearchFragment.class)
                    .build();
        }
    }

    /**
     * Shows a one-button prompt telling the user to enter the Wi-Fi or WLAN password.
     */
    private void showWifiAlertDialog() {

        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.devmanager_dlg_cancel, null);
        // The popup is kept in the shared static Util.popupOKCancel, which other code can check or
        // dismiss. It fills the screen and takes focus.
        Util.popupOKCancel = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
        Util.popupOKCancel.setTouchable(true);
        // Dismissing in any way clears the shared reference, so no popup that is already closed
        // stays in Util.
        Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.popupOKCancel = null;
            }
        });

        Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Util.popupOKCancel.showAtLocation(viewFragmet, Gravity.CENTER_HORIZONTAL, 0, 0);

        // 界面控制
        TextView detailTextView = (TextView) view.findViewById(R.id.prompt_detail);
        if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            detailTextView.setText(getString(R.string.alert_dlg_input_wlan));
        } else {
            detailTextView.setText(getString(R.string.alert_dlg_input_wifi));
        }
        Button rightButton = (Button) view.findViewById(R.id.prompt_ok);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button before dismissing, so a second quick tap does nothing.
                v.setEnabled(false);// 防止重复提交

                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }

            }
        });

        Button leftButton = (Button) view.findViewById(R.id.prompt_cancel_mana);
        // Hides the cancel button, which leaves OK as the only choice.
        leftButton.setVisibility(View.GONE);
    }

    /**
     * Static and holds only a WeakReference to the fragment, so it keeps no strong link to the
     * fragment. Replies that arrive after the fragment has been collected are dropped.
     */
    private static class RequestHandler extends Handler {
        private final WeakReference<WifiSettingFragment> weakReference;

        private RequestHandler(WifiSettingFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WifiSettingFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    // On success, msg.obj carries the request type and decides which branch runs.
                    Common.MSG_TYPE requestCode = (Common.MSG_TYPE) msg.obj;
                    // The detail reply ends the loading sequence. The progress dialog closes and
                    // the bind type is stored.
                    if (requestCode == Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG) {
                        if (fragment.dialog.isShowing()) {
                            fragment.dialog.dismiss();
                        }
                        fragment.showLegalUI();
                    }
                    if (requestCode == Common.MSG_TYPE.MSG_DEVGETSUBTYPE ||
                            requestCode == Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST) {
                        // Looks for the entry whose sub-type id matches the fragment id and stores
                        // its name. If none matches, name stays as passed in the arguments.
                        int devTypeLen = DevSubType.getInstance().getSubTypeLen();
                        if (devTypeLen > 0) {
                            for (int i = 0; i < devTypeLen; i++) {
                                DevSubType.DevSubInfo devSubInfo = DevSubType.getInstance().getDevSubInfo(i);
                                if (fragment.id.equals(devSubInfo.devSubTypeId)) {
                                    fragment.name = devSubInfo.devSubTypeName;
                                    DevBindingInfo.getInstance().setBindingSubTypeName(fragment.name);
                                    break;
                                }
                            }
                        }
                        // The detail request is chained after the list reply whether or not a
                        // match was found.
                        fragment.loadDevSubTypeMsg();
                    }
                    break;
                case Common.COMM_FAIL:
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 1000);

                    // 关闭等待框，打开错误框
                    if (fragment.dialog.isShowing()) {
                        // Any failure closes the waiting dialog before the error is handled.
                        fragment.dialog.dismiss();
                    }

                    // 8191 applies when the message data carries no "errorCode".
                    int errCode = 8191;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        errCode = bundle.getInt("errorCode", errCode);
                    }

                    // An authentication error logs the user out, and no prompt is shown.
                    if (errCode == Common.SERERR_AUTHERROR) {
                        MyApplication.getInstance().doLogout();
                        return;
                    }

                    // Code 4106 goes to showIligalUI, which does nothing, and no prompt appears.
                    if (errCode == 4106) {
                        fragment.showIligalUI();
                        return;
                    }

                    String errMsg = Util.getServerErrMsg(errCode);

                    // The failure prompt is skipped when Util.popwindowStatus is 1.
                    if (Util.popwindowStatus != 1) {
                        Util.showPromptWindow(fragment.getActivity(), fragment.viewFragmet, R.id.header, "操作失败，请重新尝试", errMsg);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created during field setup with this fragment. Handler() binds to the Looper of the thread
     * that builds the fragment.
     */
    private RequestHandler mGetSubTypeHandler = new RequestHandler(this);
}
