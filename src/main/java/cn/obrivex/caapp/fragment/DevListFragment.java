/*
 * Shows the user's bound devices in a horizontal list, with an image carousel and several promo
 * tiles above it, and refreshes the device list every five seconds while the fragment is resumed.
 * onResume starts a Timer that calls loadData, and also sends version, Ali token and top-info
 * requests through the CommunicationMgr singleton. Replies come back to mHandler or mVerHandler,
 * keyed by MSG_TYPE. A device-list reply rebuilds infos, sets per-kind flags, starts the matching
 * notify services and starts async image loading; the loaded images return through onImageLoaded,
 * keyed by tag. Taps on list items, tiles and the carousel replace the R.id.container fragment,
 * mostly with WebViewFragment pages built from the user id and session id, and the popups here all
 * share the static Util.popupOKCancel slot.
 */
package cn.obrivex.caapp.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader.ImageCallback;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.flipper.DeviceFlipper;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo.DevInfo;
import cn.obrivex.caapp.cmn.obj.Buy;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Health;
import cn.obrivex.caapp.cmn.obj.Material;
import cn.obrivex.caapp.cmn.obj.OneDay;
import cn.obrivex.caapp.cmn.obj.Recipe;
import cn.obrivex.caapp.cmn.obj.TopAreaInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.cmn.obj.VersionInfo;
import cn.obrivex.caapp.compo.HorizontalListView;
import cn.obrivex.caapp.dcerv.activity.DcervStartActivity;
import cn.obrivex.caapp.service.AircleanerNotifyObj;
import cn.obrivex.caapp.service.AirconOnNotifyObj;
import cn.obrivex.caapp.service.AliMessageIntentService;
import cn.obrivex.caapp.service.BakerNotifyObj;
import cn.obrivex.caapp.service.RobotNotifyObj;
import cn.obrivex.caapp.service.ToiletNotifyObj;
import cn.obrivex.caapp.service.UpdateService;
import cn.obrivex.caapp.service.WasherNotifyObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the image callback for AsyncImageLoader (onImageLoaded) and as the gesture listener
 * that GestureDetector detector drives from touches on the carousel (onSingleTapUp, onFling).
 */
public class DevListFragment extends BaseFragment implements ImageCallback, OnGestureListener {

    private final static String TAG = "DevListFragment";

    /**
     * One row of the device list, copied from a DevInfo on every device-list reply. mId is also
     * the tag under which the row's picture is requested, and mSubTypeId decides how a tap on the
     * row is routed.
     */
    public class InfoForFlipper {
        /**
         * The parameter order (id, name, url, subTypeStr, subTypeId) differs from the field order,
         * so callers must pass arguments in this order.
         */
        public InfoForFlipper(String id, String name, String url, String subTypeStr, String subTypeId) {
            mId = id;
            mName = name;
            mUrl = url;
            mSubType = subTypeStr;
            mSubTypeId = subTypeId;
        }

        public String mName;
        public String mId;
        public String mUrl;
        public String mSubType;
        public String mSubTypeId;
    }

    private View viewFragmet;
    // 滚动条
    private DeviceFlipper adviceFlipper;
    /**
     * Rebuilt from scratch on every successful MSG_DEVGETALLINFO reply and handed to hListAdapter,
     * so an adapter position indexes this list directly in the click, long-click and openUrl code.
     */
    private ArrayList<InfoForFlipper> infos = new ArrayList<InfoForFlipper>();

    private FragmentManager fragmentManager;
    private Timer updateTimer;
    private boolean isFinished = false;
    private int oldLastVisibel = -1;
    /**
     * Created in onActivityCreated and shown again on every onResume. It is closed by the first
     * device-list reply, by a communication failure, or by a confirmed exit in goBack.
     */
    private ProgressDialog dialog = null;
    private HorizontalListView hListView;
    private HorizontalListAdapter hListAdapter;
    private AsyncImageLoader asyncImageLoader;
    /**
     * Flipped by the checkbox in showPromptWindow. openUrl stores the chosen page variant for the
     * device only while this is true.
     */
    private boolean isAgree = false;
    /**
     * Set when any device id contains "0100"; it gates the receipeLeft tile. That tile's click
     * resets it to false, so the next device-list refresh has to set it again before the tile
     * opens its page.
     */
    private boolean hasRefriger = false;
    /**
     * While true, taps on list items are ignored. The prompt popup's dismiss listener and the item
     * click handler clear it.
     */
    private boolean isAlertShow = false;
    /**
     * Becomes true once the server accepts MSG_SET_DEV_TOKEN. From then on sendAliDevToken returns
     * at once, so the token is sent on each resume and each refresh only until the first success.
     */
    private boolean isSetAliDevTokenSuccess = false;

    private GestureDetector detector;

    /**
     * Time of the last back press that showed the exit toast; goBack compares against it.
     */
    private long currentBackPressedTime;

    /**
     * These device-kind flags are only ever set to true in this class. Once a kind has been seen,
     * each later refresh calls its start*Push method again.
     */
    private boolean haveWasher = false;
    private boolean haveToilet = false;
    private boolean haveRobot = false;
    private boolean haveAircon = false;
    private boolean haveAircleaner = false;
    private boolean haveBaker = false;
    /**
     * Set when a MSG_WC_PUSH_SETTING request succeeds. It stops the device-list handler from
     * sending that request again for devices whose id contains "3435".
     */
    private boolean isSucceedOnceOf3435 = false;

    private Button addBtn;
    private ImageView watchBtnImg;
    private ImageView receipeBtnImg;
    private ImageView receipeBtn2Img;
    private ImageView receipeLeft;
    private ImageView receipeRight;
    private TextView imgTitle1;
    private TextView imgLongTitle1;
    private TextView imgTitle3;
    private TextView imgLongTitle3;
    private TextView imgTitle4;
    private TextView imgLongTitle5;
    private LinearLayout areaAccept;
    private LinearLayout areaUnaccept;
    private ImageView iconAccept;
    private ImageView iconUnaccept;
    /**
     * Filled on each MSG_GET_TOP_INFO reply and cleared in onPause and onDestroy. onImageLoaded
     * and the gesture callbacks read it, so each of them checks for null or the index range first.
     */
    private ArrayList<TopAreaInfo> topAreaInfos = null;
    private Material materiaInfo = null;
    private OneDay oneDayInfo = null;
    private Recipe recipeInfo = null;
    private Buy buyInfo = null;
    private Health healthInfo = null;
    private RelativeLayout relativeFlipper;
    private RelativeLayout relativeQI;
    private String qiURL = null;

    /**
     * Handles only the success reply to MSG_GETAPPVERINFO. Setting Common.verDlgShown stops later
     * onResume calls from asking for the version again, and the dialog opens only when the level
     * is 0 and an update is flagged.
     */
    private Handler mVerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 通信成功
                    MSG_TYPE type = (MSG_TYPE) msg.obj;
                    if (type == MSG_TYPE.MSG_GETAPPVERINFO) {
                        if(VersionInfo.getInstance().getLevel() == 0){
                            if (VersionInfo.getInstance().isUpdate()) {
                                Common.verDlgShown = true;
                                showNewVerDlg();
                            }
                        }
                    }

            }
        }
    };

    // 处理消息返回
    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MSG_TYPE type = (MSG_TYPE) msg.obj;
            int errorCode;
            switch (msg.what) {
                case 0: // 通信成功
                    if (type == MSG_TYPE.MSG_DEVGETALLINFO) {
                        MyLog.e("Devlist", "SUCCESS");
                        // Every successful refresh reaches here, not just the first, so the
                        // isShowing check keeps a second dismiss from running on a dialog that is
                        // already closed.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Clearing first keeps infos in the same order as getAllDevInfos, with no
                        // rows left over from a previous refresh.
                        infos.clear();
                        ArrayList<DevInfo> devsList = (ArrayList<DevInfo>) AppliancesInfo.getInstance()
                                .getAllDevInfos();
                        for (DevInfo dev : devsList) {
                            InfoForFlipper info = new InfoForFlipper(dev.mDevId, dev.mName, dev.mPicUrl,
                                    dev.mSubType, dev.mSubTypeId);
                            infos.add(info);
                            // Plain substring tests on the device id, so one id can set more than
                            // one flag. None of the flags is cleared when a device disappears from
                            // the list.
                            if (dev.mDevId.contains("0100")) {
                                hasRefriger = true;
                            }
                            if (dev.mDevId.contains("0600")) {
                                haveWasher = true;
                            }
                            if (dev.mDevId.contains("0700")) {
                                haveToilet = true;
                            }
                            if (dev.mDevId.contains("0400")) {
                                haveRobot = true;
                            }
                            if (dev.mDevId.contains("0900")) {
                                haveAircon = true;
                            }
                            // 3435设备尚未成功设置推送时，发送推送设置请求
                            if (dev.mDevId.contains("3435")) {
                                // The flag changes only when a reply arrives. If several matching
                                // devices are listed, or the timer fires again before the reply,
                                // more than one push-setting request can go out.
                                if(isSucceedOnceOf3435 == false) {
                                    String hashEncryptStr = Util.hashEncryptForDevId(dev.mDevId);
                                    // When Util.hashEncryptForDevId returns null, the same request
                                    // is sent with an empty token instead of being skipped.
                                    if (hashEncryptStr != null) {
                                        Map<String, Object> params = new HashMap<String, Object>();
                                        params.put("usrId", AccountInfo.getInstance().getUsrId());
                                        params.put("deviceId", dev.mDevId);
                                        params.put("token", hashEncryptStr);
                                        CommunicationMgr comm = CommunicationMgr.getInstance();
                                        comm.setHandler(mHandler);
                                        // Passing mHandler here routes the MSG_WC_PUSH_SETTING
                                        // reply to this same handler. A failure there skips the
                                        // error popup and only calls tryShowTransferConfirmDialog.
                                        comm.sendRequest(MSG_TYPE.MSG_WC_PUSH_SETTING, params, true);
                                    } else {
                                        Map<String, Object> params = new HashMap<String, Object>();
                                        params.put("usrId", AccountInfo.getInstance().getUsrId());
                                        params.put("deviceId", dev.mDevId);
                                        params.put("token", "");
                                        CommunicationMgr comm = CommunicationMgr.getInstance();
                                        comm.setHandler(mHandler);
                                        comm.sendRequest(MSG_TYPE.MSG_WC_PUSH_SETTING, params, true);
                                    }
                                }
                            }
                            if (dev.mDevId.contains("0800")) {
                                haveAircleaner = true;
                            }
                            if (dev.mDevId.contains("0500")) {
                                haveBaker = true;
                            }
                        }
                        // The list is rebound before the notify services are started, so the user
                        // sees the rows even if starting a service is slow.
                        showListView();

                        // 若有洗衣机推送服务未开启，则开启该服务
                        if (haveWasher) {
                            startWasherPush();
                        }
                        // 若有马桶推送服务未开启，则开启该服务
                        if (haveToilet) {
                            startToiletPush();
                        }
                        if (haveRobot) {
                            startRobotPush();
                        }
                        if (haveAircon) {
                            startAirconOnPush();
                        }
                        if (haveAircleaner) {
                            startAircleanerPush();
                        }
                        if (haveBaker) {
                            startBakerOnPush();
                        }
                        // The Ali token is retried on every refresh until it succeeds. The
                        // transfer dialog is offered after each successful refresh.
                        sendAliDevToken();
                        tryShowTransferConfirmDialog();
                    }else if (type == MSG_TYPE.MSG_WC_PUSH_SETTING) {
                        isSucceedOnceOf3435 = true;
                    } else if (type == MSG_TYPE.MSG_GET_TOP_INFO) {
                        ArrayList<String> imgUrls = new ArrayList<String>();
                        ArrayList<String> imgTags = new ArrayList<String>();
                        // The carousel is emptied before its pages are rebuilt, so repeated
                        // top-info replies do not pile up duplicate pages.
                        adviceFlipper.removeAllViews();
                        topAreaInfos = AppliancesInfo.getInstance().getTopAreaInfo();
                        materiaInfo = AppliancesInfo.getInstance().getMaterial();
                        oneDayInfo = AppliancesInfo.getInstance().getOneDay();
                        recipeInfo = AppliancesInfo.getInstance().getRecipe();
                        buyInfo = AppliancesInfo.getInstance().getBuy();
                        healthInfo = AppliancesInfo.getInstance().getHealth();
                        if (topAreaInfos != null) {
                            MyLog.i(TAG, "topAreaInfos.length:" + topAreaInfos.size());
                            // A cached image becomes a page right away. An uncached one is queued
                            // with the tag "topArea" plus its index, for example index 2 gives
                            // "topArea2", and onImageLoaded parses that index back out to find the
                            // title and long title. Queued pages are appended when their images
                            // arrive.
                            for (int i = 0; i < topAreaInfos.size(); i++) {
                                TopAreaInfo info = topAreaInfos.get(i);
                                if (info != null && info.getImgUrl() != null && !info.getImgUrl().equals("")) {
                                    
                                    String url = info.getImgUrl();
                                    MyLog.i(TAG, "url:" + url);
                                    if (AsyncImageLoader.getInstance().isCached(url)) {
                                        adviceFlipper.addView(creatView(AsyncImageLoader.getInstance().getCachedImg(url),
                                                        info.getTitle(), info.getLongTitle()));
                                    } else {
                                        imgUrls.add(info.getImgUrl());
                                        imgTags.add("topArea" + Integer.toString(i));
                                    }
                                }
                            }
                            // Slide-left animations are set only when there is more than one top
                            // item. With a single page, onFling also returns early.
                            if (topAreaInfos.size() > 1) {
                                adviceFlipper.setInAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.pushleftin_anima));
                                adviceFlipper.setOutAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.pushleftout_anima));
                            }
                        }
                        // 处理食谱
                        if (recipeInfo != null) {
                            if (AsyncImageLoader.getInstance().isCached(recipeInfo.getImgUrl())) {
                                receipeBtnImg.setImageBitmap(AsyncImageLoader
                                        .getInstance().getCachedImg(
                                                recipeInfo.getImgUrl()));
                                // An empty title hides its TextView. Nothing in this class makes
                                // it visible again later.
                                if (!recipeInfo.getTitle().equals("")) {
                                    imgTitle1.setText(recipeInfo.getTitle());
                                } else {
                                    imgTitle1.setVisibility(View.GONE);
                                }
                                if (!recipeInfo.getLongTitle().equals("")) {
                                    imgLongTitle1.setText(recipeInfo.getLongTitle());
                                } else {
                                    imgLongTitle1.setVisibility(View.GONE);
                                }
                            } else {
                                // Queued under the fixed tag "recipe". onImageLoaded then fills
                                // receipeBtnImg and applies the same title rules as the cached
                                // branch.
                                imgUrls.add(recipeInfo.getImgUrl());
                                imgTags.add("recipe");
                            }
                        }
                        // 处理营养材料
                        if (materiaInfo != null) {
                            if (AsyncImageLoader.getInstance().isCached(
                                    materiaInfo.getImgUrl())) {
                                receipeLeft
                                        .setImageBitmap(AsyncImageLoader
                                                .getInstance()
                                                .getCachedImg(
                                                        materiaInfo.getImgUrl()));
                                if (!materiaInfo.getTitle().equals("")) {
                                    imgTitle3.setText(materiaInfo.getTitle());
                                } else {
                                    imgTitle3.setVisibility(View.GONE);
                                }
                                if (!materiaInfo.getLongTitle().equals("")) {
                                    imgLongTitle3 .setText(materiaInfo.getLongTitle());
                                } else {
                                    imgLongTitle3.setVisibility(View.GONE);
                                }
                            } else {
                                imgUrls.add(materiaInfo.getImgUrl());
                                imgTags.add("material");
                            }
                        }
                        // 处理逸果
                        if (buyInfo != null) {
                            if (AsyncImageLoader.getInstance().isCached(
                                    buyInfo.getImgUrl())) {
                                receipeRight
                                        .setImageBitmap(AsyncImageLoader
                                                .getInstance()
                                                .getCachedImg(
                                                        buyInfo.getImgUrl()));
                                // The buy tile's two text views become clickable only once a
                                // non-null bitmap is in hand. onActivityCreated leaves them
                                // non-clickable until then.
                                if (AsyncImageLoader.getInstance()
                                        .getCachedImg(buyInfo.getImgUrl()) != null) {
                                    imgTitle4.setClickable(true);
                                    imgLongTitle5.setClickable(true);
                                }
                                // The preference is read with the default "accept", so only an
                                // explicit "unaccept" dims the buy image to half opacity.
                                String state = PreferenceManager
                                        .getDefaultSharedPreferences(
                                                MyApplication.getInstance())
                                        .getString("yiguoIsAgree", "accept");
                                if (state.equals("unaccept")) {
                                    receipeRight.setAlpha((float) 0.5);
                                } else {
                                    receipeRight.setAlpha((float) 1.0);
                                }
                            } else {
                                imgUrls.add(buyInfo.getImgUrl());
                                imgTags.add("buy");
                            }
                        }
                        // 健康
                        if (healthInfo != null) {
                            if (AsyncImageLoader.getInstance().isCached(
                                    healthInfo.getImgUrl())) {
                                receipeBtn2Img
                                        .setImageBitmap(AsyncImageLoader
                                                .getInstance()
                                                .getCachedImg(
                                                        healthInfo.getImgUrl()));
                            } else {
                                // The health tile has an image only and no titles, so its queued
                                // tag needs no further handling beyond setting the bitmap.
                                imgUrls.add(healthInfo.getImgUrl());
                                imgTags.add("health");
                            }
                        }
                        // The loader starts only when at least one image is missing from the
                        // cache. getImageView then adds the device pictures to the same request.
                        if (imgUrls.size() > 0) {
                            getImageView(imgUrls, imgTags);
                        }
                    } else if(type == MSG_TYPE.MSG_SET_DEV_TOKEN){
                    	MyLog.i("Devlist", "Update ali device token success.");
                    	isSetAliDevTokenSuccess = true;
                    }
                    break;
                case -1: // 通信失败
                    MyLog.e("Devlist", "COMM_FAIL");
                    // A failed push setting is handled quietly: it skips the progress dismiss and
                    // the error popup, and only offers the transfer dialog.
                    if (type == MSG_TYPE.MSG_WC_PUSH_SETTING) {
                    	tryShowTransferConfirmDialog();
                        break;
                    } 
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    MyLog.e("Devlist", "COMM_FAIL dismiss");
                    // This is the code used when the failure message carries no Bundle. Otherwise
                    // the server's errorCode from the Bundle replaces it before it is turned into
                    // a message.
                    errorCode = 8191;
                    Bundle b = msg.getData();
                    if (null != b) {
                        errorCode = b.getInt("errorCode");
                    }
                    String msgError = Util.getServerErrMsg(errorCode);
                    // Error 0x1006 sends the user to the login UI through the fragment manager
                    // instead of showing a prompt.
                    if (errorCode == 0x1006) {
                        Util.goLoginUI(fragmentManager);
                    } else {
                        // A popwindowStatus of 1 means a prompt is already up, so a second one is
                        // not stacked on top of it.
                        if (Util.popwindowStatus != 1) {
                            Util.showPromptWindow(getActivity(), viewFragmet,
                                    R.id.devicelist_header, "操作失败，请重新尝试", msgError);
                        }
                        tryShowTransferConfirmDialog();
                    }
                    break;
            }
        }
    };

    /**
     * Fills the verup_dlg layout from VersionInfo. "Update" starts UpdateService, and "Cancel"
     * goes on to tryShowTransferConfirmDialog. Common.verLayerShown is cleared before the detached
     * check, so it is reset even when no dialog appears.
     */
    private void showNewVerDlg() {
        Common.verLayerShown = false;
        String strVer = VersionInfo.getInstance().getVersionName() + " 版本已发布";
        String digest = VersionInfo.getInstance().getDigest();
        // The version reply can arrive after the fragment has been detached. Without an activity
        // there is nothing to build the dialog on, so the method stops here.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.verup_dlg, null);
        TextView view1;
        view1 = (TextView) view.findViewById(R.id.ver_dlg_new);
        view1.setText(strVer);
        view1 = (TextView) view.findViewById(R.id.ver_dlg_digest);
        view1.setText(digest);
        view1.requestFocus();
        build.setView(view).setPositiveButton("更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity(), "新版本开始下载", Toast.LENGTH_SHORT)
                        .show();
                Toast.makeText(getActivity(), "下载进度请查看通知栏", Toast.LENGTH_SHORT)
                        .show();
                Intent intent = new Intent(getActivity(), UpdateService.class);
                intent.putExtra("titleName", "CAAppAndroid");
                getActivity().startService(intent);
                dialog.cancel();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tryShowTransferConfirmDialog();
            }
        });

        AlertDialog dialog = build.create();
        dialog.show();

        // AlertDialog creates its buttons during show(), so they can only be fetched and made
        // non-focusable after the call above.
        Button button1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button button2 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button1.setFocusable(false);
        button2.setFocusable(false);
    }

    /**
     * Runs on every device-list refresh. It rebinds the adapter to infos, reinstalls the click
     * listeners and asks the loader for every device picture, tagged with the device id so
     * onImageLoaded can find the matching row image.
     */
    private void showListView() {
        hListAdapter.setData(infos);// 更新绑定的数据源
        hListAdapter.notifyDataSetChanged();// 通知数据集发生变化

        hListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if(isAlertShow==true){
                    return;
                }
                // The list is disabled as soon as a row is tapped, to block repeat taps during
                // navigation. onResume and the prompt popup's dismiss listener enable it again.
                hListView.setEnabled(false);
                String devId = infos.get(position).mId;
                String subTypeId = infos.get(position).mSubTypeId;
            	MyLog.e("devId ==", devId);
                // Selects the page variant for openUrl: 0 is the default page and 2 the "old"
                // path. Only subtype NR-W620TX reads a stored choice, kept under the user id
                // followed by the device id (user "u1" with device "d1" gives the key "u1d1"),
                // with 0 as the default.
                int webpage = 0;    //0 : 正常  2 : 老版本
                if (subTypeId.contains("NR-W620TX")) {
                    String key =  AccountInfo.getInstance().getUsrId() + devId;
                    webpage = AccountInfo.getInstance().sharedPreferences.getInt(key, 0);
                } else if(subTypeId.contains("DCERV") || subTypeId.contains("MIDERV")) {
                    Intent intent = new Intent(getActivity(), DcervStartActivity.class);
                    intent.putExtra("device_id", devId);
                    intent.putExtra("device_name", infos.get(position).mName);
                    getActivity().startActivity(intent);
                    return;
                }
                if(isAlertShow == true){
                    isAlertShow = false;
                }
                openUrl(position, webpage);
            }
        });

        hListView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {
                showMenu(arg1, position);
                return false;
            }
        });

        // Each device's picture URL is paired with its id as the tag, so onImageLoaded's fallback
        // branch can find the row's ImageView with findViewWithTag.
        ArrayList<String> urls = new ArrayList<String>();
        ArrayList<String> tags = new ArrayList<String>();
        for (InfoForFlipper info : infos) {
            urls.add(info.mUrl);
            tags.add(info.mId);
        }
        AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
        imageLoader.setParams(tags, urls, this);
        // Passes false, while getImageView passes true for the top-info load; that flag is the
        // only difference between the two loader calls.
        imageLoader.startLoader(false);
    }

    /**
     * Leaves things alone if the service is already running, and starts it only when no intent is
     * held in Util.washerNotifyIntent. After a start it records HASWASHER in AccountInfo.
     */
    private void startWasherPush() {
        if (Util.isServiceRunning(getActivity(),
                "cn.obrivex.caapp.service.WasherNotifyObj")) {
            return;
        }
        if (Util.washerNotifyIntent == null) {
            Util.washerNotifyIntent = new Intent(MyApplication.getInstance(),
                    WasherNotifyObj.class);
            MyApplication.getInstance().startService(Util.washerNotifyIntent);
            AccountInfo.getInstance().setHaveServices("HASWASHER", true);
        }
    }

    /**
     * Unlike the other start methods, this one does not check for a stored intent. Whenever
     * ToiletNotifyObj is not running, it builds a new intent and starts the service.
     */
    private void startToiletPush() {
        if (Util.isServiceRunning(getActivity(),
                "cn.obrivex.caapp.service.ToiletNotifyObj")) {
            return;
        }
        Util.toiletNotifyIntent = new Intent(MyApplication.getInstance(),
                ToiletNotifyObj.class);
        MyApplication.getInstance().startService(Util.toiletNotifyIntent);
        AccountInfo.getInstance().setHaveServices("HASTOILET", true);
    }

    /**
     * Same rule as startWasherPush, but for RobotNotifyObj, using Util.robotNotifyIntent and the
     * HASROBOT marker.
     */
    private void startRobotPush() {
        if (Util.isServiceRunning(getActivity(),
                "cn.obrivex.caapp.service.RobotNotifyObj")) {
            return;
        }
        if (Util.robotNotifyIntent == null) {
            Util.robotNotifyIntent = new Intent(MyApplication.getInstance(),
                    RobotNotifyObj.class);
            MyApplication.getInstance().startService(Util.robotNotifyIntent);
            AccountInfo.getInstance().setHaveServices("HASROBOT", true);
        }
    }

    /**
     * Same rule as startWasherPush, but for AirconOnNotifyObj, using Util.airconNotifyIntent and
     * the HASAIRCON marker.
     */
    private void startAirconOnPush() {
        if (Util.isServiceRunning(getActivity(),
                "cn.obrivex.caapp.service.AirconOnNotifyObj")) {
            return;
        }
        if (Util.airconNotifyIntent == null) {
            Util.airconNotifyIntent = new Intent(MyApplication.getInstance(),
                    AirconOnNotifyObj.class);
            MyApplication.getInstance().startService(Util.airconNotifyIntent);
            AccountInfo.getInstance().setHaveServices("HASAIRCON", true);
        }
    }

    /**
     * Same rule as startWasherPush, but for AircleanerNotifyObj, using Util.aircleanerNotifyIntent
     * and the HASAIRCLEANER marker.
     */
    private void startAircleanerPush() {
        if (Util.isServiceRunning(getActivity(),
                "cn.obrivex.caapp.service.AircleanerNotifyObj")) {
            return;
        }
        if (Util.aircleanerNotifyIntent == null) {
            Util.aircleanerNotifyIntent = new Intent(MyApplication
                    .getInstance(), AircleanerNotifyObj.class);
            MyApplication.getInstance().startService(
                    Util.aircleanerNotifyIntent);
            AccountInfo.getInstance().setHaveServices("HASAIRCLEANER", true);
        }
    }
    
    /**
     * Same rule as startWasherPush, but for BakerNotifyObj, using Util.bakerNotifyIntent and the
     * HASBAKER marker.
     */
    private void startBakerOnPush() {
        if (Util.isServiceRunning(getActivity(),
                "cn.obrivex.caapp.service.BakerNotifyObj")) {
            return;
        }
        if (Util.bakerNotifyIntent == null) {
            Util.bakerNotifyIntent = new Intent(MyApplication.getInstance(),
            		BakerNotifyObj.class);
            MyApplication.getInstance().startService(Util.bakerNotifyIntent);
            AccountInfo.getInstance().setHaveServices("HASBAKER", true);
        }
    }

    /**
     * The layout is inflated only once per fragment instance and the same view is returned each
     * time the view is recreated. The fields that hold the views and listeners are bound in
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (viewFragmet == null) {
            viewFragmet = inflater.inflate(R.layout.devicelist_newfrg, container,
                    false);
        }
        isFinished = false;
        oldLastVisibel = -1;
        asyncImageLoader = AsyncImageLoader.getInstance();
        fragmentManager = getFragmentManager();
        return viewFragmet;
    }

    /**
     * Looks up every view from viewFragmet and wires the click handlers. It also creates the
     * progress dialog, the adapter and the gesture detector that the resume and reply paths depend
     * on. It must run before onResume, which uses dialog, hListView and adviceFlipper.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WebViewFragment.isYiguoFlag = false;
        // 获取滚动条
        adviceFlipper = (DeviceFlipper) viewFragmet.findViewById(R.id.advice_flipper);
        hListView = (HorizontalListView) viewFragmet.findViewById(R.id.devlist_list);

        addBtn = (Button) viewFragmet.findViewById(R.id.devlist_add);
        imgTitle1 = (TextView)viewFragmet.findViewById(R.id.img_title_1);
        imgLongTitle1 = (TextView)viewFragmet.findViewById(R.id.img_longtitle_1);
        imgTitle3 = (TextView)viewFragmet.findViewById(R.id.img_title_3);
        imgLongTitle3 = (TextView)viewFragmet.findViewById(R.id.img_longtitle_3);
        imgTitle4 = (TextView)viewFragmet.findViewById(R.id.img_title_4);
        imgLongTitle5 = (TextView)viewFragmet.findViewById(R.id.img_longtitle_5);
        imgLongTitle5.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线

        areaAccept = (LinearLayout)viewFragmet.findViewById(R.id.area_accept);
        areaUnaccept = (LinearLayout)viewFragmet.findViewById(R.id.area_unaccept);
        iconAccept = (ImageView)viewFragmet.findViewById(R.id.icon_accept);
        iconUnaccept = (ImageView)viewFragmet.findViewById(R.id.icon_unaccept);

        relativeQI = (RelativeLayout) viewFragmet.findViewById(R.id.qi_area);
        relativeQI.setVisibility(View.GONE);

        // The two check icons start out matching the stored choice, and an absent value counts as
        // "accept".
        String state= PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("yiguoIsAgree", "accept");
        MyLog.i(TAG, "yiguoIsAgree:" + state);
        if(state.equals("unaccept")){
            iconAccept.setImageResource(R.drawable.icon_uncheck_home);
            iconUnaccept.setImageResource(R.drawable.icon_check_home);
        }else {
            iconAccept.setImageResource(R.drawable.icon_check_home);
            iconUnaccept.setImageResource(R.drawable.icon_uncheck_home);
        }
        
        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShowTypeListFragment newfrg = new ShowTypeListFragment();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.replace(R.id.container, newfrg);
                fragmentTransaction.commit();
            }
        });
        RelativeLayout acLayout = (RelativeLayout) viewFragmet.findViewById(R.id.devlist_acbtn);
        acLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment acfrg = new CenterTopFrg();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, acfrg)
                        .commit();
            }
        });

        watchBtnImg = (ImageView) viewFragmet.findViewById(R.id.watch_btn_img);
        watchBtnImg.setImageResource(R.drawable.receipt_2);
        RelativeLayout watch = (RelativeLayout) viewFragmet.findViewById(R.id.watch_btn);
        if ("formal".equals("formal")) {
            watch.setVisibility(View.GONE);
        } else {
            watch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    toWatchPage();
                }
            });
        }
        
        receipeBtnImg = (ImageView) viewFragmet.findViewById(R.id.receipe_btn_img);
        RelativeLayout recipe = (RelativeLayout) viewFragmet.findViewById(R.id.receipe_btn);
        recipe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                toReceipePage("2");
            }
        });
        receipeBtn2Img = (ImageView) viewFragmet.findViewById(R.id.receipe_btn_img_2);
        RelativeLayout recipe2 = (RelativeLayout) viewFragmet.findViewById(R.id.receipe_btn_2);
        recipe2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                toReceipePage2();
            }
        });
        receipeLeft = (ImageView)viewFragmet.findViewById(R.id.devlist_advice_img_3);
        receipeLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a device that set hasRefriger, the tile only shows an alert popup.
                // Otherwise it opens cookbook page type "1" and clears the flag.
                if (!hasRefriger) {
                    showFridgeAlertDialog();
                } else {
                    hasRefriger = false;
                    v.setEnabled(false);
                    toReceipePage("1");
                }
            }
        });
        receipeRight = (ImageView) viewFragmet.findViewById(R.id.devlist_advice_img_4);
        dialog = Util.getProgressDialog(getActivity());
        
        // The adapter gets the fragment manager, so row-level actions inside HorizontalListAdapter
        // can switch fragments too.
        DevBindingInfo.getInstance().init();
        hListAdapter = new HorizontalListAdapter(fragmentManager);
        hListView.setAdapter(hListAdapter);
        detector = new GestureDetector(MyApplication.getInstance(), this);

        // Touches on the carousel go straight to the GestureDetector. Because onDown returns true,
        // the detector goes on to receive the rest of each gesture and can report taps and flings.
        adviceFlipper.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });

        //设置"详细信息"查看
        imgLongTitle5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment fragment = new AgreementDetailFragment();

				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.container, fragment);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});
        
        //设置是否接收推荐
        areaAccept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iconAccept.setImageResource(R.drawable.icon_check_home);
				iconUnaccept.setImageResource(R.drawable.icon_uncheck_home);

				// The accept and unaccept areas write the choice at once and set the buy image's
				// opacity to match: 1.0 for accept, 0.5 for unaccept.
				SharedPreferences.Editor editor = AccountInfo.getInstance().sharedPreferences.edit();
				editor.putString("yiguoIsAgree", "accept");
				editor.commit();
				receipeRight.setAlpha((float) 1.0);
			}
		});

        areaUnaccept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iconAccept.setImageResource(R.drawable.icon_uncheck_home);
				iconUnaccept.setImageResource(R.drawable.icon_check_home);

				SharedPreferences.Editor editor = AccountInfo.getInstance().sharedPreferences.edit();
				editor.putString("yiguoIsAgree", "unaccept");
				editor.commit();
				receipeRight.setAlpha((float) 0.5);
			}
		});
        
        // Opens YiguoWebFragment with a back-stack entry only when the stored state is "accept".
        // In the "unaccept" state the tap does nothing.
        imgTitle4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String state= PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("yiguoIsAgree", "accept");
                MyLog.i(TAG, "yiguoIsAgree:" + state);
                if(state.equals("accept")) {
                    Fragment fragment = new YiguoWebFragment();

                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.container, fragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });
        // Both text views start non-clickable. They are enabled only after a non-null buy image is
        // shown, either from the cache in mHandler or in onImageLoaded.
        imgTitle4.setClickable(false);
        imgLongTitle5.setClickable(false);
    }

    // 获取imageView对象
    private View getImageView(int img_id) {
        ImageView imageView = new ImageView(MyApplication.getInstance());
        imageView.setImageResource(img_id);
        imageView.setScaleType(ScaleType.FIT_XY);
        return imageView;
    }

    // 获取imageView对象
    private View getImageView(Bitmap bmp) {
        ImageView imageView = new ImageView(MyApplication.getInstance());
        imageView.setImageBitmap(bmp);
        imageView.setScaleType(ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Appends every device picture and its id to the top-info lists passed in, so a single forced
     * load covers the tile images and the row images together.
     */
    private void getImageView(ArrayList<String> urls, ArrayList<String> tags) {
        // 从infos中获取DevId和ImgUrl
        for (InfoForFlipper info : infos) {
            urls.add(info.mUrl);
            tags.add(info.mId);
        }
        AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
        imageLoader.setParams(tags, urls, this);
        imageLoader.startLoader(true);
    }

    /**
     * Builds the cookbook page URL from the user id, the raw session id string and pageType. The
     * recipe tile passes "2" and the receipeLeft tile passes "1". The page replaces the container
     * without a back-stack entry.
     */
    private void toReceipePage(String type) {
        String url = Common.IPAddress + "ca/cn/cookbook/index.html?usrId=" + AccountInfo.getInstance().getUsrId() +
                "&" + AccountInfo.getInstance().getSessionId() + "&pageType=" + type;
        Bundle args = new Bundle();
        args.putString("url", url);

        Fragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Same pattern as toReceipePage, but for the recipe page, with no pageType.
     */
    private void toReceipePage2() {
        String url = Common.IPAddress + "ca/cn/recipe/index.html?usrId=" + AccountInfo.getInstance().getUsrId() + "&" +
                AccountInfo.getInstance().getSessionId();
        Bundle args = new Bundle();
        args.putString("url", url);
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Same pattern as toReceipePage, but for the watch page, with no pageType.
     */
    private void toWatchPage() {
        String url = Common.IPAddress + "ca/cn/watch/index.html?usrId=" + AccountInfo.getInstance().getUsrId() +
                "&" + AccountInfo.getInstance().getSessionId();
        Bundle args = new Bundle();
        args.putString("url", url);
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Routes each loaded image by its tag. "topArea<n>" becomes a carousel page; "recipe",
     * "health", "material" and "buy" fill the fixed tiles; any other tag is taken as a device id
     * and looked up in the list.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl, String tag) {
        MyLog.i("DevListFragment", "onImageLoaded id:" + tag + ";imageUrl:" + imageUrl);
        if(tag != null && tag.contains("topArea")){
            // indexOf("a") finds the first lowercase 'a'. The capital 'A' in "topArea" does not
            // match, so for "topArea2" it finds index 6, and substring(7) gives "2".
            int index = Integer.parseInt(tag.substring(tag.indexOf("a") + 1));

            // onPause clears topAreaInfos, so an image that arrives after a pause fails this range
            // check and is dropped instead of indexing an empty list.
            if(index >= 0 && index < topAreaInfos.size()) {
                // A cached copy is preferred over the bitmap passed to the callback.
                if(AsyncImageLoader.getInstance().isCached(imageUrl)){
                    adviceFlipper.addView(creatView(AsyncImageLoader.getInstance().getCachedImg(imageUrl),
                            topAreaInfos.get(index).getTitle(), topAreaInfos.get(index).getLongTitle()));
                }else {
                    adviceFlipper.addView(creatView(bitmap, topAreaInfos.get(index).getTitle(), topAreaInfos.get(index).getLongTitle()));
                }
            }
        } else if(tag.equals("recipe")){
            receipeBtnImg.setImageBitmap(bitmap);
            if(!recipeInfo.getTitle().equals("")){
                imgTitle1.setText(recipeInfo.getTitle());
            }else{
                imgTitle1.setVisibility(View.GONE);
            }
            if(!recipeInfo.getLongTitle().equals("")){
                imgLongTitle1.setText(recipeInfo.getLongTitle());
            }else {
                imgLongTitle1.setVisibility(View.GONE);
            }
        }else if(tag.equals("health")){
            receipeBtn2Img.setImageBitmap(bitmap);
        }else if(tag.equals("material")){
            receipeLeft.setImageBitmap(bitmap);
            if(materiaInfo != null){
                if(!materiaInfo.getTitle().equals("")){
                    imgTitle3.setText(materiaInfo.getTitle());
                }else{
                    imgTitle3.setVisibility(View.GONE);
                }
                if(!materiaInfo.getLongTitle().equals("")){
                    imgLongTitle3.setText(materiaInfo.getLongTitle());
                }else{
                    imgLongTitle3.setVisibility(View.GONE);
                }
            }
        }else if(tag.equals("buy")){
            receipeRight.setImageBitmap(bitmap);
            // Clickability follows the same non-null rule as the cached branch in mHandler, and
            // the opacity is read again from the stored choice.
            if(bitmap != null){
                imgTitle4.setClickable(true);
                imgLongTitle5.setClickable(true);
            }
            String state= PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("yiguoIsAgree", "accept");
            if(state.equals("unaccept")){
                receipeRight.setAlpha((float) 0.5);
            }else {
                receipeRight.setAlpha((float) 1.0);
            }
        }else {
            // Device tags reach this branch. If the row is not currently in the list,
            // findViewWithTag returns null and the image is skipped.
            ImageView im = (ImageView) hListView.findViewWithTag(tag);
            if (im != null) {
                im.setScaleType(ScaleType.CENTER_INSIDE);
                im.setImageBitmap(bitmap);
            }
        }
    }
    
    /**
     * Stops everything tied to the visible screen: carousel flipping, any prompt window, and the
     * refresh timer. cancel plus purge means loadData is not scheduled again until onResume makes
     * a new Timer.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        adviceFlipper.stopFlipping();
        if(Util.popwindowStatus == 1)
        {
            Util.popupWindow.dismiss();
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer.purge();
        }
        // Clearing here makes onImageLoaded and the gesture handlers see an empty list until the
        // next top-info reply fills it again.
        if(topAreaInfos != null) {
            topAreaInfos.clear();
        }
    }

    // 请求数据
    @Override
    public void onResume() {
        super.onResume();
        if(Util.popwindowStatus == 1)
        {
            Util.popupWindow.dismiss();
        }
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        if(false == Common.verDlgShown){
            Map<String, Object> params = new HashMap<String, Object>();
            params.clear();
            params.put("usrId", AccountInfo.getInstance().getUsrId());
            CommunicationMgr comm = CommunicationMgr.getInstance();
            comm.setHandler(mVerHandler);
            comm.sendRequest(MSG_TYPE.MSG_GETAPPVERINFO, params, true);
        }

        updateTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                loadData();
            }   };
        // The TimerTask runs on the Timer's own thread. loadData only sends the request, and the
        // reply is handled on mHandler, which is where the views are touched.
        updateTimer.schedule(task,0, 5000);//0表示立刻开始。5000表示每隔5秒重复执行一次.
        hListView.setEnabled(true);

        sendAliDevToken();
        getTopInfo();
        adviceFlipper.startFlipping();
    }

    /**
     * Asks for every device bound to the current user. The reply arrives at mHandler as
     * MSG_DEVGETALLINFO on success, or as a what of -1 on failure.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());

        CommunicationMgr comm = CommunicationMgr.getInstance();
        comm.setHandler(mHandler);
        comm.sendRequest(MSG_TYPE.MSG_DEVGETALLINFO, params, true);
    }

    /**
     * Does nothing once a send has succeeded, or while the application has no Ali token yet. The
     * devToken field is always sent as an empty string next to aliToken.
     */
    private void sendAliDevToken(){
		String aliDevToken = MyApplication.getInstance().getAliDevToken();
		if(isSetAliDevTokenSuccess == true
				|| TextUtils.isEmpty(aliDevToken)){
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("devToken", "");
        params.put("aliToken",aliDevToken);
        CommunicationMgr comm = CommunicationMgr.getInstance();
        comm.setHandler(mHandler);
        comm.sendRequest(MSG_TYPE.MSG_SET_DEV_TOKEN, params, true);
    } 
    
    /**
     * Requests the carousel and tile content. The MSG_GET_TOP_INFO branch of mHandler rebuilds
     * topAreaInfos and the tile fields from AppliancesInfo.
     */
    private void getTopInfo() {
        MyLog.i(TAG, "getTopInfo");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());

        CommunicationMgr comm = CommunicationMgr.getInstance();
        comm.setHandler(mHandler);
        comm.sendRequest(MSG_TYPE.MSG_GET_TOP_INFO, params, true);
    }

    /**
     * Two presses within 2000 ms finish the activity. For example, a press at t shows the toast; a
     * second press at t+1500 exits, while one at t+2500 shows the toast again and becomes the new
     * reference time.
     */
    @Override
    public void goBack() {
        if (System.currentTimeMillis() - currentBackPressedTime > 2000L) {
            currentBackPressedTime = System.currentTimeMillis();
            Toast.makeText(getActivity(), "再按一次返回键退出程序",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The dialog and any prompt window are closed before finish(), so the activity does
            // not end while one of them is still attached.
            if (dialog != null) {
                dialog.dismiss();
            }
            if(Util.popwindowStatus == 1)
            {
                Util.popupWindow.dismiss();
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any replies still queued for this handler, so a late reply does not touch the
        // views of a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);

        if(topAreaInfos != null) {
            topAreaInfos.clear();
        }
    }

    /**
     * Builds the device's web page URL and replaces the container with a WebViewFragment. The
     * device id must contain at least one '_', because the category is its second segment; for
     * example, "a_0600_b" gives "0600". The device name is passed through Util.toUtf8String before
     * it goes into the query.
     */
    private void openUrl(int position, int webpage) {
        String deviceId = infos.get(position).mId;
        String deviceName = infos.get(position).mName;
        String deviceType = infos.get(position).mSubType;
        String deviceSubTypeID = infos.get(position).mSubTypeId;
        String sessionId = AccountInfo.getInstance().getSessionId();
        String category = deviceId.split("_")[1];

        String defaultUrl = Common.IPAddress + "ca/cn/" + category + "/"
                + deviceSubTypeID + "/index.html?deviceId=" + deviceId
                + "&usrId=" + AccountInfo.getInstance().getUsrId() + "&"
                + sessionId + "&devType=" + deviceType + "&deviceName="
                + Util.toUtf8String(deviceName);
        String newUrl = defaultUrl;

        // The variant is stored only when one was actually picked (non-zero) and the remember
        // checkbox is ticked. It goes under the same user-id-plus-device-id key that the item
        // click reads.
        if (webpage != 0 && isAgree) {
            String key = AccountInfo.getInstance().getUsrId() + deviceId;
            AccountInfo.getInstance().sharedPreferences.edit().putInt(key, webpage).commit();
        }
        
        // Only variant 2 switches to the "old" path, under the category plus "old/". Variant 3,
        // sent by the prompt's OK button, uses the default URL but can still be stored as the
        // remembered choice.
        if (webpage == 2) {
            newUrl = Common.IPAddress + "ca/cn/" + category + "old/"
                    + deviceSubTypeID + "/index.html?deviceId=" + deviceId
                    + "&usrId=" + AccountInfo.getInstance().getUsrId() + "&"
                    + sessionId + "&devType=" + deviceType + "&deviceName="
                    + Util.toUtf8String(deviceName);
        } 
         
        Bundle arg = new Bundle();
        arg.putString("url", newUrl);

        Fragment fragment = new WebViewFragment();
        fragment.setArguments(arg);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * A full-screen popup in the shared Util.popupOKCancel slot with a remember checkbox. OK opens
     * variant 3 and the other button variant 2, each for the given list position. Dismissing it by
     * any route enables the list again and clears isAlertShow.
     */
    public void showPromptWindow(String detail, final int position) {
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.devmanager_dlg_cancel, null);
        Util.popupOKCancel = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        Util.popupOKCancel.setTouchable(true);
        Util.popupOKCancel.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.popupOKCancel = null;
                hListView.setEnabled(true);
                isAlertShow = false;
            }
        });
        Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Util.popupOKCancel.showAtLocation(viewFragmet, Gravity.CENTER_HORIZONTAL, 0, 0);

        TextView promptText = (TextView) layout.findViewById(R.id.prompt_detail);
        promptText.setText(detail);
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.dlg_cancel_checkBox);
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgree = !isAgree;
            }
        });
        checkBox.setVisibility(View.VISIBLE);
        TextView checkDetail = (TextView) layout.findViewById(R.id.dlg_cancel_check_remenber);
        checkDetail.setVisibility(View.VISIBLE);
        Button confrim = (Button) layout.findViewById(R.id.prompt_ok);
        confrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button disables itself before dismissing, so a second tap during the
                // transition cannot open the page twice.
                v.setEnabled(false);
                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }
                openUrl(position, 3);
            }
        });

        Button cancleMana = (Button) layout.findViewById(R.id.prompt_cancel_mana);
        cancleMana.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }
                openUrl(position, 2);
            }

        });

    }

    //设备长按方法
    private void showMenu(View itemView, int position) {
        String deviceId = infos.get(position).mId;
        Bundle arg = new Bundle();
        arg.putString("dev_id", deviceId);
        Fragment fragment = new DevlistMenuFragment();
        fragment.setArguments(arg);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here is what lets the detector keep following the gesture, because the
        // carousel's touch listener returns this result.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Maps the displayed page back to a top item by taking the child index modulo the item count.
     * For example, child 4 with 3 items gives item 1. Its jump URL opens in an external viewer
     * when it is not empty.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (topAreaInfos == null) {
            return false;
        }
        if (topAreaInfos.size() <= 0) {
            return false;
        }
        int postion = (adviceFlipper.getDisplayedChild()) % topAreaInfos.size();
        if (topAreaInfos.get(postion) != null && !topAreaInfos.get(postion).getJumpUrl().equals("")) {
            goToBrowser(topAreaInfos.get(postion).getJumpUrl());
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A horizontal movement of more than 120 px counts as a swipe. For example, from x=400 to
     * x=250 is 150 to the left, which goes to the next page; a movement to the right goes to the
     * previous one. With one top item or none, the method returns before changing anything, but a
     * null list does not stop it.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (topAreaInfos != null && topAreaInfos.size() <= 1) {
            return true;
        }
        if (e1.getX() - e2.getX() > 120) {
            adviceFlipper.setInAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.pushleftin_anima));
            adviceFlipper.setOutAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.pushleftout_anima));
            adviceFlipper.flingToNext();
        } else if (e2.getX() - e1.getX() > 120) {
            adviceFlipper.setInAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(),R.anim.pushrightin_anima));
            adviceFlipper.setOutAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(),R.anim.pushrightout_anima));
            adviceFlipper.flingToPrevious();
        }
        // Auto-flipping is restarted and the left-slide animations are put back, so later
        // automatic flips keep moving in the default direction whichever way the user swiped.
        adviceFlipper.startFlipping();
        adviceFlipper.setInAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.pushleftin_anima));
        adviceFlipper.setOutAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.pushleftout_anima));
        return false;
    }

    /**
     * Sends the URI to whatever app handles ACTION_VIEW for it, usually a browser.
     */
    private void goToBrowser(String uri) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(uri);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Inflates a device_flipper page for the carousel. A title or long title that is null or empty
     * is left at the layout's own text.
     */
    private View creatView(Bitmap bmp, String title, String longTitle) {
        LinearLayout addview = (LinearLayout) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.device_flipper, null);
        ImageView flipperImg = (ImageView) addview.findViewById(R.id.flipper_img);
        flipperImg.setImageBitmap(bmp);

        if(title != null && !title.equals("")){
            TextView flipperTitle = (TextView) addview.findViewById(R.id.flipper_title);
            flipperTitle.setText(title);
        }
        if(longTitle != null  && !longTitle.equals("")){
            TextView flipperLongTitle = (TextView) addview.findViewById(R.id.flipper_longtitle);
            flipperLongTitle.setText(longTitle);
        }

        return addview;
    }

    /**
     * A one-button notice in the shared Util.popupOKCancel slot shown when the material tile is
     * tapped without a matching device. The second button is hidden, so OK or dismissing the popup
     * are the only ways out.
     */
    private void showFridgeAlertDialog(){  
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.devmanager_dlg_cancel, null);
        Util.popupOKCancel = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
        Util.popupOKCancel.setTouchable(true);
        Util.popupOKCancel.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.popupOKCancel = null;
            }
        });
        Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Util.popupOKCancel.showAtLocation(viewFragmet, Gravity.CENTER_HORIZONTAL, 0, 0);

        TextView promptText = (TextView) layout.findViewById(R.id.prompt_detail);
        promptText.setText(getString(R.string.alert_dlg_no_fridge));
        final Button confrim = (Button) layout.findViewById(R.id.prompt_ok);
        confrim.setOnClickListener(new OnClickListener() {
        	
            @Override
            public void onClick(View arg0) {
                arg0.setEnabled(false);
                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }
            }
        });

        Button cancleMana = (Button) layout.findViewById(R.id.prompt_cancel_mana);
        cancleMana.setVisibility(View.GONE);
    }
    
    /**
     * Offers the URL that AliMessageIntentService holds for this activity, if there is one.
     * Confirming dismisses the popup and opens the URL with an ACTION_VIEW intent. If the launch
     * fails, the error is logged and nothing is shown to the user.
     */
    private void tryShowTransferConfirmDialog(){
    	MyLog.i(TAG, "tryShowTransferConfirmDialog");
		// With no URL, or an empty one, the method returns before building anything, so it is
		// cheap to call after every refresh, failure or dialog cancel.
		final String aliTransferUrl = AliMessageIntentService.getOpenUrl(getActivity());
		if(TextUtils.isEmpty(aliTransferUrl)){
			MyLog.i(TAG, "do not have transfer url.");
			return;
		}
		MyLog.i(TAG, "show transfer confirm dialog.");
		LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.devmanager_dlg_push, null);
		Util.popupOKCancel = new PopupWindow(layout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
		Util.popupOKCancel.setTouchable(true);
		Util.popupOKCancel.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.popupOKCancel = null;
			}
		});
		Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Util.popupOKCancel.showAtLocation(viewFragmet, Gravity.CENTER_HORIZONTAL, 0, 0);
		final Button confrim = (Button) layout.findViewById(R.id.prompt_ok);
		confrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				// The disabled button and this null check together let only the first tap launch
				// the URL. dismiss() fires the listener that clears the slot, so the URL is
				// launched after the popup is gone.
				if(Util.popupOKCancel != null){
					Util.popupOKCancel.dismiss();
					Util.popupOKCancel = null;
					Uri uri = Uri.parse(aliTransferUrl);
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					try{
						startActivity(it);
					}catch(Exception e){
						MyLog.e(TAG, e.getMessage());
					}
				}
			}
		});
		Button cancleMana = (Button) layout.findViewById(R.id.prompt_cancel_mana);
		cancleMana.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				if(Util.popupOKCancel != null){
					Util.popupOKCancel.dismiss();
					Util.popupOKCancel = null;
				}
			}
		});
	}
}
