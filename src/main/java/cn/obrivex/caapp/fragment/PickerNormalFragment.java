/*
 * Shows a list of strings on a three-row wheel that does not cycle, at a given position and size,
 * with a mask above and below the middle row, and remembers which entry is selected. One of the
 * setDefault overloads must run before onActivityCreated: it converts the sizes to pixels, appends
 * the strings and stores the start index. init builds the wheel from that data and keeps selectIdx
 * current through its listener. getSelectValue maps that index back to its string. With no
 * strings, init adds nothing and leaves the layout as inflated.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.toiletPicker.LoopViewNoCycleName;
import cn.obrivex.caapp.cmn.toiletPicker.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 普通菜单
 */
public class PickerNormalFragment extends Fragment {
    private View viewFrg;
    private List<String> lstData = new ArrayList<>();
    private int selectIdx;
    private LoopViewNoCycleName picker;
    private Context context;
    private int marTop;
    private int height;
    private int marLeft;
    private int width;
    /**
     * True only once the second setDefault receives flag "1"; init then calls setTextGra(false)
     * and setDrawTriangle(true).
     */
    private boolean textFlag = false;


    public int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setDefault(Context context, int viewWidth, int left, int vieHeight, int TopH, String[] strArray, int defaultItem) {
        this.context = context;

        this.marTop = Dp2Px(context, TopH);
        this.height = Dp2Px(context, vieHeight);
        this.marLeft = Dp2Px(context, left);
        this.width = Dp2Px(context, viewWidth);
        if (viewWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
        }
        // Appends rather than replaces, so a second setDefault keeps the earlier strings and
        // indices still count from the first of them.
        Collections.addAll(lstData, strArray);
        selectIdx = defaultItem;
    }


    public void setDefault(Context context, int viewWidth, int left, int vieHeight, int TopH, String[] strArray, int defaultItem, String flag) {
        // equals is called on flag, so it must not be null; any value other than "1" leaves
        // textFlag unchanged.
        if (flag.equals("1")) {
            textFlag = true;//控制外观
        }

        this.context = context;

        this.marTop = Dp2Px(context, TopH);
        this.height = Dp2Px(context, vieHeight);
        this.marLeft = Dp2Px(context, left);
        this.width = Dp2Px(context, viewWidth);
        if (viewWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
        }
        Collections.addAll(lstData, strArray);
        selectIdx = defaultItem;
    }


    public String getSelectValue() {
        // Throws if the list is empty or the index lies outside it.
        return lstData.get(selectIdx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewFrg == null) {
            //关联布局文件
            viewFrg = inflater.inflate(R.layout.picker_normal, container, false);
        }
        return viewFrg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        picker = new LoopViewNoCycleName(context);
        // Without strings nothing is built: the wheel is not added and neither the panel nor the
        // mask is resized.
        if (lstData != null && !lstData.isEmpty()) {

            if (textFlag) {
                picker.setTextGra(false);
                picker.setDrawTriangle(true);
            }


            // Three visible rows; the mask heights below divide by this count.
            picker.setShowItemCount(3);// 显示个数
            picker.setItemsMax(lstData.size());
            picker.setItems(lstData);
            picker.setSelectIndex(selectIdx);

            picker.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    MyLog.e("picker", "index=" + index);
                    selectIdx = index;
                }
            });

            LinearLayout linearLayout = (LinearLayout) viewFrg.findViewById(R.id.lin);

            RelativeLayout relativeMask = (RelativeLayout) viewFrg.findViewById(R.id.mask);
            LinearLayout linearMaskTop = (LinearLayout) viewFrg.findViewById(R.id.mask_top);
            LinearLayout linearMaskDwon = (LinearLayout) viewFrg.findViewById(R.id.mask_down);

            FrameLayout.LayoutParams linLayout = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
            linLayout.setMargins(marLeft, marTop, 0, 0);
            if (height > 0) {
                linLayout.height = height;    // 默认高度
            }
            if (width > 0) {
                linLayout.width = width;
            }

            linearLayout.setLayoutParams(linLayout);

            // The padding computed for the pixel height is split evenly above and below the wheel.
            int padd = picker.computePadding(height);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, padd / 2, 0, padd / 2);
            linearLayout.addView(picker, params);
            picker.setTextWidth(width);

            //RelativeLayout mask
            FrameLayout.LayoutParams relMask = (FrameLayout.LayoutParams) relativeMask.getLayoutParams();
            // The mask gets the same margins and size as the wheel panel so that it lies exactly
            // over it.
            relMask.setMargins(marLeft, marTop, 0, 0);
            if (height > 0) {
                relMask.height = height;    // 默认高度
            }
            if (width > 0) {
                relMask.width = width;
            }

            relativeMask.setLayoutParams(relMask);

            //mask top
            RelativeLayout.LayoutParams linMaskTop = (RelativeLayout.LayoutParams) linearMaskTop.getLayoutParams();
            // Each mask covers one of the three rows plus its half of the padding: height 300 and
            // padding 30 give (300 − 30) / 3 + 15 = 105 pixels, leaving the 90-pixel middle row
            // open.
            linMaskTop.height = (relMask.height - padd) / 3 + (padd / 2);
            linMaskTop.setMargins(0, 0, 0, 0);
            linearMaskTop.setLayoutParams(linMaskTop);


            //mask down
            RelativeLayout.LayoutParams linMaskDwon = (RelativeLayout.LayoutParams) linearMaskDwon.getLayoutParams();
            linMaskDwon.height = (relMask.height - padd) / 3 + (padd / 2);
            linMaskDwon.setMargins(0, 0, 0, 0);
            linearMaskDwon.setLayoutParams(linMaskDwon);
        }
    }


}
