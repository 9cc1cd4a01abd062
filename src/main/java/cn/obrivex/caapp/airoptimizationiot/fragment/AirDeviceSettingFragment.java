/*
 * Shows and edits the settings of one device within a scene, acting as the view for an
 * AirDeviceSettingPresenter. Switch toggles, row taps and dialog choices are forwarded to the
 * presenter, which calls back with the device name, image, which rows to show and the current
 * values. Data comes from the Bundle given to setBundle and is loaded through presenter.updateData
 * when the fragment is set up and each time it is shown again; hiding it clears both presenter
 * state and views. onBackHandle is the path by which the device, edited or deleted, is passed back
 * to the host AirAddScenesActivity.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirAddScenesActivity;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirDeviceSettingContract;
import cn.obrivex.caapp.airoptimizationiot.presenter.AirDeviceSettingPresenter;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.TimeUtil;
import cn.obrivex.caapp.airoptimizationiot.view.AirComonUiTip;
import cn.obrivex.caapp.airoptimizationiot.view.AirSelectModeDialog;
import cn.obrivex.caapp.airoptimizationiot.view.AirSelectTempDialog;
import cn.obrivex.caapp.airoptimizationiot.view.AirSelectTimeDialog;
import cn.obrivex.caapp.dcerv.view.MySwitchView;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AirDeviceSettingFragment extends BaseFragment implements AirDeviceSettingContract.View {


    /**
     * These view fields are filled by the ViewBinder's bind and are null before that and after
     * unbind.
     */
    @Bind(R.id.switch_shutdown_btn)
    MySwitchView mSwitchShutdownBtn;

    @Bind(R.id.tv_mode)
    TextView mTvMode;
    @Bind(R.id.ll_device_mode)
    LinearLayout mLlDeviceMode;
    @Bind(R.id.tv_wind)
    TextView mTvWind;
    @Bind(R.id.ll_device_wind)
    LinearLayout mLlDeviceWind;
    @Bind(R.id.tv_temp)
    TextView mTvTemp;
    @Bind(R.id.ll_device_temp)
    LinearLayout mLlDeviceTemp;

    @Bind(R.id.ll_device_humidification)
    LinearLayout mLlDeviceHumidification;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.ll_device_time)
    LinearLayout mLlDeviceTime;


    @Bind(R.id.switch_humidification_btn)
    MySwitchView mSwitchHumidificationBtn;
    @Bind(R.id.tv_device_name)
    TextView mTvDeviceName;
    @Bind(R.id.iv_product_icon)
    ImageView mIvProductIcon;
    /**
     * Built once in initViewAndEvent and reused for every device image load.
     */
    private RequestOptions options;


    /**
     * Created in initViewAndEvent; every other method that calls it relies on that having run
     * first.
     */
    private AirDeviceSettingPresenter mPresenter;
    /**
     * Last Bundle passed to setBundle, handed unchanged to the presenter on each refresh; it is
     * null if setBundle was never called.
     */
    private Bundle mBundle;

    @Override
    protected void initViewAndEvent() {
        // The presenter must exist before the switch listeners can fire and before refreshView
        // runs at the end of this method.
        mPresenter = new AirDeviceSettingPresenter(this);

        mSwitchShutdownBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                mPresenter.setShutdown(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                mPresenter.setShutdown(false);
            }
        });
        mSwitchHumidificationBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Unlike the shutdown listener, this one sets the switch's displayed state itself
                // before telling the presenter.
                mSwitchHumidificationBtn.toggleSwitch(true);
                mPresenter.setHumidification(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                mSwitchHumidificationBtn.toggleSwitch(false);
                mPresenter.setHumidification(false);
            }
        });
        // Images are decoded to a 212dp square, e.g. 636 × 636 px if dp2px scales by 3. They are
        // cached on disk as transformed resources and bypass the memory cache.
        int scale = DensityUtil.dp2px(mActivity, 212);
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).override(scale, scale);
        // First load of the device data; later loads happen in onHiddenChanged when the fragment
        // is shown again.
        refreshView();
    }

    private void refreshView() {
        mPresenter.updateData(mBundle);
    }


    @Override
    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment is reused by being shown and hidden. Showing reloads from the current
        // bundle, and hiding wipes presenter state and views so earlier values are not left
        // behind.
        if (!hidden) {
            refreshView();
        } else {
            clearData();
            clearView();
        }
    }

    private void clearData() {
        mPresenter.clearData();

    }

    /**
     * Empties the text labels, sets the temperature and time labels to fixed default strings and
     * hides four rows; the time row and both switches are left as they were.
     */
    private void clearView() {
        mTvDeviceName.setText("");
        mTvMode.setText("");
        mTvWind.setText("");
        mTvTemp.setText("38°");
        mTvTime.setText("1小时");

        mLlDeviceMode.setVisibility(View.GONE);
        mLlDeviceWind.setVisibility(View.GONE);
        mLlDeviceHumidification.setVisibility(View.GONE);
        mLlDeviceTemp.setVisibility(View.GONE);
    }

    /**
     * Same presenter call as tapping the close icon.
     */
    public void onBackPressed() {
        mPresenter.saveData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_device_settings;
    }

    @OnClick({R.id.ll_device_mode, R.id.ll_device_wind, R.id.ll_device_temp, R.id.ll_device_time, R.id.iv_close, R.id.btn_delete})
    public void onViewClicked(View view) {
        // Every branch is skipped when ClickEventUtil.preventDoubleClick returns false.
        if (ClickEventUtil.preventDoubleClick()) {
            switch (view.getId()) {
                case R.id.iv_close:
                    mPresenter.saveData();
                    break;
                case R.id.btn_delete:
                    // Deletion runs only from the tip's positive callback; no other button calls
                    // the presenter.
                    AirComonUiTip tip = new AirComonUiTip(mActivity, new AirComonUiTip.TipCallback() {
                        @Override
                        public void positiveCallback() {
                            mPresenter.deleteDev();
                        }
                    });
                    tip.setTitle("确定删除此设备？", "删除后，将无法设置此设备的快捷操作");
                    tip.setButtonText("确定", "取消");
                    tip.tipShow();
                    break;

                case R.id.ll_device_mode:
                    mPresenter.showModeDialog();
                    break;
                case R.id.ll_device_wind:
                    mPresenter.showWindDialog();
                    break;

                case R.id.ll_device_temp:
                    mPresenter.showTempDialog();
                    break;
                case R.id.ll_device_time:
                    mPresenter.showTimeDialog();
                    break;
            }
        }
    }


    @Override
    public void refreshDevName(String name) {
        // A null or empty name leaves the current text in place, which after a hide is the empty
        // string set by clearView.
        if (!TextUtils.isEmpty(name)) {
            mTvDeviceName.setText(name);
        }
    }

    @Override
    public void refreshDevImg(String url) {
        GlideUtil.setImage(mActivity, url, mIvProductIcon, options);
    }

    @Override
    public void hasModeEnable(boolean enable) {
        // Each has*Enable method uses GONE rather than INVISIBLE, so a disabled row also gives up
        // its space in the layout.
        if (enable) {
            mLlDeviceMode.setVisibility(View.VISIBLE);
        } else {
            mLlDeviceMode.setVisibility(View.GONE);
        }
    }

    @Override
    public void hasWindEnable(boolean enable) {
        if (enable) {
            mLlDeviceWind.setVisibility(View.VISIBLE);
        } else {
            mLlDeviceWind.setVisibility(View.GONE);
        }
    }

    @Override
    public void hasTimeEnable(boolean enable) {
        if (enable) {
            mLlDeviceTime.setVisibility(View.VISIBLE);
        } else {
            mLlDeviceTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void hasHumidificationEnable(boolean enable) {
        if (enable) {
            mLlDeviceHumidification.setVisibility(View.VISIBLE);
        } else {
            mLlDeviceHumidification.setVisibility(View.GONE);
        }
    }

    @Override
    public void hasWarmTempsetEnable(boolean enable) {
        if (enable) {
            mLlDeviceTemp.setVisibility(View.VISIBLE);
        } else {
            mLlDeviceTemp.setVisibility(View.GONE);
        }
    }


    @Override
    public void showModeDialog(List<String> list, String currentModeName) {
        AirSelectModeDialog dialog = new AirSelectModeDialog(mActivity);
        dialog.setTitle("模式");
        dialog.setModeList(list);
        dialog.setCurrentMode(currentModeName);

        // The chosen item goes to the presenter and is shown at once, without waiting for a
        // refresh from the presenter.
        dialog.setOnItemSelectListener(item -> {
            mPresenter.setModeName(item);
            mTvMode.setText(item);
        });
        dialog.show();
    }

    @Override
    public void showWindDialog(List<String> list, String currentMode) {
        AirSelectModeDialog dialog = new AirSelectModeDialog(mActivity);
        dialog.setTitle("风量");
        dialog.setModeList(list);
        dialog.setCurrentMode(currentMode);
        dialog.setOnItemSelectListener(item -> {
            mPresenter.setAirVolume(item);
            mTvWind.setText(item);
        });
        dialog.show();
    }

    @Override
    public void showTimeDialog(int timeValue, int timeUnit) {
        AirSelectTimeDialog dialog = new AirSelectTimeDialog(mActivity);
        dialog.setCurrentTime(timeValue, timeUnit);
        dialog.setOnTimeSelectListener((time, unit) -> {
            mPresenter.setTime(time, unit);
            String timeStr = TimeUtil.getTimeString(time, unit);
            // setTime has already been called either way. When TimeUtil returns the literal 即刻
            // string, the shutdown switch is turned off, the time row hidden and the presenter
            // told shutdown is off, and mTvTime keeps its old text; any other string is shown as
            // is.
            if (timeStr.equals("即刻")) {
                mSwitchShutdownBtn.toggleSwitch(false);
                mLlDeviceTime.setVisibility(View.GONE);
                mPresenter.setShutdown(false);
            } else {
                mTvTime.setText(timeStr);
            }
        });
        dialog.show();
    }

    @Override
    public void showTempDialog(int temp) {
        AirSelectTempDialog dialog = new AirSelectTempDialog(mActivity);
        dialog.setCurrentTemp(temp);
        dialog.setOnSelectTempListener(value -> {
            mPresenter.setTempValue(value);
            // The value gets a degree sign appended, e.g. 26 is shown as 26°.
            mTvTemp.setText(value + "°");
        });
        dialog.show();
    }

    @Override
    public void setDevSettings(String modeDisplayName, String airDisplayName, int tempValue, boolean humidification) {
        // Fills in the current values only; whether each row is visible is set separately by the
        // has*Enable methods.
        mTvMode.setText(modeDisplayName);
        mTvWind.setText(airDisplayName);
        mTvTemp.setText(tempValue + "°");
        mSwitchHumidificationBtn.toggleSwitch(humidification);
    }

    @Override
    public void setShutdownAndTime(boolean shutdown, String timeStr) {
        mSwitchShutdownBtn.toggleSwitch(shutdown);
        // The time row is visible only while shutdown is on.
        if (shutdown) {
            mLlDeviceTime.setVisibility(View.VISIBLE);
        } else {
            mLlDeviceTime.setVisibility(View.GONE);
        }
        // timeStr must be non-null here; the 即刻 literal is shown as an empty label, any other
        // string as given.
        if (timeStr.equals("即刻")) {
            mTvTime.setText("");
        } else {
            mTvTime.setText(timeStr);
        }
    }

    @Override
    public void onBackHandle(AirScenesDev dev, boolean delete) {
        Bundle bundle = new Bundle();
        if (delete) {
            bundle.putParcelable("set_delete_device", dev);
        } else {
            bundle.putParcelable("set_device", dev);
        }
        ((AirAddScenesActivity) mActivity).switchFragment(1, bundle);

    }
}
