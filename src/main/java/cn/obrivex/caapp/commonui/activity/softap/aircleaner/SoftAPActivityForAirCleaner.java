/*
 * Runs the first soft AP binding step page for these devices. onCreate starts three requests: the
 * step texts through NetRequestMgr, and the device image and sub-type info through the
 * CommunicationMgr singleton, whose replies come back to MyHandler. The user must tick the
 * confirmation row before "next" opens SoftAPSetWorkWifiAirCleanerActivity. For type 54BA1C an
 * extra link opens a second copy of this page for RB20VL1. Doing so rewrites the shared
 * DevBindingInfo singleton, and onResume writes the 54BA1C values back when this page returns to
 * the front.
 */
package cn.obrivex.caapp.commonui.activity.softap.aircleaner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.APAddDevInfo;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.softap.DeviceReSetActivity;
import cn.obrivex.caapp.commonui.adapter.DeviceStepAdapter;
import cn.obrivex.caapp.commonui.bean.SoftAPTextAndImgBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * SoftAPActivity
 */
public class SoftAPActivityForAirCleaner extends Activity implements View.OnClickListener {

    /**
     * Compared with Message.what in MyHandler; any other value is ignored there.
     */
    private static final int LOAD_SUCCESS = 0;
    private static final int LOAD_ERROR = -1;

    private String typeId;
    private TextView topText;
    private TextView firstText;
    private TextView secondText;
    private TextView nextBtn;
    /**
     * Gates the next button; flipped only by selectBtn.
     */
    private boolean isSelected = false;
    private ImageView selectImgBtn;
    private TextView deviceName;
    private TextView deviceType;
    private GifImageView deviceImg;
    private ProgressDialog dialog;
    private TextView blueText;
    /**
     * Receives the replies to both CommunicationMgr requests sent from this page; msg.obj tells
     * them apart.
     */
    private MyHandler myHandler;
    private Bundle mBundle;
    private boolean fromQR;
    private ScrollView mScrollView;
    private ListView mStepLv;
    private DeviceStepAdapter mStepAdapter;
    private TextView mStep1Tv;
    private TextView mStep2Tv;

    private TextView mYuBaTv;

    private View mLinkLine;

    /**
     * 缓存的图片的url
     */
    private String mImageUrl;
    /**
     * Filled nowhere in the shown code; step content is written straight into firstText and
     * secondText.
     */
    private List<SoftAPTextAndImgBean.UrlAndText> mStepList = new ArrayList<>();

    private String mTypeName = null; // 空气净的 设备名字



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_soft_ap_air_cleaner_constraint);
        // The intent must carry this bundle with a non-null "typeId", since both are dereferenced
        // without checks here and in the typeId comparisons below.
        mBundle = this.getIntent().getBundleExtra("softAPName_bundle");


        // A second copy opened from getSubTypeMsg gets only typeId and typeName, so zb_url and
        // fromQR are absent there.
        typeId = mBundle.getString("typeId");
        mImageUrl = mBundle.getString("zb_url");

        mTypeName = mBundle.getString("typeName");


        StatusBarUtil.initTitleBar(this, true);
        dialog = Util.getProgressDialog(this);
        init();

        myHandler = new MyHandler(this);
        // When the page was opened from a QR scan, the sub-type name below is left as laid out,
        // and onResume may later restore the QR id.
        fromQR = mBundle.getBoolean("fromQR", false);

        mScrollView.setVisibility(View.VISIBLE);
        topText.setVisibility(View.GONE);
        loadInitForHotplateOrNeeds();
        deviceName.setText(DevBindingInfo.getInstance().getBindingTypeName());
        if (!fromQR) {
            if (!TextUtils.isEmpty(mTypeName)) {
                deviceType.setText(mTypeName);
            } else {
                deviceType.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
            }
        }

        // For 54BA1C the extra RB20VL1 link and its divider are shown, and the binding singleton
        // is set to this sub-type. RB20VL1 only sets the singleton.
        if (typeId.equals("54BA1C")) {
            mYuBaTv = (TextView) findViewById(R.id.yuba_tv);
            mYuBaTv.setVisibility(View.VISIBLE);
            mYuBaTv.setOnClickListener(this);
            mLinkLine = findViewById(R.id.link_line);
            mLinkLine.setVisibility(View.VISIBLE);

            DevBindingInfo.getInstance().setBindingSubType("54BA1C");
            DevBindingInfo.getInstance().setBindingSubTypeName("FV-54BA1C");
        } else if (typeId.equals("RB20VL1")) {
            DevBindingInfo.getInstance().setBindingSubType("RB20VL1");
            DevBindingInfo.getInstance().setBindingSubTypeName("FV-RB20VL1");
        }



        // Both requests share the singleton's handler; since the dialog is dismissed on the first
        // reply, it may close before the second request finishes.
        loadInit();
        loadDevSubTypeMsg();
    }

    /**
     * Returns the display width in pixels, used to size the device image.
     */
    private int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); // 获取设备的分辨率
        return displayMetrics.widthPixels;
    }

    /**
     * 电热板、加湿器
     */
    private void loadInitForHotplateOrNeeds() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        params.put("devSubTypeId", typeId);

        mgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_STEP_INFO, params, new ResultListener() {
            public void onResponseFail(Common.MSG_TYPE opType, int errMsg) {
            }

            public void onResponseSuccess(Common.MSG_TYPE opType, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject jsonResult = jsonObject.getJSONObject("results");
                    JSONArray stepJsonArr = jsonResult.getJSONArray("stepInfo");
                    // At least two step entries are needed; with fewer, or on a failed request,
                    // the step texts keep their layout defaults.
                    if (stepJsonArr.length() >= 2) {
                        String stepFirstTv = stepJsonArr.getJSONObject(0).getString("message");
                        String stepSecondTv = stepJsonArr.getJSONObject(1).getString("message");
                        // The server message is inserted into the HTML unescaped, so markup inside
                        // it is rendered by Html.fromHtml.
                        String step1TvUrl = "<strong><font color=#606676>步骤一：</font></strong>" + " <font color=#242525> " + stepFirstTv + "</font>";
                        String step2TvUrl = "<strong><font color=#606676>步骤二：</font></strong>" + " <font color=#242525> " + stepSecondTv + "</font>";
                        Spanned spanned = Html.fromHtml(step1TvUrl);
                        Spanned spanned2 = Html.fromHtml(step2TvUrl);
                        firstText.setText(spanned);
                        secondText.setText(spanned2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 获取图片
     */
    private void loadInit() {
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        map.put("devSubTypeId", typeId);
        CommunicationMgr com = CommunicationMgr.getInstance();
        com.setHandler(myHandler);
        // The reply is read from APAddDevInfo in MyHandler rather than from a callback here.
        com.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_IMG_BY_DEVTYPE, map, true);
    }


    private void init() {
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        findViewById(R.id.select_layout).setOnClickListener(this);
        firstText = (TextView) findViewById(R.id.first_text);
        secondText = (TextView) findViewById(R.id.second_text);
        nextBtn = (TextView) findViewById(R.id.next_text_btn);
        selectImgBtn = (ImageView) findViewById(R.id.select_img_btn);
        deviceName = (TextView) findViewById(R.id.device_name);
        deviceType = (TextView) findViewById(R.id.sub_type_text);
        deviceImg = (GifImageView) findViewById(R.id.device_img);
        findViewById(R.id.blue_text_btn).setOnClickListener(this);
        blueText = (TextView) findViewById(R.id.blue_text_btn);
        blueText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        blueText.getPaint().setAntiAlias(true);//抗锯齿
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        topText = (TextView) findViewById(R.id.top_text);
        mStep1Tv = (TextView) findViewById(R.id.step1_content_tv);
        mStep2Tv = (TextView) findViewById(R.id.step2_content_tv);
        // A hidden confirmation row would leave the user no way to tick it, so the flag is forced
        // false and selectBtn flips it to true, enabling next at once.
        if (findViewById(R.id.select_layout).getVisibility() == View.GONE) { //打开页面默认已为选中
            isSelected = false;
            selectBtn();
        }
    }

    /**
     * “已确认以上步骤”按钮
     */
    private void selectBtn() {
        if (isSelected) {
            selectImgBtn.setBackgroundResource(R.mipmap.common_no_select_icon);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.common_gray_txt_shape));
            isSelected = false;
        } else {
            selectImgBtn.setBackgroundResource(R.mipmap.common_selected_icon);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            isSelected = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_img:
                finish();
                break;
            case R.id.blue_text_btn:
                Intent intent = new Intent(this, DeviceReSetActivity.class);
                if (mBundle != null) {
                    String zb_url = mBundle.getString("zb_url");
                    // The reset page needs an image URL under "zb_url"; when none was passed in,
                    // the cached second image URL from APAddDevInfo is stored into the shared
                    // bundle instead.
                    if (TextUtils.isEmpty(zb_url)) { //空气净其他设备，没有传入动态的图片，缓存起来，所以走下面逻辑。
                        mBundle.putString("zb_url", APAddDevInfo.getInstance().getSecImgUrl()); //传送 重置按钮 图片的缓存地址。
                    }
                }
                intent.putExtra("softAPName_bundle", mBundle);
                startActivity(intent);
                break;
            case R.id.next_text_btn:
                if (isSelected) {
                    Intent nextIntent = new Intent(this, SoftAPSetWorkWifiAirCleanerActivity.class);
                    // mImageUrl holds the URL from the image reply once it has arrived, but a
                    // non-empty zb_url from the incoming bundle takes precedence.
                    nextIntent.putExtra("imgUrl", mImageUrl);
                    String zb_url = mBundle.getString("zb_url");
                    if (!TextUtils.isEmpty(zb_url)) {
                        nextIntent.putExtra("imgUrl", zb_url);
                    }
                    if (mBundle != null) {
                        String zb_url_1 = mBundle.getString("zb_url");
                        if (TextUtils.isEmpty(zb_url_1)) { //空气净其他设备，没有传入动态的图片，缓存起来，所以走下面逻辑。
                            mBundle.putString("zb_url", APAddDevInfo.getInstance().getSecImgUrl()); //传送 重置按钮 图片的缓存地址。
                        }
                    }
                    nextIntent.putExtra("softAPName_bundle", mBundle);
                    startActivity(nextIntent);

                }
                break;
            case R.id.select_layout:
                selectBtn();
                break;
            case R.id.yuba_tv:  // 点击 54BA1C 预约按钮，获取 RB20VL1 数据
                // Only reachable for 54BA1C, the only type whose link is made visible and given
                // this listener.
                getSubTypeMsg();

                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadDevSubTypeMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("devSubTypeId", typeId);
        // Sent as an integer here, while getSubTypeMsg sends the string "-1".
        map.put("devRomId", -1);
        CommunicationMgr instance = CommunicationMgr.getInstance();
        instance.setHandler(myHandler);
        instance.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG, map, true);
    }


    /**
     * 54BA1C预约：获取 RB20VL1 的子类型信息后，打开 RB20VL1 的步骤页面
     */

    private void getSubTypeMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("devSubTypeId", "RB20VL1");
        map.put("devRomId", "-1");
        NetRequestMgr mgr = NetRequestMgr.getInstance(SoftAPActivityForAirCleaner.this);
        mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG, map, new ResultListener() {
            public void onResponseFail(Common.MSG_TYPE opType, int errMsg) {

            }

            public void onResponseSuccess(Common.MSG_TYPE opType, String msg) {
                // 如果 成功 ， 数据 无所谓，直接去 步骤页面
                try {
                    // The current QR id is saved and then cleared, so the RB20VL1 page runs
                    // without it; onResume restores it later if this page came from a QR scan.
                    mQrId = DevBindingInfo.getInstance().getQrid();
                    DevBindingInfo.getInstance().setQrid("");

                    DevBindingInfo.getInstance().setBindingSubTypeName("FV-RB20VL1");
                    DevBindingInfo.getInstance().setBindingSubType("RB20VL1");

                    // Parsed only to confirm the reply is a JSON object; on failure the exception
                    // skips navigation, but the singleton changes above stay in place.
                    new JSONObject(msg);
                    Bundle bundle = new Bundle();
                    bundle.putString("typeId", "RB20VL1");
                    bundle.putString("typeName", "FV-RB20VL1");

                    // Opens a new copy of this activity with no fromQR flag, so that copy shows
                    // the name passed here as its sub-type.
                    Intent intent3 = new Intent(SoftAPActivityForAirCleaner.this, SoftAPActivityForAirCleaner.class);
                    intent3.putExtra("softAPName_bundle", bundle);
                    SoftAPActivityForAirCleaner.this.startActivity(intent3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true);

    }


    /**
     * 54BA1C预约后回到本页面时，如果从二维码扫描进入，再一次恢复为二维码。
     */

    private String mQrId = null;
    /**
     * Bind type from the sub-type reply, reapplied in onResume because the RB20VL1 page overwrites
     * the shared binding type.
     */
    private String mBindType = null;

    @Override
    public void onResume() {
        super.onResume();
        // Only 54BA1C restores state, because only that type can open the RB20VL1 page and have
        // its singleton values replaced.
        if ("54BA1C".equals(typeId)) {
            DevBindingInfo.getInstance().setBindingSubTypeName("FV-54BA1C");
            DevBindingInfo.getInstance().setBindingSubType("54BA1C");
            if (!TextUtils.isEmpty(mBindType)) {
                DevBindingInfo.getInstance().setBindingType(mBindType);
            }
            if (fromQR && !TextUtils.isEmpty(mQrId)) {
                DevBindingInfo.getInstance().setQrid(mQrId);
            }
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive;
     * replies arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {


        private WeakReference<SoftAPActivityForAirCleaner> weakReference;

        public MyHandler(SoftAPActivityForAirCleaner activity) {
            weakReference = new WeakReference<SoftAPActivityForAirCleaner>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SoftAPActivityForAirCleaner activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // Any reply, success or error, closes the progress dialog.
            if (activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            final Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
            switch (msg.what) {
                case LOAD_SUCCESS:
                    if (type == Common.MSG_TYPE.MSG_AP_GET_BIND_IMG_BY_DEVTYPE) {
                        String imgUrl = APAddDevInfo.getInstance().getImgUrl();
                        int screenWidth = activity.getScreenWidth(activity);
                        // A null URL skips display; an empty one falls back to the URL passed in
                        // as zb_url, and nothing loads if both are empty.
                        if (null != imgUrl) {
                            AlxGifHelper.AlxGifHelperListener listener = new AlxGifHelper.AlxGifHelperListener() {
                                @Override
                                public void onComplete(String cachedPath, int width) {

                                }
                            };
                            String tempImgUrl = null;
                            if (!TextUtils.isEmpty(imgUrl)) {  // 从 接口 有效数据
                                tempImgUrl = imgUrl;
                            } else if (!TextUtils.isEmpty(activity.mImageUrl)) {  // 从 上一页面传递过来的数据
                                tempImgUrl = activity.mImageUrl;
                            }
                            if (!TextUtils.isEmpty(tempImgUrl)) {  // 当有一种数据存在可以加载的时候才 加载
                                // The image is sized to 80% of the screen width, e.g. 1080 px
                                // gives 864 px.
                                AlxGifHelper.displayImage(tempImgUrl, activity.deviceImg, null, null, (int) (screenWidth * 0.8), listener); // 缓存处理
                            }
                        }
                        // Stored even when null or empty, which replaces the incoming URL that
                        // next would otherwise forward.
                        activity.mImageUrl = imgUrl;
                    } else if (type == Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG) {
                        // Stores the bind type for this sub-type in the binding singleton, and keeps
                        // it for onResume.
                        String bindType = DevSubType.getInstance().getSubTypeBindType(activity.typeId);
                        activity.mBindType = bindType;
                        DevBindingInfo.getInstance().setBindingType(bindType);
                    }
                    break;
                case LOAD_ERROR:
                    Bundle bundle = msg.getData();
                    // Defaults to 8191 (Integer.MAX_VALUE shifted right by 18) when no data bundle
                    // is present, a value that differs from 0x1006.
                    int errorCode = Integer.MAX_VALUE >> 18;
                    if (bundle != null) {
                        errorCode = bundle.getInt("errorCode");
                    }
                    // Code 0x1006 sends the user to the login screen; any other code goes to
                    // Util.getServerErrMsg.
                    if (errorCode == 0x1006) {
                        Util.goLoginUI();
                    } else {
                        Util.getServerErrMsg(errorCode);
                    }
                    break;
            }

        }
    }
}
