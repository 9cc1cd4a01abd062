/*
 * Collects the user's sex and weekly usage frequency for the dryer and sends them to the server.
 * Sex is picked by two rows that swap selected and unselected images. Frequency is picked from a
 * popup whose four entries write a label, and setUserInfo turns that label back into a code from 0
 * to 3. An intent extra 'come' equal to 1 puts the screen in edit mode: skip is hidden, back is
 * shown and getUserInfo prefills both choices. After a successful save, edit mode just closes,
 * while the other mode opens the main screen. Requests use the DEVICE_ID stored in preferences.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.drier.bean.DrierUserInfoSettingBean;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.drier.utils.ToastUtils;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrierUserInfoSettingActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.im_back)
    ImageView imBack;
    private TextView mOKBtn = null;
    private TextView mSkipBtn = null;

    private RelativeLayout mManSelectLayout = null;
    private RelativeLayout mWoanSelectLayout = null;

    private ImageView mManSelectedImage = null;
    private ImageView mWomanSelectedImage = null;

    private static final int SEX_MAN = 0;
    private static final int SEX_WOMAN = 1;
    /**
     * Stays -1 until a row is tapped or getUserInfo fills it; setUserInfo sends it as is, so a
     * save without a sex choice sends -1.
     */
    private int mSexStatus = -1;

    private PopupWindow mPopupWindow;
    private RelativeLayout mUseRateLayout;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    @Bind(R.id.use_rate_content_tv)
    TextView useRateContentTv;

    private List<String> teamList;
    private ArrayAdapter<String> arrayAdapter;
    private DrierUserInfoSettingBean drierUserInfoSettingBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_user_info_setting);
        // Binding must come before the lines below that touch imBack and useRateContentTv.
        ButterKnife.bind(DrierUserInfoSettingActivity.this);
        StatusBarUtil.initTitleBar(DrierUserInfoSettingActivity.this, true);
        // Written as true each time this screen is created.
        SharedPreferenceUtil.put(getApplicationContext(),"DRIER_SHOULD_FRIST_SEX",true);
        init();
        // Edit mode; when the extra is absent the default 0 keeps the first-time flow.
        if (getIntent().getIntExtra("come", 0) == 1) {
            mSkipBtn.setVisibility(View.INVISIBLE);
            imBack.setVisibility(View.VISIBLE);
            getUserInfo();
        }
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        mSkipBtn = (TextView) findViewById(R.id.skip_btn_tv);
        mSkipBtn.setOnClickListener(this);
        mOKBtn = (TextView) findViewById(R.id.ok_btn);
        mOKBtn.setOnClickListener(this);
        mManSelectLayout = (RelativeLayout) findViewById(R.id.select_man_layout);
        mManSelectLayout.setOnClickListener(this);
        mWoanSelectLayout = (RelativeLayout) findViewById(R.id.select_woman_layout);
        mWoanSelectLayout.setOnClickListener(this);
        mUseRateLayout = (RelativeLayout) findViewById(R.id.use_rate_layout);
        mUseRateLayout.setOnClickListener(this);
        mManSelectedImage = (ImageView) findViewById(R.id.man_select_iv);
        mWomanSelectedImage = (ImageView) findViewById(R.id.woman_select_iv);
        arrayAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, teamList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_btn_tv:
                DrierUIHelper.startDrierMainActivity(DrierUserInfoSettingActivity.this);
                finish();
                break;
            case R.id.ok_btn:
                // A label that still reads the placeholder 请选择 means no frequency was picked, so a
                // custom toast is shown instead of sending; sex is not checked here.
                if (useRateContentTv.getText().toString().equals("请选择")) {
                    View tools = View.inflate(this, R.layout.drier_toast_set_user_info, null);
                    ToastUtils toastUtils = new ToastUtils(this, tools, Toast.LENGTH_LONG);
                    toastUtils.show();
                } else {
                    setUserInfo();
                }
                break;
            case R.id.select_man_layout:
                setManSelected();
                break;
            case R.id.select_woman_layout:
                setWomanSelected();
                break;
            case R.id.use_rate_layout:
                LayoutInflater inflater = LayoutInflater.from(this);
                // A new popup is built on every tap of the row, and each of its four entries sets
                // the label text that setUserInfo maps to a code, then closes the popup.
                mPopupWindow = new PopupWindow(DrierUserInfoSettingActivity.this);
                mPopupWindow.setContentView(inflater.inflate(R.layout.drier_view_popup, null));
                textView1 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_1);
                textView2 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_2);
                textView3 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_3);
                textView4 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_4);
                textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        useRateContentTv.setText("每周7次及以上");
                        mPopupWindow.dismiss();

                    }
                });
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        useRateContentTv.setText("每周5~6次");
                        mPopupWindow.dismiss();
                    }
                });
                textView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        useRateContentTv.setText("每周3~4次");
                        mPopupWindow.dismiss();
                    }
                });
                textView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        useRateContentTv.setText("每周3次以下");
                        mPopupWindow.dismiss();
                    }
                });
                mPopupWindow.setWidth(mUseRateLayout.getWidth());// 窗口宽度为mUseRateLayout的宽度
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 窗口高度为包裹内容
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 窗口背景为透明
                mPopupWindow.setFocusable(true);// 可获取焦点
                mPopupWindow.setTouchable(true);// 窗口可点击
                mPopupWindow.setOutsideTouchable(true);// 窗口可点击外部关闭
                mPopupWindow.showAsDropDown(mUseRateLayout, 0, 0);// 弹出位置在mUseRateLayout下边
                break;
        }
    }

    private void setManSelected() {
        // Tapping the row that is already selected returns early, leaving the images as they are.
        if (mSexStatus == SEX_MAN) return;
        mSexStatus = SEX_MAN;
        mManSelectedImage.setImageResource(R.drawable.drier_yixuanzhong);
        mWomanSelectedImage.setImageResource(R.drawable.drier_weixuanzhong);
    }

    private void setWomanSelected() {
        if (mSexStatus == SEX_WOMAN) return;
        mSexStatus = SEX_WOMAN;
        mManSelectedImage.setImageResource(R.drawable.drier_weixuanzhong);
        mWomanSelectedImage.setImageResource(R.drawable.drier_yixuanzhong);
    }

    private void setUserInfo() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(DrierUserInfoSettingActivity.this);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("sex", mSexStatus);
        // Maps the label back to the codes getUserInfo uses: 每周7次及以上 is 0, 每周5~6次 is 1, 每周3~4次 is
        // 2 and 每周3次以下 is 3. Any other text, such as the placeholder, gives -1, though onClick
        // blocks that case.
        map.put("frequency", useRateContentTv.getText().toString().equals("每周7次及以上") ? 0 : useRateContentTv.getText().toString().equals("每周5~6次") ? 1 : useRateContentTv.getText().toString().equals("每周3~4次") ? 2 : useRateContentTv.getText().toString().equals("每周3次以下") ? 3 : -1);
        // Reads the id that DrierStartActivity saved; when none is stored, both deviceId and the
        // hashed token come from the default empty string.
        map.put("deviceId", SharedPreferenceUtil.get(DrierUserInfoSettingActivity.this, "DEVICE_ID", ""));
        map.put("token", Util.hashEncryptForDevId((String) SharedPreferenceUtil.get(DrierUserInfoSettingActivity.this, "DEVICE_ID", "")));
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DRIER_SET_USER_INFO, map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String message) {
                // Edit mode only closes; the first-time flow opens the main screen before closing.
                if(getIntent().getIntExtra("come",0)==1){
                    finish();
                }else{
                    DrierUIHelper.startDrierMainActivity(DrierUserInfoSettingActivity.this);
                    finish();
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int i) {
                // Resets NoActionTip.popwindowStatus before showing the error dialog; the
                // getUserInfo failure path does not do this.
                NoActionTip.popwindowStatus = 0;
                CommonUtil.showErrorDialog(DrierUserInfoSettingActivity.this, i);
            }
        }, true);
    }

    private void getUserInfo() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(DrierUserInfoSettingActivity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("deviceId", SharedPreferenceUtil.get(DrierUserInfoSettingActivity.this, "DEVICE_ID", ""));
        map.put("token", Util.hashEncryptForDevId((String) SharedPreferenceUtil.get(DrierUserInfoSettingActivity.this, "DEVICE_ID", "")));
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DRIER_GET_USER_INFO, map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String message) {
                Gson gson = new Gson();
                drierUserInfoSettingBean = gson.fromJson(message, DrierUserInfoSettingBean.class);
                // The reply is applied only when hasInfo is 1; otherwise the screen keeps its
                // current choices.
                if (drierUserInfoSettingBean.getResults().getHasInfo() == 1) {
                    // A sex of 0 selects man and any other value selects woman, with the same
                    // image swap as the row taps.
                    if (drierUserInfoSettingBean.getResults().getUsrInfo().getSex() == 0) {
                        mSexStatus = SEX_MAN;
                        mManSelectedImage.setImageResource(R.drawable.drier_yixuanzhong);
                        mWomanSelectedImage.setImageResource(R.drawable.drier_weixuanzhong);
                    } else {
                        mSexStatus = SEX_WOMAN;
                        mManSelectedImage.setImageResource(R.drawable.drier_weixuanzhong);
                        mWomanSelectedImage.setImageResource(R.drawable.drier_yixuanzhong);
                    }
                    // A frequency outside 0 to 3 leaves the label as it was.
                    if (drierUserInfoSettingBean.getResults().getUsrInfo().getFrequency() == 0) {
                        useRateContentTv.setText("每周7次及以上");
                    } else if (drierUserInfoSettingBean.getResults().getUsrInfo().getFrequency() == 1) {
                        useRateContentTv.setText("每周5~6次");
                    } else if (drierUserInfoSettingBean.getResults().getUsrInfo().getFrequency() == 2) {
                        useRateContentTv.setText("每周3~4次");
                    } else if (drierUserInfoSettingBean.getResults().getUsrInfo().getFrequency() == 3) {
                        useRateContentTv.setText("每周3次以下");
                    }
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int i) {
                // A failure only shows the error dialog; the choices on screen are left unchanged.
                CommonUtil.showErrorDialog(DrierUserInfoSettingActivity.this, i);
            }
        }, true);
    }
}
