package cn.obrivex.caapp.commonui.util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class WebScratchTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    void t(String line) {
        try {
            phone.step(line);
            android.webkit.WebView w = (android.webkit.WebView) phone.top().findViewById(cn.obrivex.caapp.R.id.webview);
            System.out.println("SCRATCH OK " + line + " | " + (w == null ? "" : Shadows.shadowOf(w).getLastLoadedUrl()) + "\n" + phone.screen());
        } catch (Throwable e) {
            System.out.println("SCRATCH FAIL " + line + " : " + e);
            e.printStackTrace(System.out);
        }
    }

    @Test
    public void all() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click device_layout_btn", "wait",
                "click 滚筒洗衣机", "wait"}) {
            phone.step(s);
        }
        String[] lines = {
            "js puItems [\"a\",\"b\",\"c\"] 1 setMode 模式", "click picker_confirm", "wait",
            "js puNormalPicker 0 300 0 200 [\"x\",\"y\"] 1", "js getNormalPicker", "js removeNormalPicker",
            "js puNormalDoublePicker 300 200 0 0 [\"1\",\"2\"] [\"3\",\"4\"] 1 0", "js getNormalDoublePicker", "js removeNormalDoublePicker",
            "js puDividingRulePicker 0 300 0 200 100 0 50 1 setRule", "js getDividingRulePicker", "js removeDividingRulePicker",
            "js puCitySelPicker 0 300 0 200 北京 0 0", "js getCitySelPicker", "js removeCitySelPicker",
            "js puWasher1 [\"a\",\"b\"] 1", "js nativePuHide",
            "js puWasher2 [\"a\",\"b\"] 洗衣机 0", "js nativePuWasherHide",
            "js puDeleteTimePicker 0 300 0 200 10", "js getDeleteTimePicker", "js removeDeleteTimePicker",
            "js pu_TimePicker 0 300 0 200 10", "js get_TimePicker", "js remove_TimePicker",
            "js puNoRecycleTimePicker 0 300 0 200 1 30 12 59 [1,30]", "js getNoRecycleTimePicker", "js removeNoRecycleTimePicker",
            "js puTimePicker 300 200 0 0 2026 1 1 2027 1 1", "js getTimePicker", "js removeTimePicker",
            "js puTimePickerCommon 300 200 0 0 2026 1 1 2027 1 1 [0,0,0]", "js getTimePickerCommon", "js removeTimePickerCommon",
            "js puDatePicker 0 300 0 200 5 2026 true setDate zh false", "js getDatePicker", "js removeDatePicker",
            "js alertSound", "js execAlarmAndVibrator", "js telCall 10086", "js goShoppingUrl https://127.0.0.1/shop",
            "js getSsid", "js getXYLocation setXY", "js setPushSettingForToilet 08:00 1 1 1 1",
            "js setUICheck 1 1 B1B2B3B4B5B6_0600_XQG80", "js getUICheck B1B2B3B4B5B6_0600_XQG80",
            "js setYiguoAccept false", "js getYiguoAccept", "js getHTBodyfat 60 170 1 30 1",
            "js isPFAvailable 1", "js getWeightFromPF 1",
            "js weixinShare 0 标题 描述 https://127.0.0.1/a null", "js sinaShare 标题 https://127.0.0.1/a",
            "js QQShare 标题 描述 https://127.0.0.1/a null 0",
            "js getPhoneBluetoothStatus", "js getBluetoothStatus", "js getDeviceVersion",
            "js getHipeeIds home pwd", "js hipeeQR B1B2B3B4B5B6_0600_XQG80",
            "js saveImage https://127.0.0.1/x.png", "js deleteOSSImages [\"a.png\"]",
            "js getNativeImageFromPhoto", "js getNativeImageFromCamera",
            "js addDevice", "back", "js goLogin",
        };
        for (String l : lines) {
            t(l);
        }
    }
}
