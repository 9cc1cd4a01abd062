/*
 * Creates a room in a family and assigns chosen devices to it. onCreate reads the "family_bean"
 * and "room_names" extras, shows a progress dialog and fetches all devices with MSG_DEVGETALLINFO.
 * If no family bean was passed, the account's current family is used. The reply fills a
 * DeviceRoomListAdapter. Save asks the adapter to collect the selection, and the adapter calls
 * back saveDevDataListener. That method checks the room name and sends MSG_COMMON_USR_ADD_ROOM
 * directly, or first asks through ComonUiTip if a chosen device already has a room;
 * positiveCallback then sends it. One OnResultListener handles both message types, and a
 * successful add closes the screen.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.adapter.DeviceRoomListAdapter;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.ComonUiTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddRoomActivity extends CommonBaseActivity implements View.OnClickListener, DeviceRoomListAdapter.DeviceRoomListAdapterListener, ComonUiTip.TipCallback {

    private ListView listView;
    private EditText editText;
    private TextView devAddedTv;
    private DeviceRoomListAdapter adapter;
    private ProgressDialog dialog;
    private FamilyBean familyBean;

    /**
     * Devices from the all-info reply; the whole list is replaced on each reply, and the adapter
     * is built from it.
     */
    private List<DeviceBeanInfer.ResultsBean.DevListBean> MDevListData = new ArrayList<>();
    /**
     * Existing room names from the caller, used for the duplicate check; null if the extra is
     * absent, in which case that check is skipped.
     */
    private List<String> roomNames = new ArrayList<>();
    /**
     * Ids from the last selection that passed the checks, kept so positiveCallback can send them
     * after the user confirms.
     */
    private ArrayList<String> deviceIds=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_add_room);

        StatusBarUtil.initTitleBar(this,true);

        familyBean = (FamilyBean) getIntent().getSerializableExtra("family_bean");
        roomNames = getIntent().getStringArrayListExtra("room_names");
        listView = (ListView) findViewById(R.id.list_view);
        devAddedTv = (TextView) findViewById(R.id.dev_added);
        findViewById(R.id.save_text_btn).setOnClickListener(this);
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.address_name_text);
        editText.setOnClickListener(this);
        // The cursor stays hidden until the field is tapped; onClick shows it.
        editText.setCursorVisible(false);
        editText.clearFocus();
        // The same dialog serves both requests: it is shown here for the fetch and again in
        // saveDevData for the add.
        dialog = Util.getProgressDialog(this);
        if (dialog != null) {
            dialog.show();
        }
        getData();
    }

    private void getData() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this.getBaseContext());
        Map<String, Object> param = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String familyId;
        String realFamilyId;
        // Fields from the family bean take priority; without it the account's current family ids
        // are used.
        if (familyBean != null) {
            familyId = familyBean.getFamilyId();
            realFamilyId = familyBean.getRealFamilyId();
        } else {
            familyId = AccountInfo.getInstance().getFamilyId();
            realFamilyId = AccountInfo.getInstance().getRealFamilyId();
        }
        param.put("usrId", usrId);
        param.put("familyId", familyId);
        param.put("realFamilyId", realFamilyId);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, param, new OnResultListener(), true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_name_text:
                editText.setCursorVisible(true);
                break;
            case R.id.save_text_btn:
                // isFastClick drops quick repeated taps, so one tap sends one add request.
                if (FileUtil.isFastClick()) {
                    return;
                }
                // Before the list has loaded there is no adapter, so the checks run with empty
                // lists and the room is added with no devices.
                if (adapter != null) {
                    adapter.saveDevData();
                } else {
                    saveDevDataListener(new ArrayList<DeviceBean>(), new ArrayList<String>());
                }
                break;
            case R.id.back_img_btn:
                finish();
                break;
        }
    }

    private void addRoomRequest(String realRommnames,ArrayList<String> deviceIds) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this.getBaseContext());
        Map<String, Object> params = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String familyId;
        String realFamilyId;
        if (familyBean != null) {
            familyId = familyBean.getFamilyId();
            realFamilyId = familyBean.getRealFamilyId();
        } else {
            familyId = AccountInfo.getInstance().getFamilyId();
            realFamilyId = AccountInfo.getInstance().getRealFamilyId();
        }
        params.put("usrId", usrId);
        params.put("familyId", familyId);
        params.put("roomName",realRommnames);
        params.put("realFamilyId", realFamilyId);
        params.put("devIds", deviceIds);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_USR_ADD_ROOM, params, new OnResultListener(), true);
    }


    private void showData() {
        adapter = new DeviceRoomListAdapter(this, MDevListData);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemClickListener(view, position);
            }
        });
    }

    @Override
    public void saveDevDataListener(ArrayList<DeviceBean> beans,ArrayList<String> deviceIds) {
        // Blanks are stripped here and again in saveDevData, so the name that is checked is the
        // name that is sent. The duplicate check is an exact match against the names from the
        // caller.
        String realRommnames=FileUtil.replaceBlank(editText.getText().toString());
        if (TextUtils.isEmpty(realRommnames)) {
            NoActionTip noActionTip=new NoActionTip(this,"房间名称不能为空");
            noActionTip.tipShow();
            return;
        }else{
            if(roomNames!=null&&(roomNames.contains(realRommnames))){
                NoActionTip noActionTip=new NoActionTip(this,"房间名不能重复");
                noActionTip.tipShow();
                return;
            }
        }

        // Saved before any confirmation so that positiveCallback sends this selection.
        this.deviceIds=deviceIds;

        // The first chosen device with a non-null, non-empty roomId opens the move confirmation
        // and stops here; if there is none, the room is added at once.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getRoomId() != null) {
                if(!beans.get(i).getRoomId().equals("")){
                    changeDevRoom(beans);
                    return;
                }
            }
        }

        saveDevData(deviceIds);
    }


    private void saveDevData(ArrayList<String> deviceIds) {
        String realRommnames=FileUtil.replaceBlank(editText.getText().toString());
        if (dialog != null) {
            dialog.show();
        }
        addRoomRequest(realRommnames,deviceIds);
    }

    private void changeDevRoom(ArrayList<DeviceBean> beans) {
        ComonUiTip comonUiTip=new ComonUiTip(this,this);
        String title="该设备放置在"+setRoomListSt(beans);
        String content="请确定是否要将该设备移动到当前房间？";
        comonUiTip.setTitle(title,content);
        comonUiTip.setButtonText("是","否");
        comonUiTip.tipShow();
    }


    /**
     * With more than one device, uses the first non-empty room name as "[name]等", or an empty
     * string if none has a name. With one device, uses its name even if null. The list is never
     * empty here because changeDevRoom runs only after the loop finds a device.
     */
    private String setRoomListSt(ArrayList<DeviceBean> beans) {
        String string="";
        if(beans.size()>1){
            for(int i=0;i<beans.size();i++){
                if(beans.get(i).getRoomName()!=null&&!beans.get(i).getRoomName().equals("")){
                    string="["+beans.get(i).getRoomName()+"]等";
                    break;
                }
            }

        }else{
            string="["+beans.get(0).getRoomName()+"]";
        }
        return string;
    }

    @Override
    public void selectListener(int selectNum) {
        // The count comes from the adapter each time the selection changes.
        devAddedTv.setText("已添加" + selectNum + "个设备");

    }

    @Override
    public void positiveCallback() {
        saveDevData(deviceIds);

    }

    @Override
    public void negativeCallback() {

    }


    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String response) {
            // The dialog is closed on every path; an empty reply stops here without changing the
            // list or closing the screen.
            if (TextUtils.isEmpty(response) || response == null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            switch (msg_type) {
                case MSG_DEVGETALLINFO:
                    DeviceBeanInfer deviceBeanInfer = new Gson().fromJson(response, DeviceBeanInfer.class);
                    // Replaces the device list and builds a new adapter from it.
                    MDevListData = deviceBeanInfer.getResults().getDevList();
                    showData();
                    break;
                case MSG_COMMON_USR_ADD_ROOM:
                    finish();
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int errorCode) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The "添加房间失败" tip is shown only for add-room failures that are neither auth nor
            // network errors. A failed device fetch shows only the auth or network handling below.
            // An auth error logs out whatever the message type.
            if (Common.MSG_TYPE.MSG_COMMON_USR_ADD_ROOM.equals(msg_type) && errorCode != Common.SERERR_AUTHERROR && errorCode != -1) {
                NoActionTip noActionTip=new NoActionTip(AddRoomActivity.this,"添加房间失败");
                noActionTip.tipShow();


            }
            if(errorCode==Common.SERERR_AUTHERROR){
                MyApplication.getInstance().doLogout();

            }else if(errorCode==-1){
                if(NoActionTip.popwindowStatus!=1){
                    NoActionTip noActionTip=new NoActionTip(AddRoomActivity.this,getResources().getString(R.string.network_error));
                    noActionTip.tipShow();
                }
            }
        }
    }

}
