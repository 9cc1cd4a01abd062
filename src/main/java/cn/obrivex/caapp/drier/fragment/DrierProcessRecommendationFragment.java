/*
 * Shows a list of drying steps with their total duration. A button press then sends a parameter
 * command to the Bluetooth service and opens the next screen. Steps come from the "infoListBean"
 * argument, or when it is absent they are built from the static pattern, head and room-temperature
 * state held by DrierGetStatusService and CommonBluetoothService. The same static state fills the
 * outgoing command, and head and ion mode are reset to -1 once a command is sent. Views must be
 * bound before init runs, because init fills the RecyclerView and the time label.
 */
package cn.obrivex.caapp.drier.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.drier.adapter.DrierProcessRecommendationAdapter;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;

import java.util.ArrayList;
import java.util.List;

public class DrierProcessRecommendationFragment extends Fragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.btn_right)
    TextView btnRight;
    @Bind(R.id.btn_left)
    TextView btnLeft;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_up)
    TextView tvUp;
    private View mView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Step list shared with the adapter and the click handler; the handler reads the first step's
     * wind in most branches, so those branches need at least one step.
     */
    private List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList<>();
    private DrierProcessRecommendationAdapter mDrierProcessRecommendationAdapter;
    private BLGetDIYListBean.ResultsBean.InfoListBean infoListBean;
    /**
     * Latest device state from CommonBluetoothService, refreshed on each click; its wind, length
     * and volume decide what is sent and which screen opens.
     */
    private DrierSetBean drierSetBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_drier_process_recommendation, container, false);
        // Binding has to come before init, which writes to recyclerView, tvTime and tvUp.
        ButterKnife.bind(this, mView);
        // getArguments() must be non-null here; a missing "infoListBean" entry leaves the field
        // null, and init then builds the built-in steps.
        infoListBean = (BLGetDIYListBean.ResultsBean.InfoListBean) getArguments().getSerializable("infoListBean");
        init();
        // Patterns 1, 2 and 3 relabel the left button and hide the right one; pattern 0 or any
        // other value keeps both buttons with their layout text.
        if (DrierGetStatusService.getDrierPattern() == 1) {
            btnLeft.setText("开始吹发");
            btnRight.setVisibility(View.GONE);
        } else if (DrierGetStatusService.getDrierPattern() == 2) {
            btnLeft.setText("开始我的模式");
            btnRight.setVisibility(View.GONE);
        } else if (DrierGetStatusService.getDrierPattern() == 3) {
            btnLeft.setText("开始肌肤模式");
            btnRight.setVisibility(View.GONE);
        }
        return mView;
    }

    /**
     * Fills mList, attaches the adapter and writes the total duration. With no argument, pattern 0
     * picks steps by room temperature and head, pattern 3 gets a single step, and any other
     * pattern leaves the list empty.
     */
    private void init() {
        drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
        mList.clear();
        if (infoListBean == null) {
            if (DrierGetStatusService.getDrierPattern() == 0) {
                drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
                // A room temperature of 0 gives a three-step program per head value, and any other
                // value gives a two-step one. A head outside 0..2, such as -1 after a previous
                // start, matches no branch and leaves the list empty.
                if (drierSetBean.getRoomTemp() == 0) {
                    if (DrierGetStatusService.getmHead() == 0) {
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(120, 0));
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(150, 6));
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(60, 1));

                    } else if (DrierGetStatusService.getmHead() == 1) {
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(180, 0));
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(150, 6));
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(60, 1));
                    } else if (DrierGetStatusService.getmHead() == 2) {
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(210, 0));
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(210, 6));
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(60, 1));
                    }
                } else {
                    if (DrierGetStatusService.getmHead() == 0) {
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(270, 0));
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(60, 1));
                    } else if (DrierGetStatusService.getmHead() == 1) {
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(330, 0));
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(60, 1));
                    } else if (DrierGetStatusService.getmHead() == 2) {
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(420, 0));
                        mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                                StepListBean(60, 1));
                    }
                }

            } else if (DrierGetStatusService.getDrierPattern() == 3) {
                mList.add(new BLGetDIYListBean.ResultsBean.InfoListBean.
                        StepListBean(60, 5));
            }

        } else {
            // An argument's own steps replace the built-in ones entirely.
            mList.addAll(infoListBean.getStepList());
        }
        // The adapter receives the mList instance itself, so later changes to mList are seen by
        // the adapter.
        mDrierProcessRecommendationAdapter = new DrierProcessRecommendationAdapter(mList);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mDrierProcessRecommendationAdapter);
        // Sums each step's time; the sum is shown as minutes and seconds, so step times are
        // treated as seconds. An empty list gives 0 and shows "0分钟".
        int time = 0;
        for (int i = 0; i < mList.size(); i++) {
            time = time + mList.get(i).getTime();
        }
        // For a whole number of minutes, pattern 3 splits the display into a number in tvTime and
        // "min" in tvUp, while other patterns show one string, e.g. 180 gives "3分钟".
        int s = time % 60;
        if (s == 0) {
            if (DrierGetStatusService.getDrierPattern() == 3) {
                tvTime.setText(time / 60 + "");
                tvUp.setText("min");
            } else {
                tvTime.setText(time / 60 + "分钟");
            }

        } else {
            // Reached only with a leftover of seconds, e.g. 330 gives s = 30, m = (330 - 30) / 60
            // = 5 and "5分钟30秒"; below one minute m stays 0, e.g. 45 gives "0分钟45秒".
            int m = 0;
            if ((time - s) > 0) {
                m = (time - s) / 60;
            }
            tvTime.setText(m + "分钟" + s + "秒");
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!DrierUIHelper.isBlueConnect(getActivity())) {
            return;
        }

    }

    /**
     * Both buttons send a set-params command to CommonBluetoothService. The left button sends
     * modeManual 0 with fields chosen per pattern, and the right sends modeManual 1, always filled
     * from head and ion mode.
     */
    @OnClick({R.id.btn_right, R.id.btn_left})
    public void onViewClicked(View view) {
        int modeManual=0;
        switch (view.getId()) {
            case R.id.btn_left:
                // The field is refreshed from the service, while the local drierSetBean declared
                // below shadows it; this.drierSetBean is the current device state and the local
                // one is the outgoing command.
                drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
                DrierGetStatusService.setDrierHairdryerType(0);
                Intent start = new Intent(getActivity(), CommonBluetoothService.class);
                start.putExtra("action", "action_set_params");
                DrierSetBean drierSetBean = new DrierSetBean();
                drierSetBean.setCmd((byte) -95);
                // Pattern 3 fixes temp at 5 and copies length and volume from the device. Pattern
                // 0 takes temp from the first step, length from head and volume from ion mode.
                // Pattern 2 takes temp from the first step and copies the rest. Pattern 1 sets
                // neither mode nor temp.
                if (DrierGetStatusService.getDrierPattern() == 3) {
                    drierSetBean.setMode((byte) DrierGetStatusService.getDrierPattern());
                    drierSetBean.setTemp((byte) 5);
                    drierSetBean.setLength(this.drierSetBean.getLength());
                    drierSetBean.setVolume(this.drierSetBean.getVolume());
                } else if (DrierGetStatusService.getDrierPattern() == 0) {
                    drierSetBean.setMode((byte) DrierGetStatusService.getDrierPattern());
                    drierSetBean.setTemp((byte) mList.get(0).getWind());
                    drierSetBean.setLength((byte) DrierGetStatusService.getmHead());
                    byte mIonVolume=0;
                    // Ion mode maps 0, 1 and 2 to volume 4, 3 and 2; any other value, including
                    // -1, sends 0.
                    if (DrierGetStatusService.getmIonMode() == 0) {//关闭
                        mIonVolume = 4;
                    } else if (DrierGetStatusService.getmIonMode() == 1) {//强
                        mIonVolume = 3;
                    } else if (DrierGetStatusService.getmIonMode() == 2) {//弱
                        mIonVolume = 2;
                    }
                    drierSetBean.setVolume(mIonVolume);
                } else if (DrierGetStatusService.getDrierPattern() == 2) {
                    drierSetBean.setMode((byte) DrierGetStatusService.getDrierPattern());
                    drierSetBean.setTemp((byte) mList.get(0).getWind());
                    drierSetBean.setLength(this.drierSetBean.getLength());
                    drierSetBean.setVolume(this.drierSetBean.getVolume());
                }
                drierSetBean.setModeManual((byte) modeManual);
                start.putExtra("object", drierSetBean);
                getActivity().startService(start);
                // Head and ion mode are cleared only after being copied into the command; a later
                // init with pattern 0 then finds head -1 and builds no steps.
                DrierGetStatusService.setmIonMode(-1);
                DrierGetStatusService.setmHead(-1);
                // In pattern 2, matching first-step and device wind pairs open the public display
                // with extra flags and break out before the generic navigation. For example, step
                // wind 2 with device wind 3 gives "2","1","1", and step wind 6 with device wind 1
                // gives "2","2","1".
                if (DrierGetStatusService.getDrierPattern() == 2) {
                    if (mList.get(0).getWind() == 2 && (this.drierSetBean.getWind() == 2 || this.drierSetBean.getWind() == 3)) {
                        DrierUIHelper.startDrierPublicDisplayActivity(getActivity(), mList, "2", "1", "1");
                        break;
                    } else if ((mList.get(0).getWind() == 1 || mList.get(0).getWind() == 6) && this.drierSetBean.getWind() == 1) {
                        DrierUIHelper.startDrierPublicDisplayActivity(getActivity(), mList, "2", "2", "1");
                        break;

                    }
                }
                // Device wind 0 opens the public display with "1"; any other wind opens the
                // blow-hair screen.
                if (this.drierSetBean.getWind() == 0) {
                    DrierUIHelper.startDrierPublicDisplayActivity(getActivity(), mList, "1");
                }else {
                    DrierUIHelper.startDrierModeBlowHairActivity(getActivity(), mList);
                }
                break;
            case R.id.btn_right:
                // Unlike the left button, this path ignores the pattern-specific choices: temp
                // comes from the first step, length from head and volume from ion mode for every
                // pattern, and it marks hairdryer type 1.
                drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
                DrierGetStatusService.setDrierHairdryerType(1);
                Intent start2 = new Intent(getActivity(), CommonBluetoothService.class);
                start2.putExtra("action", "action_set_params");
                DrierSetBean drierSetBean2 = new DrierSetBean();
                drierSetBean2.setCmd((byte) -95);
                drierSetBean2.setMode((byte) DrierGetStatusService.getDrierPattern());
                drierSetBean2.setTemp((byte) mList.get(0).getWind());
                drierSetBean2.setLength((byte) DrierGetStatusService.getmHead());
                byte mIonVolume2=0;
                if (DrierGetStatusService.getmIonMode() == 0) {//关闭
                    mIonVolume2 = 4;
                } else if (DrierGetStatusService.getmIonMode() == 1) {//强
                    mIonVolume2 = 3;
                } else if (DrierGetStatusService.getmIonMode() == 2) {//弱
                    mIonVolume2 = 2;
                }
                drierSetBean2.setVolume(mIonVolume2);
                drierSetBean2.setModeManual((byte) 1);
                start2.putExtra("object", drierSetBean2);
                getActivity().startService(start2);
                DrierGetStatusService.setmIonMode(-1);
                DrierGetStatusService.setmHead(-1);
                // Device wind 0 opens the public display as on the left path; otherwise the
                // mode-switch screen opens instead of the blow-hair screen.
                if (this.drierSetBean.getWind() == 0) {
                    DrierUIHelper.startDrierPublicDisplayActivity(getActivity(), mList, "1");

                } else {
                    DrierUIHelper.startDrierModeSwitchActivity(getActivity());
                }
                break;

        }
    }
}
