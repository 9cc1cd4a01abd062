/*
 * Lets the user name a device and then binds it to the account before setting its name. The Next
 * button shows a progress dialog, takes the typed name or a default hint, derives a token from the
 * device id and sends a bind request through the shared CommunicationMgr with this fragment's
 * handler. When the handler sees bind success it sends the set-name request, and when that
 * succeeds it dismisses the dialog and finishes the host activity; a failure dismisses the dialog
 * and shows a toast. The fields name, token and devceId are filled in requestBind and read again
 * by requestDevName, so the sequence must start there.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DeviceNamingFragment extends BaseFragment implements View.OnClickListener {


    private static final String TAG = "DeviceNamingFragment";
    private Activity context;
    private FragmentManager fragmentManager;
    private View viewFragment;
    private ImageView deviceImage;
    private String devceId ;
    private RelativeLayout namingLayout;
    private EditText namingEdit;
    private EditText deviceHintTv;
    private TextView nextBtn;
    private ProgressDialog dialog;
    /**
     * Default name used when the field is left empty; onCreateView may replace it with a
     * type-specific hint.
     */
    private String devHint = "我的冰箱";
    private String name;
    /**
     * Set in requestBind from the hashed device id, with an empty string when the hash returns
     * null; requestDevName sends this same value.
     */
    private String token = "";
    /**
     * Chooses the flow in requestBind: 0 sends only the name request, and any other value binds
     * first. It starts at 1.
     */
    private int fromUI = 1;

    private RequestHandler mHandler = new RequestHandler(this);

    /**
     * Holds the fragment only through a weak reference, so a pending reply does not keep a
     * destroyed fragment alive.
     */
    private static class RequestHandler extends Handler {
        private final WeakReference<DeviceNamingFragment> weakReference;

        private RequestHandler(DeviceNamingFragment weak) {
            weakReference = new WeakReference<>(weak);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceNamingFragment frag = weakReference.get();
            // If the fragment has already been collected when a late reply arrives, the reply is
            // dropped.
            if (frag == null) {
                return;
            }
            switch (msg.what) {
                case Common.COMM_FAIL:
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 1000);
                    // Both sends happen after requestBind has created the dialog; dismissing it
                    // here ends the wait so Next can be pressed again.
                    if (frag.dialog.isShowing()) {
                        frag.dialog.dismiss();
                    }
                    Toast.makeText(frag.context, "errCode is " + 8191, Toast.LENGTH_SHORT).show();
                    break;
                case Common.COMM_SUCCESS:
                    // msg.obj tells which request succeeded, so one handler drives both steps.
                    Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
                    if (type == Common.MSG_TYPE.MSG_DEVBIND) {
                        Toast.makeText(frag.context, "Bind Success!!!!!", Toast.LENGTH_SHORT).show();
                        // Bind success chains straight into the naming request; the dialog stays
                        // up until that second reply.
                        frag.requestDevName();
                    }
                    if (type == Common.MSG_TYPE.MSG_DEVSETNAME) {
                        Toast.makeText(frag.context, "Set Name Success!!!!!", Toast.LENGTH_SHORT).show();
                        if (frag.dialog.isShowing()) {
                            frag.dialog.dismiss();
                        }
                        // The device is bound and named, so the binding flow ends.
                        frag.context.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the view is recreated, so initView
        // finds the same widgets.
        if(viewFragment == null){
            viewFragment = inflater.inflate(R.layout.common_dev_naming_fragment, container, false);
        }
        Bundle args = getArguments();
        if(args != null) {
            devceId = args.getString("dev_id");
        }
               // With arguments the id comes from "dev_id"; without them the id and the hint come
               // from the DevDetailInfo and DevBindingInfo singletons.
               if(args != null) {
            devceId = args.getString("dev_id");
        } else {
            devceId = DevDetailInfo.getInstance().getDevId();
            // Each listed binding type id picks its own hint, e.g. "0900" replaces devHint with
            // its hint string; an id matching no branch keeps the initial hint.
            if(DevBindingInfo.getInstance().getBindingTypeId().equals("0600")){
                devHint = "我的洗衣机";
            } else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0700")){
                devHint = "我的电子坐便器";
            } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0200")) {
                devHint = "我的煎烤箱";
            } else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0210")) {
                devHint = "我的蒸烤箱";
            } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0300")){
                devHint = "我的压力锅";
            } else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0400")){
                devHint = "松下吸尘器";
            } else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0500")){
                devHint = "我的面包机";
            } else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0800")){
                devHint = "我的新风系统";
            } else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0810")){
                devHint = "我的空气净化器";
            } else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0900")){
                devHint = "我的空调";
            } else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0820")){
                devHint = "我的浴霸";
            }
        }
        return viewFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before startEnterAnimation, which animates the deviceImage it looks
        // up; context is set here and used later by the popup, keyboard and handler toasts.
        initView();
        context = getActivity();
        startEnterAnimation();
    }

    /**
     * Looks the widgets up in viewFragment, so it only works after onCreateView has inflated it.
     */
    private void initView(){
        fragmentManager = getFragmentManager();
        deviceImage = (ImageView) viewFragment.findViewById(R.id.device_img);
        namingLayout = (RelativeLayout) viewFragment.findViewById(R.id.naming_layout);
        deviceHintTv = (EditText) viewFragment.findViewById(R.id.device_hint_name_tv);
        nextBtn = (TextView) viewFragment.findViewById(R.id.next_text_btn);

        namingLayout.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    /**
     * Scales the device image from 0.6 to 0.8 of its size on both axes at once over 1000 ms,
     * leaving it at 0.8.
     */
    private void startEnterAnimation(){
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(deviceImage, "scaleX", 0.6f, 0.8f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(deviceImage, "scaleY", 0.6f, 0.8f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(animator1,animator2);
        set.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the naming area opens the popup; Next starts the bind-and-name sequence.
            case R.id.naming_layout:
                startPopupWindow();
                break;
            case R.id.next_text_btn:
                requestBind();
                break;
            default:
                break;
        }
    }

    private void startPopupWindow(){
        View popView = LayoutInflater.from(context).inflate(R.layout.common_naming_popup,null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popView);
        // Focusable lets views inside the popup receive input focus.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The fragment's view serves as the anchor for its window; the popup is centred
        // horizontally at offset 0,0.
        popupWindow.showAtLocation(viewFragment, Gravity.CENTER_HORIZONTAL,0,0);
    }

    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(namingEdit,0);
    }

    private void closeKeyboard(){
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // done.
        View view = context.getWindow().peekDecorView();
        if(view != null){
            InputMethodManager manager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    private void requestBind(){

        // A new dialog is created on each press and stored in the field the handler dismisses.
        dialog = Util.getProgressDialog(getActivity());
        dialog.show();

        name = deviceHintTv.getText().toString();
        Log.d(TAG, "requestBind: ");
        // An empty field falls back to devHint, so a blank entry for type "0900" is named with
        // that type's hint.
        if(name.equals("")){
            name = devHint;
        }
        // The token is derived from the device id and sent with both requests.
        token = Util.hashEncryptForDevId(devceId);
        if(token == null){
            token = "";
        }

        // With fromUI 0 the bind is skipped and only the name request goes out, still answered
        // through mHandler.
        if(fromUI == 0){
            requestDevName();
            return;
        }
        // The chosen name is stored locally before either request is confirmed.
        DevDetailInfo.getInstance().setName(name);

        // Bind request body: user and family ids from AccountInfo plus the device id, token and
        // the binding sub-type name as "item".
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("deviceId",devceId);
        map.put("token", token);
        map.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
        map.put("familyId",AccountInfo.getInstance().getFamilyId());
        map.put("realFamilyId",AccountInfo.getInstance().getRealFamilyId());

        CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
        // mHandler is set on the shared manager before each send; requestDevName does the same
        // because it also runs on its own.
        communicationMgr.setHandler(mHandler);
        communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVBIND, map, true);
    }

    /**
     * Sends the set-name request with the name and token stored by requestBind; it runs after bind
     * success or directly when fromUI is 0.
     */
    private void requestDevName(){
        Map<String, Object> map = new HashMap<>();
        map.put("usrId",AccountInfo.getInstance().getUsrId());
        map.put("deviceId",devceId);
        map.put("token",token);
        map.put("deviceName",name);
        CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
        communicationMgr.setHandler(mHandler);
        communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME,map,true);
    }
}
