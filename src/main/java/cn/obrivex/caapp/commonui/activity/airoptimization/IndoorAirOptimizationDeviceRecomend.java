/*
 * Shows a recommendation page for one of three device kinds, chosen by the "name" intent extra,
 * with two vertical lists of image entries fetched for the "deviceTypeId" extra and a bottom share
 * popup. onCreate runs init, which reads both extras and sets the fixed texts and images, before
 * getImageList, because the request uses the deviceTypeId that init stores. The response listener
 * replaces list and listStore and gives each RecyclerView a new adapter. startPopShare stores its
 * inflated layout in the view field, which the WeixinShare and SinaShare helpers receive, so those
 * share methods rely on the popup having been built first.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.RecommendPurchaseLinkAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.adapter.RecommendWebsitInrtoduceAdapter;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetImageList;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.share.QQShareUtil;
import cn.obrivex.caapp.share.SinaShare;
import cn.obrivex.caapp.share.WeixinShare;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备推荐界面
 */

public class IndoorAirOptimizationDeviceRecomend extends Activity implements View.OnClickListener {

    private ImageView ivClose;
    private ImageView ivDevice;
    private ImageView ivDeviceTop;//上面的标题背景
    private TextView tvDetailBottom, deviceName, deviceDetail;
    /**
     * deviceTypeId starts as "" but init overwrites it with the intent extra, which is null when
     * the intent lacks that key.
     */
    private String name, deviceTypeId = "";
    private String TAG = IndoorAirOptimizationDeviceRecomend.class.getSimpleName();
    private RecyclerView reWebsiteIntrdouce, rePursaseLink;
    private RecommendWebsitInrtoduceAdapter recommendWebsitInrtoduceAdapter;
    private RecommendPurchaseLinkAdapter recommendPurchaseLinkAdapter;
    private LinearLayout llShare;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManagertwo;
    private PopupWindow popupWindow;
    /**
     * Most recently inflated share popup layout, replaced on every startPopShare call and passed
     * to the WeChat and Sina share helpers.
     */
    View view;
    /**
     * Entries for the website introduction list; listStore below feeds the purchase link list. The
     * server response replaces both references wholesale.
     */
    private List<AirGetImageList.Image> list = new ArrayList<>();

    private List<AirGetImageList.Image> listStore = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_air_optimization_device_recomend);
        StatusBarUtil.initTitleBar(this, true);
        init();
        // Must follow init, since the request map reads deviceTypeId that init copies from the
        // intent.
        getImageList();
    }

    private void getImageList() {
        Map<String, Object> map = new HashMap<>();
        NetRequestMgr reqmgr = NetRequestMgr.getInstance(this);
        map.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        map.put("familyId", AccountInfo.getInstance().getFamilyId());
        // Put into the map even when null, because the key is always added.
        map.put("deviceTypeId", deviceTypeId);
        reqmgr.sendRequest(Common.MSG_TYPE.MSG_AirGetImgList, map, new AirGetImageListDeviceResultListener(), true);
    }

    private void init() {
        name = getIntent().getStringExtra("name");
        deviceTypeId = getIntent().getStringExtra("deviceTypeId");
        if (name != null) {
            Log.d(TAG, name);
        }
        ivDevice = (ImageView) findViewById(R.id.recommend_device);
        ivDeviceTop = (ImageView) findViewById(R.id.recommend_device_top);
        tvDetailBottom = (TextView) findViewById(R.id.device_detail_bottom);
        deviceName = (TextView) findViewById(R.id.device_name);
        deviceDetail = (TextView) findViewById(R.id.device_detail);
        ivClose = (ImageView) findViewById(R.id.close);
        ivClose.setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        rePursaseLink = (RecyclerView) findViewById(R.id.re_pursase_link);
        reWebsiteIntrdouce = (RecyclerView) findViewById(R.id.re_website_intrdouce);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager instance cannot
        // be attached to two RecyclerViews.
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManagertwo = new LinearLayoutManager(this);
        mLayoutManagertwo.setOrientation(LinearLayoutManager.VERTICAL);
        reWebsiteIntrdouce.setLayoutManager(mLayoutManager);
        rePursaseLink.setLayoutManager(mLayoutManagertwo);
        // Turning off nested scrolling keeps these lists from taking part in nested scrolling with
        // an enclosing scrolling parent.
        reWebsiteIntrdouce.setNestedScrollingEnabled(false);
        rePursaseLink.setNestedScrollingEnabled(false);
        // Exact string match on the name extra; any other value, null included, leaves the
        // layout's default images and texts. Only the air purifier branch shows the bottom detail
        // text; the other two hide it.
        if ("空气净化器".equals(name)) {
            ivDeviceTop.setBackgroundResource(R.drawable.re_device_aircleaner);
            ivDevice.setImageResource(R.drawable.recommend_aircleaner);
            tvDetailBottom.setVisibility(View.VISIBLE);
            deviceDetail.setText("示例空气净化器有效去除PM2.5、粉尘、花粉等颗粒物，并且去除异味、甲醛等气体，有效抑制过敏原、细菌等有害物质。");
            deviceName.setText("空气净化器");

        } else if ("空调".equals(name)) {
            ivDeviceTop.setBackgroundResource(R.drawable.re_top_aircomdiction);
            ivDevice.setImageResource(R.drawable.recommend_aircondicton);
            tvDetailBottom.setVisibility(View.GONE);
            deviceName.setText("空调");
            deviceDetail.setText("空调，是对密闭空间、房间或区域内的空气进行温度、湿度、风速、洁净度等方面进行调节。示例智能健康空调，强劲制冷暖，还可以除菌抑菌，除异味，实现WiFi智能控制。");


        } else if ("全热交换器".equals(name)) {
            ivDeviceTop.setBackgroundResource(R.drawable.re_device_airsystem);
            ivDevice.setImageResource(R.drawable.recommedn_airsystem);
            tvDetailBottom.setVisibility(View.GONE);
            deviceName.setText("全热交换器");
            deviceDetail.setText("导入室外的新鲜空气和排出室内的污浊空气。换气的同时可以进行温湿度能量的交换，减少空调负荷，到达节能的效果。");

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.share:
                // The share popup is rebuilt on every tap rather than reused.
                startPopShare();
                break;
        }
    }

    /**
     * 微信分享
     *
     * @param scene     分享场景，好友还是朋友圈
     * @param title     标题
     * @param content   分享内容
     * @param imageUrl  图片地址
     * @param targetUrl 链接地址
     */
    public void weixinShare(int scene, String title, String content, String imageUrl,
                            String targetUrl) {
        //开启分享
        new WeixinShare(this, view).sendMessage(scene, title, content,
                imageUrl, targetUrl);

    }

    /**
     * qq 分享到好友
     *
     * @param title     标题
     * @param content   分享内容
     * @param targetUrl 链接地址
     * @param imageUrl  图片地址
     * @param appName   应用名
     */
    public void QQShare(String title, String content, String targetUrl,
                        String imageUrl, String appName) {
        // A new QQShareUtil is created per call, so no share state carries over between taps.
        new QQShareUtil(this).sendMessage(title, content, targetUrl,
                imageUrl, appName);
    }

    public void QQShareToZone(String title, String content, String targetUrl,
                              String imageUrl, String appName) {
        // Same arguments as QQShare, but routed to the zone variant of the helper.
        new QQShareUtil(this).sendMessageToZone(title, content, targetUrl,
                imageUrl, appName);
    }

    /**
     * 新浪微博分享
     *
     * @param content  分享内容
     * @param imageUrl 图片地址
     */
    public void sinaShare(String content, String imageUrl) {

        //开启分享
        SinaShare sinaShare = new SinaShare(this, view);
        // initialize runs on each new SinaShare instance before sendMultiMessage sends the
        // content.
        sinaShare.initialize();
        sinaShare.sendMultiMessage(content, imageUrl);

    }

    /**
     * 开启分享的 pop
     */

    private void startPopShare() {
        // Inflated with a null parent because it becomes the popup's content; it is kept in the
        // view field for the share helpers.
        view = LayoutInflater.from(this).inflate(
                R.layout.share_pop_layout, null);
        view.setBackgroundResource(R.drawable.wheel_pop_layout);
        // 获取屏幕的宽度。
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the width from the resources' display metrics, so on a screen 1080 pixels wide the
        // popup is 1080 pixels wide and as tall as its content.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout llWeChat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        // Scene 0 is passed here and scene 1 for the friend-circle entry, matching the friend
        // versus friend-circle scene described in weixinShare's doc.
        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TODO: 此处换成实际地址
                weixinShare(0, "测试", "测试", "http://images.example/aircon/body/" +
                        "body_AW.png", "https://www.baidu.com/");

            }
        });
        LinearLayout llFriendCircle = (LinearLayout) view.findViewById(R.id.ll_friend_cricle);
        llFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TODO: 此处换成实际地址
                weixinShare(1, "测试", "测试", "http://images.example/aircon/body/" +
                        "body_AW.png", "https://www.baidu.com/");
            }
        });
        LinearLayout llQq = (LinearLayout) view.findViewById(R.id.ll_qq);
        llQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TODO: 此处换成实际地址
                QQShare("测试", "测试", "https://www.baidu.com/", "http://images.example" +
                        "/aircon/body/body_AW.png", "示例智能家居");
            }
        });
        LinearLayout llQQzone = (LinearLayout) view.findViewById(R.id.ll_qq_zone);
        llQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TODO: 此处换成实际地址
                QQShareToZone("测试", "测试", "https://www.baidu.com/", "http://images.example" +
                        "/aircon/body/body_AW.png", "示例智能家居");
            }
        });
        LinearLayout llSina = (LinearLayout) view.findViewById(R.id.ll_sina);
        llSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TODO: 此处换成实际地址
                sinaShare("测试", "http://images.example" +
                        "/aircon/body/body_AW.png");

            }
        });
        popupWindow = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Focusability, a background drawable and outside touchability together let a tap outside
        // or the back key close the popup; older platform versions only dismiss on outside touch
        // when a background is set.
        popupWindow.setFocusable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(000000);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the page before showing; the dismiss listener restores 1f, so every way of closing
        // the popup undims the window.
        setBackgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 画面变暗背景
     *
     * @param bgAlpha 背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so 0.5f draws it half transparent and 1f
        // draws it fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Receives the image-list reply requested in getImageList.
     */
    class AirGetImageListDeviceResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE arg0, String arg1) {
            Log.d(TAG, "AirGetImageListDeviceResultListener onResponseSuccessd" + arg1);
            Gson gson = new Gson();
            AirGetImageList airGetImageList = gson.fromJson(arg1, AirGetImageList.class);
            if (airGetImageList != null) {
                // Both lists come from the same results object; each response builds new adapters
                // around them rather than updating the old ones.
                list = airGetImageList.getResults().getImgList();
                listStore = airGetImageList.getResults().getImgList_store();
                recommendWebsitInrtoduceAdapter = new RecommendWebsitInrtoduceAdapter(IndoorAirOptimizationDeviceRecomend.this, list);
                reWebsiteIntrdouce.setAdapter(recommendWebsitInrtoduceAdapter);
                recommendPurchaseLinkAdapter = new RecommendPurchaseLinkAdapter(IndoorAirOptimizationDeviceRecomend.this, listStore);
                rePursaseLink.setAdapter(recommendPurchaseLinkAdapter);
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE arg0, int arg1) {
            // On failure only a log line is written; no adapter is set, so both lists stay blank.
            Log.d(TAG, "AirGetImageListDeviceResultListener onResponseFaild");
        }
    }

}
