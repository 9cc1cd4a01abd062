/*
 * Lets the user rename one personalized drying preset and saves the new name to the server.
 * onCreate reads the preset's id, hair length and hair style from the launching intent, fills in
 * the name field and shows images for the two hair settings. On OK, onViewClicked checks the name,
 * sends an update request and closes the page once the server accepts it. On failure it reports
 * the error and unlocks the button after a delay.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.drier.utils.MyToast;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class DrierRenameNameActivity extends Activity {
    private static final String TAG = "DrierRenameNameActivity";
    @Bind(R.id.skip_btn_tv)
    TextView skipBtnTv;
    @Bind(R.id.et_custome)
    EditText etCustome;
    @Bind(R.id.ok_btn)
    TextView okBtn;
    @Bind(R.id.image2)
    ImageView image2;
    @Bind(R.id.image1)
    ImageView image1;

    /**
     * These three are read from intent extras in onCreate and are -1 when an extra is absent. Only
     * DIYId is sent to the server; the other two only choose images.
     */
    private int DIYId;
    private int hairLength;
    private int hairStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_rename_name);
        ButterKnife.bind(this);
        etCustome.setFocusable(true);
        etCustome.setFocusableInTouchMode(true);
        // Requesting focus together with the always-visible soft input mode opens the keyboard on
        // the name field as the page appears.
        etCustome.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        DIYId = getIntent().getIntExtra("DIYId", -1);
        hairLength = getIntent().getIntExtra("hairLength", -1);
        hairStyle = getIntent().getIntExtra("hairStyle", -1);

        etCustome.setText(getIntent().getStringExtra("DIYName"));
        // Puts the cursor after the prefilled name. A missing DIYName extra sets the field empty,
        // so the cursor goes to 0.
        etCustome.setSelection(etCustome.getText().length());

        // Values 0, 1 and 2 pick the short, mid and long images; -1 or any other value leaves
        // image1 as the layout defines it.
        if (hairLength == 0) {
            image1.setImageResource(R.drawable.drier_length_short_uncheck);
        } else if (hairLength == 1) {
            image1.setImageResource(R.drawable.drier_length_mid_uncheck);
        } else if (hairLength == 2) {
            image1.setImageResource(R.drawable.drier_length_long_uncheck);
        }

        // Only 0 and 1 are mapped; any other value leaves image2 unchanged.
        if (hairStyle == 0) {
            image2.setImageResource(R.drawable.drier_volume_down_check);
        } else if (hairStyle == 1) {
            image2.setImageResource(R.drawable.drier_volume_up_check);
        }
    }

    @OnClick({R.id.skip_btn_tv, R.id.et_custome, R.id.ok_btn})
    public void onViewClicked(View view) {
        // The name field's id also reaches this method but matches no case, so tapping it does
        // nothing here.
        switch (view.getId()) {
            case R.id.skip_btn_tv:
                finish();
                break;
            case R.id.ok_btn:
                //请求网络，修改当前名字，修改成功后关闭页面
                if (TextUtils.isEmpty(etCustome.getText().toString())) {
                    new MyToast.Builder(DrierRenameNameActivity.this)
                            .setDuration(Toast.LENGTH_SHORT)
                            .setMessage("请输入吹发名称!")
                            .setGravity(Gravity.CENTER)
                            .setImage(R.drawable.drier_warning)
                            .shownAble(true)
                            .build()
                            .show();
                } else {
                    // Disabled before sending so a second tap cannot resend. It is re-enabled only
                    // when the page stays open, since success closes the page.
                    okBtn.setEnabled(false);
                    okBtn.setBackgroundResource(R.drawable.register_get_code_unbtn_bg);
                    NetRequestMgr requestMgr = NetRequestMgr.getInstance(DrierRenameNameActivity.this);
                    Map<String, Object> params = new HashMap<>();
                    params.put("usrId", AccountInfo.getInstance().getUsrId());
                    params.put("deviceId", SharedPreferenceUtil.get(DrierRenameNameActivity.this, "DEVICE_ID", ""));
                    // The name is sent exactly as typed, and the preset is identified by DIYId,
                    // which is -1 if the extra was missing.
                    params.put("DIYName", etCustome.getText().toString());
                    params.put("DIYId", DIYId);
                    params.put("token", Util.hashEncryptForDevId((String) SharedPreferenceUtil.get(DrierRenameNameActivity.this, "DEVICE_ID", "")));
                    requestMgr.sendRequest(Common.MSG_TYPE.MSG_DRIER_UPDATE_DIY_BLOW, params, new ResultListener() {
                        @Override
                        public void onResponseSuccess(Common.MSG_TYPE type, String res) {
                            // An empty success body re-enables the button at once, because the
                            // page stays open.
                            if (TextUtils.isEmpty(res)) {
                                MyLog.e(TAG, "response is null!!!");
                                okBtn.setBackgroundResource(R.drawable.register_get_code_btn_bg);
                                okBtn.setEnabled(true);
                            } else if (type == Common.MSG_TYPE.MSG_DRIER_UPDATE_DIY_BLOW) {
                                //保存个性化成功
                                finish();
                            }
                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                            //5006：该命名已存在
                            if (errorCode == 5006) {
                                new MyToast.Builder(DrierRenameNameActivity.this)
                                        .setDuration(Toast.LENGTH_SHORT)
                                        .setMessage("该命名已存在!")
                                        .setGravity(Gravity.CENTER)
                                        .setImage(R.drawable.drier_warning)
                                        .shownAble(true)
                                        .build()
                                        .show();
                            } else {
                                // Any other error code is shown with the common error dialog.
                                CommonUtil.showErrorDialog(DrierRenameNameActivity.this, errorCode);
                            }
                            //设置按钮可以点击
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 3000 ms after the failure, so the button stays locked
                                    // while the toast or dialog is showing. It then restores both
                                    // the background and the enabled state.
                                    okBtn.setBackgroundResource(R.drawable.register_get_code_btn_bg);
                                    okBtn.setEnabled(true);
                                }
                            }, 3000);
                        }
                    }, true);
                }
                break;
        }
    }
}
