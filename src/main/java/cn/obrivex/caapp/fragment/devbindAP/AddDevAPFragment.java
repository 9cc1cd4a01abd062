/*
 * First step of adding a device in access-point mode: shows the instructions, loads a device
 * picture, and keeps the Next button locked behind a confirmation tick. Each onResume shows the
 * progress dialog and, on a new thread, requests the picture URL for the type and subtype held in
 * DevBindingInfo. mHandler closes the dialog and either reports the error or shows the image from
 * APAddDevInfo. Next and the other-state link both pass the incoming arguments on to the next
 * fragment.
 */
package cn.obrivex.caapp.fragment.devbindAP;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.APAddDevInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.fragment.BaseFragment;
import cn.obrivex.caapp.fragment.ShowSubTypeListFragment;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class AddDevAPFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "AddDevAPFragment";

    /**
     * Inflated once and reused by later onCreateView calls.
     */
    private View viewFragmet;
    private FragmentManager fragmentManager;

    // view
    private Button btnCancel;
    private Button btnNext;
    private TextView tvTitle;
    private GifImageView gifImageView;
    private TextView manual1;
    private TextView manual2;
    private ImageView imgCheck;
    private ImageView imgCheckManual;
    private TextView tvCheckManual;
    private LinearLayout areaCheck;

    private ProgressDialog dialog;

    private String testUrl = "http://images.appcloud.example/appTop/caipu_01.png";

    private Bundle mBundle;

    /**
     * Tick state; it starts false, so Next stays disabled until the user confirms.
     */
    private boolean isCheckedFlg = false;

    @Override
    public void goBack() {
        // Replaces rather than pops, so back always leads to the subtype list whatever the back
        // stack holds.
        fragmentManager.beginTransaction().replace(R.id.container, new ShowSubTypeListFragment()).commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept unchanged and passed to whichever fragment comes next.
        mBundle = getArguments();
        if (null == viewFragmet) {
            viewFragmet = inflater.inflate(R.layout.ap_dev_bind_add_device_fragment, container, false);
        }

        fragmentManager = getFragmentManager();

        setPresetnFrg(this);
        baseClickInit();

        return viewFragmet;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run before setView, which dereferences the views it finds.
        initView();

        setView();

        // Created here and used by initData on each resume; onResume follows onActivityCreated, so
        // the dialog is set by then.
        dialog = Util.getProgressDialog(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen fetches the picture again.
        initData();
    }

    // init Data
    private void initData() {
        // Shown before the request; mHandler hides it when any reply arrives.
        if (null != dialog) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }

        // 通信
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
                map.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());

                // 通信開始
                CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                // The request is built and sent off the UI thread, with mHandler passed as the
                // callback target.
                communicationMgr.setHandler(mHandler);
                communicationMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_IMG_BY_DEVTYPE, map, true);
            }
        }).start();
    }

    // 处理结果的Handler
    private Handler mHandler = new Handler() {
        // Handler() binds to the looper of the thread that constructs this fragment, so
        // handleMessage runs there, not on the worker thread that sent the request.
        public void handleMessage(Message msg) {

            // Every reply, success or failure, first closes the progress dialog.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // msg.obj carries the request type, used below to tell which request succeeded.
            Common.MSG_TYPE action = (Common.MSG_TYPE) msg.obj;

            switch (msg.what) {
                case -1://失败
                    MyLog.e(TAG, "COMM_FAIL");

                    // 错误返回
                    int errorCode = 8191;
                    Bundle bundle = msg.getData();
                    if(null != bundle) {
                        // bundle.getInt returns 0 when the key is absent.
                        errorCode = bundle.getInt("errorCode");
                    }

                    // An authentication error sends the user to the login screen and shows no
                    // prompt.
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        // 跳转到logo页面，重新刷新
                        Util.goLoginUI(fragmentManager);
                        return;
                    }

                    String errorMsg = Util.getServerErrMsg(errorCode);
                    if (Util.popwindowStatus != 1){
                        Util.showPromptWindow(getActivity(), viewFragmet, R.id.header, "操作失败，请重新尝试" , errorMsg);
                    }

                    break;

                case 0://成功
                    MyLog.e(TAG, "COMM_SUCCESS");

                    if (action == Common.MSG_TYPE.MSG_AP_GET_BIND_IMG_BY_DEVTYPE) {

                        String url = APAddDevInfo.getInstance().getImgUrl();

                        // The fragment may be detached by the time the reply arrives; without an
                        // activity the screen width cannot be read, so the image is skipped.
                        if (null == getActivity()) {
                            break;
                        }
                        int screenWidth = getScreenWidth(getActivity());

                        if (null != url) {
                            AlxGifHelper.AlxGifHelperListener mListener = new AlxGifHelper.AlxGifHelperListener() {
                                @Override
                                public void onComplete(String url, int status) {

                                }
                            };
                            // The image is scaled against the full screen width in pixels; the
                            // completion listener does nothing.
                            AlxGifHelper.displayImage(url, gifImageView, null, null, screenWidth, mListener);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };


    // 初始化UI
    private void initView()
    {
        // title
        btnCancel = (Button) viewFragmet.findViewById(R.id.ap_header_title_btn);
        tvTitle = (TextView) viewFragmet.findViewById(R.id.ap_header_title_tv);

        gifImageView = (GifImageView) viewFragmet.findViewById(R.id.ap_dev_pic);

        manual1 = (TextView) viewFragmet.findViewById(R.id.ap_dev_add_manual_1);
        manual2 = (TextView) viewFragmet.findViewById(R.id.ap_dev_add_manual_2);

        btnNext = (Button) viewFragmet.findViewById(R.id.ap_dev_add_net_btn);
        imgCheck = (ImageView) viewFragmet.findViewById(R.id.ap_dev_add_check_img);
        imgCheckManual = (ImageView) viewFragmet.findViewById(R.id.ap_dev_add_check_mamual_img);
        tvCheckManual = (TextView) viewFragmet.findViewById(R.id.ap_dev_add_check_mamual_tv);
        areaCheck = (LinearLayout) viewFragmet.findViewById(R.id.ap_dev_add_check_area);
    }

    private void setView() {

        btnCancel.setText("取消");
        tvTitle.setText("添加Panasonic烤箱");

        manual1.setText("接通电源，确认设备处于待连接状态");

        manual2.setText("指示灯处于其他状态");
        manual2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        manual2.setOnClickListener(this);

        tvCheckManual.setText("指示灯闪烁中");

        btnNext.setText("下一步");
        // Next starts dimmed to 40% opacity and unclickable; the tick handler switches it between
        // this state and full opacity.
        btnNext.setAlpha(0.4f);
        btnNext.setClickable(false);

        areaCheck.setOnClickListener(this);

        btnNext.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    @SuppressLint("ResourceType")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ap_header_title_btn:
                goBack();
                break;

            case R.id.ap_dev_add_check_area:
            case R.id.ap_dev_add_check_img:
            case R.id.ap_dev_add_check_mamual_img:
            case R.id.ap_dev_add_check_mamual_tv:
                // Toggles the tick. From unchecked, a tap shows the checked image, sets Next to
                // full opacity and makes it clickable, then flips the flag; a second tap reverses
                // all three.
                if (isCheckedFlg) {
                    imgCheck.setBackgroundResource(R.drawable.ap_dev_add_uncheck_img);
                    btnNext.setAlpha(0.4f);
                    btnNext.setClickable(false);
                } else {
                    imgCheck.setBackgroundResource(R.drawable.ap_dev_add_check_img);
                    btnNext.setAlpha(1.0f);
                    btnNext.setClickable(true);
                }

                isCheckedFlg = !isCheckedFlg;
                break;

            case R.id.ap_dev_add_net_btn:
                Fragment fragment = new SetWiFiAPFragment();
                // Both forward paths pass the original arguments unchanged to the next fragment
                // and replace this one in the container.
                fragment.setArguments(mBundle);
                fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                break;

            case R.id.ap_dev_add_manual_2:
                Fragment mResetDevAPFragment = new ResetDevAPFragment();
                mResetDevAPFragment.setArguments(mBundle);
                fragmentManager.beginTransaction().replace(R.id.container, mResetDevAPFragment).commit();
                break;

            default:
                break;
        }
    }

    /**
     * 获取屏幕的宽度
     */
    private int getScreenWidth(Activity context) {
        // Returns the default display's width in pixels, e.g. 1080 on a screen 1080 pixels wide in
        // its current orientation.
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

}
