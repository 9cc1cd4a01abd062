/*
 * Shows two service phone numbers and a station image, all read from shared preferences, and lets
 * the user dial either number. Tapping a number records which one was chosen in mIsCallCenterPhone
 * and opens a confirm dialog whose call button dials it. When a call permission result comes back,
 * onRequestPermissionsResult uses that recorded choice to dial the stored number if the permission
 * was granted.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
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

public class NewDcervReparActivity extends AppCompatActivity{
    private static final String TAG = "NewDcervReparActivity";
    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.call_center_phone_tv)
    TextView mPhoneTv1;
    @Bind(R.id.call_phone_tv)
    TextView mPhoneTv2;
    @Bind(R.id.station_iv)
    ImageView mStationIv;
    @Bind(R.id.call_center_phone_title_tv)
    TextView mCallCenterPhoneTitleTv;
    @Bind(R.id.call_phone_title_tv)
    TextView mCallPhoneTitleTv;

    /**
     * Formatted numbers set in onCreate and kept so a permission result can dial them without
     * reading the views.
     */
    private String mCallPhoneNumber;
    private String mCallCenterPhoneNumber;

    /**
     * Which number the last tap chose: true for the call-center number in mPhoneTv1, false for the
     * one in mPhoneTv2.
     */
    private boolean mIsCallCenterPhone = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_repar);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        mMessageBtn.setVisibility(View.INVISIBLE);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Concatenating with an empty string turns whatever the preference holds into a String
        // instead of casting it.
        String imageUrlTel = "" + SharedPreferenceUtil.get(this, "KEY_IMGURL_TEL", "");
        // Disk and memory caching are both off, so each time the screen opens the image is fetched
        // again and a changed image behind the same URL shows up.
        Glide.with(this).load(imageUrlTel)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(mStationIv);

        // The second argument is the fallback used when no number has been stored; the cast
        // expects the stored value to be a String.
        String supportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000001");
        String serverTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000002");

        mCallCenterPhoneNumber = CommonUtil.getSupportTelSpace(supportTel);
        mPhoneTv1.setText(mCallCenterPhoneNumber);

        mCallPhoneNumber = CommonUtil.getSupportTelSpace(serverTel);
        mPhoneTv2.setText(mCallPhoneNumber);

        mPhoneTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsCallCenterPhone = true;
                // The flag must be set before the dialog opens so that a later permission result
                // dials this same number.
                showDialog(mPhoneTv1.getText().toString());
            }
        });

        mPhoneTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsCallCenterPhone = false;
                showDialog(mPhoneTv2.getText().toString());
            }
        });
    }

    private void showDialog(final String message){
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, message, "呼叫", "取消",
                new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Dials the shown text with the tel: scheme in front; the cancel button
                        // only closes the dialog.
                        CommonUtil.call(NewDcervReparActivity.this, "tel:" + message);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == REQUEST_CALL_PERMISSION){
            // Only the first result is checked. An empty result is treated as a refusal.
            if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }else {
                // The flag set by the last tap picks which stored number to dial now that the
                // permission is granted.
                if(mIsCallCenterPhone){
                    CommonUtil.call(this, "tel:" + mCallCenterPhoneNumber);
                }else {
                    CommonUtil.call(this, "tel:" + mCallPhoneNumber);
                }
            }
        }
    }
}
