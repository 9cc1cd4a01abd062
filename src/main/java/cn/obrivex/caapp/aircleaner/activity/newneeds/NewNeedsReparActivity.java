/*
 * Shows a repair-contact screen. It displays the device type, a station image whose URL is stored
 * in preferences, and two phone numbers read from preferences with fallback values. Tapping a
 * number records which one was tapped and opens a confirm dialog, and confirming dials that
 * number. The mIsCallCenterPhone flag is shared between the tap listeners and
 * onRequestPermissionsResult. When the call permission is granted, the result handler dials the
 * number of the last tap.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class NewNeedsReparActivity extends Activity {

    private static final String TAG = NewNeedsReparActivity.class.getSimpleName();

    @Bind(R.id.message_btn) ImageView mMessageBtn;
    @Bind(R.id.back_btn) ImageView   mBackBtn;

    @Bind(R.id.call_center_phone_tv) TextView  mPhoneTv1;

    @Bind(R.id.call_phone_tv) TextView  mPhoneTv2;

    @Bind(R.id.station_iv) ImageView mStationIv;

    /**call phone permission request code*/
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * These hold the formatted numbers shown in the two text views. The permission result handler
     * dials them directly.
     */
    private String         mCallCenterPhoneNumber;
    private String         mCallPhoneNumber;
    // 判断是否中心电话
    private boolean         mIsCallCenterPhone = true;
    @Bind(R.id.call_center_phone_title_tv) TextView mCallCenterPhoneTitleTv;
    @Bind(R.id.call_phone_title_tv) TextView mCallPhoneTitleTv;
    @Bind(R.id.dev_type) TextView mDevType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_repar_layout);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        mDevType.setText(NewNeedsGetStatusService.getDeviceType());
        mMessageBtn.setVisibility(View.INVISIBLE);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Concatenating with an empty string turns the stored value into a String without a cast.
        String jpgUrl = "" + SharedPreferenceUtil.get(this, "KEY_IMGURL_TEL", "");

        // Skipping both the disk cache and the memory cache makes every open load the image again.
        // An image changed behind the same URL therefore shows up.
        Glide.with(this)
             .load(jpgUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
             .into(mStationIv);

        // The default is passed to the preference lookup as a fallback. The result is cast to
        // String, so a stored value of another type would throw ClassCastException.
        String mSupportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL",
                "4000000000");

        String mServerTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL",
                "4000000001");

        // The same formatted string is both displayed and later dialed. The dialog reads it back
        // from the text view.
        mCallCenterPhoneNumber = CommonUtil.getSupportTelSpace(mSupportTel);
        mPhoneTv1.setText(mCallCenterPhoneNumber);
        mCallPhoneNumber = CommonUtil.getSupportTelSpace(mServerTel);
        mPhoneTv2.setText(mCallPhoneNumber);

        mPhoneTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the dialog opens. A later permission grant then redials
                // this number rather than the other one.
                mIsCallCenterPhone = true;
                showDialog(mPhoneTv1.getText().toString());
            }
        });
        mPhoneTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCallCenterPhone = false;
                showDialog(mPhoneTv2.getText().toString());
            }
        });

    }

    /**
     * The number serves as the dialog message and is dialed as a tel: URI when the positive button
     * is pressed. The negative callback does nothing here.
     */
    private void showDialog(final String number){


        DialogUtil.getInstance().showConfirmDialogWith2Btn(NewNeedsReparActivity.this, number,
                "呼叫", "取消",
                new DialogUtil.OnButtonClickListener() {


                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtil.call(NewNeedsReparActivity.this, "tel:" + number);
                    }

                    @Override
                    public void onNegativeButtonClick() {


                    }


                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code is ignored.
        if(requestCode == REQUEST_CALL_PERMISSION){
            // A denial of the first permission, or an empty result, shows the toast; a grant goes
            // on to dial.
            if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }else{
                // The flag starts true, so with no prior tap the call-center number is chosen.
                if (mIsCallCenterPhone) {
                    CommonUtil.call(this, "tel:" + mCallCenterPhoneNumber);
                } else {
                    CommonUtil.call(this, "tel:" + mCallPhoneNumber);
                }
            }
        }
    }

}
