/*
 * Shows two support phone numbers on an after-sales screen and dials one after the user confirms.
 * onCreate binds the views, sets the title, hides the message button, and formats and shows both
 * numbers. Tapping a number records which one was chosen in mIsCallCenterPhone. It then opens a
 * confirm dialog whose call button passes "tel:" plus the shown text to CommonUtil.call. When a
 * permission result arrives with REQUEST_CALL_PERMISSION, the same flag decides which stored
 * number is dialed, so the flag has to be set before the dialog opens.
 */
package cn.obrivex.caapp.yuba.activity;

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
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.yuba.util.CommonUtil;
import cn.obrivex.caapp.yuba.util.DialogUtil;

public class YuBaSaleServerActivity extends Activity {

    /**
     * Only permission results carrying this code lead to a call; any other code is ignored.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.tv_phone_sale_service)
    TextView mTvPhoneSaleService;
    @Bind(R.id.tv_phone_service_center)
    TextView mTvPhoneServiceCenter;
    /**
     * Defaults to true, so a permission result that arrives before any tap dials the service
     * center.
     */
    private boolean mIsCallCenterPhone = true;
    /**
     * The formatted numbers are kept in fields so that the permission callback can dial without
     * reading the views.
     */
    private String mSaleServicePhoneNum;
    private String mServiceCenterPhoneNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuba_sales_service);
        // Binding has to follow setContentView, because the fields are looked up in the inflated
        // layout; until then mTitleTv and the other fields are null.
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);

        mTitleTv.setText("售后服务");
        mMessageBtn.setVisibility(View.INVISIBLE);
        // The formatted string is both shown and later dialed, so the text that the tap handler
        // reads matches this field.
        mSaleServicePhoneNum = CommonUtil.getSupportTelSpace("4000000001");
        mServiceCenterPhoneNum = CommonUtil.getSupportTelSpace("4000000002");
        mTvPhoneSaleService.setText(mSaleServicePhoneNum);
        mTvPhoneServiceCenter.setText(mServiceCenterPhoneNum);
    }


    @OnClick({R.id.back_btn, R.id.tv_phone_sale_service, R.id.tv_phone_service_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.tv_phone_sale_service:
                // Set before the dialog opens, so that a permission result arriving after the
                // confirm dials this same number.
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

    /**
     * message serves as both the dialog body and the number appended to "tel:".
     */
    private void showDialog(final String message) {
        DialogUtil.showConfirmDialogWith2Btn(this, message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                CommonUtil.call(YuBaSaleServerActivity.this, "tel:" + message);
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
                // An empty result, which Android delivers when the request is interrupted,
                // counts as a refusal. The toast asks the user to allow the dialing permission and
                // try again.
                if ((grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // true dials the service center and false the sale-service number, following
                // whichever number was tapped last.
                if (mIsCallCenterPhone) {
                    CommonUtil.call(YuBaSaleServerActivity.this, "tel:" + mServiceCenterPhoneNum);
                } else {
                    CommonUtil.call(YuBaSaleServerActivity.this, "tel:" + mSaleServicePhoneNum);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
