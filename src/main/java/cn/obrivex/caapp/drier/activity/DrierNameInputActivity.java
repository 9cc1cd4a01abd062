/*
 * Names a custom drying mode built from the steps passed in the intent and saves it to the server.
 * onCreate turns the step list into a JSON array of time/wind pairs and shows the current hair
 * length and style read from DrierGetStatusService. Tapping next chains two requests through the
 * same listener class: first the DIY list, then, unless that list holds exactly five modes, the
 * add request carrying the name, hair settings and steps. A successful add returns to the main
 * screen after two seconds, and a failure re-enables the next button after three.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.drier.utils.MyToast;
import cn.obrivex.caapp.drier.view.BaseDialog;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrierNameInputActivity extends Activity {

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.im_head)
    ImageView imHead;
    @Bind(R.id.tv_head)
    TextView tvHead;
    @Bind(R.id.im_head2)
    ImageView imHead2;
    @Bind(R.id.tv_head2)
    TextView tvHead2;
    @Bind(R.id.next_btn)
    TextView nextBtn;
    private static final String TAG = "DrierNameInputActivity";
    /**
     * JSON form of mList, built once in onCreate and sent unchanged as stepList in the add
     * request.
     */
    private JSONArray array;
    private TextView mTitleTv;
    private BaseDialog diyDialog;
    /**
     * onCreate replaces this list with the intent extra, so the empty list it starts with is
     * discarded.
     */
    private List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_name_input);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        // This screen shows the more button, which opens DrierMoreActivity.
        findViewById(R.id.more_btn).setVisibility(View.VISIBLE);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("添加至我的模式");
        // Requires the "infoListBean" extra: when it is absent, mList becomes null and the loop
        // below throws a NullPointerException.
        mList = (List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean>) getIntent().getSerializableExtra("infoListBean");
        array = new JSONArray();
        try {
            for (int i = 0; i < mList.size(); i++) {
                // Each step becomes one object, so a step with time 30 and wind 2 becomes
                // {"time":30,"wind":2}, and the steps keep the order of mList.
                JSONObject obj = new JSONObject().put("time", mList.get(i).getTime()).put("wind", mList.get(i).getWind());
                array.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hair length 0, 1 or 2 picks one of three labels and icons. Any other value leaves the
        // layout's defaults.
        if (DrierGetStatusService.getmHead() == 0) {
            tvHead.setText("短发");
            imHead.setImageResource(R.drawable.drier_length_short_uncheck);
        } else if (DrierGetStatusService.getmHead() == 1) {
            tvHead.setText("中发");
            imHead.setImageResource(R.drawable.drier_length_mid_uncheck);
        } else if (DrierGetStatusService.getmHead() == 2) {
            tvHead.setText("长发");
            imHead.setImageResource(R.drawable.drier_length_long_uncheck);
        }
        // Style 0 or 1 picks one of two labels and icons, and other values leave the defaults.
        // Both length and style are read again from the service when the add request is built.
        if (DrierGetStatusService.getmMode() == 0) {
            tvHead2.setText("服帖");
            imHead2.setImageResource(R.drawable.drier_volume_down_check);
        } else if (DrierGetStatusService.getmMode() == 1) {
            tvHead2.setText("蓬松");
            imHead2.setImageResource(R.drawable.drier_volume_up_check);
        }

    }

    @OnClick({R.id.more_btn, R.id.next_btn, R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_btn:
                DrierUIHelper.startDrierMoreActivity(this);
                break;
            case R.id.next_btn:
                // An empty name shows a warning toast, sends nothing and leaves the button
                // enabled. A name made only of spaces passes this check.
                if (TextUtils.isEmpty(etName.getText().toString())){
                    new MyToast.Builder(this)
                            .setDuration(Toast.LENGTH_SHORT)
                            .setMessage("请输入吹发名称!")
                            .setGravity(Gravity.CENTER)
                            .setImage(R.drawable.drier_warning)
                            .shownAble(true)
                            .build()
                            .show();
                } else {
                    // Disabled to block duplicate submits. onResponseFail or an empty response turns it back on;
                    // the success path leaves the screen instead.
                    nextBtn.setEnabled(false);
                    nextBtn.setBackgroundResource(R.drawable.register_get_code_unbtn_bg);
                    // The first request only fetches the existing DIY list, so the five-mode check
                    // can run before anything is added.
                    NetRequestMgr instance = NetRequestMgr.getInstance(DrierNameInputActivity.this);
                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("usrId", AccountInfo.getInstance().getUsrId());
                    parameters.put("deviceId", SharedPreferenceUtil.get(DrierNameInputActivity.this,"DEVICE_ID",""));
                    // The token is derived from the stored device id by Util.hashEncryptForDevId.
                    // Both the deviceId and token parameters use the same stored value, or the
                    // given default when none is stored.
                    parameters.put("token", Util.hashEncryptForDevId((String) SharedPreferenceUtil.get(this,"DEVICE_ID","")));
                    instance.sendRequest(Common.MSG_TYPE.MSG_DRIER_GET_DIY_LIST, parameters, new OnResultListener(), true);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Handles both chained requests and tells them apart by msgtype. Each request gets a fresh
     * instance, but all of them read and change the activity's fields.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgtype, String response) {
            Gson gson = new Gson();
            // An empty response logs and turns the next button back on.
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
                nextBtn.setBackgroundResource(R.drawable.register_get_code_btn_bg);
                nextBtn.setEnabled(true);
            } else {
                // The add succeeded: show a toast, then after 2000 ms open the main screen and
                // finish this one. The next button stays disabled in the meantime.
                if (msgtype == Common.MSG_TYPE.MSG_DRIER_ADD_DIY_BLOW) {
                    new MyToast.Builder(DrierNameInputActivity.this)
                            .setDuration(Toast.LENGTH_SHORT)
                            .setMessage("我的模式添加成功!")
                            .setGravity(Gravity.CENTER)
                            .setImage(R.drawable.drier_true)
                            .shownAble(true)
                            .build()
                            .show();
                    // new Handler() uses the current thread's Looper, so this callback must run on
                    // a thread that has one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DrierUIHelper.startDrierMainActivity(DrierNameInputActivity.this);
                            finish();
                        }
                    }, 2000);
                } else if (msgtype == Common.MSG_TYPE.MSG_DRIER_GET_DIY_LIST) {
                    // Gson leaves absent JSON fields null, so a reply without results or infoList
                    // throws on the next line.
                    BLGetDIYListBean getDIYListBean = gson.fromJson(response, BLGetDIYListBean.class);
                    // Exactly five existing modes blocks the add with a dialog. This path leaves
                    // the next button disabled.
                    if (getDIYListBean.getResults().getInfoList().size() == 5) {
                        diyDialog = new BaseDialog(DrierNameInputActivity.this);
                        diyDialog.setTitle("温馨提示").setContent("我的模式个数已达上限5个，无法再添加").setCancle("", false).setOk("确定");
                        diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
                            @Override
                            public void cancle() {
                                diyDialog.cancle();
                            }

                            @Override
                            public void ok() {
                                // OK opens the main screen without finishing this activity.
                                DrierUIHelper.startDrierMainActivity(DrierNameInputActivity.this);
                                diyDialog.cancle();
                            }
                        });
                        diyDialog.builder().show();
                    } else {
                        // Any count other than five sends the add request. Its reply comes back
                        // into onResponseSuccess as MSG_DRIER_ADD_DIY_BLOW.
                        NetRequestMgr instance = NetRequestMgr.getInstance(DrierNameInputActivity.this);
                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("usrId", AccountInfo.getInstance().getUsrId());
                        parameters.put("deviceId", SharedPreferenceUtil.get(DrierNameInputActivity.this,"DEVICE_ID",""));
                        // The name is read again here, so whatever the field holds when the list
                        // reply arrives is what gets saved, since the text field stays editable
                        // while the request runs.
                        parameters.put("DIYName", etName.getText().toString());
                        parameters.put("hairLength", DrierGetStatusService.getmHead());
                        parameters.put("hairStyle", DrierGetStatusService.getmMode());
                        parameters.put("ionMode", 0);
                        parameters.put("stepList", array);
                        parameters.put("DIYType", 1);
                        parameters.put("token", Util.hashEncryptForDevId((String) SharedPreferenceUtil.get(DrierNameInputActivity.this,"DEVICE_ID","")));
                        instance.sendRequest(Common.MSG_TYPE.MSG_DRIER_ADD_DIY_BLOW, parameters, new OnResultListener(), true);
                    }
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgtype, int errCode) {
            // Error code 5006 gets a name-already-exists toast, and every other code goes to
            // CommonUtil's error dialog.
            if (errCode == 5006) {
                new MyToast.Builder(DrierNameInputActivity.this)
                        .setDuration(Toast.LENGTH_SHORT)
                        .setMessage("该命名已存在!")
                        .setGravity(Gravity.CENTER)
                        .setImage(R.drawable.drier_warning)
                        .shownAble(true)
                        .build()
                        .show();
            } else {
                CommonUtil.showErrorDialog(DrierNameInputActivity.this, errCode);
            }
            // A failure of either request ends here, and the button is re-enabled 3000 ms later
            // instead of at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextBtn.setBackgroundResource(R.drawable.register_get_code_btn_bg);
                    nextBtn.setEnabled(true);
                }
            }, 3000);
        }
    }
}
