/*
 * Calls a device page's JavaScript methods through Phone.js on the washer's page and checks the
 * native fragments they put over it. The pickers appear in dlg_container00, while the Yiguo
 * agreement and web page appear in container. Every picker runs the same cycle: its pu call shows
 * it, its get call returns a value built from the arguments, and its remove call leaves the slot
 * empty. The shown helper treats a fragment that is no longer added as absent, so a removal reads
 * as null. Each test boots the commonui seed through toWasherPage, and tearDown stops its cloud.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obrivex.caapp.R;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a device's page opens over itself from fragment/: its pickers (shown in dlg_container00,
 * read back, removed) and the Yiguo agreement with the Yiguo page behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class PagePickersTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    private void toWasherPage() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        for (String s : new String[]{"wait", "click device_layout_btn", "type mobile_edit_text 13800000001",
                "type pwd_edit_text abc12345", "click register_btn", "wait", "click device_layout_btn", "wait",
                "click 滚筒洗衣机", "wait"}) {
            phone.step(s);
        }
    }

    /** The fragment on show in that place of the page's screen (a popped one may still be found, not added). */
    private Fragment shown(int id) {
        Fragment f = phone.top().getFragmentManager().findFragmentById(id);
        return f != null && f.isAdded() ? f : null;
    }

    @Test
    public void eachPickerShowsThePagesValueAndHandsItBackUntilRemoved() throws Exception {
        toWasherPage();
        // the page's call that shows it, the call that reads it, what it reads, the picker, the call that removes it
        Object[][] pickers = {
                {"puTimePicker 300 0 200 0 8 0 6 0 22 0", "getTimePicker", "08:00", PickerRingingFragment.class, "removeTimePicker"},
                {"puTimePickerCommon 300 0 200 0 8 30 6 0 22 59 [0,15,30,45]", "getTimePickerCommon", "08:30",
                        PickerCommonFragment.class, "removeTimePickerCommon"},
                {"puNoRecycleTimePicker 300 0 200 0 8 30 6 22 [0,30]", "getNoRecycleTimePicker", "08:30",
                        PickerBakerTimeFragment.class, "removeNoRecycleTimePicker"},
                {"puDatePicker 300 0 200 0 2030 2020 true 2026-12-17 setDate true", "getDatePicker", "2026-12-17",
                        PickerDateFragment.class, "removeDatePicker"},
                {"puDatePicker 300 0 200 0 2030 2020 true 2026-03-05 setDate true 1 0", "getDatePicker", "2026-3-5",
                        PickerToiletFragment.class, "removeDatePicker"},
                {"pu_TimePicker 200 0 2020 3 5", "get_TimePicker", "2020年3月5日", PickerDataFragment.class, "remove_TimePicker"},
                {"puDeleteTimePicker 200 0 2026 12 17", "getDeleteTimePicker", "2026年12月17日",
                        PickerDeleDataFragment.class, "removeDeleteTimePicker"},
                {"puNormalPicker 300 0 200 0 [\"1档\",\"2档\",\"3档\"] 2", "getNormalPicker", "3档",
                        PickerNormalFragment.class, "removeNormalPicker"},
                {"puNormalDoublePicker 300 0 200 0 [\"10\",\"20\"] [\"30\",\"40\"] 1 0", "getNormalDoublePicker", "20-30",
                        PickerBakerModeFragment.class, "removeNormalDoublePicker"},
                {"puDividingRulePicker 300 0 200 0 100 0 5 40 kg", "getDividingRulePicker", 40,
                        PickerDividingRuleFragment.class, "removeDividingRulePicker"},
                {"puCitySelPicker 300 0 200 0 北京,东城,西城;上海,黄浦 0 1", "getCitySelPicker", "北京:西城",
                        PickerCitySelFragment.class, "removeCitySelPicker"},
        };
        // Each row is split on single spaces, so no argument in the table may contain a space. The
        // first word is the method, and the rest are passed as string arguments.
        for (Object[] p : pickers) {
            String[] call = ((String) p[0]).split(" ");
            phone.js(call[0], java.util.Arrays.copyOfRange(call, 1, call.length));
            Fragment f = shown(R.id.dlg_container00);
            // The fragment must be of the row's class and visible. The message names the call and
            // the fragment that was found.
            assertTrue(call[0] + ": " + f, ((Class<?>) p[3]).isInstance(f) && f.isVisible());
            // Worked examples from the table: normal picker index 2 of three items gives 3档, and
            // double picker indexes 1 and 0 give 20-30. City picker province 0 and city 1 give
            // 北京:西城, the city indexes counting after the province name. The dividing-rule picker
            // returns the number 40 rather than a string.
            assertEquals(call[0], p[2], phone.js((String) p[1]));
            phone.js((String) p[4]);
            // Every picker shares dlg_container00, so each removal must empty it before the next
            // row.
            assertNull(call[0], shown(R.id.dlg_container00));
        }
    }

    /** The date pickers' masks, 200 px high, each cover two of the wheel's five rows, leaving the middle one open. */
    @Test
    public void theDatePickersMasksEachCoverTwoFifthsOfTheirHeight() throws Exception {
        toWasherPage();
        // the plain date picker, then the toilet's (a pick and a type handed with it)
        for (String call : new String[]{"300 0 200 0 2030 2020 true 2026-03-05 setDate true", "300 0 200 0 2030 2020 true 2026-03-05 setDate true 1 0"}) {
            // The two argument lists differ only by the trailing 1 0, which in the table above
            // brings the toilet date picker instead of the plain one.
            phone.js("puDatePicker", call.split(" "));
            android.view.View picker = shown(R.id.dlg_container00).getView();
            // 80 px is two of five rows of the 200 px height argument: 200 / 5 × 2.
            assertEquals(80, picker.findViewById(R.id.mask_top).getLayoutParams().height);
            assertEquals(80, picker.findViewById(R.id.mask_down).getLayoutParams().height);
            phone.js("removeDatePicker");
        }
    }

    /** Defaults at the ends of their ranges: the end hour at :30, a later year, a province's last city. */
    @Test
    public void defaultsAtTheEndsOfTheirRangesAreHandedBackInRange() throws Exception {
        toWasherPage();
        // Default 22:30 against a range of 6:00 to 22:00, following the table's order of default,
        // start and end, comes back clamped to 22:00.
        phone.js("puTimePicker", "300", "0", "200", "0", "22", "30", "6", "0", "22", "0");
        assertEquals("22:00", phone.js("getTimePicker"));
        // Year 2099 lies past what the picker offers, and the value comes back as the current year
        // with month 1 and day 1.
        phone.js("pu_TimePicker", "200", "0", "2099", "1", "1");
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "年1月1日", phone.js("get_TimePicker"));
        // City index 1 gave 西城 in the table above, while index 2, with only two cities after the
        // province, comes back as 东城.
        phone.js("puCitySelPicker", "300", "0", "200", "0", "北京,东城,西城;上海,黄浦", "0", "2");
        assertEquals("北京:东城", phone.js("getCitySelPicker"));
    }

    @Test
    public void acceptingTheYiguoAgreementOpensTheYiguoPageWithTheAgreement() throws Exception {
        toWasherPage();
        // The agreement opens with a URL on the cloud's base, and that same URL must later be the
        // Yiguo page's last load.
        String url = phone.cloud.base() + "yiguo/index.html";
        phone.js("goToYiguoAgreementDetail", url);
        phone.step("wait");
        assertTrue(phone.screen(), shown(R.id.container) instanceof AgreementDetailFragment);
        assertTrue(phone.screen(), phone.screen().contains("使用本应用即表示您同意本协议。"));

        // After accept, the 1000 ms wait lets the agreement give way to the Yiguo web fragment.
        // The choice is stored as accept under yiguoIsAgree in the default shared preferences.
        phone.step("click area_accept");
        phone.step("wait 1000");
        assertTrue(phone.screen(), shown(R.id.container) instanceof YiguoWebFragment);
        WebView page = (WebView) shown(R.id.container).getView().findViewById(R.id.yiguo_webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(phone.screen(), phone.screen().contains("易果生鲜") && phone.screen().contains("用户协议"));
        assertEquals("accept", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("yiguoIsAgree", null));

        // prompt_ok dismisses the notice and pre leaves the Yiguo page, so the container is empty
        // over the washer's page again.
        phone.step("click prompt_ok");
        phone.step("click pre");
        assertNull(phone.screen(), shown(R.id.container));
    }

    @Test
    public void refusingTheAgreementKeepsTheChoiceAndGoesBackToThePage() throws Exception {
        toWasherPage();
        phone.js("goToYiguoAgreementDetail", phone.cloud.base() + "yiguo/index.html");
        phone.step("wait");
        phone.step("click area_unaccept");
        // the choice shows a second, the page's main thread free meanwhile, before the page is left
        assertTrue(phone.screen(), shown(R.id.container) instanceof AgreementDetailFragment);

        // Once the second has passed, the agreement is gone and the refusal is stored as unaccept.
        phone.step("wait 1000");
        assertNull(phone.screen(), shown(R.id.container));
        assertEquals("unaccept", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("yiguoIsAgree", null));
    }
}
