/*
 * Shows the signed-in user's "mine" page: the account phone number, the app version with an update
 * badge, and rows that open settings, device, feedback, password and profile screens. The host
 * activity must implement SwitchFragmentInterface, which is cast in onAttach, and must be a
 * LoginHomeActivity when logout finishes. The profile name and avatar are pushed in from outside
 * through setUsrInfo, which also caches them for the profile-edit screen. Logout runs in two
 * steps: the confirm tip calls positiveCallback, which sends a logout request with RequestHandler
 * registered on CommunicationMgr, and a successful reply leads the handler to doLogout, which
 * clears the session and stops every notify service still recorded in Util.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.cmn.obj.VersionInfo;
import cn.obrivex.caapp.commonui.activity.DevManagerActivity;
import cn.obrivex.caapp.commonui.activity.FamilySettingActivity;
import cn.obrivex.caapp.commonui.activity.FeedbackActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.ProtocolActivity;
import cn.obrivex.caapp.commonui.activity.RegisterCompleteActivity;
import cn.obrivex.caapp.commonui.activity.ResetPwdActivity;
import cn.obrivex.caapp.commonui.activity.RoomSettingActivity;
import cn.obrivex.caapp.commonui.bean.UsrInfoBean;
import cn.obrivex.caapp.commonui.inter.SwitchFragmentInterface;
import cn.obrivex.caapp.commonui.tip.ComonUiTip;
import cn.obrivex.caapp.commonui.tip.RegisterTip;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.commonui.util.PushUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MineFragment extends Fragment implements View.OnClickListener,ComonUiTip.TipCallback{
    private Context context;
    private ImageView usrHeadIv;
    private TextView usrNameTv,usrPhoneTv,versionTv;
    private String imgUrl,imgId,userName;

    private View view;
    private ProgressDialog dialog;
    private ImageView mIvUpdate;
    /**
     * Built when the fragment is constructed; it holds the fragment only weakly, so a reply that
     * arrives after the fragment is collected is dropped instead of keeping the fragment alive.
     */
    private RequestHandler mHandler = new RequestHandler(this);
    private SwitchFragmentInterface switchFragmentInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the layout must be inflated before initView looks up child views, and
        // initView must run before initData, which writes into the views that initView found.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        StatusBarUtil.initTitleBar(getActivity(),true);
        initView();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement SwitchFragmentInterface; the
        // health row's click depends on this reference.
        switchFragmentInterface = (SwitchFragmentInterface)activity;
    }

    private void initView(){
        view.findViewById(R.id.notification_layout_btn).setOnClickListener(this);
        view.findViewById(R.id.family_layout_btn).setOnClickListener(this);
        view.findViewById(R.id.room_set_layout_btn).setOnClickListener(this);
        view.findViewById(R.id.feedback_layout_btn).setOnClickListener(this);
        view.findViewById(R.id.protocol_layout_btn).setOnClickListener(this);
        view.findViewById(R.id.dev_manager_layout_btn).setOnClickListener(this);
        view.findViewById(R.id.user_info_click_layout).setOnClickListener(this);
        view.findViewById(R.id.logout_btn).setOnClickListener(this);
        view.findViewById(R.id.password_btn_layout).setOnClickListener(this);
        view.findViewById(R.id.app_version_layout_btn).setOnClickListener(this);
        view.findViewById(R.id.health_layout_btn).setOnClickListener(this);
        usrHeadIv = (ImageView)view.findViewById(R.id.user_pic_img);
        usrNameTv = (TextView)view.findViewById(R.id.user_name_text);
        usrPhoneTv = (TextView)view.findViewById(R.id.user_phone_tv);
        versionTv = (TextView)view.findViewById(R.id.app_version_tv);
        mIvUpdate = (ImageView) view.findViewById(R.id.iv_update);

        // Both operands are fixed, different literals, so the condition is always true and the
        // health row is hidden on every run.
        if(!"formal".equals("cloud")){
            //非cloud环境，不显示健康
            view.findViewById(R.id.health_layout_btn).setVisibility(View.GONE);
        }
    }

    /**
     * The context stored here is what showLogoutDialog later uses, so the logout dialog depends on
     * initData having run. The update badge shows only when VersionInfo reports an update.
     */
    private void initData(){
        context = getActivity();
        String username = AccountInfo.getInstance().getTelNum();
        usrPhoneTv.setText(username);
        String verString = VersionInfo.getInstance().getOldName();
        versionTv.setText(verString);
        if(VersionInfo.getInstance().isUpdate()){
            mIvUpdate.setVisibility(View.VISIBLE);
        }else {
            mIvUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            // The notification row is registered for clicks but this case does nothing.
            case R.id.notification_layout_btn:

                break;
            case R.id.family_layout_btn:
                intent = new Intent(getActivity(),FamilySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.room_set_layout_btn:
                intent = new Intent(getActivity(),RoomSettingActivity.class);
                // Tells RoomSettingActivity that it was opened from this page.
                intent.putExtra("is_from_mine_fragment",true);
                startActivity(intent);
                break;
            case R.id.protocol_layout_btn:
                intent = new Intent(getActivity(), ProtocolActivity.class);
                intent.putExtra("protocol_title", "关于Smart App");
                intent.putExtra("infoType", 1);
                startActivity(intent);
                break;
            case R.id.dev_manager_layout_btn:
                startActivity(new Intent(getActivity(),DevManagerActivity.class));
                break;
            case R.id.feedback_layout_btn:
                startActivity(new Intent(getActivity(),FeedbackActivity.class));
                break;
            // Passes the values cached by setUsrInfo; before that call, userName, imgUrl and imgId
            // are still null and are sent as null extras.
            case R.id.user_info_click_layout:
                intent = new Intent(getActivity(), RegisterCompleteActivity.class);
                intent.putExtra("is_register",false);
                intent.putExtra("user_name",userName);
                intent.putExtra("img_url",imgUrl);
                intent.putExtra("img_id",imgId);
                startActivity(intent);
                break;
            case R.id.logout_btn:
                showLogoutDialog();
                break;
            case R.id.password_btn_layout:
                startActivity(new Intent(getActivity(),ResetPwdActivity.class));
                break;
            case R.id.app_version_layout_btn:
                // The version row reacts only when an update is flagged; the listener given to
                // PushUtil ignores its callback here.
                if(VersionInfo.getInstance().isUpdate()){
                    PushUtil pu = new PushUtil(getActivity(), new PushUtil.PushUtilListener() {
                        @Override
                        public void usrGetToiletNoticeSetting(String json) {

                        }
                    });
                    pu.showNewVerDlg();
                }
                break;
            case R.id.health_layout_btn:
                switchFragmentInterface.onSwitch();
                break;
            default:
                break;
        }
    }

    /**
     * Must be called after onCreateView, because it writes to views found in initView. An empty
     * name shows a fixed placeholder label, and an empty image URL loads the bundled default icon
     * with no circle crop. A null name or URL throws NullPointerException at equals.
     */
    public void setUsrInfo(UsrInfoBean usrInfoBean){
        userName = usrInfoBean.getResults().getUsrName();
        imgUrl = usrInfoBean.getResults().getImgUrl();
        imgId = usrInfoBean.getResults().getImgId();
        if(!usrInfoBean.getResults().getUsrName().equals("")){
            usrNameTv.setText(usrInfoBean.getResults().getUsrName());
        }else {
            usrNameTv.setText("未命名");
        }
        if(!usrInfoBean.getResults().getImgUrl().equals("")){
            // Crops the downloaded avatar to a circle before it is placed into usrHeadIv.
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(this).load(usrInfoBean.getResults().getImgUrl()).apply(options).into(usrHeadIv);
        }
        else {
            Glide.with(this).load(R.mipmap.register_head_null_icon).into(usrHeadIv);
        }
        String username = AccountInfo.getInstance().getTelNum();
        usrPhoneTv.setText(username);

    }

    /**
     * Handles replies from CommunicationMgr on the Looper of the thread that built the fragment. A
     * success reply is acted on only for MSG_LOGOUT; a failure closes the progress dialog and
     * reports the error.
     */
    private static class RequestHandler extends Handler {
        private final WeakReference<MineFragment> weakReference;

        private RequestHandler(MineFragment mineFragment){
            weakReference = new WeakReference<>(mineFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MineFragment fm = weakReference.get();
            if (fm == null) {
                return;
            }
            switch (msg.what) {
                // For a success reply, msg.obj carries the request type; success replies of any
                // other type are ignored.
                case Common.COMM_SUCCESS:
                    if ((Common.MSG_TYPE) msg.obj == Common.MSG_TYPE.MSG_LOGOUT){
                        if(fm.dialog.isShowing()){
                            fm.dialog.dismiss();
                        }
                        fm.doLogout();
                    }
                    break;
                case Common.COMM_FAIL:
                    if(fm.dialog.isShowing()){
                        fm.dialog.dismiss();
                    }
                    int errCode = 0x1fff;
                    Bundle bundle = msg.getData();
                    if(bundle!=null){
                        errCode = bundle.getInt("errorCode");
                    }
                    // Error code 0x1006 triggers the app-wide logout. Any other code is turned
                    // into text by Util.getServerErrMsg.
                    if(errCode==0x1006){
                        MyApplication.getInstance().doLogout();
                    }else {
                        String errorMsg = Util.getServerErrMsg(errCode);
                        // When Util.popwindowStatus equals 1, no error tip is shown.
                        if (Util.popwindowStatus != 1) {
                            RegisterTip rt = new RegisterTip(fm.getActivity(), 1017, errorMsg);
                            rt.tipShow();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The fragment itself is the TipCallback, so the confirm button leads to positiveCallback and
     * the cancel button leads to the empty negativeCallback.
     */
    private void showLogoutDialog(){
        ComonUiTip vt = new ComonUiTip(context,this);
        vt.setTitle("","确定退出当前账号？");
        vt.setSubTitleSize(16);
        vt.setButtonText("确定","取消");
        vt.tipShow();
    }
    @Override
    public void positiveCallback() {
        // Quick repeated taps return early, so a second progress dialog and a second logout
        // request are not created.
        if(FileUtil.isFastClick()){
            return;
        }
        Common.verDlgShown = false;
        dialog = Util.getProgressDialog(getActivity());
        dialog.show();
        Util.setProgressDialogText(dialog);
        Map<String,Object> jsmap = new HashMap<String,Object>();
        jsmap.put("usrId", AccountInfo.getInstance().getUsrId());
        // The handler is registered before the request is sent, so the logout reply reaches
        // RequestHandler.
        CommunicationMgr.getInstance().setHandler(mHandler);
        CommunicationMgr.getInstance().sendRequest(Common.MSG_TYPE.MSG_LOGOUT,jsmap,true);
    }

    @Override
    public void negativeCallback() {

    }
    /**
     * Clears the session id, user id and login flag, turns off the push channel, and switches the
     * host to its logged-out fragment. The host must be a LoginHomeActivity, or the cast throws
     * ClassCastException. For each service intent still stored in Util, it stops the service and
     * nulls the field, so a later logout does not stop it again. Device services also have their
     * matching HAS flag cleared in AccountInfo; the home-update and system-local services have no
     * flag.
     */
    public void doLogout(){
        Log.i("MineFragment","doLogout: ");
        AccountInfo.getInstance().setSessionId("");
        AccountInfo.getInstance().setUsrId("");
        AccountInfo.getInstance().setIsLogin(false);
        MyApplication.getInstance().turnOffPushChannel();
        ((LoginHomeActivity)getActivity()).showUnLoginHomeFragment();
        Common.verDlgShown = false;
        if(Util.homeUpdateIntent != null){
            MyApplication.getInstance().stopService(Util.homeUpdateIntent);
            Util.homeUpdateIntent = null;
        }
        if(Util.washerNotifyIntent != null){
            MyApplication.getInstance().stopService(Util.washerNotifyIntent);
            Util.washerNotifyIntent = null;
            AccountInfo.getInstance().setHaveServices("HASWASHER", false);
        }
        if(Util.toiletNotifyIntent != null){
            MyApplication.getInstance().stopService(Util.toiletNotifyIntent);
            Util.toiletNotifyIntent = null;
            AccountInfo.getInstance().setHaveServices("HASTOILET", false);
        }
        if(Util.robotNotifyIntent != null){
            MyApplication.getInstance().stopService(Util.robotNotifyIntent);
            Util.robotNotifyIntent = null;
            AccountInfo.getInstance().setHaveServices("HASROBOT", false);
        }
        if(Util.airconNotifyIntent != null){
            MyApplication.getInstance().stopService(Util.airconNotifyIntent);
            Util.airconNotifyIntent = null;
            AccountInfo.getInstance().setHaveServices("HASAIRCON", false);
        }
        if(Util.systemLocalIntent != null){
            MyApplication.getInstance().stopService(Util.systemLocalIntent);
            Util.systemLocalIntent = null;
        }
        if(Util.aircleanerNotifyIntent != null){
            MyApplication.getInstance().stopService(Util.aircleanerNotifyIntent);
            Util.aircleanerNotifyIntent = null;
            AccountInfo.getInstance().setHaveServices("HASAIRCLEANER", false);
        }
        if(Util.bakerNotifyIntent != null){
            MyApplication.getInstance().stopService(Util.bakerNotifyIntent);
            Util.bakerNotifyIntent = null;
            AccountInfo.getInstance().setHaveServices("HASBAKER", false);
        }
    }

    /**
     * A hide/show does not run onCreateView again, so only the update badge is refreshed when the
     * fragment becomes visible; the version text keeps the value set in initData.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if(VersionInfo.getInstance().isUpdate()){
                mIvUpdate.setVisibility(View.VISIBLE);
            }else {
                mIvUpdate.setVisibility(View.GONE);
            }
        }
    }
}
