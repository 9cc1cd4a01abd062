/*
 * Lets the user pick a second-level device subtype to bind, then opens the matching binding
 * screen. The list comes from subtype data already held in the DevBindingInfo singleton, or, when
 * the arguments mark a QR entry, from a server request whose reply reaches RequestHandler; the
 * handler stores the filtered subtype list back into DevBindingInfo and calls showListView, which
 * copies it into the adapter's backing list. A search box sends a device search, and its result
 * replaces the list with a grid. Item clicks write the chosen subtype, name and QR mode into
 * DevBindingInfo before starting the next activity, so later screens read the choice from there.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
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
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.data.AppDataMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.FAQWWebActivity;
import cn.obrivex.caapp.commonui.activity.PurifierDetailActivity;
import cn.obrivex.caapp.commonui.activity.easylink.ShowMsgActivity;
import cn.obrivex.caapp.commonui.activity.softap.SoftAPActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPActivityForAirCleaner;
import cn.obrivex.caapp.commonui.adapter.CommonRecyclerAdapter;
import cn.obrivex.caapp.commonui.adapter.DeviceSecSubAdapter;
import cn.obrivex.caapp.commonui.bean.DevBean;
import cn.obrivex.caapp.commonui.bean.DevSecSubInfoBean;
import cn.obrivex.caapp.commonui.bean.SubTypeInfoBean;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.view.DevSearchGridView;
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;
import cn.obrivex.caapp.commonui.zxing.pana.DevCaptureActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SecSubTypeListFragment extends BaseFragment {
    /**
     * Raw "dev_id" argument in the form typeId_subType; initView splits it into typeId and
     * subType.
     */
    private String devId = "";
    /**
     * Subtype from the arguments; the server-reply handler uses it to choose which DevBindingInfo
     * list to fill.
     */
    private String subType = "";
    private String typeId = "";
    private String typeName = "";
    /**
     * "type" argument; showListView uses it to narrow the list when the title is the quick-heating
     * series.
     */
    private String type = "";
    /**
     * Chooses the data source in initView: true loads subtypes from the server, false shows the
     * list already in DevBindingInfo.
     */
    private boolean fromQR = false;

    /**
     * Host activity callback, set only if the host implements the interface and cleared in
     * onDetach; the search-success path calls it without a null check, so the host must implement
     * it.
     */
    private OnSecTitleTextSet onSecTitleTextSet;
    private FragmentManager fragmentManager;

    private TextView titleTv;

    /**
     * Kept across view recreation so onCreateView reuses the same inflated tree.
     */
    private View viewFragment;

    private AppCompatTextView categoryName;
    private RecyclerView recyclerView;
    private DevSearchGridView gridView;
    private TextView questionText;
    private EditText searchView;

    /**
     * Progress dialog for the search request; the subtype request uses the separate dialog field.
     */
    private ProgressDialog mDialog;

    private DeviceSecSubAdapter adapterErv;
    /**
     * Server subtypes keyed by their index as a string, rebuilt on each subtype reply; HashMap
     * iteration does not follow index order.
     */
    private Map<String, DevSecSubInfoBean> infosFromQR = new HashMap<>();
    /**
     * Backing list handed to adapterErv; showListView clears and refills this same instance.
     */
    private ArrayList<SubTypeInfoBean> infos = new ArrayList<>();

    private ProgressDialog dialog;

    /**
     * Scratch values for one row while showListView builds the list; after the loop they hold the
     * last entry's values.
     */
    private String mSecSubTypeId = "";
    private String mSecSubTypeName = "";
    private String mSecSubTypeImgUrl = "";
    private String mSecSubRomId = "";
    /**
     * Fixed category names that showListView shows for the ERV-type families.
     */
    public final static String CABINET_NAME = "全热交换器（柜式）";
    public final static String ERV_NAME = "全热交换器（壁挂式）";
    public final static String HIGH_DC_ERV = "全热交换器（高级）";
    public final static String LD5C_NAME = "全热交换器（薄型）";
    public final static String SMALL_ERV = "全热交换器（小型）";

    /**
     * Created when the fragment is constructed, so the no-argument Handler binds to that thread's
     * looper; replies from CommunicationMgr are handled there.
     */
    private RequestHandler mHandler = new RequestHandler(this);
    private String mMenu01;

    /**
     * Static and holding only a weak reference, so queued replies do not keep a finished fragment
     * alive.
     */
    private static class RequestHandler extends Handler {

        private final WeakReference<SecSubTypeListFragment> weakReference;

        private RequestHandler(SecSubTypeListFragment secSubTypeListFragment) {
            weakReference = new WeakReference<>(secSubTypeListFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SecSubTypeListFragment secSubTypeListFragment = weakReference.get();
            // The fragment was collected before the reply arrived; the message is dropped.
            if (secSubTypeListFragment == null) {
                return;
            }

            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    // Assumes initView has already created mDialog; this dismisses the search
                    // dialog on any success.
                    if (secSubTypeListFragment.mDialog.isShowing()) {
                        secSubTypeListFragment.mDialog.dismiss();
                    }

                    Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
                    // Subtype-list reply for a QR entry, in either request variant.
                    if (msgType == Common.MSG_TYPE.MSG_DEVGETSUBTYPE || msgType == Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST) {
                        if (secSubTypeListFragment.dialog.isShowing()) {
                            secSubTypeListFragment.dialog.dismiss();
                        }

                        // Rebuilt from the DevSubType singleton, which the communication layer is
                        // expected to have filled before posting success.
                        secSubTypeListFragment.infosFromQR.clear();
                        int subTypeLen = DevSubType.getInstance().getSubTypeLen();
                        for (int i = 0; i < subTypeLen; i++) {
                            DevSubType.DevSubInfo devSubInfo = DevSubType.getInstance().getDevSubInfo(i);
                            DevSecSubInfoBean devSecSubInfoBean = new DevSecSubInfoBean(i,
                                    devSubInfo.devSubTypeId,
                                    devSubInfo.devSubTypeName,
                                    devSubInfo.qrMode,
                                    devSubInfo.noWifi,
                                    devSubInfo.mDevErvSecSubInfos);
                            secSubTypeListFragment.infosFromQR.put(String.valueOf(i), devSecSubInfoBean);
                        }

                        Iterator<String> iterator = secSubTypeListFragment.infosFromQR.keySet().iterator();
                        // Clears the current binding list so a key with no match leaves it empty.
                        DevBindingInfo.getInstance().getBindingDevErvSubInfos().clear();
                        while (iterator.hasNext()) {
                            String key = iterator.next();

                            // String.contains means an empty subType matches every id.
                            if (secSubTypeListFragment.infosFromQR.get(key).getId().contains(secSubTypeListFragment.subType)) {
                                ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> infos = secSubTypeListFragment.infosFromQR.get(key).getDevErvSecSubInfos();
                                for (int i = 0; i < infos.size(); i++) {
                                    // Removing at i and then decrementing rechecks the slot the
                                    // next element shifted into. For [ERV, X, MIDERV]: i=0 removes
                                    // ERV, i becomes 0 again and keeps X, then i=1 removes MIDERV,
                                    // leaving [X].
                                    if (infos.get(i).getDevSubTypeId().equals("MIDERV") ||
                                            infos.get(i).getDevSubTypeId().equals("ERV") ||
                                            infos.get(i).getDevSubTypeId().equals("NEWDCERV")
                                    ) {
                                        infos.remove(i);
                                        i--;
                                    }
                                }
                                DevBindingInfo.getInstance().setBindingDevErvSubInfos(infos);
                            }

                            //此处区别普通全热绑定流程（云流程）
                            if ("MIDERV".equals(secSubTypeListFragment.subType) &&
                                    Util.checkWildCardSubtypeid(secSubTypeListFragment.infosFromQR.get(key).getId(), "ERV")) {
                                DevBindingInfo.getInstance().setMIDERVBindingDevErvSubInfo(secSubTypeListFragment.infosFromQR.get(key).getDevErvSecSubInfos());
                                break;
                            } else if ("ERV".equals(secSubTypeListFragment.subType) &&
                                    Util.checkWildCardSubtypeid(secSubTypeListFragment.infosFromQR.get(key).getId(), "ERV")) {
                                DevBindingInfo.getInstance().setBindingDevErvSubInfos(secSubTypeListFragment.infosFromQR.get(key).getDevErvSecSubInfos());
                                break;
                            } else if ("NEWDCERV".equals(secSubTypeListFragment.subType) &&
                                    Util.checkWildCardSubtypeid(secSubTypeListFragment.infosFromQR.get(key).getId(), "ERV")) {//添加针对新DCERV设备
                                DevBindingInfo.getInstance().setNEWERVBindingDevErvSubInfo(secSubTypeListFragment.infosFromQR.get(key).getDevErvSecSubInfos());
                                break;
                            } else if ("needs".equals(secSubTypeListFragment.subType)) { //needs 单独处理
                                DevBindingInfo.getInstance().setNEEDSERVBindingDevErvSubInfo(AppDataMgr.devErvSecSubInfos);
                                break;
                            } else if ("JSWater".equals(secSubTypeListFragment.subType) || "RSWater".equals(secSubTypeListFragment.subType)) {
                                ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfoArrayList = new ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo>();
                                if (AppDataMgr.devErvSecSubInfos != null && AppDataMgr.devErvSecSubInfos.size() > 0) {
                                    for (int i = 0; i < AppDataMgr.devErvSecSubInfos.size(); i++) {
                                        if (AppDataMgr.devErvSecSubInfos.get(i).devSubTypeId.startsWith(secSubTypeListFragment.subType)) {
                                            devErvSecSubInfoArrayList.add(AppDataMgr.devErvSecSubInfos.get(i));
                                        }
                                    }
                                }
                                DevBindingInfo.getInstance().setWaterBindingDevErvSubInfo(devErvSecSubInfoArrayList);
                                break;
                            } else if ("54BET1C".equals(secSubTypeListFragment.subType)) {
                                DevBindingInfo.getInstance().setYuBaBindingDevErvSubInfo(secSubTypeListFragment.infosFromQR.get(key).getDevErvSecSubInfos());
                                break;
                            } else {
                                continue;
                            }
                        }
                        // Runs even when no key matched, and then shows whatever DevBindingInfo
                        // currently holds.
                        secSubTypeListFragment.showListView();
                    }

                    // Search reply: hides the category list and shows the FAQ link plus a results
                    // grid when there are hits.
                    if (msgType == Common.MSG_TYPE.MSG_COMMON_DEV_SEARCH) {
                        secSubTypeListFragment.titleTv.setText("搜索结果");
                        secSubTypeListFragment.onSecTitleTextSet.getSecTitleText(secSubTypeListFragment.titleTv.getText().toString());
                        secSubTypeListFragment.recyclerView.setVisibility(View.GONE);
                        secSubTypeListFragment.categoryName.setVisibility(View.GONE);
                        secSubTypeListFragment.questionText.setVisibility(View.VISIBLE);
                        List<DevBean> listBeans = DevBean.getInstance().getDevBeanList();

                        if (listBeans.size() > 0) {
                            secSubTypeListFragment.gridView.setVisibility(View.VISIBLE);
                            secSubTypeListFragment.gridView.setListData(listBeans);
                        } else {
                            secSubTypeListFragment.gridView.setVisibility(View.GONE);
                        }
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(secSubTypeListFragment.searchView.getWindowToken(), 0);
                    }
                    break;

                case Common.COMM_FAIL:
                    // Both dialogs are null-checked here because a failure can arrive for either
                    // request.
                    if (secSubTypeListFragment.mDialog != null && secSubTypeListFragment.mDialog.isShowing()) {
                        secSubTypeListFragment.mDialog.dismiss();
                    }
                    if (secSubTypeListFragment.dialog != null && secSubTypeListFragment.dialog.isShowing()) {
                        secSubTypeListFragment.dialog.dismiss();
                    }

                    // Used when the message data carries no error code.
                    int errorCode = 0x1fff;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // Keeps the preset code when the bundle has no "errorCode" entry.
                        errorCode = bundle.getInt("errorCode", errorCode);
                    }

                    // An authentication error logs the user out instead of showing a prompt.
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        MyApplication.getInstance().doLogout();//token错误 退出重新登陆
                    } else {
                        String errMsg = Util.getServerErrMsg(errorCode);
                        // Skips the prompt when Util reports status 1, so a second window is not
                        // shown over an existing one.
                        if (Util.popwindowStatus != 1) {
                            Util.showPromptWindow(secSubTypeListFragment.getActivity(),
                                    secSubTypeListFragment.viewFragment, R.id.header, "操作失败，请重新尝试", errMsg);
                        }
                    }
                    break;
            }
        }
    }

    //向宿主Activity传递标题名称
    public interface OnSecTitleTextSet {
        void getSecTitleText(String title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSecTitleTextSet) {
            onSecTitleTextSet = (OnSecTitleTextSet) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onSecTitleTextSet = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; later calls return the retained view, so initView may run again on
        // widgets it has already set up.
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.common_sec_sub_list_fragment, container, false);
        }
        fragmentManager = getFragmentManager();
        return viewFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化控件 绑定事件
        initView();
    }

    /**
     * Looks up the widgets, wires the adapter and its click routing, reads the arguments, then
     * loads the data; the arguments must be read before loading, because loadDataFromQR and the
     * handler use typeId and subType.
     */
    private void initView() {
        mDialog = Util.getProgressDialog(getActivity());
        categoryName = (AppCompatTextView) viewFragment.findViewById(R.id.category_name_text);
        recyclerView = (RecyclerView) viewFragment.findViewById(R.id.device_sec_item_list);
        gridView = (DevSearchGridView) viewFragment.findViewById(R.id.dev_search_grid_view);
        questionText = (TextView) viewFragment.findViewById(R.id.question_text);
        questionText.setVisibility(View.GONE);
        searchView = (EditText) viewFragment.findViewById(R.id.search_view);

        adapterErv = new DeviceSecSubAdapter(getActivity(), infos);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);

        // The view is reused across recreation, so this check stops a second spacing decoration
        // being stacked on the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(20, 20));
        }

        recyclerView.setAdapter(adapterErv);


        // Click routing: the chosen row's subtype decides both which DevBindingInfo fields are
        // written and which activity starts next.
        adapterErv.setOnItemViewClickListener(new CommonRecyclerAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                String SubType = infos.get(position).getDevSubTypeId();
                DevBindingInfo.getInstance().setBindingSubType(SubType);

                // For these families the row's rom id is stored as well as its name; other
                // subtypes store only the name.
                if (Util.checkWildCardSubtypeid(SubType, "ERV")
                        || Util.checkWildCardSubtypeid(SubType, "LD5C")
                        || Util.checkWildCardSubtypeid(SubType, "54BA1C")
                        || Util.checkWildCardSubtypeid(SubType, "VXR110C")
                        || Util.checkWildCardSubtypeid(SubType, "113C8VX")
                        || Util.checkWildCardSubtypeid(SubType, "CABINET")
                        || Util.checkWildCardSubtypeid(SubType, "DCERV")
                        || Util.checkWildCardSubtypeid(SubType, "NEWDCERV")
                        || Util.checkWildCardSubtypeid(SubType, "AR60K")
                        || SubType.startsWith("JSWater")
                        || SubType.startsWith("RSWater")) {
                    DevBindingInfo.getInstance().setBindingSubTypeName(infos.get(position).getDevSubTypeName());
                    DevBindingInfo.getInstance().setBindingDevErvRomId(infos.get(position).getRomId());
                } else {
                    DevBindingInfo.getInstance().setBindingSubTypeName(infos.get(position).getDevSubTypeName());
                }

                // Clears any QR id left over from an earlier binding.
                DevBindingInfo.getInstance().setQrid("");

                // A row with qrMode 1 goes to the scanner; any other value uses a non-QR flow.
                // Subtype "17" also gets its id and name as extras.
                if (infos.get(position).getQrMode() == 1) { // 二维码绑定
                    DevBindingInfo.getInstance().setBindingQrMode(1);
                    Intent intent = new Intent(getActivity(), DevCaptureActivity.class);
                    if ("17".equals(SubType)) {
                        intent.putExtra("SubTypeId", SubType);
                        intent.putExtra("SubTypeName", DevBindingInfo.getInstance().getBindingSubTypeName());
                    }

                    startActivity(intent);
                } else {  // softAP绑定
                    DevBindingInfo.getInstance().setBindingQrMode(0);
                    // Subtypes in this list open SoftAPActivity directly, with the id, name and
                    // image URL wrapped in a bundle.
                    if (SubType.equals("needs") || SubType.equals("jdneeds")
                            || SubType.startsWith("SMALLERV")
                            || SubType.equals("15")
                            || SubType.equals("16")
                            || SubType.equals("17")
                            || SubType.equals("18")
                            || SubType.equals("NEWDCERV")
                            || SubType.equals("RB20VD1")
                            || SubType.equals("AR60K")
                            || SubType.equals("54BET1C")
                            || SubType.equals("54BE1C")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("typeId", SubType);
                        bundle.putString("typeName", infos.get(position).getDevSubTypeName());
                        bundle.putString("zb_url", infos.get(position).getImgUrl());
                        Intent intent = new Intent(getActivity(), SoftAPActivity.class);
                        intent.putExtra("softAPName_bundle", bundle);
                        startActivity(intent);
                    } else if (SubType.contains("JSWater") || SubType.contains("RSWater")) {
                        Intent intent = new Intent(getActivity(), PurifierDetailActivity.class);
                        intent.putExtra("typeId", SubType);
                        intent.putExtra("typeName", infos.get(position).getDevSubTypeName());
                        intent.putExtra("url", infos.get(position).getImgUrl());
                        startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("typeId", SubType);
                        bundle.putString("typeName", infos.get(position).getDevSubTypeName());
                        bundle.putString("zb_url", infos.get(position).getImgUrl());

                        Intent intent;
                        // The remaining subtypes open the air-cleaner soft-AP flow or the message
                        // screen, depending on CommonUtil; each target reads the bundle under its
                        // own extra key.
                        if (CommonUtil.isNeedJumpSoftAp(SubType)) {
                            intent = new Intent(getActivity(), SoftAPActivityForAirCleaner.class);
                            intent.putExtra("softAPName_bundle", bundle);
                        } else {
                            intent = new Intent(getActivity(), ShowMsgActivity.class);
                            intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        typeName = DevBindingInfo.getInstance().getBindingTypeName();
        titleTv = (TextView) viewFragment.findViewById(R.id.sec_device_name);
        Bundle bundle = getArguments();
        if (bundle != null) {
            devId = bundle.getString("dev_id");
            type = bundle.getString("type");
            if (!TextUtils.isEmpty(devId)) {
                // A non-empty dev_id must contain "_". For "0810_ERV", typeId becomes "0810" and
                // subType "ERV".
                typeId = devId.split("_")[0];
                subType = devId.split("_")[1];
            }
            if (devId != null && (devId.contains("JSWater") || devId.contains("RSWater"))) {
                // Water ids carry extra text after "&"; "X_JSWater&2" gives subType "JSWater".
                subType = subType.split("&")[0];
            }
            fromQR = bundle.getBoolean("from_qr");

            if ("0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
                mMenu01 = bundle.getString("sub_menu_01");
            }
        }

        if (fromQR) {
            loadDataFromQR();
        } else {
            initDataFromSubTypeList();
        }
        viewFragment.findViewById(R.id.search_img_btn).setOnClickListener(view -> getSearchData());
        viewFragment.findViewById(R.id.question_text).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), FAQWWebActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Trimmed text starts a server search whose reply is handled under MSG_COMMON_DEV_SEARCH;
     * empty text instead restores the category list and title.
     */
    private void getSearchData() {
        String s = searchView.getText().toString().trim();
        if (s != null) {
            if (!"".equals(s)) {
                if (mDialog != null) {
                    mDialog.show();
                    Util.setProgressDialogText(mDialog);
                }

                Map<String, Object> param = new HashMap<>();
                param.put("usrId", AccountInfo.getInstance().getUsrId());
                param.put("searchStr", s);

                CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                // Points the shared CommunicationMgr at this fragment's handler before sending, so
                // the reply comes back here.
                communicationMgr.setHandler(mHandler);
                communicationMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_DEV_SEARCH, param, true);
            } else {
                gridView.setVisibility(View.GONE);
                titleTv.setText(typeName);
                recyclerView.setVisibility(View.VISIBLE);
                categoryName.setVisibility(View.VISIBLE);
                questionText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //从搜索结果返回
    public void returnData() {
        titleTv.setText(typeName);
        gridView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        categoryName.setVisibility(View.VISIBLE);
    }

    /**
     * 扫码进入时，向服务器请求该设备类型的子类型列表
     */
    public void loadDataFromQR() {
        // Uses its own dialog field, which the subtype-reply branch dismisses.
        dialog = Util.getProgressDialog(getActivity());
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }

        // The request is sent from a background thread; the result still arrives through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("usrId", AccountInfo.getInstance().getUsrId());
                // typeId comes from dev_id, so the arguments must be read before this runs.
                param.put("devTypeId", typeId);

                CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                communicationMgr.setHandler(mHandler);

                if ("formal".equals("formal")) {
                    communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPE, param, true);
                } else {
                    communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST, param, true);
                }
            }
        }).start();
    }

    private void initDataFromSubTypeList() {
        showListView();
    }

    /**
     * Copies the DevBindingInfo subtype list into infos, derives the category label from the first
     * entry's id and the binding subtype name, and may narrow the list before passing it to the
     * adapter. Because later checks overwrite the label and title set by earlier ones, the order
     * of the checks below decides the result.
     */
    public void showListView() {
        titleTv.setText(DevBindingInfo.getInstance().getBindingTypeName());

        // infos is cleared in place because the adapter holds this same list.
        infos.clear();
        for (DevSubType.DevSubInfo.DevErvSecSubInfo info : DevBindingInfo.getInstance()
                .getBindingDevErvSubInfos()) {
            int qrMode = info.qrMode;
            mSecSubTypeId = info.devSubTypeId;
            mSecSubTypeName = info.getDevSecSubTypeName();
            mSecSubTypeImgUrl = info.getSecImgUrl();
            mSecSubRomId = info.getDevSecRomId();
            SubTypeInfoBean subTypeInfoBean = new SubTypeInfoBean(mSecSubTypeId,
                    mSecSubTypeName,
                    mSecSubTypeImgUrl,
                    mSecSubRomId,
                    true,
                    qrMode);
            infos.add(subTypeInfoBean);
        }

        String subTypeId = "";
        String newSubTypeName = "";
        // With an empty binding list subTypeId stays "", so none of the id-based checks below
        // match.
        if (DevBindingInfo.getInstance().getBindingDevErvSubInfos() != null
                && DevBindingInfo.getInstance().getBindingDevErvSubInfos().size() > 0) {
            subTypeId = DevBindingInfo.getInstance().getBindingDevErvSubInfos().get(0).getDevSubTypeId();
        }

        newSubTypeName = DevBindingInfo.getInstance().getBindingSubTypeName();
        DevBindingInfo.getInstance().getBindingTypeId();

        if (Util.checkWildCardSubtypeid(subTypeId, "ERV")
                || Util.checkWildCardSubtypeid(subTypeId, "MIDERV")
                || Util.checkWildCardSubtypeid(subTypeId, "NEWDCERV")) {
            newSubTypeName = ERV_NAME;
        } else if (Util.checkWildCardSubtypeid(subTypeId, "LD5C")) {
            newSubTypeName = LD5C_NAME;
        } else if (Util.checkWildCardSubtypeid(subTypeId, "CABINET")) {
            newSubTypeName = CABINET_NAME;
        } else if (Util.checkWildCardSubtypeid(subTypeId, "DCERV")) {
            newSubTypeName = HIGH_DC_ERV;
        } else if (subTypeId.startsWith("SMALLERV")) {
            newSubTypeName = SMALL_ERV;
        }

        if ("XQG".equals(newSubTypeName)) {
            newSubTypeName = "松下滚筒洗衣机";
        }

        if ("XQB".equals(newSubTypeName)) {
            newSubTypeName = "松下波轮洗衣机";
        }

        // Quick-heating models replace both the label and the title with the series name, and hide
        // the category label.
        if (newSubTypeName.contains("54BA1C")
                || newSubTypeName.contains("54BET1C")
                || newSubTypeName.contains("54BE1C")) {
            categoryName.setVisibility(View.GONE);
            newSubTypeName = "速暖系列";
            titleTv.setText("速暖系列");
        }

        if (newSubTypeName.contains("RB20VL1")
                || newSubTypeName.contains("RB20VD1")) {
            categoryName.setVisibility(View.GONE);
            newSubTypeName = "薄型系列";
            titleTv.setText("薄型系列");
        }

        // The category label is hidden for the needs subtypes and when there is no name.
        if (newSubTypeName.equals("needs") || newSubTypeName.equals("JDneeds") || TextUtils.isEmpty(newSubTypeName)) {
            categoryName.setVisibility(View.GONE);
        }

        if (Util.checkWildCardSubtypeid(subTypeId, "VXR110C")) {
            newSubTypeName = "F-VXR110C";
            categoryName.setVisibility(View.GONE);
        } else if (Util.checkWildCardSubtypeid(subTypeId, "113C8VX")) {
            newSubTypeName = "F-113C8VX";
            categoryName.setVisibility(View.GONE);
        }

        if (subTypeId.equals("AR60K")) {
            categoryName.setVisibility(View.GONE);
            newSubTypeName = "末端净水";
            titleTv.setText("末端净水");
        }

        if (subTypeId.startsWith("JSWater")) {
            categoryName.setVisibility(View.GONE);
            newSubTypeName = "中央净水";
            titleTv.setText("中央净水");
        }

        if (subTypeId.startsWith("RSWater")) {
            categoryName.setVisibility(View.GONE);
            newSubTypeName = "中央软水";
            titleTv.setText("中央软水");
        }

        // The label text is set even when the label is hidden, so it is correct if it is shown
        // again.
        categoryName.setText(newSubTypeName);

        // For binding type "0810" the list is shown unfiltered.
        if ("0810".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            adapterErv.setData(infos);
        } else {
            //速暖系列按type过滤二级列表
            if (titleTv.getText().toString().equals("速暖系列")) {
                if (type.equals("54BA1C")) {
                    for (int i = infos.size() - 1; i >= 0; i--) {
                        if (!infos.get(i).getDevSubTypeId().equals("54BA1C")) {
                            infos.remove(i);
                        }
                    }
                } else if (type.equals("54BET1C") || type.equals("54BE1C")) {
                    for (int i = infos.size() - 1; i >= 0; i--) {
                        if (infos.get(i).getDevSubTypeId().equals("54BA1C")) {
                            infos.remove(i);
                        }
                    }
                }
            }
            adapterErv.setData(infos);
        }
    }
}
