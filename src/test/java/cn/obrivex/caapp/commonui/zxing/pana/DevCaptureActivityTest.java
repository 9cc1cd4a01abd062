package cn.obrivex.caapp.commonui.zxing.pana;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.FailScanActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPActivityForAirCleaner;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a device by scanning the code on it: the code picks the binding flow; an unknown code is refused. */
@RunWith(RobolectricTestRunner.class)
public class DevCaptureActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.cloud.stop();
    }

    private void scan(String code) throws Exception {
        phone = Phone.boot("stubs/phone/binding.json");
        phone.step("wait");
        phone.top().startActivity(new Intent(phone.top(), DevCaptureActivity.class).putExtra("capture_id", "home_tag"));
        phone.settle();
        phone.step("scan " + code);
        phone.step("wait");
    }

    @Test
    public void anAirCleanersCodeOpensItsSoftApStepsForThatModel() throws Exception {
        scan("C=0810_PXP60C");
        assertTrue(phone.screen(), phone.top() instanceof SoftAPActivityForAirCleaner);
        assertEquals("0810", DevBindingInfo.getInstance().getBindingTypeId());
        assertEquals("PXP60C", DevBindingInfo.getInstance().getBindingSubType());
        assertEquals("F-PXP60C", DevBindingInfo.getInstance().getBindingSubTypeName());
    }

    @Test
    public void aCodeThatNamesNoDeviceShowsTheUnknownCodeMessage() throws Exception {
        scan("productKey=a1B2c3&deviceName=x");
        assertTrue(phone.screen(), phone.top() instanceof FailScanActivity);
        assertTrue(phone.screen(), phone.screen().contains("无法识别该二维码"));
    }
}
