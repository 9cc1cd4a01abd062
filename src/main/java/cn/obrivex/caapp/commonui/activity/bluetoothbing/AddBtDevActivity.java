/*
 * Shows the device being added, with its image, title and sub-type, and walks the user from a
 * confirmation checkbox to a bound device. The "type" extra picks the mode. In mode 0 the user
 * must tick the checkbox; then Bluetooth is turned on if needed and BtDevBindActivity opens. Mode
 * 1 is reached after a device was found and runs a two-step server exchange: checkDevBindInfo
 * sends MSG_DEVGETTYPE, OnDevResultListener answers success by sending MSG_DEVBIND, and
 * OnResultListener answers success by opening SetDevNameActivity. deviceId and token are kept in
 * fields so both listeners reuse the values computed in checkDevBindInfo.
 */
package cn.obrivex.caapp.commonui.activity.bluetoothbing;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.softap.DevBindOldActivity;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加设备
 */
public class AddBtDevActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Checkbox state. selectBtn() flips it together with the checkbox icon and the next-button
     * background, so the three always agree. In mode 0 the next button does nothing while it is
     * false.
     */
    private boolean isSelected = false;

    /**
     * Guards mode 1 against a second bind exchange. It is cleared once checkDevBindInfo has been
     * sent and set back to true only inside a listener callback. It therefore stays false across
     * both requests until the bind request answers or the type request fails.
     */
    private boolean enable = true;

    private TextView mDevName, mDevType, mDevText;

    private RelativeLayout mSearchRl;

    private LinearLayout mTextLl;

    private TextView nextBtn;

    /**
     * Each screen keeps its own value. It holds the "type" extra of this screen, and is 0 when
     * the extra is absent.
     */
    private int type;

    private String imgUrl;

    /**
     * Set by checkDevBindInfo and read later by both listeners. After that call token is never
     * null, because a null hash is replaced by an empty string.
     */
    private String deviceId, token;

    private ImageView selectBtn;

    /**
     * openBluetooth checks this for null before calling isEnabled, so a device without an adapter
     * still gets the enable request rather than a crash there.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drier);
        StatusBarUtil.initTitleBar(this, true);
        type = getIntent().getIntExtra("type", 0);
        // May be null when the extra is missing. It is handed to Glide here and forwarded to
        // SetDevNameActivity after a successful bind.
        imgUrl = getIntent().getStringExtra("imgUrl");
        initView();
    }

    private void initView() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        findViewById(R.id.select_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        Glide.with(this).load(imgUrl).into(((ImageView) findViewById(R.id.note_iv)));
        mDevName = findViewById(R.id.dev_name);
        mDevType = findViewById(R.id.dev_type);
        mDevName.setText(CommonBluetoothManagerUtils.getInstance().getTitle());
        // Only the exact sub-type name "XD30" is shown with the "EH-" prefix; every other name is
        // shown as it is.
        if (DevBindingInfo.getInstance().getBindingSubTypeName().equals("XD30")) {
            mDevType.setText("EH-XD30");
        } else {
            mDevType.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
        }
        mSearchRl = findViewById(R.id.search_rl);
        mTextLl = findViewById(R.id.text_layout);
        mDevText = findViewById(R.id.get_dev_text);
        selectBtn = findViewById(R.id.select_img_btn);
        nextBtn = findViewById(R.id.next_text_btn);
        // Mode 0 shows the text block and hides the search block; mode 1 does the reverse. Mode 1
        // also calls selectBtn() once, which ticks the checkbox and colours the next button
        // because isSelected starts false. Any other value leaves the layout's default visibility.
        switch (type) {
            case 0:
                mSearchRl.setVisibility(View.GONE);
                mTextLl.setVisibility(View.VISIBLE);
                break;
            case 1:
                selectBtn();
                mSearchRl.setVisibility(View.VISIBLE);
                mTextLl.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                //返回
                break;
            case R.id.next_text_btn:
                //去连接
                //navi到连接设备界面
                //判断类型,连接状态
                switch (type) {
                    // Proceeds only when isNotFastClick() returns true and the checkbox is selected.
                    case 0:
                        //蓝牙未绑定
                        if (FastClickUtils.isNotFastClick() && isSelected) {
                            //蓝牙是否打开
                            if (!CommonBluetoothUtils.getInstance().isBluetoothOpen()) {
                                //打开
                                openBluetooth();
                            } else {
                                // Bluetooth is already on, so the search screen opens and this one
                                // finishes, leaving nothing to return to with back.
                                startActivity(new Intent(this, BtDevBindActivity.class));
                                finish();
                            }
                        }
                        break;
                    case 1:
                        //蓝牙绑定搜索成功
                        if (FastClickUtils.isNotFastClick() && enable) {
                            // The flag is cleared right after the request is handed off, so
                            // further taps do nothing until a callback resets it.
                            checkDevBindInfo();
                            enable = false;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.select_layout:
                //选中
                selectBtn();
                break;
            case R.id.cancel_btn:
                //取消
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the checkbox. Ticked means the selected icon with the active button background;
     * unticked means the empty icon with the gray background.
     */
    private void selectBtn() {
        if (isSelected) {
            selectBtn.setBackgroundResource(R.mipmap.common_no_select_icon);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.common_gray_text_bg));
            isSelected = false;
        } else {
            selectBtn.setBackgroundResource(R.mipmap.common_selected_icon);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            isSelected = true;
        }
    }

    /**
     * 请求设备是否绑定接口
     */
    private void checkDevBindInfo() {
        // The token is derived from the connected device's id with Util.hashEncryptForDevId, and
        // the same pair is reused by the MSG_DEVBIND request.
        deviceId = CommonBluetoothManagerUtils.getInstance().getDevId();
        token = Util.hashEncryptForDevId(deviceId);
        if (token == null) {
            token = "";
        }
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> header = new HashMap<>();
        header.put("usrId", AccountInfo.getInstance().getUsrId());
        header.put("deviceId", deviceId);
        header.put("token", token);
        header.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        header.put("item", "");
        // The reply goes to OnDevResultListener, which chains the bind request on success.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE, header, new AddBtDevActivity.OnDevResultListener(), true);
    }

    /**
     * Handles the MSG_DEVGETTYPE reply. Success ignores the body and at once sends MSG_DEVBIND
     * with the same deviceId and token plus the account's family ids, leaving enable false until
     * that reply arrives.
     */
    private class OnDevResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String s) {
            //绑定设备
            NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(AddBtDevActivity.this);
            Map<String, Object> map = new HashMap<>();
            map.put("usrId", AccountInfo.getInstance().getUsrId());
            map.put("deviceId", deviceId);
            map.put("token", token);
            map.put("item", "");
            map.put("familyId", AccountInfo.getInstance().getFamilyId());
            map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
            netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVBIND, map, new AddBtDevActivity.OnResultListener(), true);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int i) {
            enable = true;
            // SERERR_DEV_ISADDED opens DevBindOldActivity and closes this screen. Any other code
            // shows an error dialog, and because enable was reset, the user can tap next again.
            if (i == Common.SERERR_DEV_ISADDED) {
                //绑定过,修改绑定状态
                startActivity(new Intent(AddBtDevActivity.this, DevBindOldActivity.class));
                finish();
            } else {
                //提示绑定失败
                CommonUtil.showErrorDialog(AddBtDevActivity.this, i);
            }
        }
    }

    /**
     * Handles the MSG_DEVBIND reply; both outcomes re-enable the next button.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String s) {
            //绑定成功
            enable = true;
            Intent intent = new Intent(AddBtDevActivity.this, SetDevNameActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("token", token);
            intent.putExtra("imgUrl", imgUrl);
            // Request code 300. This screen stays open underneath, so the naming screen's result
            // comes back to onActivityResult.
            startActivityForResult(intent, 300);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int i) {
            //绑定失败
            enable = true;
            // The already-bound code checked here is SERERR_DEV_ISBIND, a different constant from
            // the one checked for the type request.
            if (i == Common.SERERR_DEV_ISBIND) {
                //绑定过
                startActivity(new Intent(AddBtDevActivity.this, DevBindOldActivity.class));
                finish();
            } else {
                //提示绑定失败
                CommonUtil.showErrorDialog(AddBtDevActivity.this, i);
            }
        }
    }

    //打开蓝牙方法
    private void openBluetooth() {
        // Request code 200 asks the system to turn Bluetooth on, and the answer arrives in
        // onActivityResult.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. requestCode is not checked, so an OK result from either
        // request 200 or request 300 opens BtDevBindActivity, and unlike the direct path this
        // screen is not finished.
        if (resultCode == -1) {
            startActivity(new Intent(this, BtDevBindActivity.class));
        }
    }
}
