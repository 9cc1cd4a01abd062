/*
 * Lets the user name a new custom air mode, checks the name against the modes the server already
 * holds, and on success hands the name to the custom-setting screen. The text watcher only
 * restyles the save button. Pressing save rejects a whitespace-only name locally; otherwise
 * getOrder sends a request built from the current account's user, room and family ids.
 * OnDeviceResultListener decodes the reply into parallel order and name lists and rebuilds the
 * shared list field. It then either shows a duplicate-name tip or finishes this screen and starts
 * the setting screen.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.AirGetMode;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.ModeSetting;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.AirUiTip;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.SoftHideKeyBoardUtil;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建自定义模式的页面
 */
public class IndoorAirOptimizationAddCustomModeActivity extends Activity implements View.OnClickListener {

    private ImageView ivClose;
    private ScrollView llMian;
    private EditText etCustome;
    private Button btnSave;
    /**
     * Set only after the duplicate check passes, from the raw field text without trimming.
     */
    private String modeName;
    /**
     * Scratch holder; each pass of the response loop replaces it with a fresh ModeSetting before
     * adding it to list.
     */
    ModeSetting modeSetting;
    /**
     * Index and mode name pairs decoded from the latest order response; emptied at the start of
     * every response so repeated save presses do not pile up old entries.
     */
    private List<ModeSetting> list = new ArrayList<>();
    private String TAG = IndoorAirOptimizationAddCustomModeActivity.class.getSimpleName();
    private boolean firstAdd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up views by id.
        setContentView(R.layout.activity_indoor_air_optimization_add_custom_mode);
        StatusBarUtil.initTitleBar(this, true);
        SoftHideKeyBoardUtil.assistActivity(this);
        init();
    }

    private void init() {
        llMian = (ScrollView) findViewById(R.id.main);
        ivClose = (ImageView) findViewById(R.id.close);
        ivClose.setOnClickListener(this);
        etCustome = (EditText) findViewById(R.id.et_custome);
        btnSave = (Button) findViewById(R.id.save);
        btnSave.setOnClickListener(this);
        etCustome = (EditText) findViewById(R.id.et_custome);
        // before/onTextChanged switch the button grey and then white on every edit, but
        // afterTextChanged runs last and decides the final style from the trimmed text, so typing
        // only spaces ends on the unselected style.
        etCustome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btnSave.setTextColor(getResources().getColor(R.color.btn_sure_grep));
                btnSave.setBackgroundResource(R.drawable.custome_mode_btn_unselect);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btnSave.setTextColor(getResources().getColor(R.color.white));
                btnSave.setBackgroundResource(R.drawable.custome_mode_btn_selected);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etCustome.getText().toString().trim().length() == 0){
                    btnSave.setTextColor(getResources().getColor(R.color.btn_sure_grep));
                    btnSave.setBackgroundResource(R.drawable.custome_mode_btn_unselect);
                }else {
                    btnSave.setTextColor(getResources().getColor(R.color.white));
                    btnSave.setBackgroundResource(R.drawable.custome_mode_btn_selected);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.save:
                // Trimming means "   " counts as empty and shows the tip without any request; the
                // later duplicate check compares the untrimmed text instead.
                if (etCustome.getText().toString().trim().length() == 0) {
                    AirUiTip airUiTip = new AirUiTip(this);
                    airUiTip.setTitle("自定义模式名称不能为空", "知道了");
                    airUiTip.tipShow();
                }else{
                    getOrder();
                }
                break;
        }
    }

    /**
     * The reply is handled asynchronously by OnDeviceResultListener, which performs the duplicate
     * check and navigation.
     */
    private void getOrder() {
        Map<String, Object> map = new HashMap<>();
        NetRequestMgr reqmgr = NetRequestMgr.getInstance(this);
        map.put("usrId", AccountInfo.getInstance().getUsrIdForFamilyId());
        map.put("roomId", AccountInfo.getInstance().getRoomId());
        map.put("familyId", AccountInfo.getInstance().getFamilyId());
        reqmgr.sendRequest(Common.MSG_TYPE.MSG_AirGetOrder, map, new OnDeviceResultListener(), true);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Decoded order ids and mode names from the latest response; the two lists are read together
     * by position.
     */
    List<String> orderListNew = new ArrayList<>();
    List<String> modeNameNew = new ArrayList<String>();
    /**
     * Keeps the raw JSON order string from the latest response; it holds "123" until a reply with
     * an order arrives.
     */
    private String order = "123";
    /**
     * 获取顺序
     */
    private class OnDeviceResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE arg0, String arg1) {
            Log.d(TAG, "getorderonResponseSuccessd" + arg1);
            // All three lists are cleared so each response is rebuilt from scratch.
            orderListNew.clear();
            modeNameNew.clear();
            list.clear();
            Gson gson = new Gson();
            AirGetMode airGetMode = gson.fromJson(arg1, AirGetMode.class);
            if (airGetMode != null) {
                // The mode names arrive as a JSON-encoded string inside the JSON reply, hence the
                // second Gson decode into List<String>.
                if (airGetMode.getResults().getModeName() != null ) {
                    String modeName = airGetMode.getResults().getModeName();
                    Gson gsonOrder = new Gson();
                    modeNameNew = gsonOrder.fromJson(modeName, new TypeToken<List<String>>() {
                    }.getType());
                }
                // Without an order array nothing more happens: no tip and no navigation, even if
                // names were present.
                if(airGetMode.getResults().getOrder() != null){
                    order = airGetMode.getResults().getOrder();
                    Gson gsonOrder = new Gson();
                    orderListNew = gsonOrder.fromJson(order, new TypeToken<List<String>>() {
                    }.getType());
                    // Pairs entries by position, driven by the order list's length; order
                    // ["2","5"] with names ["A","B"] yields ModeSettings (2, A) and (5, B).
                    for (int i = 0; i < orderListNew.size(); i++) {
                        modeSetting = new ModeSetting();
                        modeSetting.setIndex(orderListNew.get(i));
                        modeSetting.setModeName(modeNameNew.get(i));
                        list.add(modeSetting);
                    }
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Exact, case-sensitive match; the first hit shows the tip and
                            // returns, leaving this screen open so the user can rename.
                            if (etCustome.getText().toString().equals(list.get(i).getModeName())) {
                                AirUiTip airUiTip = new AirUiTip(IndoorAirOptimizationAddCustomModeActivity.this);
                                airUiTip.setTitle("自定义模式命名重复,请重新命名", "知道了");
                                airUiTip.tipShow();
                                return;
                            }
                        }
                    }
                    // finish only marks this activity to close, so the following startActivity
                    // still launches the setting screen, and back navigation then skips this
                    // screen.
                    modeName = etCustome.getText().toString();
                    finish();
                    Log.d("modeName", modeName);
                    Intent intent = new Intent(IndoorAirOptimizationAddCustomModeActivity.this, IndoorAirOptimizationCustomeSettingActivity.class);
                    intent.putExtra("modeName", modeName);
                    intent.putExtra("diyId", "0");
                    startActivity(intent);
                    // Debug logging only; the size guard keeps the get(1) calls in range.
                    if (list.size() > 1) {
                        Log.d(TAG, "list.size" + list.size() + "orderlsit2" + orderListNew.get(1)+"LIst"+list.get(0).getIndex()+"QQ"+list.get(1).getIndex());
                    }

                }
            }
        }
        @Override
        public void onResponseFail(Common.MSG_TYPE arg0, int arg1) {
            // On failure only a log line is written; the user sees no message and the screen stays
            // open.
            Log.d(TAG, "get onResponseFaild");
        }
    }

}
