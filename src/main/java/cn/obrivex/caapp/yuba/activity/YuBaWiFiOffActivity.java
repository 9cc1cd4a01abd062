/*
 * Shown when the device is offline, it offers two support numbers with a confirm-before-dial
 * dialog and leaves the device flow when the user goes back. onCreate binds the views and initView
 * formats and shows both numbers and removes the message button. Tapping a number sets
 * mIsCallCenterPhone and opens a dialog whose call button dials the shown text. A permission
 * result with REQUEST_CALL_PERMISSION dials the stored number that the flag selects. Back stops
 * the status service and opens the app home instead of returning to the previous screen.
 */
package cn.obrivex.caapp.yuba.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.yuba.util.CommonUtil;
import cn.obrivex.caapp.yuba.util.ControlUtil;
import cn.obrivex.caapp.yuba.util.DialogUtil;

public class YuBaWiFiOffActivity extends AppCompatActivity {

    /**
     * The same value as in YuBaSaleServerActivity; only results with this code lead to a call
     * here.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    @Bind(R.id.tv_phone_sale_service)
    TextView mTvPhoneSaleService;
    @Bind(R.id.tv_phone_service_center)
    TextView mTvPhoneServiceCenter;
    /**
     * Defaults to true, so a permission result that comes before any tap dials the service center.
     */
    private boolean mIsCallCenterPhone = true;
    private String mSaleServicePhoneNum;
    private String mServiceCenterPhoneNum;
    private int mType = -1;
    private int mOffline = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_ba_wi_fi_off);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        initView();
    }


    private void initView() {
        mSaleServicePhoneNum = CommonUtil.getSupportTelSpace("4000000001");
        mServiceCenterPhoneNum = CommonUtil.getSupportTelSpace("4000000002");
        mTvPhoneSaleService.setText(mSaleServicePhoneNum);
        mTvPhoneServiceCenter.setText(mServiceCenterPhoneNum);
        // GONE removes the message button from the layout entirely, whereas the after-sales screen
        // uses INVISIBLE and keeps its space.
        findViewById(R.id.message_btn).setVisibility(View.GONE);
    }

    /**
     * message is both the dialog text and the number appended to "tel:".
     */
    private void showDialog(final String message) {
        DialogUtil.showConfirmDialogWith2Btn(this, message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                CommonUtil.call(YuBaWiFiOffActivity.this, "tel:" + message);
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
                // An empty result counts as a refusal.
                if ((grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag set by the last tap picks the stored number, so the call matches what
                // the user confirmed.
                if (mIsCallCenterPhone) {
                    CommonUtil.call(YuBaWiFiOffActivity.this, "tel:" + mServiceCenterPhoneNum);
                } else {
                    CommonUtil.call(YuBaWiFiOffActivity.this, "tel:" + mSaleServicePhoneNum);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.back_btn, R.id.tv_phone_sale_service, R.id.tv_phone_service_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.tv_phone_sale_service:
                // Set before the dialog so that a later permission result dials the sale-service
                // number.
                mIsCallCenterPhone = false;
                showDialog(mTvPhoneSaleService.getText().toString());
                break;
            case R.id.tv_phone_service_center:
                mIsCallCenterPhone = true;
                showDialog(mTvPhoneServiceCenter.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; instead the status service is stopped, the app home
        // is opened, and this screen finishes.
        ControlUtil.getInstance().stopGetStatusService(this);
        ControlUtil.getInstance().gotoAppHome(this);
        finish();

    }
}
