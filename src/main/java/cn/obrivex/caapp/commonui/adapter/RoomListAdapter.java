/*
 * Backs a ListView of rooms in which each row is a SwipeListLayout that can be swiped open to
 * reveal a delete icon. The adapter remembers one open row in mOpenedItemPosition and
 * mOpenedSwipeListLayout, which SwipeListener updates whenever a row opens or closes. A touch on
 * any row's content while a row is open closes that row first. Single taps are picked up by a
 * per-row GestureDetector and reported through RoomListAdapterListener. Delete goes through a
 * DeleteFamilyTip confirmation before the room id is passed on. setListener must be called before
 * the first tap or delete, since both call the listener directly.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.RoomBean;
import cn.obrivex.caapp.commonui.tip.DeleteFamilyTip;
import cn.obrivex.caapp.commonui.view.SwipeListLayout;

import java.util.List;

public class RoomListAdapter extends BaseAdapter {

    private Context context;
    private List<RoomBean> lifeEntities;

    /**
     * -1 means no row is open; any other value is the position whose swipe layout last reported
     * Open, and mOpenedSwipeListLayout holds that row's layout.
     */
    private int mOpenedItemPosition = -1;
    private SwipeListLayout mOpenedSwipeListLayout = null;

    private RoomListAdapterListener listener;


    public void setListener(RoomListAdapterListener listener) {
        this.listener = listener;
    }

    public RoomListAdapter(Context context, List<RoomBean> lifeEntities) {
        this.context = context;
        this.lifeEntities = lifeEntities;
    }

    @Override
    public int getCount() {
        return lifeEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return lifeEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself; for example, the third row has id 2.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        if (convertView == null) {
            holder = new MyHolder();
            // Child views are looked up once, when a new row is inflated, and cached in the view's
            // tag; recycled rows reuse that holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.common_room_list_item, null);
            holder.deleteLayout = (ImageView) convertView.findViewById(R.id.delete_message_iv);
            holder.swipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.msg_layout);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ws_layout);
            holder.room = (TextView) convertView.findViewById(R.id.room_name_text);
            holder.deviceCount = (TextView) convertView.findViewById(R.id.room_device_number_text);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        RoomBean entity = lifeEntities.get(position);
        holder.room.setText(entity.getRoomName());
        String devCountStr = entity.getDevCount() + "个设备";
        holder.deviceCount.setText(devCountStr);
        // The row's root view is the swipe container, so the layout's root must be a
        // SwipeListLayout or this cast throws ClassCastException.
        SwipeListLayout layout = (SwipeListLayout) convertView;
        holder.itemLayout
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        int action = arg1.getAction();
                        // While another row is open, a down or move on this row's content closes
                        // the open row and returns true to consume the event, so that first touch
                        // only dismisses the open row instead of acting on this one.
                        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                            if (mOpenedItemPosition != -1) {
                                mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                                mOpenedItemPosition = -1;
                                return true;
                            }
                        }
                        return false;
                    }
                });

        // A new listener is attached on every bind, so a recycled view reports the position it now
        // shows rather than the one it was created for.
        layout.setOnSwipeStatusListener(new SwipeListener(layout, position));
        // A recycled view may still be open from its previous position, so it is closed here and
        // the rebound row starts out closed.
        if (layout.getStatus() == SwipeListLayout.Status.Open) {
            layout.setStatus(SwipeListLayout.Status.Close, true);
        }
        holder.swipeListLayout.setStopState(true);
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the open row and clears the record before the confirmation dialog is
                // shown.
                mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                mOpenedItemPosition = -1;
                DeleteFamilyTip deleteFamilyTip = new DeleteFamilyTip(context, "删除此房间后设备所属房间信息都会删除", new DeleteFamilyTip.TipCallback() {
                    @Override
                    public void DeleteFamilysureCallback() {
                        // The room id is read when the user confirms, using the position captured
                        // at bind time. The adapter does not remove the entry from lifeEntities
                        // itself; it only notifies the listener and redraws.
                        String roomId = lifeEntities.get(position).getRoomId();
                        listener.delectRoomListener(roomId);
                        RoomListAdapter.this.notifyDataSetChanged();

                    }
                });
                deleteFamilyTip.tipShow();
            }
        });

        // Taps are detected by a GestureDetector created on each bind and handed to the swipe
        // layout, carrying the row's current position.
        layout.setGestureDetector(new GestureDetector(context, new MyOnGestureListener(position)));


        return convertView;
    }

    static class MyHolder {
        RelativeLayout itemLayout;
        SwipeListLayout swipeListLayout;
        ImageView deleteLayout = null;
        TextView room;
        TextView deviceCount;
    }

    /**
     * Keeps the shared open-row fields in step with each row. Open records this row's position and
     * layout; any other status resets the position to -1 and leaves the layout reference as it
     * was.
     */
    private class SwipeListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout swipeListLayout;
        private int position = -1;

        SwipeListener(SwipeListLayout swipeListLayout, int position) {
            this.swipeListLayout = swipeListLayout;
            this.position = position;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {

            if (status == SwipeListLayout.Status.Open) {
                mOpenedItemPosition = this.position;
                mOpenedSwipeListLayout = swipeListLayout;

            } else {
                mOpenedItemPosition = -1;
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }

    private class MyOnGestureListener implements GestureDetector.OnGestureListener {
        private int position = -1;

        MyOnGestureListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // A single tap reports the row position to the listener. Returning false leaves the
            // event unconsumed.
            listener.onItemClickListener(position);

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }
    }

    /**
     * Callbacks for row taps, identified by position, and for confirmed deletions, identified by
     * room id.
     */
    public interface RoomListAdapterListener {
        void onItemClickListener(int position);

        void delectRoomListener(String roomId);
    }

}
