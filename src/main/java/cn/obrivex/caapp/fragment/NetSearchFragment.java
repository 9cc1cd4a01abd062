/*
 * Drives the network search step of device binding: on first display it starts a spinner, launches
 * a thread that waits for a device ID, and has the bind instance send the SSID and password taken
 * from the fragment arguments. The thread reports back through mHandler. A found device ID
 * replaces this screen with DevDetailFragment. A timeout stops both workers and turns the screen
 * into an error page with help text and an FAQ link. Leaving through goBack, or destroying the
 * fragment, calls stopSearch so neither the sender nor the thread keeps running.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebind.DeviceBind;
import cn.obrivex.caapp.cmn.devicebind.DeviceBindMgr;
import cn.obrivex.caapp.cmn.devicebind.GetDeviceIdThread;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;

public class NetSearchFragment extends BaseFragment {

    private static final String TAG = "NetSearchFragment";
    private GetDeviceIdThread devIdThread;
    private FragmentManager fragmentManager;
    /**
     * Set to true only when onCreateView inflates a new view. It is false when the cached view is
     * reused, so onActivityCreated skips wiring listeners and starting a second search.
     */
    private Boolean firstInFlg = true;
    private Button cancelBtn;
    private DeviceBind deviceBind;
    private String ssid;
    private String pwd;
    /**
     * Inflated once and kept when the view is recreated, so every lookup and listener stays
     * attached to the same tree.
     */
    private View viewFragmet;
    /**
     * Becomes true in showTimeOutUI and is never reset; stopSearch reads it to decide whether to
     * call stopAllThread.
     */
    private Boolean timeoutFlg = false;
    private RelativeLayout preBtn;
    private TextView searchingTxt;
    private ImageView searchingImg;
    private Animation searchingAnima;

    /**
     * Runs on the thread that created the fragment and is handed to GetDeviceIdThread; every
     * message first stops the spinner animation.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            searchingImg.clearAnimation();
            switch (msg.what) {
                // Message 89 is logged as an encryption timeout and switches the screen to the
                // offline help layout.
                case 89: {
                    MyLog.e(TAG, "ENCRYPTT_TIMEOUT");
                    showTimeOutUI();
                    break;
                }
                // Message 88 carries the device ID in msg.obj; both workers are stopped before
                // navigating so they don't outlive this screen.
                case 88: {
                    deviceBind.stopComm();
                    devIdThread.stopAllThread();
                    searchingImg.clearAnimation();
                    String devId = msg.obj.toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("dev_id", devId);
                    Fragment devDetailFrg = new DevDetailFragment();
                    devDetailFrg.setArguments(bundle);
                    // commitAllowingStateLoss lets the replace go through even if the message
                    // arrives after the activity saved its state; the transaction is not added to
                    // the back stack.
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, devDetailFrg);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                default:
                    break;
            }
        }
    };

    // 显示超时的UI
    private void showTimeOutUI() {

        // Set before stopping, so a later stopSearch from goBack or onDestroy only interrupts the
        // thread and doesn't call stopAllThread.
        timeoutFlg = true;
        if (deviceBind != null) {
            deviceBind.stopComm();
        }
        if (devIdThread != null) {
            devIdThread.interrupt();
        }

        // 变为返回按钮
        searchingImg.clearAnimation();
        searchingImg.setVisibility(View.GONE);
        searchingTxt.setVisibility(View.GONE);
        // After a timeout the cancel button is repurposed to lead to ShowMsgFragment instead of
        // popping back to the settings screen.
        cancelBtn.setText("返回");
        cancelBtn.setBackgroundResource(R.drawable.nextbtn_new);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While OK_KEY is true further taps are ignored, so only one transaction is
                // committed.
                if (btnClickMap.get(OK_KEY)) {
                    return;
                }
                btnClickMap.put(OK_KEY, true);
                ShowMsgFragment showMsgFragment = new ShowMsgFragment();
                fragmentManager.beginTransaction().replace(R.id.container, showMsgFragment).commit();
            }
        });

        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });

        // Stays null unless the bound sub-type contains "RS870"; null makes addTextView hide the
        // info block and centre the FAQ link.
        String infoTxt = null;
        if (DevBindingInfo.getInstance().getBindingSubType().contains("RS870")) {
            // Binding type id "0400" gets WLAN and vacuum wording; other RS870 devices get WiFi
            // wording.
            if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
                infoTxt = "本体离线，可能是因为网络状况较差或当前设备断电导致。请确认以下项目：\n\n" +
                        "①请确认智能吸尘器是否在无线局域网(WLAN)环境下。\n" +
                        "②智能吸尘器是否有足够的电量。\n" +
                        "③路由器是否连接外网。\n" +
                        "④如果路由器更换密码，请尝试重新绑定。\n" +
                        "⑤尝试断电重启设备。\n";
            } else {
                infoTxt = "本体离线，可能是因为网络状况较差或当前设备断电导致。请确认以下项目：\n\n" +
                        "①请确认设备是否在wifi环境下。\n" +
                        "②扫地机器人是否有足够的电量。\n" +
                        "③路由器是否连接外网。\n" +
                        "④如果路由器更换密码，请尝试重新绑定。\n" +
                        "⑤尝试断电重启设备。\n";
            }
        }

        addTextView(infoTxt);
    }

    /**
     * Shows the title and FAQ link and lays them out in dp converted to pixels. For example, at
     * density 2.0 the no-message case gives the title 360 px of top padding and the FAQ link 80 px
     * above it. The message case gives the FAQ link 30 px of left and top padding.
     */
    private void addTextView(String msg) {
        TextView titleTxt = (TextView) viewFragmet.findViewById(R.id.title_txt);
        TextView infoTxt = (TextView) viewFragmet.findViewById(R.id.info_txt);
        TextView faqPrefixTxt = (TextView) viewFragmet.findViewById(R.id.faq_prefix_txt);
        TextView faqTxt = (TextView) viewFragmet.findViewById(R.id.faq_txt);
        titleTxt.setVisibility(View.VISIBLE);
        faqTxt.setVisibility(View.VISIBLE);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // 没有提示信息时，隐藏信息相关UI
        if (msg == null) {
            titleTxt.setPadding(0, (int) (180.0f * density), 0, 0);
            infoTxt.setVisibility(View.GONE);
            faqPrefixTxt.setVisibility(View.GONE);
            faqTxt.setGravity(Gravity.CENTER_HORIZONTAL);
            faqTxt.setPadding(0, (int) (40.0f * density), 0, 0);
        } else {
            infoTxt.setText(msg);
            infoTxt.setVisibility(View.VISIBLE);
            faqPrefixTxt.setVisibility(View.VISIBLE);
            faqTxt.setGravity(Gravity.LEFT);
            int padding = (int) (15.0f * density);
            faqTxt.setPadding(padding, padding, 0, 0);
        }
        faqTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        faqTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FAQWebFragment faqWeb = new FAQWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("FROM_PAGE_ID", NetSearchFragment.class.getSimpleName());
                faqWeb.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, faqWeb);
                // Pushed under "faqweb", so coming back from the FAQ page returns here with the
                // cached view; that is why onActivityCreated must not restart the search.
                fragmentTransaction.addToBackStack("faqweb");
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.e(TAG, "onCreateView");
        if (viewFragmet == null) {
            viewFragmet = inflater.inflate(R.layout.netsearch_fragment, container, false);
            firstInFlg = true;
        } else {
            firstInFlg = false;
        }
        fragmentManager = getFragmentManager();

        // ssid and pwd come from NetSettingFragment's arguments; without arguments both stay null
        // and are passed as null to sendSSSIDandPwd.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ssid = bundle.getString("ssid");
            pwd = bundle.getString("pwd");
        }

        setPresetnFrg(this);
        baseClickInit();

        return viewFragmet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //当已经后台缓存过一次，则不需要再次跑生命周期了
        if (!firstInFlg) {
            return;
        }

        preBtn = (RelativeLayout) viewFragmet.findViewById(R.id.pre);
        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });

        TextView titleTxt = (TextView) viewFragmet.findViewById(R.id.cmn_title);
        titleTxt.setText(R.string.title_netsearch);

        // Binding type ids "0800", "0810" and "0820" replace the title, and below the searching
        // text, with goods-search wording.
        if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId()) || "0810".equals(DevBindingInfo.getInstance().getBindingTypeId())
                || "0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            titleTxt.setText("商品搜索");
        }

        searchingImg = (ImageView) viewFragmet.findViewById(R.id.netseach_searching);
        searchingTxt = (TextView) viewFragmet.findViewById(R.id.netseach_txt);

        if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId()) || "0810".equals(DevBindingInfo.getInstance().getBindingTypeId())
                || "0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            searchingTxt.setText("商品搜索中");
        }

        searchingAnima = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.progress_anima);
        LinearInterpolator lir = new LinearInterpolator();
        searchingAnima.setInterpolator(lir);
        searchingImg.startAnimation(searchingAnima);

        // 启动获取设备ID的线程，并发送SSID和密码
        int bindingType = DevBindingInfo.getInstance().getBindingType();
        String bindingSubType = DevBindingInfo.getInstance().getBindingSubType();
        // mHandler is handed to the thread, and handleMessage acts on messages 88 and 89. mSubType
        // is assigned before start() so the value is in place when the thread begins running.
        devIdThread = new GetDeviceIdThread(mHandler, bindingType);
        devIdThread.mSubType = bindingSubType;
        devIdThread.start();

        // The bind instance is picked by binding type through DeviceBindMgr and given the sub-type
        // before the SSID and password are sent.
        deviceBind = new DeviceBindMgr(bindingType).getBindInstance(getActivity());
        deviceBind.subTypeId = bindingSubType;
        deviceBind.sendSSSIDandPwd(ssid, pwd);

        // 设置取消按钮
        cancelBtn = (Button) viewFragmet.findViewById(R.id.netsearch_next);
        // Until a timeout replaces this listener, the cancel button acts like the back arrow and
        // aborts the search.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickMap.get(OK_KEY)) {
                    return;
                }
                btnClickMap.put(OK_KEY, true);
                goBack();
            }
        });
    }

    @Override
    public void goBack() {
        stopSearch();

        searchingImg.clearAnimation();
        fragmentManager.popBackStack();
    }

    /** Stops the sender and the search thread. */
    private void stopSearch() {
        if (deviceBind != null) {
            deviceBind.stopComm();
        }
        // Either field may still be null if onActivityCreated has not started the search; after a
        // timeout only interrupt is issued.
        if (devIdThread != null) {
            if (!timeoutFlg) {

                devIdThread.stopAllThread();
            }
            devIdThread.interrupt();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSearch();
        // Drops any queued 88 or 89 so handleMessage doesn't touch views or commit a transaction
        // after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
