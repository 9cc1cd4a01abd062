package cn.obrivex.caapp.commonui.activity.airoptimization.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.activity.RoomSettingActivity;
import cn.obrivex.caapp.commonui.util.MyTip;

/**
 * One-button tip of the air optimisation screens: a message and a button that closes it. The
 * button then tells the listeners that were set, and for the tip type "2" (no room holds two
 * devices yet) it opens the room list, where devices are put into rooms.
 */
public class AirUiTip extends MyTip implements View.OnClickListener {
    private TextView titleTv;
    private TextView sureTv;
    private String tipType = "";
    private Context tipContext;
    private AirTipClickListener clickListener;
    private AirTipNewClickListener newClickListener;

    public AirUiTip(Context context) {
        super(context, R.layout.air_ui_tip, 1115);
        tipContext = context;
        titleTv = (TextView) dialog.findViewById(R.id.message_text);
        sureTv = (TextView) dialog.findViewById(R.id.sure_btn);
        sureTv.setOnClickListener(this);
    }

    /**
     * @param title   the message
     * @param btnText the button's text
     */
    public void setTitle(String title, String btnText) {
        titleTv.setText(title);
        sureTv.setText(btnText);
    }

    /**
     * Sets what the tip is about; context is the screen that starts what the button opens.
     */
    public void setTvTip(String type, Context context) {
        tipType = type;
        tipContext = context;
    }

    public void setOnRecyclerViewItemClickListener(AirTipClickListener listener) {
        clickListener = listener;
    }

    public void setOnRecyclerViewItemNewClickListener(AirTipNewClickListener listener) {
        newClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sure_btn) {
            tipClose();
            if ("2".equals(tipType)) {
                Intent intent = new Intent(tipContext, RoomSettingActivity.class);
                intent.putExtra("is_from_mine_fragment", true);
                tipContext.startActivity(intent);
            }
            if (clickListener != null) {
                clickListener.onAirCleanerClick();
            }
            if (newClickListener != null) {
                newClickListener.onAirCleanerNewClick();
            }
        }
    }

    public interface AirTipClickListener {
        void onAirCleanerClick();
    }

    public interface AirTipNewClickListener {
        void onAirCleanerNewClick();
    }
}
