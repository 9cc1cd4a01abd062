/*
 * Hosts the add-device flow in one fragment container and picks the first fragment from the intent
 * extras. "is_from_rsf1000c" opens the vacuum-cleaner subtype list, a QR-derived bundle opens the
 * second-level subtype list, and otherwise the category list opens, tagged "1" or "0". Child
 * fragments report their title, chosen type id and scan-button visibility back through the
 * callback interfaces this class implements. catchWithBack uses that state to decide whether a
 * back press closes a search result inside the current fragment or pops through FragmentBuilder.
 * The scan button asks for camera and storage permission, opens the capture screen and hands the
 * returned code to QrParser.
 */
package cn.obrivex.caapp.commonui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevTypeInfos;
import cn.obrivex.caapp.commonui.fragment.BaseFragment;
import cn.obrivex.caapp.commonui.fragment.BathHeaterTypeListFragment;
import cn.obrivex.caapp.commonui.fragment.DeviceCategoryFragment;
import cn.obrivex.caapp.commonui.fragment.FragmentBuilder;
import cn.obrivex.caapp.commonui.fragment.SecSubTypeListFragment;
import cn.obrivex.caapp.commonui.fragment.SubRefrigeratorFragment;
import cn.obrivex.caapp.commonui.fragment.SubTypeListFragment;
import cn.obrivex.caapp.commonui.inter.SubRefrigeratorInterface;
import cn.obrivex.caapp.commonui.tip.DevNoActionTip;
import cn.obrivex.caapp.commonui.util.QrParser;
import cn.obrivex.caapp.commonui.zxing.pana.DevCaptureActivity;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Describe:添加设备页面
 */

public class SelectAddDeviceActivity extends CommonBaseActivity implements View.OnClickListener,
        DevNoActionTip.DevNoActionTipListener, DeviceCategoryFragment.OnClickBackBottom,
        SubTypeListFragment.OnSubTitleTextSet, SecSubTypeListFragment.OnSecTitleTextSet, SubRefrigeratorInterface {

    private ImageView mBackBtn;
    /**
     * Last title reported by a child fragment; the value "搜索结果" marks a search-result view that
     * back closes before anything is popped.
     */
    private String title;
    /**
     * Kept only for fragments that call setCategoryType and getCategoryType; nothing in this
     * activity reads it.
     */
    private String categoryType = "";
    /**
     * Stays null when the extra is absent, which falls through to the "0" category branch.
     */
    private String tag;
    //是否直接进入RSF-1000C设备添加页面
    private boolean mIsFromRsf1000c = false;
    private RelativeLayout scanLayout;
    /**
     * Type id last reported through clickTypeId; it starts empty so catchWithBack has a value to
     * compare before any report arrives.
     */
    private String clickType = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("tag")!=null){
            tag = getIntent().getStringExtra("tag");
        }
        setContentView(R.layout.common_add_dev_activity);
        StatusBarUtil.initTitleBar(this, true);

        mBackBtn = (ImageView) findViewById(R.id.back_btn_img);
        mBackBtn.setOnClickListener(this);
        scanLayout = (RelativeLayout) findViewById(R.id.scan_img_layout_btn);
        findViewById(R.id.scan_img_layout_btn).setOnClickListener(this);
        //添加设备入口
        mIsFromRsf1000c = getIntent().getBooleanExtra("is_from_rsf1000c",false);
        // With the vacuum-cleaner flag set, the intent's device-info bundle and tag are not
        // consulted.
        if (mIsFromRsf1000c){
            gotoRsf1000cFrg();
        } else {
            Bundle deviceInfo = getIntent().getBundleExtra("NEW_EXTRA_DEVICE_INFO");
            if (deviceInfo != null) {
                // If the bundle exists but "from_qr" is false, no fragment is started and the
                // container stays empty.
                if (deviceInfo.getBoolean("from_qr")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("dev_id", deviceInfo.getString("typeId"));
                    bundle.putBoolean("from_qr", true);
                    FragmentBuilder.getInstance().setFragmentManager(getFragmentManager()).setArgs(bundle).start(R.id.container, SecSubTypeListFragment.class).build();
                }
            } else {
                // Any tag other than "1", including a missing one, is passed on as "0".
                if ("1".equals(tag)){
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "1");
                    FragmentBuilder.getInstance().setFragmentManager(getFragmentManager())
                            .setArgs(bundle).start(R.id.container, DeviceCategoryFragment.class).build();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "0");
                    FragmentBuilder.getInstance().setFragmentManager(getFragmentManager())
                            .setArgs(bundle).start(R.id.container, DeviceCategoryFragment.class).build();
                }
            }
        }

    }

    //直接进入RSF-1000C设备添加页面
    private void gotoRsf1000cFrg(){
        //设置当前设备类型
        DevTypeInfos.getInstance().setBindingIdAndName("0400", "智能吸尘器");
        // The QR id is cleared so this binding does not carry a code scanned earlier.
        DevBindingInfo.getInstance().setQrid("");

        Bundle bundle = new Bundle();
        bundle.putString("typeId", "0400");
        bundle.putString("typeName", "智能吸尘器");
        // The binding info gets the same type id and name as the fragment arguments.
        DevBindingInfo.getInstance().setBindingTypeId("0400");
        DevBindingInfo.getInstance().setBindingTypeName("智能吸尘器");
        FragmentBuilder.getInstance().setFragmentManager(getFragmentManager())
                .setArgs(bundle).start(R.id.container, SubTypeListFragment.class).build();
    }


    /**
     * 设置选择的设备类别
     */
    public void setCategoryType(String categoryType){
        this.categoryType = categoryType;
    }
    /**
     * 获取选择的设备类别
     */
    public String getCategoryType(){
        return categoryType;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_img://返回
                catchWithBack();
                break;
            case R.id.scan_img_layout_btn:
                // Both permissions are asked for together; the capture screen opens only when both
                // are granted.
                AndPermission
                        .with(SelectAddDeviceActivity.this)
                        .runtime()
                        .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(SelectAddDeviceActivity.this, DevCaptureActivity.class);
                                intent.putExtra("capture_id","home_tag");
                                // Request code 1 is never checked on return; onActivityResult acts
                                // on any result that comes back OK.
                                startActivityForResult(intent, 1);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // The denial tip's close callback, devTipClose, takes the user to
                                // system settings to grant the camera.
                                showDialog();
                            }
                        })
                        .start();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key pressed while a search result is shown is handled here; other back keys
        // reach onBackPressed, which also goes to catchWithBack.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && ("搜索结果").equals(title)){
            catchWithBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog() {
        DevNoActionTip tip = new DevNoActionTip(SelectAddDeviceActivity.this, "请开启摄像头权限");
        tip.setListener(SelectAddDeviceActivity.this);
        tip.tipShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // The scanned text arrives under "codedContent" and is passed to QrParser together
            // with this activity and its fragment manager.
            QrParser.getInstance().proceedResult(data.getStringExtra("codedContent"),SelectAddDeviceActivity.this,getFragmentManager());
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through the fragment-aware handling instead of closing the
        // activity straight away.
        catchWithBack();
    }

    @Override
    public void devTipClose() {
        Intent intent = new Intent();
        // Closing the permission tip opens the system list of installed applications, where camera
        // access can be granted.
        intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        // The settings screen is addressed by the platform's standard settings action.
        startActivity(intent);
    }

    @Override
    public void getTitleText(String titleStr) {
        // All three title callbacks write the same field, so the most recent report from any
        // fragment level wins.
        title = titleStr;
    }

    @Override
    public void getSecTitleText(String titleStr) {
        title = titleStr;
    }

    @Override
    public void getSubTitleText(String titleStr) {
        title = titleStr;
    }

    private void catchWithBack() {
        // The fragment in the container is cast to BaseFragment, so whatever FragmentBuilder puts
        // there must extend it.
        BaseFragment currentFragment = (BaseFragment) getFragmentManager().findFragmentById(R.id.container);
        // Leaving the fridge fragment shows the scan button again; leaving the subtype list after
        // type "0100" was chosen hides it.
        if (currentFragment instanceof SubRefrigeratorFragment){
            scanLayout.setVisibility(View.VISIBLE);
        } else if (currentFragment instanceof SubTypeListFragment && clickType.equals("0100")){
            scanLayout.setVisibility(View.GONE);
        }
        // The title is cleared before the fragment is told, so the next back press pops normally.
        // The bath-heater case does not return, so that back press also goes on to
        // FragmentBuilder.
        if ("搜索结果".equals(title)) {
            title = "";
            if (currentFragment instanceof DeviceCategoryFragment) {
                ((DeviceCategoryFragment) currentFragment).returnData();
                return;
            } else if(currentFragment instanceof SubTypeListFragment){
                ((SubTypeListFragment) currentFragment).returnData();
                return;
            } else if (currentFragment instanceof SecSubTypeListFragment){
                ((SecSubTypeListFragment) currentFragment).returnData();
                return;
            }  else if(currentFragment instanceof BathHeaterTypeListFragment){
                ((BathHeaterTypeListFragment)currentFragment).returnData();
            }
        }
        // When FragmentBuilder does not consume the event, the default back handling runs and the
        // activity finishes.
        if (!FragmentBuilder.getInstance().InterceptBackEvent()) {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void refrigeratorVisible(int visible) {
        // Takes a View visibility constant from a child fragment and applies it to the scan button
        // as is.
        scanLayout.setVisibility(visible);
    }

    @Override
    public void clickTypeId(String typeId) {
        this.clickType = typeId;
    }
}
