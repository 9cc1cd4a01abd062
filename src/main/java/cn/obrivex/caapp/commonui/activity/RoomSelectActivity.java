/*
 * Lets the user pick the room for a device being bound, sends that choice to the server, and then
 * opens the next screen. onCreate picks a layout, reads the intent extras and asks the server for
 * the room list. The room-list response fills two linked ViewPagers, one showing circle images and
 * one showing names. The next button sends a set-room request, and that response opens
 * DcervStartActivity, DrierStartActivity, a web control page or the home screen. Screen-size
 * fields are measured in onCreate and updated by a layout listener, and computeBigCircle sizes the
 * room circle from where two text views sit on screen.
 */
package cn.obrivex.caapp.commonui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.adapter.ViewPagerAdapter;
import cn.obrivex.caapp.commonui.bean.RoomBean;
import cn.obrivex.caapp.commonui.bean.RoomInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.transformer.GalleryTransformer;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.commonui.util.ScreenCalculator;
import cn.obrivex.caapp.dcerv.activity.DcervStartActivity;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.drier.activity.DrierStartActivity;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomSelectActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "RoomSelectActivity";
    private List<RoomBean> roomBeans = new ArrayList<>();
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private ImageView imageView;
    private TextView textViewBg, derRoomTv, returnText;
    private RelativeLayout roomRl;
    /**
     * Number of rooms in the latest room-list response, counted before duplicate names are
     * dropped; it is 0 when the list is null or empty, and then the next button skips the set-room
     * request.
     */
    private int index = 0;
    private String deviceId;
    private String deviceName;
    private String imageUrl;
    private String devSubTypeId, bindingTypeId;//设备小类型

    /**
     * Set by computeBigCircle and used for both the background text view size and the room layout
     * height.
     */
    private int sCircleDiameter = 0;
    /**
     * Navigation-bar state: set once in onCreate, then updated by the layout listener when the
     * content bottom moves by exactly mNavBarHeight.
     */
    private int mNavBarHeight = 0;
    private int mScreenHeight = 0;
    private int mScreenBottom = 0;
    private int mScreenWidth = 0;
    private boolean mIsNavBarShowing = false;

    //图片资源文件
    private int[] images = {
            R.mipmap.common_living_room_circle,
            R.mipmap.common_living_room_circle,
            R.mipmap.common_living_room_circle,
    };
    //图片对应的房间名
    private String[] room = new String[]{};

    /**
     * Created on the first room-list response; names are only appended, and a name already present
     * is skipped.
     */
    private ArrayList<String> mNameList = null;
    private ViewPager mNamePager = null;
    private NameViewPagerAdapter mNameViewAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Devices of the 1000c/600c/680c group get their own layout, and initView also gives them
        // a gray background.
        if (CommonUtil.isRobot1000cOr600cOr680c(DevBindingInfo.getInstance().getBindingSubType())) {
            setContentView(R.layout.common_room_select_activity_rsf1000c);
        } else {
            setContentView(R.layout.common_room_select_activity);
        }

        StatusBarUtil.initTitleBar(this, true);
        deviceId = getIntent().getStringExtra("Device_ID");
        deviceName = getIntent().getStringExtra("Device_Name");
        imageUrl = getIntent().getStringExtra("imgUrlSec");

        // The response handler later uses returnText, pagerAdapter, mNamePager and
        // mNameViewAdapter, which initView assigns.
        getRoomData();
        mNavBarHeight = cn.obrivex.caapp.dcerv.util.CommonUtil.getNavigationBarHeight(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        Point realSizePoint = new Point();
        mScreenWidth = display.getWidth();
        // sizePoint gets the full display size and realSizePoint the usable size; a gap of at
        // least the nav-bar height means the bar is showing, e.g. 2340 - 2214 = 126 >= 126.
        display.getRealSize(sizePoint);
        display.getSize(realSizePoint);
        mScreenHeight = sizePoint.y;
        if (sizePoint.y - realSizePoint.y >= mNavBarHeight) {
            mIsNavBarShowing = true;
        }
        else if (sizePoint.y > realSizePoint.y && (sizePoint.y - realSizePoint.y) < mNavBarHeight ) {
            mIsNavBarShowing = false;
        }
        // Sets up the chart library's Utils so that convertDpToPixel, used in initView and
        // computeBigCircle, has display metrics.
        Utils.init(this);

        initView();

        // Treats a change in the content bottom of exactly the nav-bar height as the bar hiding or
        // showing, e.g. 2214 to 2340 with a 126 bar means hidden and height 2340; other changes
        // only update mScreenBottom.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    if ((bottom - oldBottom) == mNavBarHeight) {
                        // hide on-screen navigation bar
                        mIsNavBarShowing = false;
                        mScreenHeight = bottom;
                        computeBigCircle();
                    }
                    else if ((oldBottom - bottom) == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        mScreenHeight = oldBottom;
                        computeBigCircle();
                    }
                }
            }
        });
    }

    /**
     * Binds views, builds both pagers, and links their selections so that moving either one moves
     * the other to the same position.
     */
    private void initView() {
        roomRl = (RelativeLayout) findViewById(R.id.room_rl);
        derRoomTv = (TextView) findViewById(R.id.dev_room_tv);

        imageView = (ImageView) findViewById(R.id.device_img);
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).into(imageView);
        }

        devSubTypeId = DevBindingInfo.getInstance().getBindingSubType();
        bindingTypeId = DevBindingInfo.getInstance().getBindingTypeId();

        findViewById(R.id.next_text_btn).setOnClickListener(this);
        findViewById(R.id.back_img_btn).setOnClickListener(this);

        textViewBg = (TextView) findViewById(R.id.text_image_bg);

        // Same view as next_text_btn; the room-list response makes it visible.
        returnText = (TextView) findViewById(R.id.next_text_btn);

        viewPager = (ViewPager) findViewById(R.id.room_pager);
        pagerAdapter = new ViewPagerAdapter(this);
        // Starts with no room names; setRoomData replaces them when the room list arrives.
        pagerAdapter.setData(images, room);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side alive, and with clipping off the neighbouring pages
        // stay visible outside the narrowed pager.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageTransformer(true, new GalleryTransformer());
        viewPager.setPageMargin(0);
        viewPager.setClipChildren(false);

        //设置viewPager的宽度
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        ScreenCalculator screenCalculator = new ScreenCalculator(this);
        // Pager width is the screen width minus 100dp, e.g. 1080px at density 3 gives 1080 - 300 =
        // 780px.
        layoutParams.width = screenCalculator.getScreenWidth() - (int) Utils.convertDpToPixel(100);
        viewPager.setLayoutParams(layoutParams);

        // Each child is expected to carry its position as a string tag; the selected page is drawn
        // at full size and the others at 0.8.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private View mLastSelectedView = null;
            @Override
            public void onPageSelected(int position) {
                MyLog.d("RoomSelectActivity", "### onPageSelected() position = " + position);
                View child;
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    child = viewPager.getChildAt(i);
                    if (String.valueOf(position).equals(child.getTag().toString())) {
                        zoomView(child, 1.0f);
                    }
                    else {
                        zoomView(child, 0.8f);
                    }
                }
                // Mirrors the selection to the name pager, and the check stops the two listeners
                // from setting each other again once they agree.
                if (mNamePager.getCurrentItem() != position) {
                    mNamePager.setCurrentItem(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        mNamePager = (ViewPager) findViewById(R.id.room_name_pager);
        mNamePager.setOffscreenPageLimit(4);
        // The selected name is scaled to 1.5 and the others to 1, and the selection is copied back
        // to the image pager.
        mNamePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private View mLastSelectedView = null;
            @Override
            public void onPageSelected(int position) {
                MyLog.d("RoomSelectActivity", "### onPageSelected() position = " + position);
                View child;
                for (int i = 0; i < mNamePager.getChildCount(); i++) {
                    child = mNamePager.getChildAt(i);
                    if (String.valueOf(position).equals(child.getTag().toString())) {
                        zoomView(child, 1.5f);
                    }
                    else {
                        zoomView(child, 1f);
                    }

                }
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // The adapter starts empty; names arrive through setData in the room-list response.
        mNameViewAdapter = new NameViewPagerAdapter(this);
        mNamePager.setAdapter(mNameViewAdapter);

        if (CommonUtil.isRobot1000cOr600cOr680c(devSubTypeId)){
            findViewById(R.id.main_layout).setBackgroundResource(R.color.color_gray_soft);
        }
    }


    /**
     * 获取房间信息
     */
    private void getRoomData() {
        // Sends usrId, familyId and realFamilyId; the reply comes to OnResultListener under
        // MSG_COMMON_GET_ROOM_LIST.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> httpParams = new HashMap<>();
        String userId = AccountInfo.getInstance().getUsrId();
        String familyId = AccountInfo.getInstance().getFamilyId();
        httpParams.put("usrId", userId);
        httpParams.put("familyId", familyId);
        httpParams.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());

        requestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_ROOM_LIST, httpParams, new OnResultListener(), true);
    }

    /**
     * Shrinks the device image from full size to 60% on both axes over one second.
     */
    private void startEnterAnimation() {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageView, "scaleX",1.0f, 0.6f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageView, "scaleY",1.0f, 0.6f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(1000);//1 seconds
        animatorSet.start();
    }

    /* 请求设置设备所在房间 */
    private void SetRoomRequest(String roomName) {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> httpParams = new HashMap<>();
        String userId = AccountInfo.getInstance().getUsrId();
        String familyId = AccountInfo.getInstance().getFamilyId();
        String sToken = Util.hashEncryptForDevId(deviceId);
        String roomId = getRoomIdFromRoomName(roomName);

        httpParams.put("usrId", userId);
        httpParams.put("deviceId", deviceId);
        httpParams.put("token", sToken);
        httpParams.put("familyId", familyId);
        httpParams.put("roomId", roomId);
        httpParams.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());

        requestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_DEV_SET_ROOM, httpParams, new OnResultListener(), true);
    }

    /**
     * Linear search where the first matching name wins; returns "" when the list is empty or no
     * name matches.
     */
    private String getRoomIdFromRoomName (String roomName) {
        if (roomBeans != null && roomBeans.size() > 0) {
            for (int i = 0; i < roomBeans.size(); i++) {
                if (roomBeans.get(i).getRoomName().equals(roomName)) {
                    return roomBeans.get(i).getRoomId();
                }
            }
        }
        return "";
    }

    private void setRoomData(List<RoomBean> roomBean) {
        // index counts entries including duplicates, e.g. Kitchen, Bed, Kitchen gives index 3 but
        // room holds only Kitchen and Bed.
        index = 0;
        List<String> datas = new ArrayList<>(Arrays.asList(new String[0]));
        if (roomBean != null && roomBean.size() > 0) {
            index = roomBean.size();
            for (int i = 0; i < roomBean.size(); i++) {
                RoomBean bean = roomBean.get(i);
                // Duplicate names are dropped, keeping first occurrences in order, as in the name
                // pager, so positions in the two pagers match.
                if (!datas.contains(bean.getRoomName())) {
                    datas.add(bean.getRoomName());
                }
            }
        } else {
            // With no rooms, the background text view is shown in place of room circles.
            textViewBg.setVisibility(View.VISIBLE);
        }
        String[] roomDatas = datas.toArray(new String[0]);
        pagerAdapter.setData(images, roomDatas);
        room = roomDatas;
    }

    /**
     * One listener handles both message types and tells them apart by msgType.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonStr) {
            // An empty body is ignored, so the views keep their current state.
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            switch (msgType) {
                case MSG_COMMON_GET_ROOM_LIST: {
                    returnText.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    RoomInferBean roomInferBean = gson.fromJson(jsonStr, RoomInferBean.class);
                    // The old list is cleared first, so if the response has no results, roomBeans
                    // stays empty and index becomes 0.
                    roomBeans.clear();

                    if (roomInferBean.getResults() != null)
                        roomBeans = roomInferBean.getResults().getRoomList();

                    if (mNameList == null) {
                        mNameList = new ArrayList<String>();
                    }
                    if (mNameViewAdapter != null) {
                        for (int i = 0; i < roomBeans.size(); i++) {
                            if (!mNameList.contains(roomBeans.get(i).getRoomName())) {
                                mNameList.add(roomBeans.get(i).getRoomName());
                            }
                        }
                        mNameViewAdapter.setData(mNameList);
                        // After new data arrives, the name pager returns to the first room, and
                        // its listener moves the image pager there too.
                        mNamePager.setCurrentItem(0);
                    }

                    setRoomData(roomBeans);

                }
                break;

                case MSG_COMMON_DEV_SET_ROOM: {
                    // Unless isNewDcerv holds or the subtype contains "SMALLERV", routing goes to
                    // DcErv/MidErv start, to "XD30" drier start, or to goToaNextPage; the other
                    // cases go home, and finish() runs in all of them.
                    if (!FileUtil.isNewDcerv() && (TextUtils.isEmpty(devSubTypeId) || (!devSubTypeId.contains("SMALLERV")))) {
                        if (FileUtil.isDcErvOrMidErv()) {
                            Intent intent = new Intent(RoomSelectActivity.this, DcervStartActivity.class);
                            intent.putExtra("device_id", deviceId);
                            intent.putExtra("device_name", deviceName);
                            intent.putExtra("sub_type_id", devSubTypeId);
                            intent.putExtra("type", DevBindingInfo.getInstance().getBindingSubTypeName());
                            startActivity(intent);
                        }
                        else if (DevBindingInfo.getInstance().getBindingSubType().equals("XD30")) {
                            Intent intent = new Intent(RoomSelectActivity.this, DrierStartActivity.class);
                            intent.putExtra("device_id", deviceId);
                            intent.putExtra("device_name", deviceName);
                            intent.putExtra("sub_type_id", DevBindingInfo.getInstance().getBindingSubType());
                            intent.putExtra("type", DevBindingInfo.getInstance().getBindingSubTypeName());
                            startActivity(intent);
                        }
                        else {
                            goToaNextPage();
                        }
                    } else {
                        gotoHome();
                    }
                    finish();
                }
                break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int flag) {
            // A tip appears only for flag -1, and only when NoActionTip.popwindowStatus is not 1,
            // so a second popup is not stacked on the first.
            if (flag == -1 && NoActionTip.popwindowStatus != 1) {
                String title = getResources().getString(R.string.network_error);
                new NoActionTip(RoomSelectActivity.this, title).tipShow();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_text_btn:
                // Goes on only when isNotFastClick returns true, so repeated taps cannot send several
                // requests.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }

                // Without rooms, no request is sent and routing happens here directly; unlike the
                // response branch there is no isNewDcerv check, and a "SMALLERV" subtype goes
                // home.
                if (index != 0) {
                    SetRoomRequest(room[viewPager.getCurrentItem()]);
                }
                else {
                    if(FileUtil.isDcErvOrMidErv()){
                        Intent intent = new Intent(this, DcervStartActivity.class);
                        intent.putExtra("device_id", deviceId);
                        intent.putExtra("device_name", deviceName);
                        intent.putExtra("sub_type_id", devSubTypeId);
                        intent.putExtra("type", DevBindingInfo.getInstance().getBindingSubTypeName());
                        startActivity(intent);
                    } else if (DevBindingInfo.getInstance().getBindingSubType().equals("XD30")) {
                        Intent intent = new Intent(this, DrierStartActivity.class);
                        intent.putExtra("device_id", deviceId);
                        intent.putExtra("device_name", deviceName);
                        intent.putExtra("sub_type_id", DevBindingInfo.getInstance().getBindingSubType());
                        intent.putExtra("type", DevBindingInfo.getInstance().getBindingSubTypeName());
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(devSubTypeId) && devSubTypeId.contains("SMALLERV")) {
                        gotoHome();
                    } else {
                        goToaNextPage();
                    }

                    finish();
                }
                break;
            case R.id.back_img_btn:
                finish();
                break;
        }
    }

    /**
     * Opens the web control page when bindingTypeId contains "0800" or the subtype is
     * 1000c/600c/680c, and deviceId is not empty; otherwise it opens LoginHomeActivity with index
     * 1.
     */
    private void goToaNextPage() {
        //剧白台机 展示控制界面
        if (bindingTypeId != null && (bindingTypeId.contains("0800") || CommonUtil.isRobot1000cOr600cOr680c(DevBindingInfo.getInstance().getBindingSubType())) && !TextUtils.isEmpty(deviceId)) {
            String sessonInfo = AccountInfo.getInstance().getSessionId();
            String devType = "";

            // devType is filled only when bindingTypeId equals "0400"; otherwise the query carries
            // an empty devType.
            if("0400".equals(bindingTypeId))
                devType = DevBindingInfo.getInstance().getBindingSubTypeName();
            // The URL is built from Common.IPAddress, the type and subtype ids as path parts, and
            // a query with deviceId, usrId, the raw session string, devType and the device name
            // passed through Util.toUtf8String.
            String html_url_temp = Common.IPAddress + "ca/cn/" + bindingTypeId + "/" + devSubTypeId + "/index.html?" + "" +
                    "deviceId=" + deviceId + "&usrId=" + AccountInfo.getInstance().getUsrId() + "&" + sessonInfo + "&devType=" +
                    devType + "&deviceName=" + Util.toUtf8String(deviceName);

            Intent intent = new Intent(RoomSelectActivity.this, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url", html_url_temp);
            startActivity(intent);

            // Resets the stored ERV position to -1 after the web page is launched.
            DevBindingInfo.getInstance().setBindingErvPositon(-1);
        } else {
            Intent intent = new Intent(this, LoginHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Screen positions are only valid after layout, so the circle is measured again on each
        // focus change.
        computeBigCircle();
    }
    /**
     * 计算房间的圆
     */
    private void computeBigCircle() {

        //获取imageView上下间隔
        int textIconSpacing = (int) Utils.convertDpToPixel(20);
        int textIconSpacingB = (int) Utils.convertDpToPixel(20);

        int textViewTop,textViewBottom;
        int location[] = new int[2];
        derRoomTv.getLocationOnScreen(location);
        textViewTop = location[1];

        returnText.getLocationOnScreen(location);
        textViewBottom = location[1];

        sCircleDiameter = textViewBottom - textViewTop - derRoomTv.getHeight() - textIconSpacing * 2;

        RelativeLayout.LayoutParams textImageParams = (RelativeLayout.LayoutParams) textViewBg.getLayoutParams();
        textImageParams.width = sCircleDiameter;
        textImageParams.height = sCircleDiameter;
        // The side margins are set to -sideMargin each, e.g. (1020 - 1080) / 2 = -30 gives 30px
        // per side; a diameter wider than the screen gives negative margins so the circle
        // overflows evenly.
        int sideMargin = (sCircleDiameter-mScreenWidth)/2;
        textImageParams.setMargins(-sideMargin,textIconSpacing, -sideMargin,textIconSpacingB);
        textViewBg.setLayoutParams(textImageParams);
        computeSmallCircle(textIconSpacing, textIconSpacingB);
    }

    /**
     * Gives the room layout the same height as the circle and the same top and bottom spacing, so
     * the pager lines up with the background circle.
     */
    private void computeSmallCircle(int marginT,int marginB) {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) roomRl.getLayoutParams();
        imageParams.height = sCircleDiameter;
        imageParams.setMargins(0,marginT,0,marginB);
        roomRl.setLayoutParams(imageParams);
    }

    /**
     * Shows one room name per page; pages are tagged with their position so both page listeners
     * can find the current one.
     */
    public class NameViewPagerAdapter extends PagerAdapter {
        private ArrayList<String> roomName;
        private Context context;

        public NameViewPagerAdapter(Context context){
            this.context = context;
        }

        public void setData(ArrayList<String> roomName){
            this.roomName=roomName;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setData, the list is null and the pager has no pages.
            if (roomName == null) {
                return 0;
            }
            return roomName.size();
        }

        @Override
        public float getPageWidth(int position) {
            return 1f;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MyLog.d(TAG, "### instantiateItem() position = " + position);
            LayoutInflater layoutInflater=LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.item_room_select_name_item, container, false);
            TextView tv = (TextView) view.findViewById(R.id.room_name);
            String name = roomName.get(position);
            // Names longer than three characters are cut to two characters plus "...", e.g.
            // "Bedroom" becomes "Be..."; a three-character name is kept whole.
            if (!TextUtils.isEmpty(name) && name.length() > 3) {
                name = name.substring(0, 2) + "...";
            }
            // The first page added is enlarged; later, children other than the current item are
            // set to 1.0, and the new page is enlarged only if it is the current item.
            if (container.getChildCount() == 0) {
                zoomView(view, 1.5f);
            }
            else {
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (!String.valueOf(mNamePager.getCurrentItem()).equals(String.valueOf(container.getChildAt(i).getTag()))) {
                        zoomView(container.getChildAt(i), 1.0f);
                    }
                }
                if (mNamePager.getCurrentItem() == position) {
                    zoomView(view, 1.5f);
                }
            }
            tv.setText(name);
            // The string position tag is what both onPageSelected loops and the check above
            // compare against.
            view.setTag(String.valueOf(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }
    }

    /**
     * 缩放视图
     */
    private void zoomView(View v, float scale) {
        // Sets the scale at once, with no animation.
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    /**
     * jump to home directly
     */
    private void gotoHome() {
        // Clears activities above LoginHomeActivity and passes index 1, the same as the fallback
        // branch of goToaNextPage.
        Intent intent = new Intent(this, LoginHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index", 1);
        startActivity(intent);
    }
}
