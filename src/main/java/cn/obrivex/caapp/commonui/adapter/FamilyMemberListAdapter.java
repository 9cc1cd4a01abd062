/*
 * Lists a family's members as swipeable rows showing a name, a role label and an avatar. A row may
 * reveal a delete area when swiped, which reports its position to CallBack.delete. At most one row
 * is treated as open at a time: SwipeListener records the open row in mOpenedItemPosition and
 * mOpenedSwipeListLayout, and a touch on any row's item area closes that open row first. Whether
 * delete is offered depends on the family's share flag and the member's type.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.dcerv.view.SwipeListLayout;

import com.bumptech.glide.Glide;

import java.util.List;

public class FamilyMemberListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FamilyBean.MemberBean> listData;
    private CallBack callBack;
    /**
     * -1 means no row is open; otherwise it holds the position of the row whose swipe layout last
     * reported Open.
     */
    private int mOpenedItemPosition = -1;
    /**
     * The row layout that last opened. It is set only on Open and kept after Close, so the touch
     * handler relies on the position check to know whether it is current.
     */
    private SwipeListLayout mOpenedSwipeListLayout = null;
    /**
     * Compared with "2": that value hides delete on every row.
     */
    private String familyShare;

    public FamilyMemberListAdapter(Context context, List<FamilyBean.MemberBean> list, String familyShare, CallBack callBack) {
        this.mContext = context;
        this.listData = list;
        this.callBack = callBack;
        this.familyShare = familyShare;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class viewHolder {
        SwipeListLayout swipeListLayout;
        LinearLayout itemLayout;
        RelativeLayout mDeleteRl;
        TextView mFamilyNameTv;
        TextView mMemberTv;
        ImageView mUsrImage;
        ImageView mCloseIv;
    }

    /**
     * Fields overwritten on every getView with the newest row's views; the listeners below use
     * their own captured values instead.
     */
    SwipeListLayout swipeListLayout;
    RelativeLayout mDeleteRl;
    LinearLayout itemLayout;
    TextView mFamilyNameTv;
    TextView mMemberTv;
    ImageView mUsrImage;
    ImageView mCloseIv;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no swipe state
        // carries over between rows.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.common_family_member_item, null);

        swipeListLayout = convertView.findViewById(R.id.family_layout);
        mDeleteRl = convertView.findViewById(R.id.delete_family_rl);
        itemLayout = convertView.findViewById(R.id.family_item_layout);
        mFamilyNameTv = convertView.findViewById(R.id.family_name_tv);
        mMemberTv = convertView.findViewById(R.id.member_tv);
        mUsrImage = convertView.findViewById(R.id.usr_iv);
        mCloseIv = convertView.findViewById(R.id.close_iv);
        // Usr type "1" maps to the organizer label and "2" to the member label; any other value
        // shows an empty label.
        mMemberTv.setText(getUsrType(listData.get(position).getUsrType()));
        if (listData.get(position).getUsrName().isEmpty()) {
            // An empty name is shown as the Chinese text for "unnamed".
            mFamilyNameTv.setText("未命名");
        } else {
            mFamilyNameTv.setText(listData.get(position).getUsrName());
        }
        if (listData.get(position).getImgUrl().isEmpty()) {
            Glide.with(mContext)
                    .load(R.mipmap.register_head_null_icon)
                    .into(mUsrImage);
        } else {
            Glide.with(mContext)
                    .load(listData.get(position).getImgUrl())
                    .into(mUsrImage);
        }

        // Delete is offered only when the share flag is not "2" and the member's type is "2".
        // Every other row hides the delete area and keeps the close icon's space with INVISIBLE.
        if(familyShare.equals("2")){
            mDeleteRl.setVisibility(View.GONE);
            mCloseIv.setVisibility(View.INVISIBLE);
        }else{
            if(listData.get(position).getUsrType().equals("2")){
                mDeleteRl.setVisibility(View.VISIBLE);
                mCloseIv.setVisibility(View.VISIBLE);
            }else{
                mDeleteRl.setVisibility(View.GONE);
                mCloseIv.setVisibility(View.INVISIBLE);
            }

        }

        // The cast requires the row layout's root to be a SwipeListLayout.
        SwipeListLayout sll_main = (SwipeListLayout) convertView;

        // A row is shown closed when first bound, even if its layout reports Open.
        if (sll_main.getStatus() == SwipeListLayout.Status.Open) {
            sll_main.setStatus(SwipeListLayout.Status.Close, true);
        }


        swipeListLayout.setStopState(true);
        // Pressing or moving on any row while another is open closes the open one, clears the
        // index and consumes the event. The first touch therefore only closes, and the row's own
        // handling is skipped.
        itemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (mOpenedItemPosition != -1) {
                            mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                            mOpenedItemPosition = -1;
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        swipeListLayout.setGestureDetector(new GestureDetector(mContext, new MyOnGestureListener(position)));

        // The listener captures this row's layout and position so open/close events update the
        // shared open-row state.
        sll_main.setOnSwipeStatusListener(new SwipeListener(sll_main, position));

        mDeleteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracked open row is closed and the index cleared before the host is told
                // which position to delete.
                mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                mOpenedItemPosition = -1;
                callBack.delete(position);
            }
        });

        return convertView;
    }

    private String getUsrType(String usrType) {
        String result = "";
        switch (usrType) {
            case "1":
                result = "组织者";
                break;
            case "2":
                result = "成员";
                break;
        }
        return result;
    }

    /**
     * Receives gestures for one row with its captured position. Every callback returns false, so
     * it never consumes an event.
     */
    private class MyOnGestureListener implements GestureDetector.OnGestureListener {

        private int position = -1;

        MyOnGestureListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (listData != null && listData.size() > 0 ) {

            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    private class SwipeListener implements SwipeListLayout.OnSwipeStatusListener {

        private int position = -1;
        private SwipeListLayout swipeListLayout;

        SwipeListener(SwipeListLayout swipeListLayout, int position) {
            this.swipeListLayout = swipeListLayout;
            this.position = position;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                mOpenedItemPosition = position;
                mOpenedSwipeListLayout = swipeListLayout;
            } else {
                mOpenedItemPosition = -1;
            }
        }

        @Override
        public void onStartOpenAnimation() {

        }

        @Override
        public void onStartCloseAnimation() {

        }
    }

    /**
     * Implemented by the host; delete receives the adapter position of the member whose delete
     * area was tapped.
     */
    public interface CallBack {
        void delete(int familyPos);
    }

}
