/*
 * Shows the stored location and the weather that the start screen fetched, then routes taps on
 * seven views through one click handler. Each mode tap first requires that the bluetooth service
 * holds a drier state bean; it then stores the mode number through
 * DrierGetStatusService.setDrierPattern before opening the next screen. Three of the modes open
 * the same settings screen, and only mode 2 opens the list screen. The connect label is refreshed
 * on every resume.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.drier.bean.DrierWeatherInfoBean;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.CommonUtil;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

/**
 * 吹风机主界面：显示所在地天气，选择吹发模式——
 * 智能吹发（模式 0）、标准吹发（1）、我的模式（2，个性吹发列表）、肌肤吹发（3）。
 * 点"连接吹风机"去连接界面；蓝牙服务还没有吹风机状态时，选择模式也先去连接界面。
 */
public class DrierMainActivity extends Activity implements View.OnClickListener {

    /**
     * Its text shows the connection state and is updated on each onResume.
     */
    private TextView mConnectTv;

    /**
     * 启动页取得的天气（未取得时为 null）
     */
    public static DrierWeatherInfoBean getWeatherInfoBean() {
        // Delegates to DrierStartActivity's static, so it reflects whatever the start screen last
        // stored.
        return DrierStartActivity.getWeatherInfoBean();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_main);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText(CommonUtil.getTitle(this));
        mConnectTv = (TextView) findViewById(R.id.connect_btn);
        // Every id here is handled in onClick; an id left out of this array never gets a listener.
        int[] ids = {R.id.back_btn, R.id.more_btn, R.id.connect_btn, R.id.mode_intelligence_layout,
                R.id.mode_normal_layout, R.id.mode_personality_layout, R.id.mode_skin_layout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        showWeather();
    }

    private void showWeather() {
        // City and district are joined with no separator; with nothing stored the label shows only
        // the default city text.
        String city = (String) SharedPreferenceUtil.get(this, "DRIER_LOCATION_CITY", "未知");
        String district = (String) SharedPreferenceUtil.get(this, "DRIER_LOCATION_DISTRICT", "");
        ((TextView) findViewById(R.id.location_tv)).setText(city + district);
        DrierWeatherInfoBean weatherInfoBean = getWeatherInfoBean();
        // Without weather only the location is filled in, and the other views keep their layout
        // text.
        if (weatherInfoBean == null || weatherInfoBean.getResults() == null) {
            return;
        }
        ((TextView) findViewById(R.id.temperature_tv)).setText(weatherInfoBean.getResults().getTemperature() + "°");
        ((TextView) findViewById(R.id.sunshine_tv)).setText(CommonUtil.getWeatherInfo(Integer.valueOf(weatherInfoBean.getResults().getWeather())));
        ((TextView) findViewById(R.id.rh_tv)).setText("湿度" + "  " + weatherInfoBean.getResults().getHumidity() + "%");
        ((TextView) findViewById(R.id.uv_tv)).setText(CommonUtil.getUV(weatherInfoBean.getResults().getUV()));
        Glide.with(this).load(FileUtil.loadWeatherImgUrl(weatherInfoBean.getResults().getWeather()))
                .into((ImageView) findViewById(R.id.weather_icon_iv));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on resume so the label is current after returning from the connect screen.
        mConnectTv.setText(CommonBluetoothService.isBtDeviceConnected() ? "吹风机已连接" : "连接吹风机");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
            return;
        }
        if (id == R.id.more_btn) {
            DrierUIHelper.startDrierMoreActivity(this);
            return;
        }
        if (id == R.id.connect_btn) {
            // When already connected, the tap does nothing.
            if (!CommonBluetoothService.isBtDeviceConnected()) {
                DrierUIHelper.startDrierBluetoothConnectActivity(this);
            }
            return;
        }
        // 模式界面都读蓝牙服务的吹风机状态（DrierUIHelper.isBlueConnect 的判断），没有时先去连接
        if (CommonBluetoothService.getBean() == null) {
            DrierUIHelper.startDrierBluetoothConnectActivity(this);
            return;
        }
        if (id == R.id.mode_intelligence_layout) {
            // The pattern is stored before the screen opens; modes 0, 1 and 3 share the same
            // settings screen and differ only in this number.
            DrierGetStatusService.setDrierPattern(0);
            DrierUIHelper.startDrierNormalModeSettingActivity(this);
        } else if (id == R.id.mode_normal_layout) {
            DrierGetStatusService.setDrierPattern(1);
            DrierUIHelper.startDrierNormalModeSettingActivity(this);
        } else if (id == R.id.mode_personality_layout) {
            DrierGetStatusService.setDrierPattern(2);
            DrierUIHelper.startDeierPersonalityListActivity(this);
        } else if (id == R.id.mode_skin_layout) {
            DrierGetStatusService.setDrierPattern(3);
            DrierUIHelper.startDrierNormalModeSettingActivity(this);
        }
    }
}
