/*
 * Shows the detail screen for a device chosen for binding. It checks the device id against the
 * binding type, fetches the type details from the server, and fills in the title, description and
 * image. onCreateView reads the arguments and the shared DevBindingInfo singleton.
 * onActivityCreated binds the views, runs the legality checks and either shows a failure screen or
 * wires the buttons. onResume then sends one of two requests, and mHandler routes the reply to
 * updateUI or to the failure or already-added screens. The flags searchOK, searchAdded and
 * searchUnkown record which screen is shown and steer both onResume and goBack.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also receives results of the asynchronous image load started in updateUI through onImageLoaded.
 */
public class DevDetailFragment extends BaseFragment implements AsyncImageLoader.ImageCallback{

    private RelativeLayout preBtn;
    private ImageView devImg;
    private TextView titleTv;
    private TextView msg1Tv;
    private TextView msg2Tv;
    private TextView msg3Tv;
    private Button nextBtn;
    /**
     * Device id taken from the arguments; it is hashed into the request token in loadData, and its
     * first two characters are dropped for the SD128 request.
     */
    private String dev_id = "";
    private boolean fromQR = false;
    private boolean fromNoWifi = false; // 离线跳转过来的
    private boolean formSoftAP = false; // softAP 跳转过来的
    private Boolean searchOK = false;// 版本识别后，进来到搜索并成功进入界面
    private Boolean searchAdded = false;// 搜索到已添加的家电或商品
    private Boolean searchUnkown = false;  //未知型号或未知商品
    private Boolean qrIsIllegal = false;//二维码是否合法
    private Boolean qrIsAdded = false;//二维码已添加标志
    private View viewFragmet;
    private FragmentManager fragmentManager;
    private ProgressDialog dialog;
    /**
     * Set by the caller before the fragment is shown. A non-null value selects loadDataSD128 in
     * onResume, skips the "0600" legality check and counts as a QR case in goBack.
     */
    public String itemStr; //  针对SD128型号 item分析
    /**
     * Filled in onCreateView only for type "0800" and for the two listed "0810" subtypes,
     * otherwise left empty, then passed to Util.isDevLegalERV.
     */
    public String ervRomId ="";

    /**
     * Receives CommunicationMgr replies: what -1 carries an error code in its data bundle, and
     * what 0 carries the request type in msg.obj.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case -1:{
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // Fallback used when the message has no bundle; it matches none of the three
                    // special codes, so it falls to the generic prompt branch.
                    int errCode = 0x2000 - 1;
                    Bundle bd = msg.getData();
                    if(bd != null){
                        errCode = bd.getInt("errorCode");
                    }

                    // Three codes are handled specially: 0x1006 goes to login, 0x100A shows the
                    // unrecognized screen and 0x100E the already-added screen, and the last two
                    // set flags that goBack reads.
                    if(errCode == 0x1006){
                        Util.goLoginUI(fragmentManager);
                    }else if(errCode == 0x100A){
                        showIligalUI(); // 二维码异常
                    }
                    else if(errCode == 0x100E){
                        showAddedUI(); // 二维码已添加
                    }
                    else{
                        String errMsg = Util.getServerErrMsg(errCode);
                        // The prompt is skipped while popwindowStatus is 1, the same state in
                        // which onPause dismisses Util.popupWindow, so a second window is not
                        // stacked.
                        if(Util.popwindowStatus != 1) {
                            Util.showPromptWindow(DevDetailFragment.this.getActivity(), viewFragmet, R.id.header, "操作失败，请重新尝试", errMsg);
                        }
                    }
                    break;
                }
                case 0:{
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    Common.MSG_TYPE msgType = (Common.MSG_TYPE)msg.obj;
                    // Only the two request types this fragment sends refresh the screen; any other
                    // type just closes the dialog.
                    if(msgType == Common.MSG_TYPE.MSG_DEVGETTYPE || msgType == Common.MSG_TYPE.MSG_DEVGETXTYPE){
                        updateUI();
                    }
                    break;
                }
            }
        }

    };

    /**
     * Called on a successful reply and reads DevDetailInfo, enabling the next button that
     * onActivityCreated disabled.
     */
    private void updateUI(){
        nextBtn.setEnabled(true);
        //名称
        String devName = DevDetailInfo.getInstance().getName();
        // This is a substring match, so any type id containing "0800" shows the subtype name
        // instead of the server name; the exact "0820" check below then overrides both.
        if(DevBindingInfo.getInstance().getBindingTypeId()!=null &&  DevBindingInfo.getInstance().getBindingTypeId().contains("0800")){
            devName = DevBindingInfo.getInstance().getBindingSubTypeName();
        }
        if("0820".equals(DevBindingInfo.getInstance().getBindingTypeId())){
            devName ="商品搜索";
        }
        titleTv.setText(devName);

        //图片
        String imgUrl = DevDetailInfo.getInstance().getImgUrl();
        // The URL is saved into the binding record before the image is loaded, so it is kept even
        // if the load never finishes.
        DevBindingInfo.getInstance().setBindingPicUrl(imgUrl);


        //描述文字
        String message =  DevDetailInfo.getInstance().getMsg();
        // For type "0700" the server message is replaced with a model line built from the detail
        // name.
        if(DevBindingInfo.getInstance().getBindingTypeId().equals("0700")){
            message = "型　　　　号： " + DevDetailInfo.getInstance().getName();
        }
        // 把服务端返回的字面 "\n" 换成真正的换行
        String[] messageRet = message != null ? message.split("\\\\n") : new String[0];
        if(message != null && messageRet.length != 0){
            String replaceStr = "";
            for(int i=0; i<messageRet.length;i++){
                replaceStr = replaceStr + messageRet[i] +"\n";
            }
            message = replaceStr;
        }
        if(message != null){
            // Only for subtype name F522TXE, the first message view shrinks to wrap content (-2),
            // is centred in its parent and left-aligns its text.
            if(DevBindingInfo.getInstance().getBindingSubTypeName().equals("F522TXE")){
                LinearLayout.LayoutParams MsgparaMsg = (LinearLayout.LayoutParams) msg1Tv.getLayoutParams();
                MsgparaMsg.gravity = Gravity.CENTER_HORIZONTAL;
                MsgparaMsg.height = -2;
                MsgparaMsg.width = -2;
                msg1Tv.setGravity(Gravity.LEFT);
                msg1Tv.setLayoutParams(MsgparaMsg);
            }
            msg1Tv.setText(message);
        }

        // A cached bitmap is shown and stored at once. Otherwise a single-entry load pairs the
        // subtype with the URL, and the bitmap arrives later in onImageLoaded.
        if(AsyncImageLoader.getInstance().isCached(imgUrl)){
            devImg.setImageBitmap(AsyncImageLoader.getInstance().getCachedImg(imgUrl));
            DevBindingInfo.getInstance().setBindingBitmap(AsyncImageLoader.getInstance().getCachedImg(imgUrl));
        }else{
            ArrayList<String> DevType = new ArrayList<String>();
            ArrayList<String> urlLst = new ArrayList<String>();
            DevType.add(String.valueOf(DevBindingInfo.getInstance().getBindingSubType()));
            urlLst.add(imgUrl);
            AsyncImageLoader instance = AsyncImageLoader.getInstance();
            instance.setParams(DevType, urlLst, this);
            instance.startLoader(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused if the fragment creates its view again, so its
        // fields keep their earlier state.
        if(viewFragmet == null){
            viewFragmet = inflater.inflate(R.layout.devdetail_fragment, container,false);
        }

        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        baseClickInit(); // 按钮点击初始化

        Bundle bd = this.getArguments();
        if(bd != null){
            dev_id = bd.getString("dev_id");
            fromQR = bd.getBoolean("from_qr");
            fromNoWifi = bd.getBoolean("from_nowifi");
            formSoftAP = bd.getBoolean("from_softAP");
        }
        // A non-empty QR id in the binding record forces the QR path even when the arguments did
        // not set from_qr.
        if(!DevBindingInfo.getInstance().getQrid().equals( "")){
            fromQR = true;
        }
        if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            ervRomId = DevBindingInfo.getInstance().getBindingDevErvRomId();
        } else if ("0810".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            //VXR110C 113C8VX
            if (DevBindingInfo.getInstance().getBindingSubType().equals("VXR110C")
                    || DevBindingInfo.getInstance().getBindingSubType().equals("113C8VX")) {
                ervRomId = DevBindingInfo.getInstance().getBindingDevErvRomId();
            }
        }
        return viewFragmet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        preBtn = (RelativeLayout) viewFragmet.findViewById(R.id.pre);
        devImg = (ImageView)viewFragmet.findViewById(R.id.devdetail_icon);
        titleTv = (TextView)viewFragmet.findViewById(R.id.cmn_title);
        msg1Tv = (TextView)viewFragmet.findViewById(R.id.devdetail_msg1);
        msg2Tv= (TextView)viewFragmet.findViewById(R.id.devdetail_msg2);
        msg3Tv = (TextView)viewFragmet.findViewById(R.id.devdetail_msg3);
        nextBtn = (Button)viewFragmet.findViewById(R.id.devdetail_next);
        nextBtn.setEnabled(false);


        boolean isDevLegal = true;// false:异常型号 true:可识别型号（包括未知型号）
        boolean isDevLegalERV = true;// false:ROM版本不对 true:可识别型号（ROM版本正确）

        // Each type has its own legality check. Type "0600" is checked only when itemStr is null,
        // and the "08x0" types use the ROM check with ervRomId.
        if(DevBindingInfo.getInstance().getBindingTypeId().equals("0100")){
            isDevLegal = Util.isDevLegal(dev_id, "0100");
        }else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0600")){
            if (itemStr==null){ // 未知型号 型号为空
                isDevLegal = Util.isDevLegal(dev_id, "0600");
            }
        }else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0500")){
            //面包机和酵素机
            isDevLegal = Util.isDevLegalBaker(dev_id, "0500");
        }else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0800")
                || DevBindingInfo.getInstance().getBindingTypeId().equals("0810")
                || DevBindingInfo.getInstance().getBindingTypeId().equals("0820")
                ){
            isDevLegalERV= Util.isDevLegalERV(dev_id,ervRomId);
        }

        // The ROM check is tested first, so a ROM failure shows the ROM screen even if the other
        // check also failed. Setting qrIsIllegal makes onResume skip loading, and the early return
        // leaves dialog uncreated.
        if(isDevLegalERV == false ){
            qrIsIllegal = true ; //二维码非法标志
            showIligalUIRom();
            return;
        }
        if(isDevLegal == false ){
            qrIsIllegal = true ; //二维码非法标志
            showIligalUI();
            return;
        }
        // Reached only when both checks passed; it selects the searchOK branch in goBack.
        searchOK = true; //搜索成功标识符

        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // btnClickMap guards against repeated taps until the flag is reset; the dialog
                // dismiss listener calls baseClickInit again.
                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnClickMap.get(OK_KEY)) {
                    return;
                }
                btnClickMap.put(OK_KEY, true);

                Fragment namesettingFg = new NameSettingFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, namesettingFg);
                fragmentTransaction.commit();
            }
        });

        // Created last, after the failure returns, so loadData and loadDataSD128 check it for
        // null.
        dialog = Util.getProgressDialog(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Nothing is loaded once a failure or already-added screen is shown. Otherwise itemStr
        // chooses between the normal request and the SD128 request.
        if(qrIsIllegal == true || searchAdded == true ||searchUnkown == true){
        }else{
            if(itemStr==null){
                loadData();
            }else{
                // Drops the first two characters, so "AB123" becomes "123"; dev_id must be at
                // least two characters long.
                String subdeviceId = dev_id.substring(2, dev_id.length());
                loadDataSD128(subdeviceId); // SD128型号 调接口
            }

        }
    }

    /**
     * Sends MSG_DEVGETXTYPE with the trimmed code and itemStr. The handler is set on the shared
     * CommunicationMgr before sending, so the reply reaches this fragment's mHandler.
     */
    private void loadDataSD128(String sdId){
        if(dialog != null){
            dialog.show();
            Util.setProgressDialogText(dialog);
            // Every dismissal runs this, including the one in onPause, so the button guards are
            // reset whenever the dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    baseClickInit(); // 对话框消失的时候，按钮状态复位
                }
            });
        }

        Map<String, Object> req = new HashMap<String, Object>();
        req.put("usrId", AccountInfo.getInstance().getUsrId());
        req.put("qrCode", sdId);
        req.put("item", itemStr);
        CommunicationMgr comm = CommunicationMgr.getInstance();
        comm.setHandler(mHandler);
        comm.sendRequest(Common.MSG_TYPE.MSG_DEVGETXTYPE,req,true);
    }

    /**
     * Closes the dialog and any open prompt window when the fragment leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(dialog != null){
            dialog.dismiss();
        }

        if(Util.popwindowStatus == 1){
            Util.popupWindow.dismiss();
        }
    }

    /**
     * Sends MSG_DEVGETTYPE with the device id, a token hashed from it (empty if the hash returns
     * null), the subtype id and the subtype name.
     */
    private void loadData(){

        if(dialog != null){
            dialog.show();
            Util.setProgressDialogText(dialog);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    baseClickInit(); // 对话框消失的时候，按钮状态复位
                }
            });
        }
        String deviceId = dev_id;
        //add dev id hash
        String hashDevId  = Util.hashEncryptForDevId(deviceId);
        String token = "";
        token = hashDevId == null ? "" : hashDevId;
        Map<String, Object> req = new HashMap<String,Object>();
        req.put("usrId", AccountInfo.getInstance().getUsrId());
        req.put("deviceId",deviceId);
        req.put("token", token);
        req.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        req.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());//所选子集型号名称
        CommunicationMgr comm =CommunicationMgr.getInstance();
        comm.setHandler(mHandler);
        comm.sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE,req,true);
    }

    /**
     * Replaces the normal content with a failure icon and text, and sets searchUnkown so that
     * onResume and goBack take the failure path. Type ids containing "0800", "0810" or "0820" get
     * the goods wording.
     */
    private void showIligalUI(){
        searchUnkown = true;

        String bindingtypeid = DevBindingInfo.getInstance().getBindingTypeId();
        if(bindingtypeid!=null &&  (bindingtypeid.contains("0800")||bindingtypeid.contains("0810")||bindingtypeid.contains("0820"))){
            titleTv.setText("商品搜索");
        }else{
            titleTv.setText("未知型号");
        }
        devImg.setVisibility(View.GONE);

        TextView[] arr = {msg1Tv,msg2Tv,msg3Tv};

        for(int i=0; i<arr.length;i++){
            arr[i].setVisibility(View.GONE);
        }
        String addMsg="";
        if (bindingtypeid != null && (bindingtypeid.contains("0800")||bindingtypeid.contains("0810")||bindingtypeid.contains("0820"))){
            addMsg = "搜索到了无法识别的商品\n请返回并重新尝试搜索";
        }else{
            addMsg = "搜索到了无法识别的家电\n请返回并重新尝试搜索";
        }

        addTextView(addMsg,R.drawable.fail_icon);

        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);

                goBack();
            }
        });

        // The next button becomes a back button: from a QR scan it opens QRFragment, otherwise the
        // subtype list.
        nextBtn.setEnabled(true);
        nextBtn.setText("返回");
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnClickMap.get(OK_KEY)) {
                    return;
                }
                btnClickMap.put(OK_KEY, true);

                if(fromQR){//考虑刷卡跳转来的，走刷卡逻辑

                    QRFragment qrFragment = new QRFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, qrFragment);
                    fragmentTransaction.commit();
                }else{//考虑如果不是刷卡跳转，需要进入型号列表
                    goSubTypeListUI();
                }
            }
        });
    }

    /**
     * ROM failure variant of showIligalUI. It always uses the goods wording, and its next button
     * opens ShowMsgFragment instead of going back.
     */
    private void showIligalUIRom(){
        searchUnkown = true;

        String bindingtypeid = DevBindingInfo.getInstance().getBindingTypeId();

        titleTv.setText("商品搜索");
        titleTv.setVisibility(View.VISIBLE);
        devImg.setVisibility(View.GONE);

        TextView[] arr = {msg1Tv, msg2Tv, msg3Tv};

        for (int i = 0; i < arr.length; i++) {
            arr[i].setVisibility(View.GONE);
        }
        String addMsg = "";
        addMsg = "搜索到了无法识别的商品\n请返回并重新尝试搜索";

        addTextView(addMsg,R.drawable.fail_icon);

        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);

                goBack();
            }
        });

        nextBtn.setEnabled(true);
        nextBtn.setText("返回");
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnClickMap.get(OK_KEY)) {
                    return;
                }
                btnClickMap.put(OK_KEY, true);

                ShowMsgFragment showMsgFragment = new ShowMsgFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, showMsgFragment);
                fragmentTransaction.commit();

            }
        });
    }

    private void goSubTypeListUI(){
        Fragment subTypeFg = new ShowSubTypeListFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, subTypeFg);
        fragmentTransaction.commit();

    }


    private void goDevListUI(){
        Fragment devListFg = new DevListFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, devListFg);
        fragmentTransaction.commit();

    }

    private void goNetSettingUI(){

        Fragment netSettingFg = new NetSettingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, netSettingFg);
        fragmentTransaction.commit();

    }
    
    /**
     * Stretches devdetail_layout to fill its parent with centred content, then appends an icon
     * drawn as a Button background and a text view below it. Each call adds two more views.
     */
    private void addTextView(String textString, int imgId){
        
        LinearLayout ll = (LinearLayout)(viewFragmet.findViewById(R.id.devdetail_layout));
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(llp);
        ll.setGravity(Gravity.CENTER);

        Button btn = new Button(MyApplication.getInstance());

        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Sizes are given in dp. At density 2.0 the "0810" icon (not already added) is 76 by 67
        // pixels (33.6 times 2 is 67.2, truncated), and all others are 80 by 80.
        if ("0810".equals(DevBindingInfo.getInstance().getBindingTypeId())&& searchAdded == false) {
            btn.setLayoutParams(new ViewGroup.LayoutParams((int)(38*density), (int)(density*33.6)));
        }else{
             btn.setLayoutParams(new ViewGroup.LayoutParams((int)(40*density), (int)(40*density)));
        }

        btn.setBackgroundResource(imgId);

        TextView textView = new TextView(MyApplication.getInstance());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextAppearance(MyApplication.getInstance(), R.style.common_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(textString);
        // Top padding of 19.2 dp, 38 pixels at density 2.0, separates the text from the icon.
        textView.setPadding(0,(int)(density*19.2),0,0);

        ll.addView(btn);
        ll.addView(textView);
    }
    
    /**
     * Shows the already-added screen and sets searchAdded, which makes onResume skip loading and
     * makes goBack return to the device list.
     */
    private void showAddedUI(){
        searchAdded = true;

        String bindingtypeid = DevBindingInfo.getInstance().getBindingTypeId();
        // From a QR scan, the subtype name is shown only for the exact ids "0800", "0810" and
        // "0820", otherwise the title is blank; without a QR scan the subtype name is always
        // shown.
        if(fromQR){
            if(bindingtypeid!=null && ("0800".equals(bindingtypeid)||"0810".equals(bindingtypeid)||"0820".equals(bindingtypeid))){
                titleTv.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
            }else{
                titleTv.setText("");
            }
        }else{
            titleTv.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
        }
        devImg.setVisibility(View.GONE);

        TextView[] arr = {msg1Tv,msg2Tv,msg3Tv};
        for(int i=0; i<arr.length;i++){
            arr[i].setVisibility(View.GONE);
        }
        String addedTxt ="";
        if(bindingtypeid != null && bindingtypeid.contains("0800")){
            addedTxt ="搜索到了已添加的商品";
        }else{
            addedTxt ="搜索到了已添加的家电";
        }
        // After the "0800" substring check, exact "0810" and "0820" also switch to the goods
        // wording.
        if (bindingtypeid != null && ("0810".equals(bindingtypeid) || "0820".equals(bindingtypeid))) {
            addedTxt = "搜索到了已添加的商品";
        }

        addTextView(addedTxt,R.drawable.search_ok);

        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);

                goBack();
            }
        });

        // Exact matches choose the goods list label, and any other id the appliance list label;
        // both go to the device list.
        if("0800".equals(bindingtypeid)||"0810".equals(bindingtypeid)||"0820".equals(bindingtypeid)){
            nextBtn.setText("返回商品一览");
        }else{
            nextBtn.setText("返回家电一览");
        }

        nextBtn.setEnabled(true);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnClickMap.get(OK_KEY)) {
                    return;
                }
                btnClickMap.put(OK_KEY, true);

                goDevListUI();
            }
        });

    }

    /**
     * Ignores results whose subtype differs from the current binding subtype, so a late image from
     * an earlier load is not shown.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, String url,String subType) {
        if(bitmap != null &&subType !=null &&  subType.equals(String.valueOf(DevBindingInfo.getInstance().getBindingSubType()))){
            devImg.setImageBitmap(bitmap);
            DevBindingInfo.getInstance().setBindingBitmap(bitmap);
        }
    }

    /**
     * The flags are checked in priority order: already added, then recognized, then unrecognized.
     * A fragment with none of them set does nothing on back.
     */
    @Override
    public void goBack() {
        if(searchAdded == true){//搜索到已添加的家电 点击返回按钮

            goDevListUI();//返回家电一览

        }else if(searchOK == true){//搜索到家电 点击返回按钮

                // With a QR scan and either type "0100", a non-null itemStr or an offline origin,
                // back opens QRFragment with itemStr cleared. For example, fromQR true and
                // fromNoWifi true goes here whatever the type.
                if((fromQR && (DevBindingInfo.getInstance().getBindingTypeId().equals("0100") || itemStr!=null)) || (fromQR && fromNoWifi)){//考虑刷卡跳转来的，走刷卡逻辑
                    QRFragment qrFragment = new QRFragment();
                    qrFragment.itemStr="";
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, qrFragment);
                    fragmentTransaction.commit();

                }
                else if(fromQR && formSoftAP){//通过二维码跳转过来
                    QRFragment qrFragment = new QRFragment();
                    qrFragment.itemStr="";
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, qrFragment);
                    fragmentTransaction.commit();
                }else if(!fromQR && (fromNoWifi || formSoftAP)){//非刷卡 离线或softAP返回按钮点击后跳转到型号列表
                    goSubTypeListUI();
                }else{//其他情况进入网络设置界面
                    goNetSettingUI();
                }

        }else if(searchUnkown == true){
            String bindingtypeId=  DevBindingInfo.getInstance().getBindingTypeId();
            String subTypeId = DevBindingInfo.getInstance().getBindingSubType();
            if(fromQR){//考虑刷卡跳转来的，走刷卡逻辑
                // For the two listed subtypes with an id containing "0810", back opens network
                // settings whether or not the screen came from a QR scan.
                if (bindingtypeId.contains("0810")&& (subTypeId.equals("VXR110C")||subTypeId.equals("113C8VX"))){//VXR110C 点击返回go netsetting ui
                    goNetSettingUI();
                }else{
                    QRFragment qrFragment = new QRFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, qrFragment);
                    fragmentTransaction.commit();
                }
            }else{//如果不是刷卡跳转，需要进入型号列表
                if (bindingtypeId.contains("0810")&& (subTypeId.equals("VXR110C")||subTypeId.equals("113C8VX"))){//VXR110C 点击返回go netsetting ui
                    goNetSettingUI();
                }else{
                    goSubTypeListUI();
                }

            }
        }
    }

}
