/*
 * Edits one room: its name and which of the family's devices belong to it. onCreate reads the room
 * bean, the existing room names and the family ids from the intent, then getData fetches every
 * device of the family through NetRequestMgr. The reply fills a DeviceRoomDetailListAdapter bound
 * to this roomId. Saving goes through the adapter, and saveDevDataListener receives the chosen ids
 * and device beans. It checks the name, then changeDevRoom either sends the update at once or
 * first asks, through ComonUiTip, whether devices from other rooms should be moved here. A
 * successful update reply finishes the activity.
 */
package cn.obrivex.caapp.commonui.activity;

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
import cn.obrivex.caapp.commonui.adapter.DeviceRoomDetailListAdapter;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.commonui.bean.RoomBean;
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

public class RoomDetailActivity extends CommonBaseActivity implements View.OnClickListener, DeviceRoomDetailListAdapter.DeviceRoomListAdapterListener, ComonUiTip.TipCallback {
    private List<DeviceBeanInfer.ResultsBean.DevListBean> mDevListData = new ArrayList<>();
    private List<String> roomNames = new ArrayList<>();
    private DeviceRoomDetailListAdapter adapter;
    private RoomBean roomBean;
    private TextView titleTv, devAddedTv;
    private ListView listView;
    /**
     * Stays "" when the room bean has no id, and that empty id is then sent in the update request
     * and passed to the adapter.
     */
    private String roomId = "";
    /**
     * Incremented for each fetched device whose params carry this roomId. It is not reset before
     * counting.
     */
    private int devAddedNumber = 0;
    /**
     * Written by saveDevDataListener and read by positiveCallback, so a confirmed dialog sends the
     * ids chosen at the last save.
     */
    private ArrayList<String> deviceIds = new ArrayList<>();
    private EditText roomNameEt;
    private String family = "", realFamilyId = "";
    /**
     * The room name as opened, not the edited text. changeDevRoom compares each device's room name
     * against it.
     */
    private String nowRoomName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, so it is called first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_room_detail);
        StatusBarUtil.initTitleBar(this, true);
        roomBean = (RoomBean) getIntent().getSerializableExtra("room_bean");
        roomNames = getIntent().getStringArrayListExtra("room_names");
        family = getIntent().getStringExtra("family_id");
        realFamilyId = getIntent().getStringExtra("realFamilyId");
        nowRoomName = roomBean.getRoomName();

        initView();

        initData();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        listView = (ListView) findViewById(R.id.list_view);
        devAddedTv = (TextView) findViewById(R.id.dev_added);
        roomNameEt = (EditText) findViewById(R.id.address_name_text);
        roomNameEt.setCursorVisible(false);
        roomNameEt.setOnClickListener(this);
        roomNameEt.clearFocus();

        findViewById(R.id.save_text_btn).setOnClickListener(this);
        findViewById(R.id.back_img_btn).setOnClickListener(this);
    }

    private void initData() {

        if (roomBean != null) {
            if (roomBean.getRoomId() != null) {
                roomId = roomBean.getRoomId();
            }
            titleTv.setText(roomBean.getRoomName());
            roomNameEt.setText(roomBean.getRoomName());
            // The cursor is placed at the end of the name but never past index 8. For example, a
            // 10-character name puts it at 8, and a 5-character name puts it at 5.
            if (roomBean.getRoomName().length() >= 8) {
                roomNameEt.setSelection(8);
            } else {
                roomNameEt.setSelection(roomBean.getRoomName().length());
            }
        }
        getData();
    }

    private void getData() {
        NetRequestMgr instance = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("familyId", family);
        map.put("realFamilyId", realFamilyId);
        // The reply is handled by OnResultListener under MSG_DEVGETALLINFO.
        instance.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, map, new OnResultListener(), true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.save_text_btn:
                if (adapter != null) {
                    adapter.saveDevData();
                }
                break;
            // The name field's cursor stays hidden until the field is tapped.
            case R.id.address_name_text://点击输入房间名
                roomNameEt.setCursorVisible(true);
                break;
            default:
                break;
        }
    }

    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String msg) {
            // An empty or null body is ignored for every request type.
            if (TextUtils.isEmpty(msg) || msg == null) {
                return;
            }
            switch (msgType) {
                case MSG_DEVGETALLINFO:
                    DeviceBeanInfer deviceBeanInfer = new Gson().fromJson(msg, DeviceBeanInfer.class);
                    // Replaces the device list wholesale. showData then rebuilds the adapter from
                    // it.
                    mDevListData = deviceBeanInfer.getResults().getDevList();
                    setDevAddedNumber(mDevListData);
                    showData();
                    break;
                case MSG_COMMON_USR_UPDATE_ROOM:
                    finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            // 0x1006 logs the user out. -1 shows the network error tip unless
            // NoActionTip.popwindowStatus is 1. Other codes are not reported.
            if (errCode == 0x1006) {
                MyApplication.getInstance().doLogout();
            } else if (errCode == -1) {
                if (NoActionTip.popwindowStatus != 1) {
                    new NoActionTip(RoomDetailActivity.this, getResources().getString(R.string.network_error)).tipShow();
                }
            }
        }
    }

    private void upDataRoomRequest(String name, ArrayList<String> ids) {
        NetRequestMgr instance = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("familyId", family);
        map.put("roomId", roomId);
        map.put("roomName", name);
        // devIds is the id list from the most recent save callback.
        map.put("devIds", ids);
        map.put("realFamilyId", realFamilyId);
        instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_USR_UPDATE_ROOM, map, new OnResultListener(), true);
    }

    private void showData() {
        // A new adapter is created on each device reply and is given roomId to tell which devices
        // belong to this room.
        adapter = new DeviceRoomDetailListAdapter(this, mDevListData, roomId);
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
    public void saveDevDataListener(ArrayList<String> list, ArrayList<DeviceBean> roomlist) {
        deviceIds = list;

        String roomName = FileUtil.replaceBlank(roomNameEt.getText().toString());
        if (TextUtils.isEmpty(roomName)) {
            new NoActionTip(this, "请输入房间名称").tipShow();
            return;
        }
        // Only names belonging to other rooms are rejected. With roomNames ["A","B"] and this room
        // "A", keeping "A" passes but "B" shows the duplicate tip.
        if (roomNames.contains(roomName) && !roomName.equals(roomBean.getRoomName())) {
            new NoActionTip(this, "房间名不能重复").tipShow();
            return;
        }
        changeDevRoom(roomlist);
    }

    @Override
    public void selectListener(int number) {
        devAddedTv.setText("已添加" + number + "个设备");
    }

    private void setDevAddedNumber(List<DeviceBeanInfer.ResultsBean.DevListBean> devList) {
        if (devList != null && devList.size() > 0) {
            for (int i = 0; i < devList.size(); i++) {
                DeviceBean deviceBean = devList.get(i).getParams();
                if (deviceBean != null && deviceBean.getRoomId() != null && deviceBean.getRoomId().equals(roomId)) {
                    devAddedNumber++;
                }
            }
        }
        devAddedTv.setText("已添加" + devAddedNumber + "个设备");
    }

    private void changeDevRoom(ArrayList<DeviceBean> roomlist) {
        // Becomes true only when every device's room name is "". For example, ["", ""] gives true
        // and the update is sent without asking, while ["", "Kitchen"] breaks out with false.
        boolean allChoose = false;
        if (roomlist != null && roomlist.size() > 0) {
            for (int i = 0; i < roomlist.size(); i++) {
                if (!roomlist.get(i).getRoomName().equals("")) {
                    allChoose = false;
                    break;
                }
                allChoose = true;
            }
        }
        if (allChoose) {//如果都没有绑定房间
            positiveCallback();
            return;
        }

        if (roomlist != null && roomlist.size() > 0) {
            // Collects devices whose current room differs from the room as opened, including
            // devices with no room. contains() relies on DeviceBean equality to skip duplicates.
            ArrayList<DeviceBean> changeDev = new ArrayList<>();//把有修改的设备放list
            for (int i = 0; i < roomlist.size(); i++) {
                DeviceBean deviceBean = roomlist.get(i);
                if (!deviceBean.getRoomName().equals(nowRoomName)) {
                    if (!changeDev.contains(deviceBean)) {
                        changeDev.add(deviceBean);
                    }
                }
            }

            if (changeDev.size() > 0) {
                boolean isNull = false;
                boolean isRepeat = false;
                for (int i = 0; i < changeDev.size(); i++) {
                    if ("".equals(changeDev.get(i).getRoomName())) {
                        isNull = true;
                    }
                    if (nowRoomName.equals(changeDev.get(i).getRoomName())) {
                        isRepeat = true;
                    }
                }
                if (isNull && isRepeat) {
                    positiveCallback();
                } else {
                    // This activity is the tip's callback. Its positiveCallback sends the update,
                    // and negativeCallback does nothing, leaving the screen open.
                    ComonUiTip comonUiTip = new ComonUiTip(this, this);

                    String roomListSt = setRoomListSt(changeDev);
                    comonUiTip.setTitle(getTitleFromData() + roomListSt, "请确定是否要将该设备移动到当前房间？");
                    comonUiTip.setButtonText("是", "否");
                    comonUiTip.tipShow();
                }
            } else {//没修改过
                positiveCallback();
            }

        } else if (roomlist.size() == 0) {
            positiveCallback();
        }
    }

    /**
     * Builds the bracketed room label for the confirmation title. One device gives "[its room]".
     * With several, the last non-empty room name is shown, followed by 等 unless every device has
     * the same non-empty room as the first. For example, ["Kitchen","Kitchen"] gives "[Kitchen]",
     * and ["Kitchen","","Bath"] gives "[Bath]等".
     */
    private String setRoomListSt(ArrayList<DeviceBean> changeDev) {
        String roomListSt = "";
        if (changeDev.size() > 1) {

            String firstRoomName = changeDev.get(0).getRoomName();
            String roomShowName = "";
            boolean isEqual = true;
            for (int i = 0; i < changeDev.size(); i++) {
                // 所有设备的比较结果都相同才算相同
                isEqual = isEqual && changeDev.get(i).getRoomName() != null && !changeDev.get(i).getRoomName().equals("")
                        && firstRoomName.equals(changeDev.get(i).getRoomName());
                if (changeDev.get(i).getRoomName() != null && !"".equals(changeDev.get(i).getRoomName())) {
                    roomShowName = changeDev.get(i).getRoomName();
                }
            }
            if (isEqual) {
                roomListSt = "[" + roomShowName + "]";
            } else {
                roomListSt = "[" + roomShowName + "]" + "等";
            }

        } else {
            roomListSt = "[" + changeDev.get(0).getRoomName() + "]";
        }
        return roomListSt;
    }

    @Override
    public void positiveCallback() {
        // Sends the field text with blanks removed by FileUtil.replaceBlank, together with the ids
        // stored by the last save callback.
        upDataRoomRequest(FileUtil.replaceBlank(roomNameEt.getText().toString()), deviceIds);
    }

    @Override
    public void negativeCallback() {

    }

    /**
     * The fixed prefix placed before the room label in the confirmation title.
     */
    private String getTitleFromData() {
        return "该设备放置在";
    }
}
