/*
 * Sends the instructions request with the user id and the stored device id, parses the JSON reply
 * with Gson and shows either the precautions or the instruction text in one text view. The title
 * is set before the request from the same type value, and a failed request shows an error dialog
 * for its code.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.drier.bean.DrierInstructionBean;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明内容："type" 为 1 时是使用说明，2 时是注意事项，内容由 BLGetInstructions 取得。
 */
public class DrierExplanationContentActivity extends Activity {
    private int mType;
    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_explanation_content);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to 1; any value other than 2 is treated as usage instructions for both the
        // title and the content field.
        mType = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.title_tv)).setText(mType == 2 ? "注意事项" : "使用说明");
        mContentTv = (TextView) findViewById(R.id.tv_content);
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        // Read from shared preferences; an empty string is sent when nothing has been stored.
        params.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DRIER_GET_INSTRUCTIONS, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
                if (TextUtils.isEmpty(result)) {
                    // An empty reply leaves the content view as the layout left it.
                    return;
                }
                DrierInstructionBean bean = new Gson().fromJson(result, DrierInstructionBean.class);
                // The text is only set when the parsed bean has results.
                if (bean.getResults() != null) {
                    mContentTv.setText(mType == 2 ? bean.getResults().getPrecautions() : bean.getResults().getInstruction());
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                // The activity stays open behind the dialog with an empty content view.
                cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(DrierExplanationContentActivity.this, errorCode);
            }
        }, true);
    }
}
