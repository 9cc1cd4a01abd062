/*
 * Purchase screen for the filter cartridge. It labels the device type, loads the bucket image with
 * Glide, and shows the service and custom phone numbers from CommonUtil. Tapping a number opens a
 * confirm dialog whose positive button dials it through CommonUtil.call; the back button finishes
 * the screen. A refused call permission is only reported with a toast, and the call is not
 * retried.
 */
package cn.obrivex.caapp.waterpurifier.activity;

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
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

import com.bumptech.glide.Glide;

/**
 * CF滤芯购买页面
 */

public class WaterPurifierFilterBuyActivity extends AppCompatActivity {
    @Bind(R.id.filter_txt)
    TextView mFilterTxt;

    @Bind(R.id.call_center_phone_tv)
    TextView mPhoneTv;

    @Bind(R.id.call_center_phone_tv2)
    TextView mPhoneTv2;

    @Bind(R.id.back_btn)
    ImageView mBackBtn;

    @Bind(R.id.dev_img)
    ImageView mDevImg;

    /**
     * Request code that onRequestPermissionsResult matches for the call permission result.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier_filter_buy);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (CommonUtil.getInstance().getDevType() == 1) {
            mFilterTxt.setText("中央净水机保养桶");
        } else if (CommonUtil.getInstance().getDevType() == 2) {
            mFilterTxt.setText("中央软水机保养桶");
        }
        Glide.with(this).load(CommonUtil.getInstance().getBucket()).into(mDevImg);
        // Each number replaces the layout's default text only when CommonUtil returns a non-empty
        // string.
        if (!CommonUtil.getInstance().getServiceTel().equals("")) {
            mPhoneTv.setText(CommonUtil.getInstance().getServiceTel());
        }

        if (!CommonUtil.getInstance().getCustomTel().equals("")) {
            mPhoneTv2.setText(CommonUtil.getInstance().getCustomTel());
        }
    }

    @OnClick({R.id.call_center_phone_tv, R.id.call_center_phone_tv2, R.id.back_btn})
    public void btnOnClik(View v) {
        switch (v.getId()) {
            case R.id.call_center_phone_tv:
                // The first number is trimmed and its dashes become spaces before it is shown and
                // dialed; the second number is only trimmed.
                showDialog(mPhoneTv.getText().toString().trim().replace("-", " "));
                break;
            case R.id.call_center_phone_tv2:
                showDialog(mPhoneTv2.getText().toString().trim());
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private void showDialog(final String message) {
        // The string shown in the dialog is the same one appended to "tel:" for dialing, and the
        // cancel callback is empty.
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                CommonUtil.call(WaterPurifierFilterBuyActivity.this, "tel:" + message);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // Only the first grant result is checked, and only a denial produces a toast;
                // other request codes are ignored.
                if (permissions.length != 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
