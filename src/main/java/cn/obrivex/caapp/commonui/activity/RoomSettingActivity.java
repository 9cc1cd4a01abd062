/*
 * Shows the rooms of one family in a list and lets the user open, add or delete a room. Each
 * onStart fetches the list through NetRequestMgr, and the shared OnResultListener parses the
 * room-list reply into beans and rebuilds the adapter. A delete reply clears the account's room id
 * and starts another fetch. The family comes from the "family_bean" extra when present, otherwise
 * from AccountInfo. One ProgressDialog is created on the first fetch and reused by later fetches
 * and deletes, and the list's scroll state decides whether row taps are honoured.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.adapter.RoomListAdapter;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.bean.RoomBean;
import cn.obrivex.caapp.commonui.bean.RoomInferBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 房间列表界面
 */
public class RoomSettingActivity extends CommonBaseActivity implements View.OnClickListener, RoomListAdapter.RoomListAdapterListener,AbsListView.OnScrollListener {
    private ListView list_view;
    /**
     * Rooms from the latest list reply, replaced whole on each reply; click handlers index into it
     * by the position the adapter reports.
     */
    private List<RoomBean> beans;
    private RoomListAdapter adapter;
    /**
     * Created lazily by the first getRoomList call, then shown again by later fetches and by
     * deletes.
     */
    private ProgressDialog dialog;
    /**
     * Null when the activity was started without a "family_bean" extra; the account's current
     * family is used instead.
     */
    private FamilyBean familyBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before any content is set, because the window accepts
        // feature requests only until then.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_room_setting);
        StatusBarUtil.initTitleBar(this, true);
        familyBean = (FamilyBean) getIntent().getSerializableExtra("family_bean");
        isFromMine = getIntent().getBooleanExtra("is_from_mine_fragment", false);
        findViewById(R.id.add_text_btn).setOnClickListener(this);
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        list_view = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate reloads the list each time the activity comes back
        // to the foreground, for example after AddRoomActivity or RoomDetailActivity closes.
        getRoomList();

    }

    /**
     * 获取房间列表
     */
    private void getRoomList() {
        // The dialog is shown before the request goes out; if a delete left it showing, it is left
        // as is and the list reply dismisses it.
        if (dialog == null) {
            dialog = Util.getProgressDialog(this);
            dialog.show();
            Util.setProgressDialogText(dialog);
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this.getBaseContext());
        Map<String, Object> params = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String familyId;
        String realFamilyId;
        // Both ids come from the same source, so a passed family never mixes with the account's
        // ids.
        if(familyBean!=null){
            familyId = familyBean.getFamilyId();
            realFamilyId=familyBean.getRealFamilyId();
        }else {
            familyId= AccountInfo.getInstance().getFamilyId();
            realFamilyId=AccountInfo.getInstance().getRealFamilyId();
        }
        params.put("usrId", usrId);
        params.put("familyId", familyId);
        params.put("realFamilyId",realFamilyId);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_ROOM_LIST, params, new OnResultListener(), true);
    }

    /**
     * False from the moment a finger starts dragging the list until it settles idle, so a drag is
     * not read as a tap; a fling does not change it.
     */
    private boolean canClick=true;
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case SCROLL_STATE_TOUCH_SCROLL :
                canClick=false;
                break;
            case SCROLL_STATE_IDLE :
                canClick=true;
                break;
        }
    }
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
    /**
     * A new adapter is built on every list reply instead of updating the old one, and the scroll
     * listener is attached only here, so canClick changes only once a list is shown.
     */
    private void updateUi() {
        adapter = new RoomListAdapter(this, beans);
        adapter.setListener(this);
        list_view.setAdapter(adapter);
        list_view.setOnScrollListener(this);
    }
    /**
     * Set from the "is_from_mine_fragment" extra; when true, item clicks take family ids from
     * AccountInfo instead of familyBean.
     */
    private boolean isFromMine=false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_text_btn:
                Intent intent = new Intent();
                intent.setClass(this, AddRoomActivity.class);
                intent.putExtra("family_bean",familyBean);
                // The existing room names go to the add screen; when nothing is loaded or the list
                // is empty, the extra is left out.
                if(beans!=null&&beans.size()>0){
                    List<String> roomNames=new ArrayList<>();
                    for (int i=0;i<beans.size();i++){
                        roomNames.add(beans.get(i).getRoomName());
                    }
                    intent.putStringArrayListExtra("room_names",(ArrayList<String>) roomNames);
                }

                startActivity(intent);
                break;
            case R.id.back_img_btn:
                finish();
                break;

        }
    }

    @Override
    public void delectRoomListener(String roomId) {
        // The dialog exists here because rows, and so delete actions, appear only after a
        // getRoomList call has created it.
        dialog.show();
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this.getBaseContext());
        Map<String, Object> params = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        // Only familyId is sent for a delete; realFamilyId is not part of this request.
        String familyId = familyBean != null ? familyBean.getFamilyId() : AccountInfo.getInstance().getFamilyId();
        params.put("usrId", usrId);
        params.put("familyId", familyId);
        params.put("roomId", roomId);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_USR_DELETE_ROOM, params, new OnResultListener(), true);
    }

    @Override
    public void onItemClickListener(final int pos) {
        // Taps that arrive while the list is being dragged are ignored.
        if(!canClick)return;
        if (beans!=null&&beans.size()>0){
            List<String> roomNames=new ArrayList<>();
            for (int i=0;i<beans.size();i++){
                roomNames.add(beans.get(i).getRoomName());
            }
            RoomBean bean = beans.get(pos);
            Intent room_detail = new Intent(this, RoomDetailActivity.class);
            room_detail.putExtra("room_bean", bean);
            // When isFromMine is false, familyBean has to be non-null for these two extras to be
            // read.
            room_detail.putExtra("family_id",isFromMine?AccountInfo.getInstance().getFamilyId():familyBean.getFamilyId());
            room_detail.putExtra("realFamilyId",isFromMine?AccountInfo.getInstance().getRealFamilyId():familyBean.getRealFamilyId());


            room_detail.putStringArrayListExtra("room_names",(ArrayList<String>)roomNames);

            // With a familyBean present, "realFamilyId" is written again with the bean's value,
            // and a second key "familyId" is added beside "family_id".
            if(familyBean!=null){
                room_detail.putExtra("familyId",familyBean.getFamilyId());
                room_detail.putExtra("realFamilyId",familyBean.getRealFamilyId());

            }
            startActivity(room_detail);
        }
    }

    /**
     * A new instance is passed with each request; it tells list and delete replies apart by
     * msgType.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String resultMsg) {
            // Null or empty responses are dropped after the dialog is dismissed.
            if (TextUtils.isEmpty(resultMsg) || resultMsg == null) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
            switch (msgType) {
                case MSG_COMMON_GET_ROOM_LIST:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The reply is parsed as JSON; a null result or a null results block leaves
                    // beans and the list unchanged.
                    Gson gson = new Gson();
                    RoomInferBean beanResult = gson.fromJson(resultMsg, RoomInferBean.class);
                    if (beanResult != null ) {
                        if(beanResult.getResults()!=null) {
                            beans = beanResult.getResults().getRoomList();
                            updateUi();
                        }
                    }

                    break;
                case MSG_COMMON_USR_DELETE_ROOM:
                    // The account's remembered room is cleared, since it may be the one just
                    // deleted, and the dialog left open by the delete stays up through the
                    // refetch.
                    AccountInfo.getInstance().setRoomId(null);
                    getRoomList();
                    break;

            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int error) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // An authorization error logs the user out of the app.
            if (error == Common.SERERR_AUTHERROR) {
                MyApplication.getInstance().doLogout();
            } else if (error == -1) {
                // For error -1, no new network tip is shown while one is already up
                // (popwindowStatus 1) or while the activity is finishing.
                if (NoActionTip.popwindowStatus == 1) {

                } else {
                    if (!isFinishing()) {
                        NoActionTip tip = new NoActionTip(RoomSettingActivity.this, getResources().getString(R.string.network_error));
                        tip.tipShow();
                    }

                }
            } else {
                // Every other error code only gets a short toast.
                Toast.makeText(RoomSettingActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
