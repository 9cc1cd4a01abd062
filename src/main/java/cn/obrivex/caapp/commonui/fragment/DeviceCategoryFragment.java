/*
 * Shows device types as a category sidebar beside an image list, plus a keyword search that swaps
 * the list for a result grid. getData asks CommunicationMgr for every device type, and the reply
 * reaches RequestHandler, which copies DevTypeInfos into mInfos and calls showListView to build
 * the sidebar labels and the filtered selectedList. Tapping an image stores the chosen type in
 * DevTypeInfos and DevBindingInfo and opens a sub-type fragment in R.id.container. Search replies
 * also arrive at RequestHandler, which hides the list layout and fills DevSearchGridView from
 * DevBean. Views are bound in onCreateView, so getData runs only from onActivityCreated.
 */
package cn.obrivex.caapp.commonui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevTypeInfos;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.FAQWWebActivity;
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.adapter.CommonRecyclerAdapter;
import cn.obrivex.caapp.commonui.adapter.DeviceCategoryAdapter;
import cn.obrivex.caapp.commonui.adapter.DeviceImageAdapter;
import cn.obrivex.caapp.commonui.bean.DevBean;
import cn.obrivex.caapp.commonui.bean.DevTypeInfoBean;
import cn.obrivex.caapp.commonui.inter.SubRefrigeratorInterface;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.view.DevSearchGridView;
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceCategoryFragment extends BaseFragment {

    private EditText mSearchView;

    private DevSearchGridView gridView;
    private LinearLayout listLayout;
    private RecyclerView mRvDevList;
    private DeviceImageAdapter mImageAdapter;
    /**
     * Full type list rebuilt from DevTypeInfos on every successful type reply; category filters
     * always read from here.
     */
    private ArrayList<DevTypeInfoBean> mInfos = new ArrayList<>();
    /**
     * Items the image list currently shows; gotoSubTypeFrg indexes into it, so it must stay in
     * step with what mImageAdapter was given.
     */
    private ArrayList<DevTypeInfoBean> selectedList = new ArrayList<>();

    private RecyclerView mRvIndexList;
    private DeviceCategoryAdapter mCategoryAdapter;
    private LinearLayoutManager layoutIndex = new LinearLayoutManager(getActivity());
    private View mFragmentView;
    private TextView titleText;
    private OnClickBackBottom onClickBackBottom;

    private ProgressDialog mDialog;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment, so replies are handled there even though getData sends from a worker thread.
     */
    private RequestHandler mHandler = new RequestHandler(DeviceCategoryFragment.this);

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
        if (context instanceof SubRefrigeratorInterface){
            subRefrigeratorInterface = (SubRefrigeratorInterface) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Context overload also calls onAttachToContext, so this one does so only below API
        // 23, where that overload is not relied on.
        if (Build.VERSION.SDK_INT < 23){
            onAttachToContext(activity);
        }
        if (activity instanceof SubRefrigeratorInterface){
            subRefrigeratorInterface = (SubRefrigeratorInterface) activity;
        }
    }

    protected void onAttachToContext(Context context){
        if (context instanceof OnClickBackBottom){
            onClickBackBottom = (OnClickBackBottom) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so a detached fragment keeps no reference to its host; the search reply path
        // dereferences it, so it must be set while a search is pending.
        onClickBackBottom = null;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceStqate) {
        // The inflated view is kept across view recreation, so initView rebinds listeners on the
        // same widgets each time.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.common_category_fragment, container, false);
        }
        initView();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so listLayout, gridView and titleText are bound before getData
        // touches them.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public String getTitleText(){
        return titleText.getText().toString();
    }


    /**
     * Switches back from search results to the category list, the same reset getData and an empty
     * search perform.
     */
    public void returnData(){
        listLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        titleText.setText("\u5546\u54c1\u5206\u7c7b");
    }


    //搜索
    private void getSearchData() {
        String searchStr = mSearchView.getText().toString().trim();
        // Empty or blank input sends no request and just restores the category list view.
        if (searchStr == null || "".equals(searchStr)) {
            listLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            titleText.setText("\u5546\u54c1\u5206\u7c7b");
            return;
        }
        if (mDialog != null) {
            mDialog.show();
            Util.setProgressDialogText(mDialog);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("searchStr", searchStr);
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        // Points the shared manager's replies at this fragment's handler; the
        // MSG_COMMON_DEV_SEARCH case there handles the result.
        mgr.setHandler(mHandler);
        mgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_DEV_SEARCH, map, true);


    }


    private void initView() {
        mRvDevList = mFragmentView.findViewById(R.id.device_img_list);
        mRvIndexList = mFragmentView.findViewById(R.id.side_bar_index_list);
        mSearchView = mFragmentView.findViewById(R.id.search_view);
        gridView = mFragmentView.findViewById(R.id.dev_search_grid_view);
        listLayout = mFragmentView.findViewById(R.id.list_layout);

        titleText = mFragmentView.findViewById(R.id.category_text);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRvDevList.setLayoutManager(manager);
        mImageAdapter = new DeviceImageAdapter(getActivity(), new ArrayList<>());
        // onCreateView can reuse the same RecyclerView, so the check stops spacing decorations
        // from stacking on each call.
        if (mRvDevList.getItemDecorationCount() == 0){
            mRvDevList.addItemDecoration(new SpaceItemDecoration(0, 20));
        }
        mRvDevList.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemViewClickListener(new CommonRecyclerAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes selectedList, the list the image adapter shows after any
                // category filter.
                gotoSubTypeFrg(position);
            }
        });

        mDialog = Util.getProgressDialog(getActivity());
        mFragmentView.findViewById(R.id.search_img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchData();
            }
        });
        mFragmentView.findViewById(R.id.question_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FAQWWebActivity.class);
                startActivity(intent);
            }
        });
    }

    public void getData() {
        if (mDialog != null) {
            mDialog.show();
            Util.setProgressDialogText(mDialog);
        }
        listLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        titleText.setText("\u5546\u54c1\u5206\u7c7b");
        // The request is sent from a new thread; the result comes back through mHandler, which
        // calls showListView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("usrId", AccountInfo.getInstance().getUsrId());
                CommunicationMgr mgr = CommunicationMgr.getInstance();
                mgr.setHandler(mHandler);
                if ("formal".equals("formal")) {
                    mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLTYPE, map, true);
                } else {
                    mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLTYPETEST, map, true);
                }
            }
        }).start();
    }


    private SubRefrigeratorInterface subRefrigeratorInterface;
    /**
     * Publishes the chosen type to DevTypeInfos and DevBindingInfo, clears the stored QR id, and
     * passes typeId and typeName as fragment arguments.
     */
    private void gotoSubTypeFrg(int position) {
        String typeId = selectedList.get(position).getDevTypeId();
        String typeName = selectedList.get(position).getDevTypeName();
        DevTypeInfos.getInstance().setBindingIdAndName(typeId, typeName);
        DevBindingInfo.getInstance().setQrid("");
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        args.putString("typeName", typeName);
        DevBindingInfo.getInstance().setBindingTypeId(typeId);
        DevBindingInfo.getInstance().setBindingTypeName(typeName);

        if (getActivity() instanceof SelectAddDeviceActivity && subRefrigeratorInterface != null){
            // Clears the host's selected type first, so only the "0100" branch below leaves a
            // non-empty id set.
            subRefrigeratorInterface.clickTypeId("");
        }
        if ("0100".equals(typeId)) {
            if (getActivity() instanceof SelectAddDeviceActivity && subRefrigeratorInterface != null){
                subRefrigeratorInterface.refrigeratorVisible(View.GONE);
                subRefrigeratorInterface.clickTypeId("0100");
            }
            // Type "0100" opens SubRefrigeratorFragment; every other type opens
            // SubTypeListFragment, both in R.id.container.
            FragmentBuilder.getInstance().setFragmentManager(getFragmentManager()).setArgs(args)
                    .start(R.id.container, SubRefrigeratorFragment.class).build();
        } else {
            FragmentBuilder.getInstance().setFragmentManager(getFragmentManager()).setArgs(args)
                    .start(R.id.container, SubTypeListFragment.class).build();
        }

    }


    /**
     * Called after each type reply: shows every type, then builds the sidebar from the distinct
     * classify values in mInfos.
     */
    private void showListView() {
        selectedList.clear();
        selectedList.addAll(mInfos);
        mImageAdapter.setData(mInfos);

        mRvIndexList.setLayoutManager(layoutIndex);
        mCategoryAdapter = new DeviceCategoryAdapter(getActivity(), prepareIndexData());
        mRvIndexList.addItemDecoration(new SpaceItemDecoration(0, 0));
        mRvIndexList.setAdapter(mCategoryAdapter);


        Bundle bundle = getArguments();
        // With argument tag "1" the sidebar starts on entry 5, so indexList needs at least six
        // entries (the leading label plus five categories), and the host must be a
        // SelectAddDeviceActivity for the cast below.
        if (bundle != null && "1".equals(bundle.getString("tag"))){
            selectedList.clear();
            String type = indexList.get(5);
            ((SelectAddDeviceActivity)getActivity()).setCategoryType(type);
            for (int i = 0;i < mInfos.size(); i++) {
                if (type.equals(mInfos.get(i).getClassify())) {
                    selectedList.add(mInfos.get(i));
                }
            }
            mImageAdapter.setData(selectedList);
            mImageAdapter.notifyDataSetChanged();
            mCategoryAdapter.selectedIndex = 5;
            mCategoryAdapter.notifyDataSetChanged();
        }
        mCategoryAdapter.setOnItemViewClickListener(new CommonRecyclerAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rebuilds selectedList from mInfos, keeping items whose classify equals the
                // tapped label; for example with labels [label0, C, b, A], tapping position 2
                // keeps only items classified "b".
                selectedList.clear();
                String type = indexList.get(position);
                ((SelectAddDeviceActivity)getActivity()).setCategoryType(type);
                for (int i = 0;i < mInfos.size(); i++) {
                    if (type.equals(mInfos.get(i).getClassify())) {
                        selectedList.add(mInfos.get(i));
                    }
                }
                mImageAdapter.setData(selectedList);
                mImageAdapter.notifyDataSetChanged();
                // Position 0 is the label prepended by prepareIndexData, which normally matches no
                // classify, so every type is appended and the full list shows.
                if (position == 0){
                    selectedList.addAll(mInfos);
                    mImageAdapter.setData(selectedList);
                    mImageAdapter.notifyDataSetChanged();
                }
                // selectedIndex lets the category adapter mark the tapped entry on rebind.
                mCategoryAdapter.selectedIndex = position;
                mCategoryAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Sidebar labels in display order; doHes returns this same list, so indexList.get(position)
     * matches the entry the adapter shows at that position.
     */
    private List<String> indexList = new ArrayList<>();

    /**
     * Collects distinct classify values by using them as map keys, so duplicates collapse; for
     * example classify values A, b, A, C give keys A, b and C.
     */
    private List<String> prepareIndexData() {
        List<String> txt = new ArrayList<>();
        indexList.clear();
        HashMap hashMap = new HashMap();
        for (int i = 0; i < mInfos.size();i++){
            hashMap.put(mInfos.get(i).getClassify(), mInfos.get(i));
        }
        Iterator iter = hashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            String key = (String) entry.getKey();
            DevTypeInfoBean value = (DevTypeInfoBean) entry.getValue();
            System.out.println("key= " + key + " and value= " + value);
            txt.add(key);
        }
        // Sorted keys are appended to indexList and that list is returned, so the label inserted
        // at index 0 shifts every category down by one in both.
        List<String> list = doHes(txt);
        list.add(0, "\u5168\u90e8");
        return list;
    }

    private List<String> doHes(List<String> list){
        // Orders labels in descending case-insensitive order, so keys A, b and C become C, b, A;
        // the comparator returns 1 for ties, and ties can only come from keys differing in case
        // alone.
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                if (((String) lhs).compareToIgnoreCase((String) rhs) > 0) {
                    return -1;
                }
                return 1;
            }
        });
        indexList.addAll(list);
        return indexList;
    }

    /**
     * Static with a weak reference, so a pending reply does not keep a destroyed fragment alive;
     * replies that arrive after collection are dropped.
     */
    private static class RequestHandler extends Handler {
        private final WeakReference<DeviceCategoryFragment> weakReference;
        private RequestHandler(DeviceCategoryFragment deviceCategoryFragment){
            weakReference = new WeakReference<>(deviceCategoryFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceCategoryFragment fragment = weakReference.get();
            if (fragment == null) return;
            switch (msg.what){
                case Common.COMM_SUCCESS:
                    // On success msg.obj carries the request type, which picks one of the two
                    // branches below.
                    Common.MSG_TYPE msg_type = (Common.MSG_TYPE) msg.obj;
                    if (fragment == null) return;
                    if (fragment.mDialog != null && fragment.mDialog.isShowing()) {
                        fragment.mDialog.dismiss();
                    }
                    if (msg_type == Common.MSG_TYPE.MSG_DEVGETALLTYPE ||
                            msg_type == Common.MSG_TYPE.MSG_DEVGETALLTYPETEST) {
                        // Replaces rather than appends, so repeated getData calls do not duplicate
                        // types.
                        fragment.mInfos.clear();
                        int size = DevTypeInfos.getInstance().getSize();
                        for (int i = 0; i < size; i++) {
                            DevTypeInfos.DevTypeInfo devTypeInfo = DevTypeInfos.getInstance().getDevTypeInfo(i);
                            DevTypeInfoBean bean = new DevTypeInfoBean(devTypeInfo.devTypeId,
                                    devTypeInfo.devTypeName,devTypeInfo.imgUrl, devTypeInfo.classify);
                            fragment.mInfos.add(bean);
                        }
                        fragment.showListView();
                    }
                    if (msg_type == Common.MSG_TYPE.MSG_COMMON_DEV_SEARCH) {
                        // The search result title is pushed to the host through OnClickBackBottom,
                        // which must be attached at this point.
                        fragment.titleText.setText("\u641c\u7d22\u7ed3\u679c");
                        fragment.onClickBackBottom.getTitleText(fragment.getTitleText());
                        fragment.listLayout.setVisibility(View.GONE);
                        List<DevBean> list = DevBean.getInstance().getDevBeanList();
                        // An empty result hides both the list layout and the grid, leaving neither
                        // view shown.
                        if (list.size() > 0) {
                            fragment.gridView.setVisibility(View.VISIBLE);
                            fragment.gridView.setListData(list);
                        } else {
                            fragment.gridView.setVisibility(View.GONE);
                        }
                        // Closes the soft keyboard that was open for typing the search text.
                        InputMethodManager imm = (InputMethodManager) (MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE));
                        imm.hideSoftInputFromWindow(fragment.mSearchView.getWindowToken(), 0);
                    }
                    break;
                case Common.COMM_FAIL:
                    if (fragment.mDialog.isShowing()) {
                        fragment.mDialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    // Fallback code used when the reply carries no Bundle; otherwise the code
                    // comes from its errorCode entry.
                    int errorID = 8191;
                    if (bundle != null) {
                        errorID = bundle.getInt("errorCode");
                    }
                    // Authentication errors log out and return early, so no tip is shown.
                    if (errorID == Common.SERERR_AUTHERROR) {
                        /**跳转异地登录*/
                        MyApplication.getInstance().doLogout();
                        return;
                    }
                    // A -1 code shows the network-error tip and then falls through to the server
                    // message tip as well; each tip is gated on NoActionTip.popwindowStatus not
                    // being 1.
                    if (errorID == -1 && NoActionTip.popwindowStatus != 1) {
                        /**网络错误*/
                        new NoActionTip(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.network_error)).tipShow();
                    }
                    String strError = Util.getServerErrMsg(errorID);
                    if (NoActionTip.popwindowStatus != 1) {
                        new NoActionTip(fragment.getActivity(), strError).tipShow();
                    }
                    break;
            }
        }

    }

    /**
     * Host callback that receives the current title text when search results are shown.
     */
    public interface OnClickBackBottom{
        public void getTitleText(String titleText);
    }

}
