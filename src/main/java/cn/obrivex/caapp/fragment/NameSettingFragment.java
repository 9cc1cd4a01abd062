/*
 * Lets the user name a device and sends that name to the server, either for a device just bound or
 * for one opened from the device list. onCreateView picks the mode from whether arguments exist
 * and chooses a default hint, and onActivityCreated wires up the views, the icon and the
 * listeners. In binding mode, Next sends a bind request first, and the handler sends the rename
 * once the bind succeeds; from the list, the rename is sent directly. A successful rename moves to
 * the device list or to BindOkFragment. Focus, click and global-layout listeners share
 * pwdEditFlag, focusFlag, oldFocusFlag and oldRootInvisibleHeight to lift the input area and icon
 * while the soft keyboard shows and drop them when it hides.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements AsyncImageLoader.ImageCallback so that icon downloads started in downBmpFromUrl
 * report back through onImageLoaded.
 */
public class NameSettingFragment extends BaseFragment implements AsyncImageLoader.ImageCallback{
    private static final String TAG = "NameSettingFragment";

    private FragmentManager fragmentManager;
    /**
     * Inflated only on the first onCreateView call and reused if the view is created again, so the
     * listeners added in onActivityCreated attach to this same view.
     */
    private View viewFragmet;
    /*主界面还是绑定，0：设备列表，1：绑定*/
    private int fromUI = 1;
    /*id*/
    private String devId = "";
    /*昵称编辑框提示语*/

    private String devHint = "我的冰箱";
    /*设备图标*/
    private ImageView iconImg;
    /*小图标异步加载*/
    private AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
    /*布局，根布局高度*/
    private LinearLayout area;
    private EditText nameEt;
    private RelativeLayout icon_area;
    /**
     * Layout state for the keyboard shift: 0 is the resting layout, 1 means the field was clicked
     * again while focused and the next keyboard-visible layout pass should shift, and 2 means that
     * pass has shifted the layout.
     */
    private int pwdEditFlag = 0;
    //标记EditText焦点是否曾经被选中
    private Boolean focusFlag = false;
    /**
     * Becomes true the first time the field gains focus and is never reset in this class.
     */
    private Boolean oldFocusFlag = false;
    private Boolean softFlag = false;//虚拟按键标志,有虚拟按键--true,无虚拟按键--false
    /***********************改为可配置*******************/
    private int SOFTKEY_DISTANT = 100;
    /**
     * Pixel offsets for the area's bottom margin and the icon's top margin. They can grow at
     * runtime, so on an MI 4LTE with no hardware home or back key they become 480+100+80=660 and
     * 350+100+105=555.
     */
    private int MOVE_DISTANT = 480;
    private int MOVE_ICON_DISTANT = 350;
    /**
     * Set when Next is pressed, then read by requestDevName and by the handler when it builds the
     * BindOkFragment arguments.
     */
    private String name;
    private ProgressDialog dialog;
    /**
     * Hash of devId made on each Next click and sent with both the bind and the rename requests.
     */
    private String token = "";
    /**
     * Set only for binding type "0500" and handed to DevDetailFragment by goBack.
     */
    private boolean fromNoWifi = false;
    /**
     * Hidden root height from the previous global layout pass, used to notice when the keyboard
     * area shrinks.
     */
    private int oldRootInvisibleHeight = 0;

    /**
     * Receives CommunicationMgr replies: what -1 is a failure that may carry an errorCode bundle,
     * and what 0 is a success whose obj is the MSG_TYPE that finished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                {
                    // Runs baseClickInit one second later, the same call the dialog's dismiss
                    // listener makes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            baseClickInit();
                        }
                    }, 1000L);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Fallback used only when the message has no bundle; a bundle without the
                    // "errorCode" key yields 0 from getInt.
                    int errorCode = 8191;
                    Bundle data = msg.getData();
                    if (data != null) {
                        errorCode = data.getInt("errorCode");
                    }
                    // An authentication error sends the user to the login screen and shows no
                    // prompt.
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        Util.goLoginUI(fragmentManager);
                        return;
                    }
                    //名字重复
                    if (errorCode == Common.ERROR_NAME_DUPLICATE) {
                        // Both prompts below are skipped while Util.popwindowStatus is 1.
                        if (Util.popwindowStatus != 1) {
                            Util.showPromptWindow(getActivity(), viewFragmet, R.id.header,
                                    "请重新设定", "该名字已经存在");
                        }
                        return;
                    }
                    String errMsg = Util.getServerErrMsg(errorCode);
                    if (Util.popwindowStatus != 1) {
                        Util.showPromptWindow(getActivity(), viewFragmet, R.id.header,
                                "操作失败，请重新尝试", errMsg);
                    }
                    break;
                }
                case 0:
                {
                    // Success messages must carry a Common.MSG_TYPE in obj, or this cast throws.
                    Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
                    // In binding mode a finished bind chains straight into the rename, which
                    // reuses the name and token set by the Next click.
                    if (msgType == Common.MSG_TYPE.MSG_DEVBIND) {
                        requestDevName();
                    }
                    if (msgType == Common.MSG_TYPE.MSG_DEVSETNAME) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The reply can arrive after the activity has saved its state, so both
                        // paths commit with commitAllowingStateLoss rather than commit.
                        if (fromUI == 0) {
                            fragmentManager.beginTransaction().replace(R.id.container, new DevListFragment()).commitAllowingStateLoss();
                        } else {
                            Bundle bundle = new Bundle();
                            // BindOkFragment reads the new name and device id under these keys.
                            bundle.putString("ervSetName", name);
                            bundle.putString("ervDevId", devId);
                            Fragment fragment = new BindOkFragment();
                            fragment.setArguments(bundle);
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.container, fragment);
                            transaction.commitAllowingStateLoss();
                        }
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Expects name and token to be set already by the Next click. It points the shared
     * CommunicationMgr at mHandler before sending, so the MSG_DEVSETNAME reply reaches case 0 or
     * -1 of this fragment's handler.
     */
    private void requestDevName(){
        MyLog.e(TAG, "设备类型为" + DevBindingInfo.getInstance().getBindingSubType());
        MyLog.e(TAG, "设备类型为" + devId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", devId);
        params.put("token", token);
        params.put("deviceName", name);//设备新名称
        CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
        communicationMgr.setHandler(mHandler);
        communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME,params,true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(viewFragmet == null){
            viewFragmet = inflater.inflate(R.layout.nameset_fragment, container, false);
        }
        fragmentManager = getFragmentManager();
        // Any arguments bundle at all switches to list mode, even one without "dev_id"; the hint
        // then becomes the device's current name.
        Bundle bundle = getArguments();
        if (null != bundle){//从设备列表跳转而来
            fromUI = 0;
            devId = bundle.getString("dev_id");
            devHint = AppliancesInfo.getInstance().getDevName(devId);
        }
        else{
            // Binding mode takes the id from DevDetailInfo and picks the hint by binding type id;
            // a type id not listed here keeps the field's default hint.
            devId = DevDetailInfo.getInstance().getDevId();
            if(DevBindingInfo.getInstance().getBindingTypeId().equals("0600")){
                devHint = "我的洗衣机";
            }
            else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0700")){
                devHint = "我的电子坐便器";
            }
            else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0200")){
                devHint = "我的煎烤箱";
            }
            else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0210")){
                devHint = "我的蒸烤箱";
            }
            else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0300")){
                devHint = "我的压力锅";
            }
            else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0400")){
                devHint = "松下智能吸尘器";
            }
            else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0500")){
                devHint = "我的面包机";
                fromNoWifi = true;
            }
            else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0800")){
                devHint = "我的新风系统";
            }
            else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0810")){
                devHint = "我的空气净化器";
            }
            else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0900")){
                devHint = "我的空调";
            }
            else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0820")){
                devHint = "我的浴霸";
            }
        }
        setPresetnFrg(this);
        baseClickInit();
        return viewFragmet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so viewFragmet is already inflated and the fromUI, devId and
        // devHint chosen there are available.
        area = (LinearLayout) viewFragmet.findViewById(R.id.area);
        icon_area = (RelativeLayout) viewFragmet.findViewById(R.id.icon_area);
        /*上一步*/
        RelativeLayout preBtn = (RelativeLayout) viewFragmet.findViewById(R.id.pre);
        // The PRE_KEY entry in btnClickMap makes a second fast tap return early; the keyboard is
        // hidden before leaving the screen.
        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速操作
                if(btnClickMap.get(PRE_KEY)){
                    return;
                }else{
                    btnClickMap.put(PRE_KEY, true);
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                goBack();
            }
        });
        TextView titletv = (TextView)viewFragmet.findViewById(R.id.cmn_title);
        titletv.setText(R.string.title_nameset);
        //标题是否是设定商品昵称
        String bindingTypeId = DevBindingInfo.getInstance().getBindingTypeId();
        if(bindingTypeId != null && (bindingTypeId.equals("0800")||bindingTypeId.equals("0810") || bindingTypeId.equals("0820"))){
            titletv.setText("设定商品名称");
        }
        TextView msgTv1 = (TextView)viewFragmet.findViewById(R.id.devdetail_msg1);
        //提示语是否改变
        if(bindingTypeId != null && (bindingTypeId.equals("0800") || bindingTypeId.equals("0820"))){
            msgTv1.setText("为商品设定一个名称");
        }
        /*设备图标*/
        iconImg = (ImageView)viewFragmet.findViewById(R.id.nameset_icon);
        // List mode takes the icon from the loader's cache by URL, and binding mode uses the
        // stored binding bitmap. If neither yields a bitmap, a download starts and the result
        // arrives in onImageLoaded.
        Bitmap bitmap = null;
        if(fromUI == 0){
            String url = AppliancesInfo.getInstance().getUrlOfId(devId);
            if(asyncImageLoader.isCached(url)){
                bitmap = asyncImageLoader.getCachedImg(url);
            }
        }else{
            bitmap = DevBindingInfo.getInstance().getBindingBitmap();
        }
        if(bitmap != null){
            iconImg.setImageBitmap(bitmap);
        }else{
            String bindingPicUrl = fromUI == 0 ? AppliancesInfo.getInstance().getUrlOfId(devId)
                    : DevBindingInfo.getInstance().getBindingPicUrl();
            downBmpFromUrl(devId,bindingPicUrl);
        }
        /*下一步*/
        Button nextBtn = (Button) viewFragmet.findViewById(R.id.nameset_next);
        if(fromUI == 0){
            nextBtn.setText("确定");
        }
        nameEt = (EditText) viewFragmet.findViewById(R.id.nameset_name);
        // The subtype is looked up by devId in AppliancesInfo even in binding mode; a match on
        // RS870 or on binding type 0400 limits the name to 8 characters.
        String subType = AppliancesInfo.getInstance().getmSubTypeIdOfId(devId);
        if((subType != null && subType.equals("RS870"))||"0400".equals(DevBindingInfo.getInstance().getBindingTypeId()))
        {
            //RS870面包机和智能吸尘器昵称设定八个字
            nameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }

        //MI 4LTE机型特殊处理
        if(Build.MODEL.equals("MI 4LTE")){
            MOVE_DISTANT = MOVE_DISTANT + 100;
            MOVE_ICON_DISTANT = MOVE_ICON_DISTANT + 100;
        }
        //hint设定，如果名字大于某个长度，则截取
        String hintMsg = devHint;
        // Only the hint is shortened, so a 20-character name shows as its first 15 characters plus
        // "..." (18 in all), while the full devHint is still what gets submitted for an empty
        // field.
        if(devHint.length() > 15){
            String headstr = devHint.substring(0,15);
            hintMsg = headstr + "...";
        }
        nameEt.setHint(hintMsg);
        // The OK_KEY guard blocks repeat taps. Because the dismiss listener calls baseClickInit,
        // closing the progress dialog after success, failure or pause makes the button usable
        // again.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速操作
                if(btnClickMap.get(OK_KEY)){
                    return;
                }else{
                    btnClickMap.put(OK_KEY, true);
                }
                name = nameEt.getText().toString();
                // An empty field submits the untruncated default hint as the name.
                if (name.equals("")) {
                    name = devHint;
                }
                dialog = Util.getProgressDialog(getActivity());
                dialog.show();
                Util.setProgressDialogText(dialog);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        baseClickInit();
                    }
                });
                //生成用于dev id校验
                token = Util.hashEncryptForDevId(devId);
                // A null hash is replaced by an empty string so the request map never holds a null
                // token.
                if(token == null)token = "";
                // From the list, only the rename is needed. In binding mode the bind is sent first
                // with the subtype name and family ids, and the rename follows from handler case 0
                // on MSG_DEVBIND.
                if(fromUI == 0)
                {
                    requestDevName();
                }
                else
                {
                    // Stores the chosen name in DevDetailInfo before the bind request goes out.
                    DevDetailInfo.getInstance().setName(name);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("usrId",AccountInfo.getInstance().getUsrId());
                    params.put("deviceId",devId);
                    params.put("token",token);
                    String subTypeName = DevBindingInfo.getInstance().getBindingSubTypeName();
                    params.put("item",subTypeName);
                    params.put("familyId",AccountInfo.getInstance().getFamilyId());
                    params.put("realFamilyId",AccountInfo.getInstance().getRealFamilyId());
                    CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                    communicationMgr.setHandler(mHandler);
                    communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVBIND,params,true);
                }
            }
        });
        /*输入框获取焦点，输入法弹出监听*/
        nameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each focus gain shifts the layout at once without touching pwdEditFlag; that
                // shift is undone by the layout listener's shrink branch when the keyboard goes
                // away.
                if (hasFocus) {
                    oldFocusFlag = true;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) area.getLayoutParams();
                    params.bottomMargin += MOVE_DISTANT;
                    area.setLayoutParams(params);
                    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) icon_area.getLayoutParams();
                    iconParams.topMargin -= MOVE_ICON_DISTANT;
                    icon_area.setLayoutParams(iconParams);
                }
                focusFlag = hasFocus;
            }
        });
        /*键盘回车被监听*/
        nameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or a hardware Enter only hides the keyboard, and returning true
                // consumes the action so nothing else handles it.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    /* 隐藏软键盘 */
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        /*对布局键盘的监听，每当键盘出现或消失，布局都会呗重新绘制，会多次回调该方法!!!!!!!!!
            1.伸缩区域高度；2.点击区域高度；3.点出现键盘焦点再点击；4.键盘可见；5.键盘不可见*/
        nameEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //布局已上移
                if (pwdEditFlag == 2) {
                    return;
                }
                //既曾经点击过输入框，此次又点击了
                if (oldFocusFlag && focusFlag) {
                    pwdEditFlag = 1;
                }
            }
        });
        /*判断是否有虚拟按键，如果存在，则高度减小*/
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if(!hasHomeKey && !hasBackKey){
            softFlag = true;
            MOVE_DISTANT = MOVE_DISTANT + 80;/*上升高度*/
            MOVE_ICON_DISTANT=MOVE_ICON_DISTANT+105;/*图标下作标上升取决于上升高度和高度差*/
            //20dp换算为像素
            int subDistant = (int) (MyApplication.getInstance().getResources().getDisplayMetrics().density * 20.0F + 0.5F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) area.getLayoutParams();
            params.bottomMargin -= subDistant;
            area.setLayoutParams(params);
        }

        // Called on every layout pass, which happens several times as the keyboard opens or
        // closes, so each branch is guarded by pwdEditFlag or by a change in height.
        viewFragmet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View view = viewFragmet;
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                // Part of the root view below the visible frame. For example, a 1920-pixel root
                // with r.bottom at 1100 gives 820, above the threshold, so the keyboard counts as
                // visible.
                int root_invisible_height = view.getRootView().getHeight() - r.bottom;
                //该高度不是键盘高度，而可见区域减去输入框的高度，但是近似等于键盘高度，所以判断高度大于SOFTKEY_DISTANT
                if (root_invisible_height > SOFTKEY_DISTANT) {
                    //点击输入框弹出软键盘时状态
                    if (pwdEditFlag == 1) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) area.getLayoutParams();
                        params.bottomMargin +=  MOVE_DISTANT;
                        area.setLayoutParams(params);
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) icon_area.getLayoutParams();
                        iconParams.topMargin -= MOVE_ICON_DISTANT;
                        icon_area.setLayoutParams(iconParams);
                        pwdEditFlag = 2;
                    }
                } else {
                    //键盘隐藏，恢复布局
                    if (pwdEditFlag == 2) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) area.getLayoutParams();
                        params.bottomMargin -= MOVE_DISTANT ;
                        area.setLayoutParams(params);
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) icon_area.getLayoutParams();
                        iconParams.topMargin += MOVE_ICON_DISTANT;
                        icon_area.setLayoutParams(iconParams);
                        pwdEditFlag = 0;
                    }
                    /*本次高度变小，按下回退键时状态，键盘隐藏*/
                    else if (oldFocusFlag && oldRootInvisibleHeight > root_invisible_height) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) area.getLayoutParams();
                        params.bottomMargin -= MOVE_DISTANT;
                        area.setLayoutParams(params);
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) icon_area.getLayoutParams();
                        iconParams.topMargin += MOVE_ICON_DISTANT;
                        icon_area.setLayoutParams(iconParams);
                    }
                }
                // Saved on every pass, whatever branch ran, so the next pass compares against the
                // latest height.
                oldRootInvisibleHeight = root_invisible_height;
            }
        });
    }

    @Override
    public void onResume() {
        // Puts the caret after any existing text; nameEt is assigned in onActivityCreated, which
        // runs before onResume.
        nameEt.setSelection(nameEt.getText().length());
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here also fires the dismiss listener set on Next, which calls baseClickInit.
        if(dialog != null){
            dialog.dismiss();
        }
    }


    /**
     * 下载图片
     */
    private void downBmpFromUrl(String devId,String iconUrl){
        // The loader takes parallel lists, here with a single id and URL, and calls back this
        // fragment's onImageLoaded.
        ArrayList<String> urlStrList = new ArrayList<String>();
        ArrayList<String> devIdList = new ArrayList<String>();
        urlStrList.add(iconUrl);
        devIdList.add(devId);
        asyncImageLoader.setParams(devIdList,urlStrList,this);
        asyncImageLoader.startLoader(false);
    }

    @Override
    public void onImageLoaded(Bitmap bm, String urlStr, String devId) {
        // Loader callbacks for any other devId are ignored. In the binding flow the loaded icon is
        // also saved as the binding bitmap, so it can be reused without reloading.
        if(bm!= null && devId != null){
            if(devId.equals(this.devId)){
                iconImg.setImageBitmap(bm);
                if(fromUI != 0){
                    DevBindingInfo.getInstance().setBindingBitmap(bm);
                }
            }
        }
    }

    @Override
    public void goBack() {
        // From the list, Back returns to the device list. In binding mode it opens
        // DevDetailFragment for the DevDetailInfo device and passes fromNoWifi under
        // "from_nowifi".
        if(fromUI == 0){
            fragmentManager.beginTransaction().replace(R.id.container,new DevListFragment()).commit();
        }else{
            String strDevId = DevDetailInfo.getInstance().getDevId();
            Bundle bundle = new Bundle();
            bundle.putString("dev_id",strDevId);
            //无WiFi面包机设定昵称,返回按钮到详细
            bundle.putBoolean("from_nowifi", fromNoWifi);
            Fragment fragment = new DevDetailFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.container,fragment).commit();
        }
    }
}
