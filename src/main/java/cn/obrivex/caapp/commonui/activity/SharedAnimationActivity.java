/*
 * Plays a zoom transition from a tapped device card to an enlarged copy of it, then opens the
 * screen for that device. The launching screen passes the card's name, image, status title,
 * sub-type and on-screen bounds. onCreate fills in the card. A pre-draw hook then waits for
 * layout, after which prepareScene moves the card back over the original bounds and
 * runEnterAnimation grows it into place. When the animation ends, doEndAction picks a start
 * activity from the sub-type string, or else asks the static homeActivity to open an entry by
 * position.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsStartActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsStartActivity;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.util.ScreenCalculator;
import cn.obrivex.caapp.dcerv.activity.DcervStartActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervStartActivity;
import cn.obrivex.caapp.drier.activity.DrierStartActivity;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierStartActivity;
import cn.obrivex.caapp.yuba.activity.YuBaStartActivity;

import com.bumptech.glide.Glide;

public class SharedAnimationActivity extends Activity {
    // 点击设备跳转过来需要传入要跳转到的对应具体的设备的LoginhomeActivity
    public static LoginHomeActivity homeActivity ;

    private static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    /**
     * Screen bounds of the tapped card in pixels, copied from the launch bundle. Left and top give
     * the start position, and width and height are the divisors for the scale factors.
     */
    private int originViewLeft, originViewTop, originViewWidth, originViewHeight;
    /**
     * Both are set once in prepareScene, and the animation then moves the translation from these
     * values back to zero.
     */
    private float deltaX, deltaY; // 记录原始View和当前View的位移矢量

    /**
     * 状态icon
     */
    private ImageView deviceStatusIv;
    /**
     * 状态Tv
     */
    private TextView deviceStatusTv;

    private CardView cardView;
    private TextView deviceNameTv;
    private String deviceName, deviceId, subTypeId, imgUrl ,deviceMno , statusTitle;
    private int position ;
    private ImageView deviceImg ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);
        StatusBarUtil.initTitleBar(this,false);
        init();
        // This only registers a listener; the animation itself starts after the first layout pass.
        onUiReady();
    }



    private void init() {
        extractViewInfoFromBundle(getIntent());
        deviceNameTv = (TextView) findViewById(R.id.device_item_tv_name);
        deviceStatusIv = (ImageView)findViewById(R.id.device_item_status_img);
        deviceStatusTv = (TextView)findViewById(R.id.device_item_status);
        deviceImg = (ImageView)findViewById(R.id.device_item_img);
        cardView = (CardView)findViewById(R.id.device_item_view);
        // Kept hidden until runEnterAnimation so the card is never drawn at its laid-out spot
        // before it is moved over the original bounds.
        cardView.setVisibility(View.INVISIBLE);
        //如果设备名称长度超过7就切割用...代替
        if (deviceName.length() > 7) {
            // A 10-character name keeps its first 7 characters plus "...", giving a 10-character
            // label; names of 7 characters or fewer pass unchanged.
            deviceName = deviceName.substring(0, 7) + "...";
        }
        deviceNameTv.setText(deviceName);
        if(statusTitle != null){
            deviceStatusTv.setText(statusTitle);
        }
        setStatusIv(deviceStatusIv,statusTitle);

        if (imgUrl != null) {
            // Glide loads the image asynchronously, so the card may start animating before the
            // picture arrives.
            Glide.with(SharedAnimationActivity.this).load(imgUrl).into(deviceImg);
        }

    }


    private void extractViewInfoFromBundle(Intent intent) {
        // 取出设备信息
        deviceId  = intent.getStringExtra("device_id");
        subTypeId = intent.getStringExtra("subTypeId");
        deviceName = intent.getStringExtra("device_name");
        imgUrl = intent.getStringExtra("device_image");
        statusTitle = intent.getStringExtra("device_status_title");
        // Defaults to 0 when absent, and is passed on to homeActivity.openUrl.
        position = intent.getIntExtra("position" , 0);
        deviceMno = intent.getStringExtra("deviceMNO");

        // Holds the source view's bounds; a missing key reads as 0 from getInt.
        Bundle bundle = getIntent().getBundleExtra("extra_view_attrs_materials");
        originViewLeft = bundle.getInt("left");
        originViewTop = bundle.getInt("top");
        originViewWidth = bundle.getInt("width");
        originViewHeight = bundle.getInt("height");
    }

    /**
     * 检查跟view是否准备好（布局大小已经确定）
     */
    private void onUiReady() {
        cardView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener on its first call means the scene is set up once
                        // rather than on every frame.
                        cardView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Posting defers the work until after this draw pass, when
                        // getLocationOnScreen reports the laid-out position.
                        cardView.post(new Runnable() {
                            @Override
                            public void run() {
                                prepareScene();
                                runEnterAnimation();
                            }
                        });
                        // Returning true lets the current frame draw while the card is still
                        // invisible.
                        return true;
                    }
                });
    }

    private void prepareScene() {
        int[] location = new int[2];
        cardView.getLocationOnScreen(location);
        // Example: a source card at left 40 and a laid-out card at x 100 give deltaX = -60, which
        // shifts the card 60 px left onto the source.
        deltaX = originViewLeft - location[0];
        deltaY = originViewTop - location[1];
        cardView.setTranslationX(deltaX);
        cardView.setTranslationY(deltaY);
    }

    private void runEnterAnimation() {
        ScreenCalculator screenCalculator = new ScreenCalculator(this);
        int screenWidth = screenCalculator.getScreenWidth();
        // The target width is 85% of the screen width, so a 1080 px screen gives 918 px.
        float finalWidth = (float) (screenWidth * 0.85);
        // Example: a 306 px wide source gives scaleX = 918 / 306 = 3.0.
        float scaleX = finalWidth / originViewWidth;
        // Example: with finalWidth 918 the target height is 918 * 4 / 3 = 1224, so a source height
        // of 408 gives scaleY = 3.0.
        float scaleY = finalWidth*4 / 3f /originViewHeight;  //原始图片大小是100*75的 所以按100*75算比例

        cardView.setVisibility(View.VISIBLE);
        // Scaling happens about the view's pivot, which defaults to its centre, while translation
        // runs back to 0. Over 700 ms the card therefore slides from the source spot to its layout
        // position as it grows.
        cardView.animate()
                .setDuration(700L)
                .setInterpolator(DEFAULT_INTERPOLATOR)
                .scaleX(scaleX).scaleY(scaleY)
                .translationX(0).translationY(0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        doEndAction();
                    }
                })
                .start();
    }

    private void doEndAction() {
        // Stays 0 for every sub-type except the NR-W620TX branch, which reads a saved value.
        int userPosition = 0;
        if (subTypeId.contains("NR-W620TX")){
            // The key is the user id followed by the device id, so the stored value is kept per
            // user and per device; it reads 0 when nothing is stored.
            String key = AccountInfo.getInstance().getUsrId() + deviceId;
            userPosition = AccountInfo.sharedPreferences.getInt(key , 0) ;

        }else if(subTypeId.startsWith("DCERV")
                || subTypeId.startsWith("MIDERV")
                ||(subTypeId.startsWith("SMALLERV") && !"formal".equals("formal"))){
            // Branches are tested in order and the first match wins. Each launching branch passes
            // the id, name and sub-type, and passes deviceMno under the key "type".
            Intent dcervIntent = new Intent(SharedAnimationActivity.this, DcervStartActivity.class);
            dcervIntent.putExtra("device_id", deviceId);
            dcervIntent.putExtra("device_name", deviceName);
            dcervIntent.putExtra("sub_type_id", subTypeId);
            dcervIntent.putExtra("type", deviceMno);
            startActivity(dcervIntent);
            finish();
            // Zero animations suppress the default activity transition, because the zoom has
            // already served as one.
            overridePendingTransition(0,0);
           return;
        }else if(subTypeId.contains("XD30")){
            // Sets a static shared by the Bluetooth helper before the drier screen starts.
            CommonBluetoothManagerUtils.devTypeId = "1600";
            Intent drierIntent = new Intent(SharedAnimationActivity.this, DrierStartActivity.class);
            drierIntent.putExtra("device_id", deviceId);
            drierIntent.putExtra("device_name", deviceName);
            drierIntent.putExtra("sub_type_id", subTypeId);
            drierIntent.putExtra("type", deviceMno);
            startActivity(drierIntent);
            finish();
            overridePendingTransition(0,0);
            return;
        }else if(subTypeId.startsWith("needs")){
            Intent needsIntent = new Intent(SharedAnimationActivity.this, NeedsStartActivity.class);
            needsIntent.putExtra("device_id", deviceId);
            needsIntent.putExtra("device_name", deviceName);
            needsIntent.putExtra("sub_type_id", subTypeId);
            needsIntent.putExtra("type", deviceMno);
            needsIntent.putExtra("img_url", imgUrl);
            startActivity(needsIntent);
            finish();
            return;
        }else if (subTypeId.startsWith("NEWDCERV")){
            Intent dcervIntent = new Intent(SharedAnimationActivity.this, NewDcervStartActivity.class);
            dcervIntent.putExtra("device_id", deviceId);
            dcervIntent.putExtra("device_name", deviceName);
            dcervIntent.putExtra("sub_type_id", subTypeId);
            dcervIntent.putExtra("type", deviceMno);
            dcervIntent.putExtra("img_url", imgUrl);
            startActivity(dcervIntent);
            finish();
            return;
        }else if(subTypeId.contains("RB20VD1") || (subTypeId.contains("54BET1C") && !"formal".equals("formal")) || (subTypeId.contains("54BE1C") && !"formal".equals("formal"))){
            Intent dcervIntent = new Intent(SharedAnimationActivity.this, YuBaStartActivity.class);
            dcervIntent.putExtra("device_id", deviceId);
            dcervIntent.putExtra("device_name", deviceName);
            dcervIntent.putExtra("sub_type_id", subTypeId);
            dcervIntent.putExtra("type", deviceMno);
            startActivity(dcervIntent);
            finish();
            return;
        }else if (subTypeId.startsWith("jdneeds")){
            Intent needsIntent = new Intent(SharedAnimationActivity.this, NewNeedsStartActivity.class);
            needsIntent.putExtra("device_id", deviceId);
            needsIntent.putExtra("device_name", deviceName);
            needsIntent.putExtra("sub_type_id", subTypeId);
            needsIntent.putExtra("type", deviceMno);
            needsIntent.putExtra("img_url", imgUrl);
            startActivity(needsIntent);
            finish();
            return;
        }else if(subTypeId.startsWith("JSWater") ||  subTypeId.startsWith("RSWater")){
            Intent purifierIntent = new Intent(SharedAnimationActivity.this, WaterPurifierStartActivity.class);
            purifierIntent.putExtra("device_id", deviceId);
            purifierIntent.putExtra("device_name", deviceName);
            purifierIntent.putExtra("sub_type_id", subTypeId);
            purifierIntent.putExtra("type", deviceMno);
            purifierIntent.putExtra("img_url", imgUrl);
            startActivity(purifierIntent);
            finish();
            return;

        }


        // Reached by the NR-W620TX branch and by any sub-type that no branch matches; nothing
        // happens here when homeActivity is null.
        if(homeActivity != null){
            homeActivity.openUrl(position , userPosition);
            finish();
            overridePendingTransition(0,0);
        }
    }

    /**
     * The empty body swallows Back, so the user cannot leave during the transition. finish is
     * called only from doEndAction.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 设置在线、离线、故障状态
     */
    private void setStatusIv(ImageView statusIv, String stuatus) {
        // A null title has to return here, because switching on a null String throws
        // NullPointerException. The switch compares the title with three fixed strings, each
        // choosing its own round drawable; any other title leaves the image as the layout set it.
        if (stuatus == null) {
            return;
        }
        switch (stuatus){
            case "\u5728\u7ebf":
                statusIv.setImageResource(R.drawable.common_round_online_img);
                break;
            case "\u79bb\u7ebf":
                statusIv.setImageResource(R.drawable.common_round_offline_img);
                break;
            case "\u6545\u969c\u4e2d":
                statusIv.setImageResource(R.drawable.common_round_fault_img);
                break;
            default:
                break;
        }

    }

}
