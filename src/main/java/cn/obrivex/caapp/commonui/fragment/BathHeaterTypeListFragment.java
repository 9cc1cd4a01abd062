/*
 * Shows the bath heater sub-types of one device type as a list, with a keyword search that swaps
 * the list for a result grid. The view is inflated once and cached. initView wires the views,
 * picks the title and reads the arguments, then either fetches sub-types from the server (QR
 * entry) or builds the list straight from DevBindingInfo. Server requests go through the
 * CommunicationMgr singleton after this fragment's RequestHandler is registered on it. The
 * handler's success and failure paths dismiss the progress dialogs, refill the list or grid, or
 * show an error prompt. Tapping a row opens SecSubTypeListFragment.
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
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.FAQWWebActivity;
import cn.obrivex.caapp.commonui.adapter.CommonRecyclerAdapter;
import cn.obrivex.caapp.commonui.adapter.DeviceBathHeaterAdapter;
import cn.obrivex.caapp.commonui.bean.DevBean;
import cn.obrivex.caapp.commonui.bean.DevSecSubInfoBean;
import cn.obrivex.caapp.commonui.bean.SubTypeInfoBean;
import cn.obrivex.caapp.commonui.view.DevSearchGridView;
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BathHeaterTypeListFragment extends BaseFragment
{
    private View viewFragment;
    private RecyclerView recyclerView;
    private DeviceBathHeaterAdapter adapterErv;
    private FragmentManager fragmentManager;
    /**
     * devId is the "dev_id" argument; subType is its second "_"-separated piece and is matched
     * against the fetched sub-type ids.
     */
    private String devId = "", subType = "";
    /**
     * Set from the "typeId" argument in onCreateView, then replaced by the first piece of dev_id
     * when that argument is present; it selects the title and is sent as devTypeId.
     */
    private String typeId = "";
    private String typeName = "";
    /**
     * These four hold the values of the row most recently processed in showListView and are
     * overwritten on each iteration.
     */
    private String mSecSubTypeId = "";
    private String mSecSubTypeName = "";
    private String mSecSubTypeImgUrl = "";
    private String mSecSubRomId = "";

    private boolean fromQR = false;  //是否是扫描二维码过来的
    /**
     * Sub-types from the last server reply, keyed by their index as a string ("0", "1", ...).
     */
    private Map<String, DevSecSubInfoBean> infosFromQR = new HashMap<>();
    /**
     * Backing list shared with adapterErv; showListView clears and refills it in place, and row
     * clicks index into it by position.
     */
    private ArrayList<SubTypeInfoBean> infos = new ArrayList<>();
    private EditText searchView;
    private DevSearchGridView gridView;
    private AppCompatTextView categoryName;
    private TextView titleTv;
    private TextView questionText;
    /**
     * dialog covers the QR sub-type fetch, while mDialog covers searches and is dismissed on any
     * reply.
     */
    private ProgressDialog dialog;
    /**
     * Host activity, kept only while attached and only if it implements the interface.
     */
    private OnSecTitleTextSet onSecTitleTextSet;
    private ProgressDialog mDialog;

    public BathHeaterTypeListFragment()
    {

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if(context instanceof OnSecTitleTextSet)
            onSecTitleTextSet = (OnSecTitleTextSet) context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        onSecTitleTextSet = null;
    }

    /**
     * Receives request results from CommunicationMgr. Holding the fragment through a WeakReference
     * lets it be garbage-collected while a message is pending; a cleared reference turns the
     * message into a no-op.
     */
    private static class RequestHandler extends Handler
    {

        private final WeakReference<BathHeaterTypeListFragment> weakReference;

        private RequestHandler(BathHeaterTypeListFragment fragment)
        {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            BathHeaterTypeListFragment fragment = weakReference.get();
            if(fragment == null)
            {
                return;
            }
            switch(msg.what)
            {
                case Common.COMM_SUCCESS:
                    // mDialog is dismissed for every success type, including search.
                    if(fragment.mDialog.isShowing())
                    {
                        fragment.mDialog.dismiss();
                    }
                    Common.MSG_TYPE msg_type = (Common.MSG_TYPE) msg.obj;
                    if(msg_type == Common.MSG_TYPE.MSG_DEVGETSUBTYPE || msg_type == Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST)
                    {
                        // dialog exists only after loadDataFromQR has run.
                        if(fragment.dialog.isShowing()) { fragment.dialog.dismiss(); }
                        // Rebuilds the map from the DevSubType singleton, using the indexes 0 to
                        // size-1 as keys.
                        fragment.infosFromQR.clear();
                        int size = DevSubType.getInstance().getSubTypeLen();
                        for(int i = 0; i < size; i++)
                        {
                            DevSubType.DevSubInfo devSubInfo = DevSubType.getInstance().getDevSubInfo(i);
                            DevSecSubInfoBean devSecSubInfoBean = new DevSecSubInfoBean(i,
                                    devSubInfo.devSubTypeId, devSubInfo.devSubTypeName,
                                    devSubInfo.qrMode, devSubInfo.noWifi, devSubInfo.mDevErvSecSubInfos);
                            fragment.infosFromQR.put(String.valueOf(i), devSecSubInfoBean);
                        }
                        // Each entry whose id passes the wildcard check against subType overwrites
                        // the binding sub-type list. With several matches, the last one visited in
                        // HashMap order wins; with none, the previous binding list is kept.
                        for(String key : fragment.infosFromQR.keySet())
                        {
                            if(Util.checkWildCardSubtypeid(
                                    fragment.infosFromQR.get(key).getId(),
                                    fragment.subType))
                            {
                                DevBindingInfo.getInstance().setBindingDevErvSubInfos(
                                        fragment.infosFromQR.get(key).getDevErvSecSubInfos());
                            }
                        }
                        // showListView then builds the rows from the binding list.
                        fragment.showListView();
                    }
                    // The search result replaces the list with the grid. The grid is shown only
                    // when the result is non-empty, and the keyboard is hidden using the search
                    // field's window token.
                    if(msg_type == Common.MSG_TYPE.MSG_COMMON_DEV_SEARCH)
                    {
                        fragment.titleTv.setText("搜索结果");
                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.categoryName.setVisibility(View.GONE);
                        fragment.questionText.setVisibility(View.VISIBLE);
                        List<DevBean> list = DevBean.getInstance().getDevBeanList();
                        if (list.size() > 0)
                        {
                            fragment.gridView.setVisibility(View.VISIBLE);
                            fragment.gridView.setListData(list);
                        } else
                        {
                            fragment.gridView.setVisibility(View.GONE);
                        }
                        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(fragment.searchView.getWindowToken(),
                                0);
                    }
                    break;
                case Common.COMM_FAIL:
                    if(fragment.mDialog != null && fragment.mDialog.isShowing()) { fragment.mDialog.dismiss(); }
                    if(fragment.dialog != null && fragment.dialog.isShowing())
                    {
                        fragment.dialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    // Fallback code used only when the message carries no Bundle; a Bundle without
                    // "errorCode" yields 0 from getInt.
                    int errorCode = 8191;
                    if(bundle != null)
                    {
                        errorCode = bundle.getInt("errorCode");
                    }
                    // An authentication error logs the user out and skips the prompt.
                    if(errorCode == Common.SERERR_AUTHERROR)
                    {
                        MyApplication.getInstance().doLogout();
                        return;
                    }

                    String reminderStr = Util.getServerErrMsg(errorCode);
                    // The prompt is shown only when Util.popwindowStatus is not 1.
                    if(Util.popwindowStatus != 1)
                    {
                        Util.showPromptWindow(fragment.getActivity(), fragment.viewFragment, R.id.header, "操作失败，请重新尝试", reminderStr);
                    }
                    break;
            }
        }
    }

    /**
     * Created together with the fragment, so the Handler binds to the Looper of the constructing
     * thread, and all replies are handled there.
     */
    private RequestHandler mHandler = new RequestHandler(this);


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView()
    {
        // The search progress dialog is created before any request can be sent.
        mDialog = Util.getProgressDialog(getActivity());
        categoryName = (AppCompatTextView) viewFragment.findViewById(R.id.category_name_text);
        recyclerView = (RecyclerView) viewFragment.findViewById(R.id.device_sec_item_list);
        gridView = (DevSearchGridView) viewFragment.findViewById(R.id.dev_search_grid_view);
        questionText = (TextView) viewFragment.findViewById(R.id.question_text);
        questionText.setVisibility(View.GONE);
        searchView = (EditText) viewFragment.findViewById(R.id.search_view);
        adapterErv = new DeviceBathHeaterAdapter(getActivity(), infos);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayout);
        // viewFragment is cached across onCreateView calls, so initView may run again on the same
        // RecyclerView; this check stops the spacing from being added twice.
        if(recyclerView.getItemDecorationCount() == 0)
        {
            int space = 20;
            recyclerView.addItemDecoration(new SpaceItemDecoration(space, space));  //设置每行的上下左右间隔
        }
        recyclerView.setAdapter(adapterErv);
        adapterErv.setOnItemViewClickListener(new CommonRecyclerAdapter.OnItemViewClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Both "typeId" and "type" carry the row's sub-type id, and "zb_url" carries its
                // image URL.
                Bundle b = new Bundle();

                b.putString("typeId", infos.get(position).getDevSubTypeId());
                b.putString("type", infos.get(position).getDevSubTypeId());

                b.putString("typeName", infos.get(position).getDevSubTypeName());
                b.putString("zb_url", infos.get(position).getImgUrl());
                FragmentBuilder.getInstance()
                        .setFragmentManager(BathHeaterTypeListFragment.this.getFragmentManager())
                        .setArgs(b)
                        .start(R.id.container, SecSubTypeListFragment.class)
                        .build();
            }
        });
        titleTv = (TextView) viewFragment.findViewById(R.id.sec_device_name);
        // At this point typeId is still the "typeId" argument from onCreateView; dev_id is parsed
        // below, so this title does not reflect it.
        if("54BA1C".equals(typeId) || "54BET1C".equals(typeId) || "54BE1C".equals(typeId))
        {
            typeName = "速暖系列";
        }
        if("RB20VL1".equals(typeId) || "RB20VD1".equals(typeId))
        {
            typeName = "薄型系列";

        }
        titleTv.setText(typeName);
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            devId = bundle.getString("dev_id");
            if(!TextUtils.isEmpty(devId))
            {
                // dev_id must contain "_". For example, "54BA1C_A1" gives typeId "54BA1C" and
                // subType "A1"; without "_", index 1 throws ArrayIndexOutOfBoundsException.
                typeId = devId.split("_")[0];
                subType = devId.split("_")[1];
            }
            fromQR = bundle.getBoolean("from_qr");
        }
        // QR entry fetches sub-types from the server; otherwise the binding list already held by
        // DevBindingInfo is shown directly.
        if(fromQR)
        {
            loadDataFromQR();
        } else
        {
            initDataFromSubTypeList();
        }
        viewFragment.findViewById(R.id.search_img_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getSearchData();
            }
        });
        // The question text is made visible only while search results are shown.
        viewFragment.findViewById(R.id.question_text).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(getActivity(), FAQWWebActivity.class));
            }
        });
    }

    /**
     * An empty or blank query restores the list view and title instead of sending a request.
     * Otherwise the trimmed text is sent as searchStr, and RequestHandler handles the reply.
     */
    private void getSearchData()
    {
        String searchInfo = searchView.getText().toString().trim();
        if(searchInfo == null || searchInfo.equals(""))
        {
            gridView.setVisibility(View.GONE);
            titleTv.setText(typeName);
            recyclerView.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.GONE);
            return;
        }
        if(mDialog != null)
        {
            mDialog.show();
            Util.setProgressDialogText(mDialog);
        }
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("usrId", AccountInfo.getInstance().getUsrId());
        pMap.put("searchStr", searchInfo);
        CommunicationMgr instance = CommunicationMgr.getInstance();
        // This fragment's handler is registered on the shared manager right before sending, so the
        // reply reaches it.
        instance.setHandler(mHandler);
        instance.sendRequest(Common.MSG_TYPE.MSG_COMMON_DEV_SEARCH, pMap, true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInsBundle)
    {
        // Inflated only once per instance; later calls return the same view, which keeps the views
        // and listeners set up by initView.
        if(viewFragment == null)
        {
            //创建,并将控件实例化
            viewFragment = inflater.inflate(
                    R.layout.common_bath_heater_type_list_fragment,
                    container, false);
        }
        Bundle bundle = getArguments();
        // Read on every call, so a re-created view picks up the current argument.
        if(bundle != null)
            typeId = bundle.getString("typeId");
        fragmentManager = getFragmentManager();
        return viewFragment;

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Switches back from search results to the list. Unlike the empty-search path, it also shows
     * categoryName, which showListView hides.
     */
    public void returnData()
    {
        titleTv.setText(typeName);
        gridView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        categoryName.setVisibility(View.VISIBLE);
    }

    /**
     * Shows dialog, then sends the sub-type request for typeId off the UI thread. On success, the
     * handler dismisses dialog and calls showListView.
     */
    public void loadDataFromQR()
    {
        dialog = Util.getProgressDialog(getActivity());
        if(dialog != null)
        {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, Object> pMap = new HashMap<>();
                pMap.put("usrId", AccountInfo.getInstance().getUsrId());
                pMap.put("devTypeId", typeId);
                CommunicationMgr mgr = CommunicationMgr.getInstance();
                mgr.setHandler(mHandler);
                // api_type is a fixed "formal" constant, so only MSG_DEVGETSUBTYPE is sent.
                final String api_type = "formal";
                if("formal".equals(api_type))
                {
                    mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPE, pMap, true);
                } else
                {
                    mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST, pMap, true);
                }
            }
        }).start();
    }

    private void initDataFromSubTypeList()
    {
        showListView();
    }

    /**
     * Sets the title, then rebuilds infos from DevBindingInfo's binding list and passes it to the
     * adapter. typeId must be non-null here because equals is called on it.
     */
    public void showListView()
    {
        // The five listed type ids get a fixed series title; any other id falls back to the bound
        // type name.
        if(typeId.equals("54BA1C") || typeId.equals("RB20VL1") || typeId.equals("RB20VD1") || typeId.equals("54BET1C") || typeId.equals("54BE1C"))
        {
            if("54BA1C".equals(typeId) || "54BET1C".equals(typeId) || "54BE1C".equals(typeId))
            {
                typeName = "速暖系列";
            }
            if("RB20VL1".equals(typeId) || "RB20VD1".equals(typeId))
            {
                typeName = "薄型系列";

            }
            titleTv.setText(typeName);
        } else
        {
            titleTv.setText(DevBindingInfo.getInstance().getBindingTypeName());
        }
        infos.clear();
        List<DevSubType.DevSubInfo.DevErvSecSubInfo> list = DevBindingInfo.getInstance().getBindingDevErvSubInfos();
        for(DevSubType.DevSubInfo.DevErvSecSubInfo subTypeInfo : list)
        {
            mSecSubTypeId = subTypeInfo.devSubTypeId;
            mSecSubTypeName = subTypeInfo.getDevSecSubTypeName();
            mSecSubTypeImgUrl = subTypeInfo.getSecImgUrl();
            mSecSubRomId = subTypeInfo.getDevSecRomId();
            // Each row gets the fixed trailing arguments true and 0.
            SubTypeInfoBean subTypeInfoBean = new SubTypeInfoBean(mSecSubTypeId,
                    mSecSubTypeName, mSecSubTypeImgUrl, mSecSubRomId, true, 0);

            infos.add(subTypeInfoBean);
        }
        categoryName.setVisibility(View.GONE);
        adapterErv.setData(infos);

    }

    /**
     * Lets the host activity receive a title string; the activity is captured in onAttach.
     */
    public interface OnSecTitleTextSet
    {
        public void getSecTitleText(String titleText);
    }
}
