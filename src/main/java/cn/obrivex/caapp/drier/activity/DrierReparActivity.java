/*
 * Shows a support phone number fetched from the network and lets the user dial it. onCreate binds
 * the views, hides the message button and sends the support-tel request. The result listener
 * parses the JSON reply and writes the number into callPhoneTv. The view's text is the state the
 * rest of the class shares: tapping it opens a confirm dialog, and both the dialog and the
 * permission-result retry dial whatever text it holds. The back button finishes the activity.
 */
package cn.obrivex.caapp.drier.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.dcerv.bean.SupportTelBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.HashMap;

public class DrierReparActivity extends AppCompatActivity {

    @Bind(R.id.call_phone_tv)
    TextView callPhoneTv;
    /**
     * Matched in onRequestPermissionsResult so that the call is tried again once the user answers
     * the call permission prompt.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_repar);
        // Must come after setContentView so the bound views exist, and before callPhoneTv is used
        // below.
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this,true);
        findViewById(R.id.message_btn).setVisibility(View.GONE);

        getSupportTel();

        // Reads the text when the view is tapped, so it is the formatted number once the reply has
        // arrived, or the layout's own text before that.
        callPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(callPhoneTv.getText().toString());
            }
        });
    }

    private void showDialog(final String message) {

        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                // The dialog text is passed on unchanged, including any spaces added by
                // formatting, with the tel: scheme in front.
                CommonUtil.call(DrierReparActivity.this,"tel:" + message);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }


    /**
     * 请求客服电话
     */
    private void getSupportTel() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Sends an empty parameter map; the reply comes back to OnResultListener tagged with the
        // same message type.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_SUPPORT_TEL, paramsMap, new OnResultListener(), true);
    }

    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String json) {
            Gson gson = new Gson();
            // Empty replies and replies for other message types are ignored.
            if (!TextUtils.isEmpty(json)) {
                if (msg_type == Common.MSG_TYPE.MSG_DCERV_GET_SUPPORT_TEL) {
                    // The trimmed number is shown whole, e.g. "4001234567" as "4001 234 567" and
                    // "13900001234" as "1390 000 1234"; one shorter than 8 characters as it is.
                    SupportTelBean supportTelBean = gson.fromJson(json,
                            SupportTelBean.class);
                    // If the reply lacks the results object or the number, the view keeps its
                    // current text.
                    if (supportTelBean == null || supportTelBean.getResults() == null || supportTelBean.getResults().getSupportTel() == null) {
                        return;
                    }
                    // Shown as groups of 4, 3 and the rest of the digits
                    String supportTel = supportTelBean.getResults().getSupportTel().trim();
                    callPhoneTv.setText(supportTel.length() >= 8 ? CommonUtil.getSupportTelSpace(supportTel) : supportTel);
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int errorCode) {

        }
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked(View view) {
        // The generated binder connects only back_btn to this method.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // An empty result, as when the request is interrupted, counts as a refusal.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(DrierReparActivity.this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                } else {
                    // Dials from the view's current text, the same value the dialog used.
                    CommonUtil.call(this,"tel:" + callPhoneTv.getText().toString());
                }
                break;
        }
    }
}
