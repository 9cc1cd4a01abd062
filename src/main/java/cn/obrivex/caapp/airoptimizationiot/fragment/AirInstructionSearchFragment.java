/*
 * Lets the user browse or search device manuals. At creation it builds four fixed category labels
 * and sets up three lists: categories, the selected category's models, and a two-column
 * search-result grid. It then sends one manual request per device type id and caches each reply in
 * mSearchMap under that id. Tapping a category copies its cached list into devSubTypeList. Typing
 * text and tapping the search icon hides the category layout, shows the grid and runs a searchVal
 * query. Tapping a model or result with a non-empty manual URL opens it through
 * CommonUtil.showIotPdf, and onDestroy clears all requests.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.AirInstructionDevDetalAdapter;
import cn.obrivex.caapp.airoptimizationiot.adapter.AirInstructionDevTypeAdapter;
import cn.obrivex.caapp.airoptimizationiot.adapter.AirInstructionSearchListAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevManualBean;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonUtil;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;
import cn.obrivex.caapp.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AirInstructionSearchFragment extends Fragment implements View.OnClickListener, AirInstructionDevTypeAdapter.OnItemClickListener, AirInstructionDevDetalAdapter.OnItemClickListener, AirInstructionSearchListAdapter.OnItemClickListener {
    /**
     * Category labels shown by devTypeAdapter; a label's index is the position that OnDevTypeClick
     * maps to a device type id.
     */
    private List<String> devType;
    private List<AirDevManualBean.DevType> devSubTypeList;
    private List<AirDevManualBean.DevType> devSearchList;
    /**
     * Replies from getSubTypeList keyed by device type id; an id has no entry until its reply has
     * arrived, and a failed request leaves it absent.
     */
    private Map<String, List<AirDevManualBean.DevType>> mSearchMap;
    private RecyclerView mSearchResultView;
    private RecyclerView mDevDetalView;
    private CompositeSubscription mCompositeSubscription;
    private AirInstructionDevDetalAdapter devDetalAdapter;
    private AirInstructionSearchListAdapter searchListAdapter;
    private RecyclerView mDevTypeView;
    private AirInstructionDevTypeAdapter devTypeAdapter;
    private RetrofitHelper mRetrofitHelper;
    private LinearLayout mSearchLayout;
    private EditText mSearchEt;
    private ImageView mSearchIv;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.air_instruction_search_fragment, container, false);
        // setDevTypeData must come before init, which hands devType to the category adapter;
        // getSubTypeList must come after, since it needs mRetrofitHelper, mSearchMap and
        // devDetalAdapter.
        setDevTypeData();
        init();
        getSubTypeList();
        return view;
    }

    private void init() {
        mRetrofitHelper = RetrofitHelper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
        // These lists are handed to adapters below and afterwards only cleared and refilled, so
        // notifyDataSetChanged can show the new contents.
        devSubTypeList = new ArrayList<>();
        devSearchList = new ArrayList<>();
        mSearchMap = new HashMap<>();
        mSearchLayout = (LinearLayout) view.findViewById(R.id.dev_layout);
        mSearchEt = (EditText) view.findViewById(R.id.search_view);
        mSearchIv = (ImageView) view.findViewById(R.id.search_img_btn);
        mSearchIv.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mDevTypeView = (RecyclerView) view.findViewById(R.id.dev_type_view);
        mDevTypeView.setLayoutManager(layoutManager);
        devTypeAdapter = new AirInstructionDevTypeAdapter(getActivity(), devType, this);
        mDevTypeView.setAdapter(devTypeAdapter);

        LinearLayoutManager detalManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mDevDetalView = (RecyclerView) view.findViewById(R.id.dev_detal_view);
        mDevDetalView.setLayoutManager(detalManager);
        devDetalAdapter = new AirInstructionDevDetalAdapter(getActivity(), devSubTypeList, this);
        mDevDetalView.setAdapter(devDetalAdapter);

        // Search results use a two-column grid, and a 7.5 dp gap converted to pixels is passed to
        // SpaceItemDecoration for both of its values.
        GridLayoutManager searchLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        mSearchResultView = (RecyclerView) view.findViewById(R.id.search_result_view);
        mSearchResultView.setLayoutManager(searchLayoutManager);
        mSearchResultView.addItemDecoration(new SpaceItemDecoration
                (DensityUtil.dp2px(getActivity(), 7.5f), DensityUtil.dp2px(getActivity(), 7.5f)));
        searchListAdapter = new AirInstructionSearchListAdapter(getActivity(), devSearchList, this);
        mSearchResultView.setAdapter(searchListAdapter);
    }

    private void setDevTypeData() {
        devType = new ArrayList<>();
        devType.add("空气净化器");
        devType.add("换风送气");
        devType.add("除湿机");
        devType.add("浴霸");
    }

    /**
     * 获取子分类列表
     *
     */
    private void getSubTypeList() {
        String devTypeId = null;
        // One request per device type id, four in all; the switch picks the id for each pass, e.g.
        // pass 2 sends devTypeId 0820.
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    devTypeId = "0800";
                    break;
                case 1:
                    devTypeId = "0810";
                    break;
                case 2:
                    devTypeId = "0820";
                    break;
                case 3:
                    devTypeId = "0830";
                    break;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("devTypeId", devTypeId);
            // Java lambdas and anonymous classes can only capture effectively final locals, and
            // devTypeId is reassigned each pass, so each callback gets this per-pass copy of its
            // own request's id.
            String finalDevTypeId = devTypeId;
            Subscription subscription = mRetrofitHelper.airDevGetManual(map)
                    .subscribe(RxUtil.createDefaultSubscriber(new Action1<AirDevManualBean>() {
                                @Override
                                public void call(AirDevManualBean airDevTypeBeans) {
                                    // Each returned item is tagged with the id it was requested
                                    // under before the list is cached.
                                    for (int j = 0; j < airDevTypeBeans.getList().size(); j++){
                                        airDevTypeBeans.getList().get(j).setDevTypeId(finalDevTypeId);
                                    }
                                    mSearchMap.put(finalDevTypeId,airDevTypeBeans.getList());
                                    // The 0810 reply also fills the visible model list at once,
                                    // matching what OnDevTypeClick shows for position 0; replies
                                    // may arrive in any order, and keying the map by id allows for
                                    // that.
                                    if (finalDevTypeId.equals("0810")) {
                                        devSubTypeList.clear();
                                        devSubTypeList.addAll(airDevTypeBeans.getList());
                                        devDetalAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, e -> {
                                if (NoActionTip.popwindowStatus != 1) {
                                    NoActionTip mNoActionTip = new NoActionTip(getActivity(), e.getMessage());
                                    mNoActionTip.tipShow();
                                }
                            }));
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * 获取搜索结果列表
     * @param searchVal
     */
    private void getDevSearchList(String searchVal) {
        Map<String, Object> map = new HashMap<>();
        map.put("searchVal", searchVal);
        // The same manual endpoint is queried, here with searchVal instead of devTypeId.
        Subscription subscription = mRetrofitHelper.airDevGetManual(map)
                .subscribe(RxUtil.createDefaultSubscriber(
                        new Action1<AirDevManualBean>() {
                            @Override
                            public void call(AirDevManualBean airDevTypeBeans) {
                                // Each search result replaces the previous one rather than adding
                                // to it.
                                devSearchList.clear();
                                devSearchList.addAll(airDevTypeBeans.getList());
                                searchListAdapter.notifyDataSetChanged();
                            }
                        }, e -> {
                            if (NoActionTip.popwindowStatus != 1) {
                                NoActionTip mNoActionTip = new NoActionTip(getActivity(), e.getMessage());
                                mNoActionTip.tipShow();
                            }
                        }));
        mCompositeSubscription.add(subscription);
    }

    /**
     * True while the search grid is showing, i.e. after a non-blank search and before
     * setViewVisibility.
     */
    public boolean getSearchViewVisibility() {
        return mSearchResultView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns to category browsing: shows the category layout, hides the grid and empties the
     * search text; the last results stay in devSearchList.
     */
    public void setViewVisibility() {
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchResultView.setVisibility(View.GONE);
        mSearchEt.setText("");
    }

    @Override
    public void OnDevTypeClick(View view, int position) {
        // The selected index is set on the adapter and the whole list is redrawn so it reflects
        // the new selection.
        devTypeAdapter.selectedIndex = position;
        devTypeAdapter.notifyDataSetChanged();
        devSubTypeList.clear();
        // Positions map to ids out of numeric order: 0 to 0810, 1 to 0800, 2 to 0830, 3 to 0820.
        // If that id's reply has not arrived yet, the null check leaves the model list empty.
        switch (position) {
            case 0:
                if (mSearchMap.get("0810") != null){
                    devSubTypeList.addAll(mSearchMap.get("0810"));
                }
                break;
            case 1:
                if (mSearchMap.get("0800") != null){
                    devSubTypeList.addAll(mSearchMap.get("0800"));
                }
                break;
            case 2:
                if (mSearchMap.get("0830") != null){
                    devSubTypeList.addAll(mSearchMap.get("0830"));
                }
                break;
            case 3:
                if (mSearchMap.get("0820") != null){
                    devSubTypeList.addAll(mSearchMap.get("0820"));
                }
                break;
        }
        devDetalAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnDevDetalItemClick(View view, int position) {
        // Models without a manual URL ignore taps; the position indexes devSubTypeList as it is
        // currently shown.
        if(TextUtils.isEmpty(devSubTypeList.get(position).getDevManualUrl())) return;
        CommonUtil.showIotPdf(getActivity(),devSubTypeList.get(position).getDevManualUrl());
    }

    @Override
    public void onSearchClickListener(int position) {
        if(TextUtils.isEmpty(devSearchList.get(position).getDevManualUrl())) return;
        CommonUtil.showIotPdf(getActivity(),devSearchList.get(position).getDevManualUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img_btn:
                // Input is trimmed first, so text made only of spaces starts no search and leaves
                // the views unchanged.
                if (!TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                    mSearchLayout.setVisibility(View.GONE);
                    mSearchResultView.setVisibility(View.VISIBLE);
                    getDevSearchList(mSearchEt.getText().toString().trim());
                    hideSoftInput();
                }
                break;
        }
    }

    private void hideSoftInput() {
        // 隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The keyboard is hidden using the search field's window token; with HIDE_NOT_ALWAYS
            // it stays open if it was forced open.
            inputMethodManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the pending category and search requests so their callbacks no longer
        // update the lists.
        mCompositeSubscription.clear();
    }
}
