/*
 * Sets drying parameters for the connected device according to the pattern from
 * DrierGetStatusService.getDrierPattern(). onCreate sends the current parameters through
 * CommonBluetoothService, and init shows one of three fragments in container_layout. The two radio
 * buttons switch between a parameter fragment and DrierProcessRecommendationFragment. Reaching the
 * recommendation fragment, by tap or through onNext, resends parameters when they differ from the
 * service's bean. Head length and ion mode live as static state in DrierGetStatusService, and
 * leaving the screen resets both to -1. While the screen is resumed and connected, a disconnect
 * broadcast returns to the main activity.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.bluetooth.devicemanager.BaseManager;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;
import cn.obrivex.caapp.drier.fragment.DrierIntelligenceModeParamSettingFragment;
import cn.obrivex.caapp.drier.fragment.DrierNormalModeParamSettingFragment;
import cn.obrivex.caapp.drier.fragment.DrierProcessRecommendationFragment;
import cn.obrivex.caapp.drier.interfaces.OnNextListener;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.CommonUtil;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * description: 定制模式和通常模式设置
 */
public class DrierNormalModeSettingActivity extends Activity implements OnNextListener {
    @Bind(R.id.rab_bt1)
    RadioButton rabBt1;
    @Bind(R.id.rab_bt2)
    RadioButton rabBt2;
    @Bind(R.id.tab_btn)
    RadioGroup tabBtn;
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.tv_canshu)
    TextView tvCanshu;
    /**
     * Set in onCreate. onResume registers receivier with it only when a device is connected, and
     * onPause unregisters it.
     */
    private LocalBroadcastManager broadcastManager;
    private mReceivier receivier = null;
    /**
     * Read from the launching intent's "infoListBean" extra and forwarded to the fragments. In
     * pattern 2, its hair length and style are compared with the device bean.
     */
    private BLGetDIYListBean.ResultsBean.InfoListBean infoListBean;
    private DrierNormalModeParamSettingFragment mDrierNormalModeParamSettingFragment;
    private DrierProcessRecommendationFragment mDrierProcessRecommendationFragment;
    private DrierIntelligenceModeParamSettingFragment mDrierIntelligenceModeParamSettingFragment;
    /**
     * Holds the bean last read from CommonBluetoothService.getBean(). The beans built for sending
     * are locals of the same name that shadow this field.
     */
    private DrierSetBean drierSetBean;
    private FragmentManager fragmentManager;
    /**
     * Ion mode last sent from the rab_bt2 path, starting at -1. For example, if the service
     * reports ion mode 1, the first tap sends and stores 1, and a later tap with the same head
     * length and ion mode sends nothing.
     */
    private int mIonMode = -1;
    private BaseManager mManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_normal_mode_setting);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        // On this screen the shared title bar hides the message button and shows the more button.
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.more_btn).setVisibility(View.VISIBLE);
        receivier = new DrierNormalModeSettingActivity.mReceivier();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        infoListBean = (BLGetDIYListBean.ResultsBean.InfoListBean) getIntent().getSerializableExtra("infoListBean");
        this.mTitleTv.setText(CommonUtil.getTitle(this));
        //初始化fragment
        init();
        //下发当前模式参数
        Intent intent = new Intent(this, CommonBluetoothService.class);
        intent.putExtra("action", "action_set_params");
        // The bean returned by getBean is changed through that reference before sending: its other
        // fields are kept, the command byte is set, and the current pattern becomes the mode.
        DrierSetBean drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
        drierSetBean.setCmd((byte) 0xA1);
        drierSetBean.setVolume(drierSetBean.getVolume());
        drierSetBean.setMode((byte) DrierGetStatusService.getDrierPattern());
        intent.putExtra("object", drierSetBean);
        startService(intent);
        DrierGetStatusService.setLogFlag(true);
    }

    /**
     * 初始化参数设置
     */
    private void init() {
        mDrierNormalModeParamSettingFragment = new DrierNormalModeParamSettingFragment();
        mDrierIntelligenceModeParamSettingFragment = new DrierIntelligenceModeParamSettingFragment();
        mDrierProcessRecommendationFragment = new DrierProcessRecommendationFragment();
        fragmentManager = getFragmentManager();
        // Every fragment receives the "str" label 下一步 ("next step"). Patterns 1, 2 and 3 also
        // receive infoListBean, but pattern 0 does not.
        Bundle bundle = new Bundle();
        bundle.putString("str", "下一步");
        // Pattern 0 shows the intelligence fragment. Pattern 3 shows the recommendation fragment
        // with the tabs and parameter label hidden. Pattern 1 shows the normal fragment with the
        // tab group invisible but still taking space. Pattern 2 shows the normal fragment with the
        // tabs visible. Any other value leaves the container empty.
        if (DrierGetStatusService.getDrierPattern() == 0) {
            mDrierIntelligenceModeParamSettingFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.container_layout, mDrierIntelligenceModeParamSettingFragment).commit();
        } else if (DrierGetStatusService.getDrierPattern() == 3) {
            tabBtn.setVisibility(View.GONE);
            tvCanshu.setVisibility(View.GONE);
            bundle.putSerializable("infoListBean", infoListBean);
            mDrierProcessRecommendationFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.container_layout, mDrierProcessRecommendationFragment).commit();
        } else if (DrierGetStatusService.getDrierPattern() == 1) {
            bundle.putSerializable("infoListBean", infoListBean);
            mDrierNormalModeParamSettingFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.container_layout, mDrierNormalModeParamSettingFragment).commit();
            tabBtn.setVisibility(View.INVISIBLE);
        } else if (DrierGetStatusService.getDrierPattern() == 2) {
            bundle.putSerializable("infoListBean", infoListBean);
            mDrierNormalModeParamSettingFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.container_layout, mDrierNormalModeParamSettingFragment).commit();
        }

    }

    @OnClick({R.id.back_btn, R.id.more_btn, R.id.rab_bt1, R.id.rab_bt2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Resetting head and ion mode to -1 means the next screen's comparisons start from
                // the unset value; onBackPressed does the same.
                DrierGetStatusService.setmIonMode(-1);
                DrierGetStatusService.setmHead(-1);
                finish();
                break;
            case R.id.more_btn:
                DrierUIHelper.startDrierMoreActivity(DrierNormalModeSettingActivity.this);
                break;
            case R.id.rab_bt1:
                rabBt1.setChecked(true);
                Bundle bundle = new Bundle();
                bundle.putString("str", "下一步");
                if (DrierGetStatusService.getDrierPattern() == 0) {
                    // Arguments are set only while the fragment is not added, because the
                    // framework rejects setArguments on an active fragment. Later taps reuse the
                    // arguments set the first time.
                    if (!mDrierIntelligenceModeParamSettingFragment.isAdded()) {
                        mDrierIntelligenceModeParamSettingFragment.setArguments(bundle);
                    }
                    fragmentManager.beginTransaction().replace(R.id.container_layout, mDrierIntelligenceModeParamSettingFragment).commit();
                } else {
                    bundle.putSerializable("infoListBean", infoListBean);
                    if (!mDrierNormalModeParamSettingFragment.isAdded()) {
                        mDrierNormalModeParamSettingFragment.setArguments(bundle);
                    }
                    fragmentManager.beginTransaction().replace(R.id.container_layout, mDrierNormalModeParamSettingFragment).commit();
                }
                break;
            case R.id.rab_bt2:
                // In pattern 0, the fragment's setHead runs first. A bean is then sent when the
                // service's head differs from the bean's length, or when the ion mode differs from
                // the last one sent.
                if (DrierGetStatusService.getDrierPattern() == 0) {
                    drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
                    mDrierIntelligenceModeParamSettingFragment.setHead();
                    if (drierSetBean.getLength() != DrierGetStatusService.getmHead() || mIonMode != DrierGetStatusService.getmIonMode()) {
                        mIonMode = DrierGetStatusService.getmIonMode();
                        Intent intent = new Intent(this, CommonBluetoothService.class);
                        intent.putExtra("action", "action_set_params");
                        DrierSetBean drierSetBean = new DrierSetBean();
                        drierSetBean.setCmd((byte) 0xA1);
                        // Temp and manual mode are sent as -1 and mode as 0, while length carries
                        // the head value.
                        drierSetBean.setTemp((byte) -1);
                        drierSetBean.setMode((byte) 0);
                        drierSetBean.setModeManual((byte) -1);
                        drierSetBean.setLength((byte) DrierGetStatusService.getmHead());
                        // Ion mode maps to volume as 0→4, 1→3, 2→2, and anything else, such as the
                        // reset value -1, →0. For example, ion mode 1 sends volume 3.
                        drierSetBean.setVolume((byte) (DrierGetStatusService.getmIonMode() == 0 ? 4 : (DrierGetStatusService.getmIonMode() == 1 ? 3 : (DrierGetStatusService.getmIonMode() == 2 ? 2 : 0))));
                        intent.putExtra("object", drierSetBean);
                        startService(intent);
                    }
                }
                // In pattern 2, the bean is resent when its length or volume differs from
                // infoListBean's hair length or hair style. The new bean carries mode 2 and manual
                // mode 0.
                if (DrierGetStatusService.getDrierPattern() == 2) {
                    drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
                    if (drierSetBean.getLength() != infoListBean.getHairLength() || drierSetBean.getVolume() != infoListBean.getHairStyle()) {
                        Intent intent = new Intent(this, CommonBluetoothService.class);
                        intent.putExtra("action", "action_set_params");
                        DrierSetBean drierSetBean = new DrierSetBean();
                        drierSetBean.setCmd((byte) 0xA1);
                        drierSetBean.setMode((byte) DrierGetStatusService.getDrierPattern());
                        drierSetBean.setLength((byte) infoListBean.getHairLength());
                        drierSetBean.setVolume((byte) infoListBean.getHairStyle());
                        drierSetBean.setModeManual((byte) 0);
                        intent.putExtra("object", drierSetBean);
                        startService(intent);
                    }
                }
                // Whatever the pattern, this tap ends on the recommendation fragment.
                rabBt2.setChecked(true);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("infoListBean", infoListBean);
                if (!mDrierProcessRecommendationFragment.isAdded()) {
                    mDrierProcessRecommendationFragment.setArguments(bundle2);
                }
                fragmentManager.beginTransaction().replace(R.id.container_layout, mDrierProcessRecommendationFragment).commit();
                break;
            default:
                break;
        }

    }

    /**
     * 设置发送
     */
    @Override
    public void onNext() {
        // Called as the OnNextListener. It switches to the recommendation tab first, then sends
        // only when the service's head differs from the bean's length. Unlike the rab_bt2 path, it
        // does not compare ion mode.
        drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
        // The head is read once here, and this value is what gets sent as the length.
        int length = DrierGetStatusService.getmHead();
        rabBt2.setChecked(true);
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("infoListBean", infoListBean);
        mDrierProcessRecommendationFragment.setArguments(bundle2);

        fragmentManager.beginTransaction().replace(R.id.container_layout, mDrierProcessRecommendationFragment).commit();
        if (drierSetBean.getLength() != DrierGetStatusService.getmHead()) {
            Intent intent = new Intent(this, CommonBluetoothService.class);
            intent.putExtra("action", "action_set_params");
            DrierSetBean drierSetBean = new DrierSetBean();
            drierSetBean.setCmd((byte) 0xA1);
            drierSetBean.setTemp((byte) -1);
            drierSetBean.setMode((byte) 0);
            drierSetBean.setModeManual((byte) -1);
            drierSetBean.setLength((byte) length);

            // Uses the same ion-mode-to-volume mapping as the rab_bt2 path.
            drierSetBean.setVolume((byte) (DrierGetStatusService.getmIonMode() == 0 ? 4 : (DrierGetStatusService.getmIonMode() == 1 ? 3 : (DrierGetStatusService.getmIonMode() == 2 ? 2 : 0))));
            intent.putExtra("object", drierSetBean);
            startService(intent);
        }


    }

    @Override
    public void onBack() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no connected device the receiver is not registered, so no disconnect broadcast is
        // handled while this screen is shown.
        if (!DrierUIHelper.isBlueConnect(this))//判断是否连接设备
            return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DEVICE_DISCONNECTED");
        broadcastManager.registerReceiver(receivier, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receivier);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets head and ion mode after the framework's back handling has finished the activity,
        // matching the back button path.
        DrierGetStatusService.setmIonMode(-1);
        DrierGetStatusService.setmHead(-1);
    }

    /**
     * Listens for the local disconnect broadcast and opens the main drier activity through
     * DrierUIHelper; any other action is ignored.
     */
    private class mReceivier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_DEVICE_DISCONNECTED".equals(action)) {
                DrierUIHelper.startDrierMainActivity(DrierNormalModeSettingActivity.this);
            }
        }
    }
}
