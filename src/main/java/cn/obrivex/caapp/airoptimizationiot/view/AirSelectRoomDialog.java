package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.SelectRoomAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;

import java.util.List;

/**
 * A dialog that lists rooms in a vertical RecyclerView through SelectRoomAdapter, using the
 * mContext and mActivity it inherits. The views and adapter are set up in the constructor, so
 * setDataList and setOnRoomSwitchListener work before show. Choosing a room calls the caller's
 * listener and then closes the dialog. A background tap or the drag layout's dismiss callback
 * closes it without any callback.
 */
public class AirSelectRoomDialog extends BaseDialog {
    @Bind(R.id.rv_modes)
    RecyclerView mRvModes;
    @Bind(R.id.fl_drag_layout)
    DragViewGroup mFlDragLayout;
    private SelectRoomAdapter mDeviceAdapter;

    public AirSelectRoomDialog(Context context) {
        super(context, R.style.AirOptDialogStyle, R.layout.dialog_air_select_room);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * Wraps the given listener so that each selection calls it first and then dismisses the
     * dialog.
     */
    public void setOnRoomSwitchListener( SelectRoomAdapter.OnRoomSwitchListener listener ) {
        if(mDeviceAdapter != null){
            mDeviceAdapter.setOnRoomSwitchListener(info -> {
                listener.selectedRoomInfo(info);
                this.dismiss();
            });
        }
    }

    public void setDataList( List<AirRoomInfoBean.RoomInfo> list) {
        mDeviceAdapter.setDataList(list);
    }

    private void initView() {
        mRvModes.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mDeviceAdapter = new SelectRoomAdapter(mActivity);
        mRvModes.setAdapter(mDeviceAdapter);
        mFlDragLayout.setDismissListener(() -> AirSelectRoomDialog.this.dismiss());
    }

    @OnClick(R.id.fl_bg)
    public void onClick() {
        this.dismiss();
    }
}
