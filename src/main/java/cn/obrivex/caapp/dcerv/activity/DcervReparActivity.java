/*
 * Shows the repair screen, with a station image and two hotline numbers read from shared
 * preferences, and dials a number once the user confirms it in a dialog. onCreate picks one of two
 * layouts by CommonUtil.isMiderv and fills the views; on that branch it also swaps which number
 * each row shows. The tap handlers record in mIsCallCenterPhone which row was tapped.
 * onRequestPermissionsResult reads that flag, inverting it on the same branch to undo the swap,
 * and dials the matching number once the call permission is granted.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * description： 点动新风 报修
 * <BR>
 */
public class DcervReparActivity extends Activity{

    private static final String TAG = "DcervReparActivity";
    /**
     * Request code that onRequestPermissionsResult checks before it reads the grant result;
     * results for any other code are ignored.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111 ;

    /**
     * Both hold numbers already formatted by CommonUtil.getSupportTelSpace, and these are what the
     * permission callback dials.
     */
    private String mCallPhoneNumber;
    private String mCallCenterPhoneNumber;

    /*拨打服务中心电话。否则为拨打报修电话*/
    private boolean mIsCallCenterPhone = true;

    @Bind(R.id.message_btn) ImageView mMessageBtn;
    @Bind(R.id.back_btn) ImageView mBackBtn;
    @Bind(R.id.call_center_phone_tv) TextView mPhoneTv1;
    @Bind(R.id.call_phone_tv) TextView mPhoneTv2;
    @Bind(R.id.station_iv) ImageView mStationIv;
    @Bind(R.id.call_center_phone_title_tv) TextView mCallCenterPhoneTitleTv;
    @Bind(R.id.call_phone_title_tv) TextView mCallPhoneTitleTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*中叶新风 和 新云新风 UI 分开*/
        if(CommonUtil.isMiderv()){
            setContentView(R.layout.activity_dcerv_mid_repar_layout);
        }else {
            setContentView(R.layout.activity_dcerv_ripar_layout);
        }
        // Must follow setContentView, because the bound ids only exist in the inflated layout, so
        // both layouts have to contain all seven ids.
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this,true);
        mMessageBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*图片*/
        String url = "" + SharedPreferenceUtil.get(this ,"KEY_IMGURL_TEL","");
        // Disk and memory caching are both turned off, so the image is loaded again from the
        // stored URL each time the screen opens; prefixing with a string literal turns the stored
        // object into a String.
        Glide.with(this).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(mStationIv);

        /*电话*/
        //服务中心
        String mainPhone = (String) SharedPreferenceUtil.get(this ,"KEY_SUPPORT_TEL","4000000001");
        //报修
        String reparPhone = (String) SharedPreferenceUtil.get(this ,"KEY_SERVER_TEL","4000000002");

        //号码格式处理
        mCallCenterPhoneNumber = CommonUtil.getSupportTelSpace(mainPhone);
        mPhoneTv1.setText(mCallCenterPhoneNumber);
        mCallPhoneNumber = CommonUtil.getSupportTelSpace(reparPhone);
        mPhoneTv2.setText(mCallPhoneNumber);


        /*中叶新风不一样*/
        if(CommonUtil.isMiderv()){
            // On this branch the rows are swapped: the first row shows the repair number and the
            // second the support number. The fields keep their original meaning, so the permission
            // callback has to invert the flag.
            mPhoneTv1.setText(mCallPhoneNumber);
            mPhoneTv2.setText(mCallCenterPhoneNumber);
            mCallCenterPhoneTitleTv.setText("售后服务热线");
            mCallPhoneTitleTv.setText("客户咨询服务中心热线");
        }

        mPhoneTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCallCenterPhone = true;
                // The dialog receives the text as displayed, so it dials whatever this row
                // currently shows, swapped or not.
                String phoneNumber = mPhoneTv1.getText().toString();
                showDialog(phoneNumber);
            }
        });
        mPhoneTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCallCenterPhone = false;
                String phoneNumber = mPhoneTv2.getText().toString();
                showDialog(phoneNumber);
            }
        });

    }

    /**
     * 显示拨打电话对话框
     */
    private void showDialog(final String phoneNumber) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this,phoneNumber, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                CommonUtil.call(DcervReparActivity.this,"tel:"+phoneNumber);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode ==REQUEST_CALL_PERMISSION ){
            // grantResults[0] is read only when grantResults is non-empty. An empty result is
            // treated as a refusal.
            if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(DcervReparActivity.this,"请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }else {
                //中叶新风的两个号码显示位置互换
                if(CommonUtil.isMiderv()){
                    // Example on the isMiderv branch: a tap on the first row sets the flag to
                    // true, this line inverts it to false, and mCallPhoneNumber is dialled, which
                    // is the number that row shows.
                    mIsCallCenterPhone = !mIsCallCenterPhone;
                }
                if(mIsCallCenterPhone){
                    CommonUtil.call(DcervReparActivity.this,"tel:"+mCallCenterPhoneNumber);
                }else{
                    CommonUtil.call(DcervReparActivity.this,"tel:"+mCallPhoneNumber);
                }
            }

        }
    }
}
