/*
 * Shows and edits one family passed in as a serialized FamilyBean under the "family_bean" extra:
 * its name, location, room and device counts, member count and sharing switch. onCreate reads the
 * bean and init wires the views. Every onResume posts a message to MyHandler, which calls
 * getFamilyData, so the bean is fetched again each time the screen comes back to the front, and
 * refreshData redraws it. The sharing switch, save, delete and quit actions each send a request
 * through NetRequestMgr. The inner listener classes handle the replies by closing the screen,
 * opening another screen or undoing the switch. familyShare, isFamilyShare and the two family ids
 * are state that these listeners read.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.bean.FamilyInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.DeleteFamilyTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.wheel.AdressWheel;
import cn.obrivex.caapp.dcerv.view.MySwitchView;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Three callback roles are combined here: view clicks, DeleteFamilyTip.TipCallback for the delete
 * button's confirmation (DeleteFamilysureCallback), and AdressWheel.YMDClickCallback, which
 * delivers the chosen location to selectItem.
 */
public class FamilyEditActivity extends CommonBaseActivity implements View.OnClickListener, DeleteFamilyTip.TipCallback, AdressWheel.YMDClickCallback {

    private TextView saveTv;
    private TextView delectTv;
    private TextView roomNumberTv;
    private TextView addressNameTv;
    private TextView positionNameTv;
    private TextView memberNumberTv;
    private TextView mQuitTv;
    private View mLineView;

    /**
     * Holds the familyId of the first entry in the last fetched family list. DeleteResultListener
     * uses it when the deleted family was the account's current one. It keeps its initial value
     * until a list fetch succeeds.
     */
    private String defaultFamilyId = "";
    /**
     * familyId and realFamilyId are both copied from the bean in onCreate. familyId goes into
     * update and delete requests, and a value of "0" hides the delete button. realFamilyId is the
     * key used to find this family in the fetched list, and it is sent with share requests.
     */
    private String familyId = "";
    private String realFamilyId = "";
    /**
     * Share state from the bean, set only in refreshData: "0" or "1" put the switch off or on and
     * offer delete, while "2" offers quit instead.
     */
    private String familyShare = "";
    private boolean dressNameFlag = true;
    private FamilyBean familyBean;
    private MyHandler myHandler;
    private ProgressDialog dialog;
    private MySwitchView mFamilyShareSwitch;
    private RelativeLayout mShareFamilyLayout;
    private RelativeLayout mFamilyMemberLayout;
    private RelativeLayout mQrCodeShareLayout;
    /**
     * The switch state last requested by the user. OnResultListener reads it to decide whether to
     * open FamilyShareActivity on success, and how to restore the switch on failure.
     */
    private boolean isFamilyShare;
    /**
     * What-code of the message MyHandler receives. handleMessage does not check it, but onDestroy
     * uses it to remove pending messages.
     */
    private static final int GET_FAMILY_DATA = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView adds content, or Android throws, so
        // it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_family_edit);
        StatusBarUtil.initTitleBar(this, true);
        // The extra may be absent, in which case the bean is null and both ids keep their initial
        // values.
        familyBean = (FamilyBean) getIntent().getSerializableExtra("family_bean");
        if (familyBean != null) {
            familyId = familyBean.getFamilyId();
            realFamilyId = familyBean.getRealFamilyId();
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is built once and reused across resumes. It is created before the message is
        // sent, so getFamilyData and the list listener find it non-null.
        if (dialog == null) {
            dialog = Util.getProgressDialog(this);
        }
        // The fetch goes through the handler, so it runs on a later pass of the main loop rather
        // than inside onResume. Because it runs on every resume, changes made in the room, picture
        // or member screens appear when the user comes back.
        myHandler.sendEmptyMessage(GET_FAMILY_DATA);

    }

    private void init() {
        // The handler is created here on the main thread, so it is bound to the main looper. It
        // must exist before onResume sends to it.
        myHandler = new MyHandler(this);
        mFamilyShareSwitch = (MySwitchView) findViewById(R.id.family_share_switch);
        addressNameTv = (TextView) findViewById(R.id.address_name_text);
        positionNameTv = (TextView) findViewById(R.id.address_position_text);
        roomNumberTv = (TextView) findViewById(R.id.room_number_text);
        memberNumberTv = (TextView) findViewById(R.id.member_number_tv);
        saveTv = (TextView) findViewById(R.id.save_text);
        mLineView = findViewById(R.id.line_view);
        mShareFamilyLayout = (RelativeLayout) findViewById(R.id.share_family_layout);
        mFamilyMemberLayout = (RelativeLayout) findViewById(R.id.family_member_layout);
        mQrCodeShareLayout = (RelativeLayout) findViewById(R.id.qr_code__share_family_layout);
        mQrCodeShareLayout.setOnClickListener(this);
        mFamilyMemberLayout.setOnClickListener(this);
        delectTv = (TextView) findViewById(R.id.delete_text_btn);
        mQuitTv = (TextView) findViewById(R.id.quit_text_btn);
        mQuitTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.delete_text_btn).setOnClickListener(this);
        findViewById(R.id.address_name_layout_btn).setOnClickListener(this);
        findViewById(R.id.position_layout_btn).setOnClickListener(this);
        findViewById(R.id.room_layout_btn).setOnClickListener(this);
        findViewById(R.id.picture_layout_btn).setOnClickListener(this);
        // The name is set only here from the intent's bean. refreshData never touches
        // addressNameTv, so later fetches do not overwrite a name being edited. It changes only
        // through the AddressNameActivity result.
        addressNameTv.setText(familyBean.getAddressName());
        refreshData();
        // Turning on shows the switch as on, reveals the member and QR rows, and sends "1" with no
        // confirmation. Turning off holds the switch off while a confirmation is open: confirming
        // hides the rows and sends "0", and cancelling puts the switch back on without any
        // request.
        mFamilyShareSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                isFamilyShare = true;
                mFamilyMemberLayout.setVisibility(View.VISIBLE);
                mQrCodeShareLayout.setVisibility(View.VISIBLE);
                setFamilyShareStatu("1");
                mLineView.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                new DeleteFamilyTip(FamilyEditActivity.this, "确定关闭家庭共享？", "账号下所有的子账号将取消共享家庭权限", "确定", "取消", new DeleteFamilyTip.TipCancelCallback() {
                    @Override
                    public void DeleteFamilysureCallback() {
                        isFamilyShare = false;
                        mFamilyMemberLayout.setVisibility(View.GONE);
                        mQrCodeShareLayout.setVisibility(View.GONE);
                        setFamilyShareStatu("0");
                        mLineView.setVisibility(View.GONE);
                    }

                    @Override
                    public void DeleteFamilycancelCallback() {
                        view.toggleSwitch(true);
                    }
                }).tipShow();
            }
        });
    }

    /**
     * Example: 3 rooms and 5 devices give "3个房间 | 5个设备", and a member list of 2 gives "2个家人". The
     * member label is left as it was when the list is null.
     */
    private void refreshData() {
        if (familyBean == null) {
            return;
        }
        positionNameTv.setText(familyBean.getAddress());
        roomNumberTv.setText(familyBean.getFamilyRoomCnt() + "个房间 | " + familyBean.getFamilyDevCnt() + "个设备");
        if (null != familyBean.getMemberList()) {
            memberNumberTv.setText(familyBean.getMemberList().size() + "个家人");
        }
        familyShare = familyBean.getFamilyShare();
        // For "0" or "1", the share section shows, quit is hidden, and delete is shown unless
        // familyId is "0"; showFamilyMemberLayout then sets the rows and the switch. For "2", the
        // share section and delete are hidden, quit is shown, and the member row stays reachable
        // while the QR row is hidden. Any other value leaves the visibilities as they were.
        if (familyShare.equals("0") || familyShare.equals("1")) {
            mShareFamilyLayout.setVisibility(View.VISIBLE);
            if (familyBean.getFamilyId().equals("0")) {
                delectTv.setVisibility(View.GONE);
            } else {
                delectTv.setVisibility(View.VISIBLE);
            }
            mQuitTv.setVisibility(View.GONE);
            showFamilyMemberLayout();
        } else if (familyShare.equals("2")) {
            mShareFamilyLayout.setVisibility(View.GONE);
            delectTv.setVisibility(View.GONE);
            mQuitTv.setVisibility(View.VISIBLE);
            mFamilyMemberLayout.setVisibility(View.VISIBLE);
            mQrCodeShareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the switch and its dependent rows in step with the fetched state. It acts only on "0"
     * and "1".
     */
    private void showFamilyMemberLayout() {
        if (familyShare.equals("0")) {
            mFamilyMemberLayout.setVisibility(View.GONE);
            mQrCodeShareLayout.setVisibility(View.GONE);
            mFamilyShareSwitch.toggleSwitch(false);
            mLineView.setVisibility(View.GONE);

        } else if (familyShare.equals("1")) {
            mFamilyMemberLayout.setVisibility(View.VISIBLE);
            mQrCodeShareLayout.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
            mFamilyShareSwitch.toggleSwitch(true);
        }
    }

    /**
     * The progress dialog shows only if onResume has created it. The request asks for the user's
     * whole family list with both flags set to "1", and OnResultListener then picks this family
     * out by realFamilyId.
     */
    private void getFamilyData() {
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("usrId", AccountInfo.getInstance().getUsrId());
        requestMap.put("appFlag", "1");
        requestMap.put("appAddressFlag", "1");
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_FAMILY_LIST, requestMap, new OnResultListener(), true);
    }

    /**
     * Both the delete button and the quit action lead here. The current familyShare is sent along
     * with the ids under the same message type, and DeleteResultListener handles the reply.
     */
    private void deleteFamily() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("usrId", AccountInfo.getInstance().getUsrId());
        requestMap.put("familyId", familyId);
        requestMap.put("realFamilyId", realFamilyId);
        requestMap.put("familyShare", familyShare);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_DELETE_FAMILY, requestMap, new DeleteResultListener(), true);

    }

    /**
     * The outcome is handled in OnResultListener. On success with isFamilyShare true it opens
     * FamilyShareActivity; on failure it sets the switch back as it was.
     */
    private void setFamilyShareStatu(String familyShareStatu) {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("usrId", AccountInfo.getInstance().getUsrId());
        requestMap.put("realFamilyId", realFamilyId);
        requestMap.put("familyShare", familyShareStatu);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_SHARE_FAMILY, requestMap, new OnResultListener(), true);
    }

    @Override
    public void onClick(View v) {
        // Every sub-screen receives the current bean. Only the address-name screen is started for
        // a result (request code 1001, read in onActivityResult); the others rely on the refetch
        // in onResume.
        switch (v.getId()) {
            case R.id.address_name_layout_btn: {
                Intent intent = new Intent(this, AddressNameActivity.class);
                intent.putExtra("address_name", addressNameTv.getText().toString());
                intent.putExtra("family_bean", familyBean);
                startActivityForResult(intent, 1001);
                break;
            }
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.delete_text_btn:
                new DeleteFamilyTip(this, this).tipShow();
                break;
            case R.id.family_member_layout: {
                Intent intent = new Intent(this, FamilyMemberActivity.class);
                intent.putExtra("realFamilyId", realFamilyId);
                intent.putExtra("family_bean", familyBean);
                startActivity(intent);
            }
            break;
            case R.id.picture_layout_btn: {
                Intent intent = new Intent(this, FamilyPictureActivity.class);
                intent.putExtra("family_bean", familyBean);
                startActivity(intent);
            }
            break;
            case R.id.position_layout_btn: {
                // The wheel opens at the current location text, and the choice comes back through
                // selectItem. It changes only the label; the location is saved when save is
                // tapped.
                new AdressWheel(this, getWindowManager()).showTextWheel(positionNameTv.getText().toString(), this);
                break;
            }
            case R.id.qr_code__share_family_layout:
                Intent intent = new Intent(this, AddFamilyMemberActivity.class);
                intent.putExtra("family_bean", familyBean);
                startActivity(intent);
                break;
            case R.id.quit_text_btn:
                // Quit confirmation: confirming calls deleteFamily, the same as the delete button,
                // and cancelling does nothing.
                new DeleteFamilyTip(FamilyEditActivity.this, "确定退出此住所？", "退出住所后，将无法使用当前家庭的设备", "确定", "取消", new DeleteFamilyTip.TipCancelCallback() {
                    @Override
                    public void DeleteFamilysureCallback() {
                        deleteFamily();
                    }

                    @Override
                    public void DeleteFamilycancelCallback() {
                    }
                }).tipShow();
                break;
            case R.id.room_layout_btn: {
                Intent i = new Intent();
                i.setClass(this, RoomSettingActivity.class);
                i.putExtra("family_bean", familyBean);
                startActivity(i);
            }
            break;
            case R.id.save_text:
                // The name comes from addressNameTv and the location from positionNameTv. If
                // either is empty, a tip is shown and break stops before the request. The image
                // URL and id are taken unchanged from the bean, and on success EditResultListener
                // closes the screen.
                String name = addressNameTv.getText().toString();
                String addressName = positionNameTv.getText().toString();
                if ("".equals(name)) {
                    new NoActionTip(this, "住所名称不能为空").tipShow();
                    break;
                }
                if ("".equals(addressName)) {
                    new NoActionTip(this, "住所位置不能为空").tipShow();
                    break;
                }
                NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
                Map<String, Object> requestMap = new HashMap<>();
                requestMap.put("usrId", AccountInfo.getInstance().getUsrId());
                requestMap.put("familyId", familyId);
                requestMap.put("addressName", name);
                requestMap.put("address", addressName);
                requestMap.put("realFamilyId", realFamilyId);
                requestMap.put("familyImgUrl", familyBean.getImgUrl());
                requestMap.put("familyImgId", familyBean.getFamilyImgId());
                requestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_UPDATE_FAMILY, requestMap, new EditResultListener(), true);
                break;
            default:
                break;
        }

    }

    @Override
    public void DeleteFamilysureCallback() {
        deleteFamily();
    }

    @Override
    public void selectItem(String text) {
        positionNameTv.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked: any return from request 1001 that carries data replaces
        // the name. Going back with no data leaves the name unchanged.
        if (requestCode == 1001 && data != null) {
            addressNameTv.setText(data.getStringExtra("address_name"));
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager manager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    manager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * On success, if the removed family was the account's current family, the account switches to
     * defaultFamilyId before the screen closes. A status of -1 is treated as a network failure and
     * shows a tip, unless NoActionTip.popwindowStatus is 1; any other status shows a toast.
     */
    private class DeleteResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String result) {

            if (familyId.equals(AccountInfo.getInstance().getFamilyId())) {
                AccountInfo.getInstance().setFamilyId(defaultFamilyId);
            }
            finish();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int nStatus) {
            if (nStatus == -1) {
                if (NoActionTip.popwindowStatus != 1) {
                    new NoActionTip(FamilyEditActivity.this, getResources().getString(R.string.network_error)).tipShow();
                }
            } else {
                Toast.makeText(FamilyEditActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Unlike the delete listener, this one logs the user out on an auth-error status.
     */
    private class EditResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String result) {
            finish();
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int nStatus) {
            if (nStatus == Common.SERERR_AUTHERROR) {
                MyApplication.getInstance().doLogout();
            } else if (nStatus == -1) {
                if (NoActionTip.popwindowStatus != 1) {
                    new NoActionTip(FamilyEditActivity.this, getResources().getString(R.string.network_error)).tipShow();
                }
            } else {
                Toast.makeText(FamilyEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The class is static and holds only a weak reference, so a queued message does not keep a
     * destroyed activity reachable. If the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FamilyEditActivity> activity;

        public MyHandler(FamilyEditActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FamilyEditActivity familyEditActivity = this.activity.get();
            if (familyEditActivity == null) {
                return;
            }
            familyEditActivity.getFamilyData();

        }
    }

    /**
     * One instance type serves both the list fetch and the share requests, and it branches on the
     * message type.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
            switch (msg_type) {
                case MSG_COMMON_GET_FAMILY_LIST:
                    // The dialog is dismissed before the result is checked, so an empty response
                    // still clears the spinner.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (TextUtils.isEmpty(result) || result == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    FamilyInferBean familyListResultBean = gson.fromJson(result, FamilyInferBean.class);
                    List<FamilyBean> familyBeanList = familyListResultBean.getResults().getFamilyList();
                    // Looks for the entry whose realFamilyId matches. If one is found, it replaces
                    // familyBean and the views are redrawn; if none matches, the old bean and
                    // views stay. defaultFamilyId is taken from the first entry either way, so a
                    // list [A, B] gives A's familyId.
                    for (int i = 0; i < familyBeanList.size(); i++) {
                        if (familyBeanList.get(i).getRealFamilyId().equals(realFamilyId)) {
                            familyBean = familyBeanList.get(i);
                            refreshData();
                            break;
                        }
                    }
                    defaultFamilyId = familyBeanList.get(0).getFamilyId();
                    break;
                case MSG_COMMON_SHARE_FAMILY:
                    // isFamilyShare is true only after the user turns sharing on. A successful
                    // "on" request therefore opens FamilyShareActivity, and a successful "off"
                    // request does nothing more.
                    if (isFamilyShare) {
                        Intent intent = new Intent(FamilyEditActivity.this, FamilyShareActivity.class);
                        intent.putExtra("family_bean", familyBean);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int nStatus) {
            switch (msg_type) {
                case MSG_COMMON_SHARE_FAMILY:
                    // A false flag means the "off" request failed. A true flag means the "on"
                    // request failed, so the flag and the rows are reset as well.
                    if (!isFamilyShare) {
                        mFamilyShareSwitch.toggleSwitch(true);
                    } else {
                        isFamilyShare = false;
                        mFamilyShareSwitch.toggleSwitch(false);
                        mFamilyMemberLayout.setVisibility(View.GONE);
                        mQrCodeShareLayout.setVisibility(View.GONE);
                        mLineView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // This status handling applies to every message type after the share-specific undo: an
            // auth error logs out, -1 shows the network tip, and any other status shows a toast
            // with the code, for example "请求失败！ 500".
            if (nStatus == Common.SERERR_AUTHERROR) {
                MyApplication.getInstance().doLogout();
            } else if (nStatus == -1) {
                if (NoActionTip.popwindowStatus != 1) {
                    new NoActionTip(FamilyEditActivity.this, getResources().getString(R.string.network_error)).tipShow();
                }
            } else {
                Toast.makeText(FamilyEditActivity.this, "请求失败！ " + nStatus, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a message still queued from onResume, so the handler cannot call getFamilyData
        // after the activity is destroyed.
        if (myHandler != null) {
            myHandler.removeMessages(GET_FAMILY_DATA);
            myHandler = null;
        }
    }
}
