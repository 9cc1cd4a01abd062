/*
 * Checks the user's photo and a family's picture end to end: a picture placed on the phone is
 * picked, cropped, uploaded to the stub file store, recorded in the cloud and drawn on screen.
 * choosePicture runs cropPicture and then taps complete; the failure tests call cropPicture alone
 * and delete the crop file before completing. Uploads and image loads finish on their own threads,
 * so tests poll with awaitUntil on cloud fields and on showsThePicture. showsThePicture renders a
 * view into a bitmap and compares its centre pixel with Phone.PICTURE_COLOR.
 */
package cn.obrivex.caapp.commonui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user's photo and a family's picture: a picture on the phone, chosen, cropped, uploaded to the file store, shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.stopCloud();
    }

    private void boot() throws Exception {
        phone = Phone.boot("stubs/phone/commonui.json");
        // Puts photo.png on the phone for the chooser's first row to pick.
        phone.picture("photo.png");
    }

    private void logIn() throws Exception {
        // Ends on the home after login; callers go on from there.
        phone.step("wait");
        phone.step("click device_layout_btn");
        phone.step("type mobile_edit_text 13800000001");
        phone.step("type pwd_edit_text abc12345");
        phone.step("click register_btn");
        phone.step("wait");
    }

    /** The picture chooser, the crop screen, then the screen's "完成" that uploads. */
    private void choosePicture(String menu) throws Exception {
        cropPicture(menu);
        phone.step("click complete_text_btn");
        phone.step("wait");
    }

    /**
     * Stops after the crop is confirmed but before the upload, so a test can act on the crop file
     * before complete is tapped.
     */
    private void cropPicture(String menu) throws Exception {
        phone.step("click " + menu);
        phone.step("click picture_selector_pick_picture_btn");
        phone.step("wait");
        // Row 0 of the chooser's android:list is the picture that boot put on the phone.
        phone.step("item android:list 0");
        phone.step("wait");
        phone.step("click crop_sure_btn");
        phone.step("wait");
    }

    /** The user has a photo in the file store; logged in, the account page is open. */
    private JsonObject logInWithAPhoto() throws Exception {
        boot();
        // An object under the old key is put in the objects table and linked from the account
        // before login, so the test can see whether an upload removes or keeps it.
        JsonObject old = new JsonObject();
        old.addProperty("key", "image/albums/old.jpg");
        old.addProperty("data", "");
        phone.cloud.state.put("objects", "image/albums/old.jpg", old);
        JsonObject account = phone.cloud.state.get("accounts", "13800000001");
        account.addProperty("imgId", "image/albums/old.jpg");
        // imgUrl is the file-store host, a slash and the key, the same form checked after an
        // upload.
        account.addProperty("imgUrl", "http://" + Phone.FILES_HOST + "/image/albums/old.jpg");
        logIn();
        phone.step("click mine_layout_btn");
        phone.step("wait");
        phone.step("click user_info_click_layout");
        phone.step("wait");
        // Returns the account object from the cloud state; the tests read it again after the app
        // has changed it.
        return account;
    }

    @Test
    public void aNewPhotoIsStoredInPlaceOfTheOldAndShownOnTheMineTab() throws Exception {
        JsonObject account = logInWithAPhoto();
        phone.step("click user_photo_btn");
        phone.step("wait");
        choosePicture("edit_photo_btn");
        // the upload and Glide's load of the new picture run on their own threads
        phone.awaitUntil("the new photo shown", () -> !account.get("imgId").getAsString().endsWith("old.jpg")
                && phone.top() instanceof LoginHomeActivity && phone.find("user_pic_img") != null
                && showsThePicture(phone.find("user_pic_img")));

        // The new key is only known after the upload, so the URL is checked against it: host,
        // slash, key.
        String key = account.get("imgId").getAsString();
        assertEquals("http://" + Phone.FILES_HOST + "/" + key, account.get("imgUrl").getAsString());
        assertNotNull(key, phone.cloud.state.get("objects", key));
        // The old photo's object is gone from the store once the new one replaced it.
        assertNull(phone.cloud.state.get("objects", "image/albums/old.jpg"));
        assertTrue(phone.screen(), phone.top() instanceof LoginHomeActivity);
        assertShowsThePicture(phone.find("user_pic_img"));
    }

    @Test
    public void aNewPhotoThatFailsToUploadLeavesTheOldPhotoInTheStore() throws Exception {
        JsonObject account = logInWithAPhoto();
        // A name change is made first so the test can show it is still saved when the photo upload
        // fails.
        phone.step("click user_name_layout_btn");
        phone.step("type user_name_et 王小明");
        phone.step("click add_text_btn");
        phone.step("click user_photo_btn");
        phone.step("wait");
        cropPicture("edit_photo_btn");
        // the cropped picture is gone before it is sent, so its upload fails
        assertTrue(new File(phone.top().getFilesDir(), "head_crop.jpg").delete());
        phone.step("click complete_text_btn");
        phone.awaitUntil("the account page closed", () -> phone.top() instanceof LoginHomeActivity);

        // The new name is saved while the account keeps the old photo key and the store keeps its
        // object.
        assertEquals("王小明", account.get("usrName").getAsString());
        assertEquals("image/albums/old.jpg", account.get("imgId").getAsString());
        assertNotNull(phone.cloud.state.get("objects", "image/albums/old.jpg"));
    }

    /** Logged in, the first family's picture screen is open. */
    private void openFamilyPicture() throws Exception {
        boot();
        logIn();
        phone.step("click mine_layout_btn");
        phone.step("wait");
        phone.step("click family_layout_btn");
        phone.step("wait");
        phone.step("item list_view 0");
        phone.step("wait");
        phone.step("click picture_layout_btn");
        phone.step("wait");
    }

    @Test
    public void aFamilysPictureIsStoredAndShownInTheFamilyList() throws Exception {
        openFamilyPicture();
        choosePicture("more_btn");
        JsonObject family = phone.cloud.state.get("families", "F1");
        phone.awaitUntil("the picture stored", () -> family.has("familyImgId")); // the upload's own thread
        phone.step("back");
        // Goes back to the family list, and waits until its first row's img_bg is laid out and
        // drawn with the picture.
        phone.awaitUntil("the picture shown", () -> phone.top() instanceof FamilySettingActivity
                && ((ListView) phone.find("list_view")).getChildCount() > 0
                && showsThePicture(((ListView) phone.find("list_view")).getChildAt(0).findViewById(cn.obrivex.caapp.R.id.img_bg)));

        // Same URL rule as for the user photo: files host, slash, key.
        String key = family.get("familyImgId").getAsString();
        assertEquals("http://" + Phone.FILES_HOST + "/" + key, family.get("imgUrl").getAsString());
        assertNotNull(key, phone.cloud.state.get("objects", key));
        assertTrue(phone.screen(), phone.top() instanceof FamilySettingActivity);
        View row = ((ListView) phone.find("list_view")).getChildAt(0);
        assertShowsThePicture(row.findViewById(cn.obrivex.caapp.R.id.img_bg));
    }

    @Test
    public void aFamilysPictureThatFailsToUploadSaysSoAndFreesTheScreen() throws Exception {
        openFamilyPicture();
        cropPicture("more_btn");
        // the cropped picture is gone before it is sent, so its upload fails
        assertTrue(new File(phone.top().getFilesDir(), "family_crop.jpg").delete());
        phone.step("click complete_text_btn");
        phone.awaitUntil("the failure shown", () -> phone.screen().contains("上传失败")); // the upload's own thread

        // Still on the picture screen, with no loading text left once the failure is shown.
        assertTrue(phone.screen(), phone.top() instanceof FamilyPictureActivity && !phone.screen().contains("加载"));
        // F1 has no familyImgId, so the failed upload wrote nothing to the family.
        assertTrue(!phone.cloud.state.get("families", "F1").has("familyImgId"));
    }

    /** The view's middle shows the phone's picture (its colour, give or take the JPEG of the crop). */
    private void assertShowsThePicture(View v) {
        assertTrue(Integer.toHexString(middle(v)), showsThePicture(v));
    }

    private static boolean showsThePicture(View v) {
        // A view with no size yet has nothing drawn, and createBitmap refuses a zero width or
        // height; returning false lets awaitUntil keep polling.
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        int shown = middle(v);
        int want = Phone.PICTURE_COLOR;
        // Each channel must be within 11 of the expected one, allowing for JPEG loss: if the
        // wanted red is 0x40, 0x4B passes (difference 11) and 0x4C fails (12).
        return Math.abs(Color.red(shown) - Color.red(want)) < 12
                && Math.abs(Color.green(shown) - Color.green(want)) < 12 && Math.abs(Color.blue(shown) - Color.blue(want)) < 12;
    }

    private static int middle(View v) {
        // Draws the view into a bitmap of its own size and reads the centre pixel; for a 200x100
        // view that is (100, 50).
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }
}
