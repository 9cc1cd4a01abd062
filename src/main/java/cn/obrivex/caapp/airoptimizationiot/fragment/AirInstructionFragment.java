/*
 * Lists the instruction manuals returned for the account's usrId: onCreateView inflates the
 * layout, wires the RecyclerView to mList, and requests the manuals through RetrofitHelper. The
 * response fills mList in place. An empty result shows the empty-state text and switches the host
 * to its search page. A tap on an item opens its manual URL with CommonUtil.showIotPdf, and
 * pending requests are held in a CompositeSubscription that onDestroy clears.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirInstructionBookActivity;
import cn.obrivex.caapp.airoptimizationiot.adapter.AirInstructionAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirInstructionBean;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonUtil;
import cn.obrivex.caapp.cmn.communication.retrofit.RetrofitHelper;
import cn.obrivex.caapp.cmn.communication.retrofit.RxUtil;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.tip.NoActionTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AirInstructionFragment extends Fragment implements AirInstructionAdapter.OnItemClickListener {
    /**
     * Created once and afterwards only cleared or appended to, never reassigned, since the adapter
     * receives this list at construction and is refreshed with notifyDataSetChanged.
     */
    private List<AirInstructionBean.Instruction> mList = new ArrayList<>();
    private CompositeSubscription mCompositeSubscription;
    private RetrofitHelper mRetrofitHelper;
    private AirInstructionAdapter airInstructionAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTvNone;
    private View view;

    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.air_instruction_fragment, container, false);
        // init must run before getInstruction, which uses mRetrofitHelper, mCompositeSubscription
        // and the adapter that init creates.
        init();
        getInstruction();
        return view;
    }

    private void init() {
        mRetrofitHelper = RetrofitHelper.getInstance();
        mCompositeSubscription = new CompositeSubscription();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mTvNone = (TextView) view.findViewById(R.id.tv_none);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        airInstructionAdapter = new AirInstructionAdapter(getActivity(), mList, this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(airInstructionAdapter);
    }

    private void getInstruction() {
        // Clearing first means a repeated call replaces earlier results rather than appending to
        // them.
        mList.clear();
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        Subscription subscription = mRetrofitHelper.airDevGetInstruction(map)
                .subscribe(RxUtil.createDefaultSubscriber(
                        bean -> {
                            mList.addAll(bean.getMyInstruction());
                            airInstructionAdapter.notifyDataSetChanged();
                            // The host activity is cast to AirInstructionBookActivity in this
                            // branch, so on an empty result this fragment requires that activity
                            // as its host.
                            if (mList.isEmpty()){
                                mTvNone.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                ((AirInstructionBookActivity)getActivity()).changeToSearchPage();
                            }else {
                                mTvNone.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }, e -> {
                            // Errors appear as a NoActionTip with the exception message, unless
                            // NoActionTip.popwindowStatus is 1.
                            if (NoActionTip.popwindowStatus != 1) {
                                NoActionTip mNoActionTip = new NoActionTip(getActivity(), e.getMessage());
                                mNoActionTip.tipShow();
                            }
                        }));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void OnItemClick(int position) {
        // Items without a manual URL ignore taps.
        if(TextUtils.isEmpty(mList.get(position).getDevManualUrl())) return;
        CommonUtil.showIotPdf(getActivity(),mList.get(position).getDevManualUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending request, so no callback touches the views after the
        // fragment is destroyed.
        mCompositeSubscription.clear();
    }
}
