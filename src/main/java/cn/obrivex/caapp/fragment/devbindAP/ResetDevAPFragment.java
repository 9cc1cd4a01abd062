/*
 * Shows the two reset steps of AP device binding. Each time the screen resumes, it asks the server
 * on a background thread for the step texts and GIF URLs. The reply comes back through mHandler,
 * which fills two labels and loads two GIFs scaled to 56% of the screen width. The request reads
 * the type and sub type ids from the DevBindingInfo singleton, and the APResetDevInfos singleton
 * holds the returned steps until the handler clears them. The next button stays greyed and
 * unclickable until the user ticks the check area, and it then moves on to SetWiFiAPFragment with
 * the same arguments.
 */
package cn.obrivex.caapp.fragment.devbindAP;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.APResetDevInfos;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.fragment.BaseFragment;
import cn.obrivex.caapp.fragment.QRFragment;
import cn.obrivex.caapp.fragment.ShowSubTypeListFragment;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * AP设备绑定
 * 将设备的步骤及引导图通过gif加载
 */

public class ResetDevAPFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ResetDevAPFragment";
    /**
     * The view is inflated once and kept, so a later onCreateView on this same instance reuses the
     * view tree instead of inflating again.
     */
    private View viewFragment;

    private GifImageView gifImageViewSetp1;
    private GifImageView gifImageViewSetp2;
    private ImageView imgCheck;
    private LinearLayout areaCheck;
    private Button btnNext;

    private TextView tvStep1, tvStep2;
    private TextView nameHeader;
    private RelativeLayout preBtn;
    private ProgressDialog dialog;
    /**
     * This is captured in onCreateView; navigation in goBack, onClick and the auth-error path of
     * mHandler all goes through it.
     */
    private FragmentManager fragmentManager;
    private Bundle mBundle;


    private String testUrl = "http://img4q.duitang.com/uploads/item/201311/20/20131120200037_CW2vK.gif";

    /**
     * A sub type of "-1" is the same marker initData uses to take the sub type from the QR id;
     * every other value leads back to ShowSubTypeListFragment. Both branches replace the content
     * of R.id.container.
     */
    @Override
    public void goBack() {
        // 扫码进入时返回扫码页面
        if ("-1".equals(DevBindingInfo.getInstance().getBindingSubType())) {
            QRFragment qr = new QRFragment();
            fragmentManager.beginTransaction().replace(R.id.container, qr).commit();

        }else {
            fragmentManager.beginTransaction().replace(R.id.container, new ShowSubTypeListFragment()).commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mBundle = getArguments();
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.ap_dev_bind_reset_device_fragment, container, false);
        }
        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        baseClickInit();
        return viewFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before setView, because setView uses the views it looks up. Both run
        // before onResume, so dialog already exists when initData first shows it.
        initView();
        setView();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * replies posted by CommunicationMgr are handled where views can be touched. A what of 0 means
     * success and -1 means failure.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed first on every reply, so the progress shown by initData
            // closes whether or not the request worked.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // msg.obj carries the request type, which lets a success be matched to the step-info
            // request.
            Common.MSG_TYPE msgType = (Common.MSG_TYPE)msg.obj;

            switch (msg.what) {
                case 0:
                    MyLog.e(TAG, "COMM_SUCCESS");
                    // Only a step-info reply with at least two entries fills the views. Entries 0
                    // and 1 go to step 1 and step 2 in that order.
                    if (msgType == Common.MSG_TYPE.MSG_AP_GET_BIND_STEP_INFO &&
                        APResetDevInfos.getInstance().getInfos().size() > 1) {
                        tvStep1.setText(APResetDevInfos.getInstance().getInfos().get(0).getStepText());
                        tvStep2.setText(APResetDevInfos.getInstance().getInfos().get(1).getStepText());

                        // A null URL skips loading for that step and leaves its GIF view as it
                        // was.
                        String url1 = APResetDevInfos.getInstance().getInfos().get(0).getStepImgUrl();
                        String url2 = APResetDevInfos.getInstance().getInfos().get(1).getStepImgUrl();

                        // The GIFs are sized to 56% of the screen width, truncated to int. On a
                        // 1080-pixel-wide screen that is (int) 604.8 = 604.
                        int screenWith = getScreenWidth(getActivity());
                        // onComplete is empty, so nothing follows a finished load.
                        AlxGifHelper.AlxGifHelperListener listener = new AlxGifHelper.AlxGifHelperListener() {
                            @Override
                            public void onComplete(String url, int totalImageCount) {
                            }
                        };
                        if (url1 != null) {
                            AlxGifHelper.displayImage(url1,gifImageViewSetp1,null,null,(int) (screenWith*0.56f),listener);
                        }
                        if (url2 != null) {
                            AlxGifHelper.displayImage(url2,gifImageViewSetp2,null,null,(int) (screenWith*0.56f),listener);
                        }
                    }

                    break;
                case -1:{
                    MyLog.e(TAG, "COMM_FAIL");
                    // This fallback code stays when the message has no data bundle, because
                    // peekData returns null in that case instead of creating one.
                    int errorCode = 8191;
                    Bundle b = msg.peekData();
                    if (b != null) {
                        errorCode = b.getInt("errorCode");
                    }
                    // An auth error goes to the login UI and returns at once, which skips both the
                    // prompt and the clearInfos call at the end.
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        Util.goLoginUI(fragmentManager);
                        return;
                    }

                    String errMsg = Util.getServerErrMsg(errorCode);
                    //弹出popwindow
                    if(Util.popwindowStatus != 1){
                        String str = "操作失败，请重新尝试";
                        Util.showPromptWindow(getActivity(), viewFragment, R.id.header, str, errMsg);
                    }
                    break;
                }
                default:
                    break;
            }
            // The shared step list is emptied after each handled message (the auth-error path
            // returns before this), so a later reply starts from an empty list.
            APResetDevInfos.getInstance().clearInfos();
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        initData();
    }

    /**
     * initData is called from every onResume, so each return to this screen repeats the request.
     * The progress dialog is shown on the calling thread, and the parameters are built and sent
     * off the main thread.
     */
    private void initData(){
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();

                params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());

                // For a QR entry, the sub type id is the second part of the QR id split on
                // underscores; for example "A_B_C" gives "B". The QR id must contain an
                // underscore.
                if ("-1".equals(DevBindingInfo.getInstance().getBindingSubType())) {
                    String qrid = DevBindingInfo.getInstance().getQrid();
                    String[] str = qrid.split("_");
                    params.put("devSubTypeId", str[1]);
                }else {
                    params.put("devSubTypeId",DevBindingInfo.getInstance().getBindingSubType());
                }

                CommunicationMgr commMgr = CommunicationMgr.getInstance();
                // The handler is set on the shared manager before sending, so the reply is routed
                // to this fragment.
                commMgr.setHandler(mHandler);
                commMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_STEP_INFO, params, true);
            }
        }).start();
    }

    private void initView() {
        preBtn = (RelativeLayout) viewFragment.findViewById(R.id.pre);
        nameHeader = (TextView) viewFragment.findViewById(R.id.cmn_title);

        gifImageViewSetp1 = (GifImageView) viewFragment.findViewById(R.id.ap_dev_reset_img_1);
        gifImageViewSetp2 = (GifImageView) viewFragment.findViewById(R.id.ap_dev_reset_img_2);
        imgCheck = (ImageView) viewFragment.findViewById(R.id.ap_dev_reset_check_img);
        btnNext = (Button) viewFragment.findViewById(R.id.ap_dev_reset_next_btn);
        areaCheck = (LinearLayout) viewFragment.findViewById(R.id.ap_dev_reset_check_area);
        tvStep1 = (TextView) viewFragment.findViewById(R.id.ap_dev_reset_setp_1);
        tvStep2 = (TextView) viewFragment.findViewById(R.id.ap_dev_reset_setp_2);

        // The dialog is created here but only shown by initData.
        dialog = Util.getProgressDialog(getActivity());

    }

    private void setView() {
        // The bundle's typeName is used only when the binding sub type name is empty and arguments
        // exist. Otherwise the sub type name is shown, even if it is empty.
        if (TextUtils.isEmpty(DevBindingInfo.getInstance().getBindingSubTypeName()) && mBundle != null) {
            nameHeader.setText(mBundle.getString("typeName"));
        }else {
            nameHeader.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
        }
        preBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once PRE_KEY is marked true in btnClickMap, further taps return early, so
                // repeated taps run goBack only once for that marking.
                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });

        areaCheck.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnNext.setText("下一步");
        // Next starts disabled at 40% opacity; only ticking in onClick enables it.
        btnNext.setClickable(false);
        btnNext.setAlpha(0.4f);
    }


    /**
     * This holds the tick state. It starts false to match the disabled next button set up in
     * setView.
     */
    private boolean isCheckedFlg = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ap_dev_reset_check_img:
            case R.id.ap_dev_reset_check_area:
            case R.id.ap_dev_reset_check_mamual_tv:
                // Each tap flips the tick: unticked shows the check image and enables next at full
                // opacity, and ticked reverts to the greyed state.
                if (isCheckedFlg) {
                    imgCheck.setBackgroundResource(R.drawable.ap_dev_add_uncheck_img);
                    //置灰
                    btnNext.setAlpha(0.4f);
                    btnNext.setClickable(false);
                }else {
                    imgCheck.setBackgroundResource(R.drawable.ap_dev_add_check_img);
                    btnNext.setAlpha(1.0f);
                    btnNext.setClickable(true);
                }
                // The flag is flipped after the views are updated, so the branch above tests the
                // state before the tap.
                isCheckedFlg = !isCheckedFlg;
                break;
            case R.id.ap_dev_reset_next_btn:
                // The same arguments are passed on, so typeName and the rest of the bundle reach
                // the WiFi setup step.
                Fragment frg = new SetWiFiAPFragment();
                frg.setArguments(mBundle);
                fragmentManager.beginTransaction().replace(R.id.container, frg).commit();
                break;
            default:
                break;
        }

    }

    /**
     * Returns the default display's width in pixels; activity is dereferenced, so it must not be
     * null.
     */
    private int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
