/*
 * Shows the needs-and-repair screen: the device type, a station image and two support phone
 * numbers, each of which asks for call confirmation when tapped. onCreate reads the image URL and
 * both numbers from shared preferences, formats the numbers for display and wires the click
 * listeners. Each tap records which number was chosen in mIsCallCenterPhone before opening the
 * dialog. onRequestPermissionsResult then uses that flag to dial the same number once the call
 * permission is granted.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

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
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * @description:需求和维修
 */

public class NeedsReparActivity extends Activity {
    private static final String TAG = "NeedsReparActivity";

    /**
     * The only request code that onRequestPermissionsResult acts on; results carrying any other
     * code are ignored.
     */
    public final static int REQUEST_CALL_PERMISSION = 10111;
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
    @Bind(R.id.dev_type)
    TextView mDevType;

    /**
     * These hold the formatted numbers shown in the two text views, and are what gets dialed after
     * a permission grant.
     */
    private String mCallCenterPhoneNumber;
    private String mCallPhoneNumber;
    /**
     * True when the last tapped number was the call center one. Each click listener sets it, and
     * only the permission result reads it.
     */
    private boolean mIsCallCenterPhone = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_repar_layout);
        // This must follow setContentView so that the bound views exist; every bound field is null
        // before this call.
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        mDevType.setText(CommonUtil.getERVType());
        // INVISIBLE hides the message button but keeps its space in the layout.
        mMessageBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NeedsReparActivity.this.finish();
            }
        });

        // Concatenating with an empty string turns the stored value into a String without a cast.
        String imgUrl = SharedPreferenceUtil.get(this, "KEY_IMGURL_TEL", "") + "";
        // Both the disk cache and the memory cache are skipped, so the image is loaded again from
        // the URL each time the screen is created.
        Glide.with(this)
                .load(imgUrl)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(mStationIv);
        // These defaults are used when the keys are not stored.
        String supportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000001");
        String serverTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000002");
        mCallCenterPhoneNumber = cn.obrivex.caapp.dcerv.util.CommonUtil.getSupportTelSpace(supportTel);
        mPhoneTv1.setText(mCallCenterPhoneNumber);
        mCallPhoneNumber = cn.obrivex.caapp.dcerv.util.CommonUtil.getSupportTelSpace(serverTel);
        mPhoneTv2.setText(mCallPhoneNumber);
        mPhoneTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the dialog opens, so a later permission result dials the
                // number that was tapped.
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

    private void showDialog(final String message) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this,
                message, "呼叫", "取消",
                new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // The positive button dials the displayed text with the tel: scheme in
                        // front; the negative handler does nothing.
                        cn.obrivex.caapp.dcerv.util.CommonUtil.call(NeedsReparActivity.this, "tel:" + message);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as when the request is cancelled, counts as a denial.
        if (requestCode == REQUEST_CALL_PERMISSION) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                // For example, after the second number is tapped the flag is false, so
                // mCallPhoneNumber is dialed.
                if(mIsCallCenterPhone){
                    cn.obrivex.caapp.dcerv.util.CommonUtil.call(this, "tel:" + mCallCenterPhoneNumber);
                }else{
                    cn.obrivex.caapp.dcerv.util.CommonUtil.call(this, "tel:" + mCallPhoneNumber);
                }
            }
        }
    }
}
