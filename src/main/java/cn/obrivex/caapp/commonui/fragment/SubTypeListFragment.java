/*
 * Shows the subtypes of one device type as a list or a two-column grid and sends a tap on a
 * subtype into the matching binding or detail screen. The view is set up first in onCreateView and
 * initView. After that, each onResume calls getData, which asks the shared CommunicationMgr for
 * subtypes. RequestHandler takes the reply, copies the DevSubType singleton into mInfos and hands
 * that list to the adapter. A keyword search uses the same handler but shows its results in a
 * separate grid. The chosen subtype is written to the DevBindingInfo singleton before the next
 * screen starts, so later screens can read it from there.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.FAQWWebActivity;
import cn.obrivex.caapp.commonui.activity.PurifierDetailActivity;
import cn.obrivex.caapp.commonui.activity.bluetoothbing.BtDevBindActivity;
import cn.obrivex.caapp.commonui.activity.btbind.BluetoothAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.easylink.DevDetailActivity;
import cn.obrivex.caapp.commonui.activity.easylink.ShowMsgActivity;
import cn.obrivex.caapp.commonui.activity.softap.SoftAPActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPActivityForAirCleaner;
import cn.obrivex.caapp.commonui.adapter.DeviceSelectAdapter;
import cn.obrivex.caapp.commonui.bean.DevBean;
import cn.obrivex.caapp.commonui.bean.DevSubInfoBean;
import cn.obrivex.caapp.commonui.tip.DevNoActionTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.view.DevSearchGridView;
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;
import cn.obrivex.caapp.commonui.zxing.pana.DevCaptureActivity;
import cn.obrivex.caapp.commonui.zxing.pana.SmartLockQRActivity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives DevNoActionTip callbacks so that closing the camera-permission tip can open system
 * settings.
 */
public class SubTypeListFragment extends BaseFragment implements DevNoActionTip.DevNoActionTipListener{

    private RecyclerView mRecyclerView;
    private DeviceSelectAdapter mAdapter;
    private TextView mTitleView;
    private View mDevSelectView;
    /**
     * These prefixes are matched against subtype ids in proceedDeviceSelect to decide which
     * subtypes open the second-level subtype list.
     */
    public static final String ERV110C_ID = "VXR110C";
    public static final String ERV113C8VX_ID = "113C8VX";
    public static final String ERV_ID = "ERV";
    public static final String LD5C_ID = "LD5C";
    public static final String CABINET_ID = "CABINET";
    public static final String NEWDCERV = "NEWDCERV";
    public static final String MIDERV = "MIDERV";
    public static final String DCERV = "DCERV";
    public static final String AR60K = "AR60K";
    public static final String JSWATER = "JSWater";
    public static final String RSWATER = "RSWater";
    /**
     * Set in onCreateView from the arguments or, when there are none, from DevBindingInfo; they
     * pick the layout in initView and are sent as devTypeId in getData.
     */
    private String mTypeId = "";
    private String mTypeName = "";
    private ProgressDialog mDialog;
    /**
     * Filled only by RequestHandler and read by the item click listeners by position, so a
     * position is valid only while the adapter holds this same list.
     */
    private ArrayList<DevSubInfoBean> mInfos = new ArrayList<DevSubInfoBean>();

    /**
     * Static, and it holds the fragment only through a WeakReference, so a queued server reply
     * does not keep a closed fragment alive. The no-argument Handler constructor binds it to the
     * looper of the thread that builds the fragment.
     */
    private static class RequestHandler extends Handler {
        private final WeakReference<SubTypeListFragment> weakReference;

        private RequestHandler(SubTypeListFragment subTypeListFragment) {
            weakReference = new WeakReference<SubTypeListFragment>(subTypeListFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SubTypeListFragment fragment = weakReference.get();
            if (fragment == null) {
                // The fragment has already been collected, so the reply is dropped.
                return;
            }

            // Kept as the code when the failure message has no data bundle.
            int error_code = 8191;//define a general error
            Bundle bundle;
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    if (fragment.mDialog.isShowing()) {
                        fragment.mDialog.dismiss();
                    }
                    // On success msg.obj carries the request type, and that type decides which
                    // screen state is updated.
                    MSG_TYPE type = (MSG_TYPE) msg.obj;
                    if (type == MSG_TYPE.MSG_DEVGETSUBTYPE ||
                            type == MSG_TYPE.MSG_DEVGETSUBTYPETEST) {

                        if (fragment.mDialog.isShowing()) {
                            fragment.mDialog.dismiss();
                        }

                        //根据返回的消息把设备信息填写
                        fragment.mInfos.clear();
                        int len = DevSubType.getInstance().getSubTypeLen();
                        for (int i = 0; i < len; i++) {
                            DevSubType.DevSubInfo subTypeInfo = DevSubType.getInstance().getDevSubInfo(i);
                            DevSubInfoBean devSubInfoBean = new DevSubInfoBean(i, subTypeInfo.imgUrl, subTypeInfo.devSubTypeId, subTypeInfo.devSubTypeName,
                                    subTypeInfo.qrMode, subTypeInfo.noWifi, subTypeInfo.devBindType, subTypeInfo.mDevErvSecSubInfos);
                            fragment.mInfos.add(devSubInfoBean);
                        }
                        fragment.showListView();
                    }

                    // Search results go to gridView and the subtype list is hidden. The question
                    // link is shown even when nothing is found; in that case only the grid is
                    // hidden.
                    if (type == MSG_TYPE.MSG_COMMON_DEV_SEARCH) {
                        fragment.mTitleView.setText("搜索结果");
                        fragment.onSubTitleTextSet.getSubTitleText(fragment.mTitleView.getText().toString());
                        fragment.mRecyclerView.setVisibility(View.GONE);
                        fragment.questionText.setVisibility(View.VISIBLE);
                        List<DevBean> beanList = DevBean.getInstance().getDevBeanList();
                        if (beanList.size() > 0) {
                            fragment.gridView.setVisibility(View.VISIBLE);
                            fragment.gridView.setListData(beanList);
                        } else {
                            fragment.gridView.setVisibility(View.GONE);
                        }
                        // Hides the keyboard that was opened to type the search text, using the
                        // window token of the search field.
                        InputMethodManager mInputMethodManager = (InputMethodManager) MyApplication.getInstance()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        mInputMethodManager.hideSoftInputFromWindow(fragment.searchView.getWindowToken(),
                                0);
                    }
                    break;
                case Common.COMM_FAIL:
                    if (fragment.mDialog.isShowing()) {
                        fragment.mDialog.dismiss();
                    }
                    bundle = msg.getData();
                    if (bundle != null) {
                        // Replaces the default code when the server sent one.
                        error_code = bundle.getInt("errorCode");
                    }

                    // An authentication error logs the user out instead of showing a prompt. Any
                    // other code gets its text from Util.getServerErrMsg, and the list view is
                    // restored.
                    if (error_code == Common.SERERR_AUTHERROR) {
                        MyApplication.getInstance().doLogout();
                    } else {
                        String err_msg = Util.getServerErrMsg(error_code);
                        // 失败原因
                        fragment.gridView.setVisibility(View.GONE);
                        fragment.mTitleView.setText(fragment.mTypeName);
                        fragment.mRecyclerView.setVisibility(View.VISIBLE);
                        // No prompt is shown while Util.popwindowStatus equals 1.
                        if (Util.popwindowStatus != 1) {
                            Util.showPromptWindow(fragment.getActivity(), fragment.mDevSelectView, R.id.header, "操作失败，请重新尝试", err_msg);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created as a field initializer, so it exists before getData or getSearchData registers it
     * with CommunicationMgr.
     */
    private RequestHandler mHandler = new RequestHandler(this);

    private DevSearchGridView gridView;
    private EditText searchView;
    private TextView questionText;

    /**
     * Set only when the host implements OnSubTitleTextSet, and cleared in onDetach.
     */
    private OnSubTitleTextSet onSubTitleTextSet;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSubTitleTextSet){
            onSubTitleTextSet = (OnSubTitleTextSet) context;
        }
    }

    /**
     * The support Fragment's onAttach(Context) also calls this overload when the host is an
     * Activity, so both overloads end with the same assignment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSubTitleTextSet){
            onSubTitleTextSet = (OnSubTitleTextSet) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onSubTitleTextSet = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the fragment's view is recreated.
        // initView still runs each time, so it must be safe to repeat.
        if (null == mDevSelectView) {
            mDevSelectView = inflater.inflate(R.layout.common_device_select_fragment, container, false);
        }
        // Arguments take priority; for example a bundle with typeId "0800" overrides whatever
        // DevBindingInfo holds.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTypeId = bundle.getString("typeId");
            mTypeName = bundle.getString("typeName");
        } else {
            mTypeId = DevBindingInfo.getInstance().getBindingTypeId();
            mTypeName = DevBindingInfo.getInstance().getBindingTypeName();
        }
        initView();

        return mDevSelectView;
    }

    private void initView() {
        mTitleView = (TextView) mDevSelectView.findViewById(R.id.device_name);
        mTitleView.setText(mTypeName);

        searchView = (EditText) mDevSelectView.findViewById(R.id.search_view);
        mRecyclerView = (RecyclerView) mDevSelectView.findViewById(R.id.device_item_list);
        gridView = (DevSearchGridView) mDevSelectView.findViewById(R.id.dev_search_grid_view);
        questionText = (TextView) mDevSelectView.findViewById(R.id.question_text);
        questionText.setVisibility(View.GONE);

        // These type ids get a single-column list, and the adapter is built with mode 0. Every
        // other type gets a two-column grid with mode 1.
        if ("0800".equals(mTypeId) || "0600".equals(mTypeId) || "1800".equals(mTypeId) || "0820".equals(mTypeId)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            // The view is reused, so the decoration is added only while none exists; otherwise the
            // spacing would stack on each recreation.
            if (0 == mRecyclerView.getItemDecorationCount()) {
                mRecyclerView.addItemDecoration(new SpaceItemDecoration(20, 20));
            }

            // The adapter starts empty, and showListView fills it once the server replies.
            mAdapter = new DeviceSelectAdapter(getActivity(), new ArrayList<DevSubInfoBean>(), 0, mTypeName);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new DeviceSelectAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    proceedDeviceSelect(mInfos.get(position));
                }
            });

        } else if ("1600".equals(mTypeId) || "1700".equals(mTypeId) | ("1710".equals(mTypeId) | "1720".equals(mTypeId))) { // 把蓝牙的几个类型整合到一起
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(layoutManager);
            if (0 == mRecyclerView.getItemDecorationCount()) {
                mRecyclerView.addItemDecoration(new SpaceItemDecoration(20, 20));
            }

            mAdapter = new DeviceSelectAdapter(getActivity(), new ArrayList<DevSubInfoBean>(), 1, mTypeName);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new DeviceSelectAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // For these types a tap bypasses proceedDeviceSelect. It stores the subtype
                    // id, name and picture URL plus the static devTypeId, then opens
                    // BtDevBindActivity directly.
                    DevBindingInfo.getInstance().setBindingSubType(mInfos.get(position).getId());
                    DevBindingInfo.getInstance().setBindingSubTypeName(mInfos.get(position).getName());
                    DevBindingInfo.getInstance().setBindingPicUrl(mInfos.get(position).getImgUrl());
                    CommonBluetoothManagerUtils.devTypeId = mTypeId;
                    getActivity().startActivity(new Intent(getActivity(), BtDevBindActivity.class));
                }
            });
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(layoutManager);
            if (0 == mRecyclerView.getItemDecorationCount()) {
                mRecyclerView.addItemDecoration(new SpaceItemDecoration(20, 20));
            }

            mAdapter = new DeviceSelectAdapter(getActivity(), new ArrayList<DevSubInfoBean>(), 1, mTypeName);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((position) -> proceedDeviceSelect(mInfos.get(position)));
        }

        // Created here, after the view exists, because getData and getSearchData show it and
        // RequestHandler dismisses it.
        mDialog = Util.getProgressDialog(getActivity());

        mDevSelectView.findViewById(R.id.search_img_btn).setOnClickListener((view) -> getSearchData());
        mDevSelectView.findViewById(R.id.question_text).setOnClickListener((view) -> {
            Intent intent = new Intent(getActivity(), FAQWWebActivity.class);
            startActivity(intent);
        });
    }

    private void getSearchData() {
        // Text that is blank after trimming restores the normal subtype list and sends no request.
        String searchStr = searchView.getText().toString().trim();

        if (searchStr == null || "".equals(searchStr)) {
            gridView.setVisibility(View.GONE);
            mTitleView.setText(mTypeName);
            mRecyclerView.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.GONE);
        } else {
            if (mDialog != null) {
                mDialog.show();
                Util.setProgressDialogText(mDialog);
            }

            // 入参
            Map<String, Object> in_param = new HashMap<String, Object>();
            in_param.put("usrId", AccountInfo.getInstance().getUsrId());
            in_param.put("searchStr", searchStr);

            // 数据交换
            CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
            // Registers mHandler on the shared manager before sending, so the reply is routed to
            // RequestHandler. Unlike getData, this request is sent from the calling thread.
            communicationMgr.setHandler(mHandler);
            communicationMgr.sendRequest(MSG_TYPE.MSG_COMMON_DEV_SEARCH, in_param, true);
        }
    }


    /**
     * Records the subtype in DevBindingInfo and then chooses the next screen in this order: QR
     * mode, then the no-Wi-Fi flag, then the bind type.
     */
    private void proceedDeviceSelect(DevSubInfoBean devSubInfoBean) {
        String subTypeId = devSubInfoBean.getId();
        String subTypeName = devSubInfoBean.getName();

        DevBindingInfo.getInstance().setBindingSubType(subTypeId);
        DevBindingInfo.getInstance().setBindingSubTypeName(subTypeName);

        // QR mode 0 continues to the checks below. Mode 1 asks for camera and storage access and
        // opens the scanner, or shows the permission tip if access is denied. Any other nonzero
        // mode returns without opening anything.
        if (devSubInfoBean.getQrMode() == 0) {
            DevBindingInfo.getInstance().setBindingQrMode(0);
        } else {
            if (devSubInfoBean.getQrMode() == 1) {
                DevBindingInfo.getInstance().setBindingQrMode(1);

                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                startActivity(new Intent(getActivity(), DevCaptureActivity.class));
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showDialog();
                            }
                        })
                        .start();
            }
            return;
        }

        // Builds a device id from "XX", then ten results of Util.getNoWifiDeviceId, then the bound
        // type and subtype. With type "0800" and subtype "S1" it ends in "_0800_S1". The type
        // comes from DevBindingInfo, not mTypeId.
        if (devSubInfoBean.getNoWifi() == 1) {
            StringBuffer sb = new StringBuffer("XX");
            for (int i = 0; i < 10; i++) {
                sb.append(Util.getNoWifiDeviceId());
            }
            sb.append("_");
            sb.append(DevBindingInfo.getInstance().getBindingTypeId());
            sb.append("_");
            sb.append(DevBindingInfo.getInstance().getBindingSubType());
            String deviceId = sb.toString();

            Bundle bundle = new Bundle();
            bundle.putString("dev_id", deviceId);

            Intent intent = new Intent(getActivity(), DevDetailActivity.class);
            intent.putExtra("easy_link_str", bundle);
            startActivity(intent);
        } else {
            // With no bind type, the subtype id or name picks the screen. Ids matching the
            // wildcard prefixes, or starting with SMALLERV, JSWater or RSWater, open
            // SecSubTypeListFragment. The secondary subtype infos are saved first so that fragment
            // can read them.
            if (TextUtils.isEmpty(devSubInfoBean.getDevBindType())) {
                Bundle bundle = new Bundle();
                if (Util.checkWildCardSubtypeid(devSubInfoBean.getId(), ERV_ID) ||
                        Util.checkWildCardSubtypeid(subTypeId, LD5C_ID) ||
                        Util.checkWildCardSubtypeid(subTypeId, ERV110C_ID) ||
                        Util.checkWildCardSubtypeid(subTypeId, ERV113C8VX_ID) ||
                        Util.checkWildCardSubtypeid(subTypeId, CABINET_ID) ||
                        Util.checkWildCardSubtypeid(subTypeId, MIDERV) ||
                        Util.checkWildCardSubtypeid(subTypeId, DCERV) ||
                        Util.checkWildCardSubtypeid(subTypeId, NEWDCERV) ||
                        Util.checkWildCardSubtypeid(subTypeId, AR60K) ||
                        subTypeId.startsWith("SMALLERV") ||
                        subTypeId.startsWith(JSWATER) ||
                        subTypeId.startsWith(RSWATER)) {
                    DevBindingInfo.getInstance().setBindingDevErvSubInfos(devSubInfoBean.getDevErvSecSubInfos()); // 进入二级界面之前存好
                    FragmentBuilder.getInstance().setFragmentManager(getFragmentManager())
                            .setArgs(bundle)
                            .start(R.id.container, SecSubTypeListFragment.class)
                            .build();
                } else if ("XQG".equals(subTypeName) || "XQB".equals(subTypeName)) {
                    DevBindingInfo.getInstance().setBindingDevErvSubInfos(devSubInfoBean.getDevErvSecSubInfos());
                    FragmentBuilder.getInstance().setFragmentManager(getFragmentManager())
                            .setArgs(bundle)
                            .start(R.id.container, SecSubTypeListFragment.class)
                            .build();
                } else if ("54BA1C".equals(subTypeId) || "RB20VL1".equals(subTypeId) || "RB20VD1".equals(subTypeId) ||
                        "54BET1C".equals(subTypeId) || "54BE1C".equals(subTypeId)) {
                    DevBindingInfo.getInstance().setBindingDevErvSubInfos(devSubInfoBean.getDevErvSecSubInfos());
                    bundle.putString("typeId", subTypeId);
                    FragmentBuilder.getInstance().setFragmentManager(getFragmentManager())
                            .setArgs(bundle)
                            .start(R.id.container, BathHeaterTypeListFragment.class)
                            .build();
                } else if ("Lock18W".equals(subTypeId)) {
                    startActivity(new Intent(getActivity(), SmartLockQRActivity.class));
                } else if (subTypeId.contains(JSWATER) ||
                        subTypeId.contains(RSWATER)) {
                    Intent intent = new Intent(getActivity(), PurifierDetailActivity.class);
                    intent.putExtra("typeId", subTypeId);
                    intent.putExtra("typeName", subTypeName);
                    intent.putExtra("url", devSubInfoBean.getImgUrl());
                    startActivity(intent);
                } else {
                    bundle.putString("typeId", subTypeId);
                    bundle.putString("typeName", subTypeName);
                    bundle.putString("zb_url", devSubInfoBean.getImgUrl());
                    // The fallback passes type, name and image URL in one bundle. Subtypes for
                    // which CommonUtil.isNeedJumpSoftAp is true open the air-cleaner soft-AP
                    // screen; the rest open ShowMsgActivity.
                    if (CommonUtil.isNeedJumpSoftAp(subTypeId)) {
                        Intent intent = new Intent(getActivity(), SoftAPActivityForAirCleaner.class);
                        intent.putExtra("softAPName_bundle", bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ShowMsgActivity.class);
                        intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
                        startActivity(intent);
                    }
                }
            } else if ("softAP".equals(devSubInfoBean.getDevBindType())) {
                Bundle bundle = new Bundle();
                bundle.putString("typeId", subTypeId);
                bundle.putString("typeName", subTypeName);
                bundle.putString("zb_url", devSubInfoBean.getImgUrl());
                Intent intent = new Intent(getActivity(), SoftAPActivity.class);
                intent.putExtra("softAPName_bundle", bundle);
                startActivity(intent);
            } else if ("bluetooth".equals(devSubInfoBean.getDevBindType())) {
                Bundle bundle = new Bundle();
                bundle.putString("typeId", subTypeId);
                bundle.putString("typeName", subTypeName);
                bundle.putString("zb_url", devSubInfoBean.getImgUrl());
                Intent intent = new Intent(getActivity(), BluetoothAddDeviceActivity.class);
                intent.putExtra("softAPName_bundle", bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * The tip is shown with this fragment as its listener, so closing it calls devTipClose.
     */
    private void showDialog() {
        DevNoActionTip devTip = new DevNoActionTip(getActivity(), "请开启摄像头权限");
        devTip.setListener(SubTypeListFragment.this);
        devTip.tipShow();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subtype list is fetched again each time the fragment resumes, and each fetch shows
        // the progress dialog.
        getData();
    }

    /**
     * Called when the camera permission tip closes; opens the system app management screen by
     * the platform's standard settings action.
     */
    @Override
    public void devTipClose() {
        // 打开系统的应用管理设置
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        startActivity(localIntent);
    }

    /**
     * Switches the screen from search results back to the subtype list. The search text and the
     * question link are left as they are.
     */
    public void returnData() {
        gridView.setVisibility(View.GONE);
        mTitleView.setText(mTypeName);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showListView() {
        // Passes the same mInfos instance to the adapter, so clicks index into exactly the list
        // being shown.
        mAdapter.setData(mInfos);
    }

    /**
     * Must run after initView, because it uses gridView, mTitleView and mRecyclerView without a
     * null check. It resets the screen to the subtype list, then sends the request on a new
     * thread; the reply comes back to RequestHandler.
     */
    public void getData() {
        if (mDialog != null) {
            mDialog.show();
            Util.setProgressDialogText(mDialog);
        }

        gridView.setVisibility(View.GONE);
        mTitleView.setText(mTypeName);
        mRecyclerView.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 入参
                Map<String, Object> in_param = new HashMap<String, Object>();
                in_param.put("usrId", AccountInfo.getInstance().getUsrId());
                in_param.put("devTypeId", mTypeId);

                // 数据交换
                CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                communicationMgr.setHandler(mHandler);
                // The mode is fixed to formal, so MSG_DEVGETSUBTYPE is the request sent.
                String mode = "formal";
                if ("formal".equals(mode)) {
                    communicationMgr.sendRequest(MSG_TYPE.MSG_DEVGETSUBTYPE, in_param, true);
                } else {
                    communicationMgr.sendRequest(MSG_TYPE.MSG_DEVGETSUBTYPETEST, in_param, true);
                }
            }
        }).start();
    }

    /**
     * The host implements this to receive the title text, which is set when a search succeeds.
     */
    public interface OnSubTitleTextSet{
        void getSubTitleText(String titleText);
    }

}
