package cn.obrivex.caapp.commonui.zxing.pana;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obrivex.caapp.cmn.obj.DevBindingInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** How a scanned code picks the binding screen (CaptureManagerListener's type) and what it hands on. */
@RunWith(RobolectricTestRunner.class)
public class CaptureManagerTest {
    private int type = -1;
    private Bundle bundle;
    /** One manager, as the scan screen keeps one while it shows. */
    private final CaptureManager manager = new CaptureManager(RuntimeEnvironment.getApplication(),
            new CaptureManager.CaptureManagerListener() {
                @Override
                public void startActivity(Bundle b, int t) {
                    bundle = b;
                    type = t;
                }
            });

    private void route(String code) {
        type = -1;
        bundle = null;
        manager.jumpByDevId(code);
    }

    @Test
    public void eachKindOfCodeOpensItsOwnBindingScreen() {
        route("P=0600_0204_00CC_NJW-632");
        assertEquals(0, type);
        assertEquals("0204-00CC", bundle.getString("washer_romid"));
        assertEquals("0600_0204-00CC_NJW-632", DevBindingInfo.getInstance().getBindingDevId());

        route("C=0210_SC88J");
        assertEquals(3, type);
        assertEquals("SC88J", bundle.getString("typeId"));

        route("C=0820_54BET1C");
        assertEquals(1, type);
        assertTrue(bundle.getBoolean("from_qr"));

        route("X=AABBCCDDEEFF_0100_NRF1");
        assertEquals(2, type);
        assertEquals("X=AABBCCDDEEFF_0100_NRF1", bundle.getString("typeId"));

        route("C=1300_Lock18W");
        assertEquals(4, type);
        assertEquals("Lock18W", bundle.getString("xd_code"));
    }

    @Test
    public void aWasherCodeOfTheWrongShapeKeepsTheLastRomIdAndNoDeviceId() {
        route("P=0600_0204_00CC_NJW-632");
        route("P=0600_0204_NJW");
        assertEquals(0, type);
        assertEquals("0204-00CC", bundle.getString("washer_romid"));
        assertEquals(null, DevBindingInfo.getInstance().getBindingDevId());
    }

    /** A soft-AP code of the type being bound opens the soft-AP steps with its model; of another type it names no device: nothing opens, and the scan screen stays. */
    @Test
    public void aSoftApCodeOpensTheSoftApStepsOnlyForTheTypeBeingBound() {
        DevBindingInfo.getInstance().setBindingTypeId("0210");
        route("S=0210_RB20TZ2");
        assertEquals(3, type);
        assertEquals("RB20TZ2", bundle.getString("typeName"));

        DevBindingInfo.getInstance().setBindingTypeId("0810");
        route("S=0210_RB20TZ2");
        assertEquals(-1, type);
    }
}
