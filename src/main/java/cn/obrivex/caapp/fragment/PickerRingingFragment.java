/*
 * Lets the user pick a time in half-hour steps between a start and an end hour, using an hour
 * wheel and a minute wheel flanked by two more wheels. Each change is sent to getTimePicker in a
 * WebView as text such as 09:30. setDelefut must run first: it converts the sizes, clamps the
 * start hour into range, turns minutes into index 0 or 1 and builds the hour list. The hour
 * listener decides the minutes on offer: only :30 in the first hour when the default minute is 30,
 * only :00 in the last hour, and both otherwise. hour, minute and defMin are the state both
 * listeners and getDate share.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.toiletPicker.LoopView;
import cn.obrivex.caapp.cmn.toiletPicker.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 定时时间选择
 */
public class PickerRingingFragment extends Fragment {

    private View viewFrg;

    /**
     * Holds the actual hour, not a list index; the list index is hour minus starHour.
     */
    int hour = 1;
    int minute; //分钟的索引（0表示00、1表示30）
    /**
     * 1 when the default minute passed in is 30, which restricts the first hour to :30.
     */
    int defMin; //用于针对默认时间为参数的情况
    String[] minut = new String[]{"00", "30"};
    String[] minut30 = new String[]{"30"};

    int marTop = 0;
    int height;
    int marLeft;
    int width;
    Context context;//view的上下文

    ArrayList<String> hourList = new ArrayList<>(); //小时列表
    ArrayList<String> minutList = new ArrayList<>();//选择（00、30）
    ArrayList<String> minutList30 = new ArrayList<>();//选择（30）
    ArrayList<String> minutList00 = new ArrayList<>();//选择（00）

    //参数 starHour、endHour为外部默认值   18表示18：00
    int starHour;
    /**
     * starHour and endHour are inclusive, so 8 and 18 give eleven entries, 08 to 18.
     */
    int endHour;
    int endMin;

    private WebView mWebView;

    //获取数组数据
    public void setData() {
        // Pads single digits, so 8 becomes 08. Each call appends, so calling setDelefut twice
        // doubles every list.
        for (int i = starHour; i <= endHour; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add("" + i);
            }
        }
        minutList.add("00");
        minutList.add("30");

        minutList00.add("00");
        minutList30.add("30");
    }

    public int Px2Dp(float px) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setDelefut(int prehour, int preminute, int in_startHour, int in_defaultMin, int in_endHour, int in_endMin, WebView mWebView, int mTopH, int vieHeight, Context context, int left, int viewWidth) {
        // With hours 8 to 18, a preset hour of 20 becomes 18 and 5 becomes 8; any minute other
        // than 30 is treated as :00.
        this.mWebView = mWebView;
        this.context = context;
        this.marTop = Dp2Px(context, mTopH);
        this.height = Dp2Px(context, vieHeight);
        this.marLeft = Dp2Px(context, left);
        this.width = Dp2Px(context, viewWidth);
        if (viewWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
        }
        //设置默认小时
        if (prehour <= in_startHour) {
            hour = in_startHour;
        } else if (prehour >= in_endHour) {
            hour = in_endHour;
        } else {
            hour = prehour;
        }
        //设置默认分钟
        if (preminute == 30) {
            minute = 1;
        } else {
            minute = 0;
        }
        endMin = in_endMin;
        starHour = in_startHour;//可选择的开始小时
        endHour = in_endHour; //可选择的结束小时
        if (in_defaultMin == 30) {
            defMin = 1;
        } else {
            defMin = 0;
        }
        setData();//初始化选择小时
    }

    //把选择的时间传给网页
    public String getDate() {
        // hour保存实际小时，列表从starHour开始
        String dateStr = hourList.get(hour - starHour) + ":" + (minutList.get(minute));
        // Hour 9 with starHour 8 and minute 1 reads list index 1 and gives 09:30; minutList is
        // read even while the wheel shows a single item, because minute already holds the matching
        // 0 or 1.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:getTimePicker(\"" + dateStr + "\"" + ");", null);
        }
        return dateStr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewFrg == null) {
            //关联布局文件
            viewFrg = inflater.inflate(R.layout.timepicker_5x, container, false);
        }

        return viewFrg;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Wheels A and C carry the hour list but get no listener, so scrolling them changes no
        // state; B is the hour wheel and D the minute wheel.
        final LoopView loopViewA = new LoopView(context, 0xFFFFFF);
        loopViewA.setItems(hourList);
        loopViewA.setItemsMax(hourList.size());

        final LoopView loopViewC = new LoopView(context, 0xFFFFFF);
        loopViewC.setItems(hourList);
        loopViewC.setItemsMax(hourList.size());

        final LoopView loopViewB = new LoopView(context, 0);//小时
        final LoopView loopViewD = new LoopView(context, 0);//分钟

        loopViewB.setItemsMax(hourList.size());
        loopViewD.setItemsMax(minutList.size());


        //设置不轮转
        loopViewA.setNotLoop();
        loopViewC.setNotLoop();
        loopViewD.setNotLoop();


        //设置并且初始化选择
        loopViewB.setItems(hourList);
        loopViewD.setItems(minutList);

        loopViewB.setPreCurrentIndex(hour - starHour);
        loopViewD.setPreCurrentIndex(minute);


        // When start and end hour are equal and defMin is 1, this first branch wins and offers
        // only :30; minute is forced so that getDate agrees with the single item shown.
        if (defMin == 1 && hour == starHour) {
            loopViewD.setItemsMax(1);
            loopViewD.setItems(minutList30);
            loopViewD.setPreCurrentIndex(0);
            minute = 1;
        } else if (hour == endHour) {
            // At the end hour only :00 is allowed, so one item is shown, and it is "00" from minutList.
            minute = 0;
            loopViewD.setItemsMax(1);
            loopViewD.setItems(minutList);
            loopViewD.setPreCurrentIndex(0);
        } else {
            loopViewD.setItems(minutList);
            loopViewD.setItemsMax(minutList.size());
            loopViewD.setPreCurrentIndex(minute);
        }

        //小时滚动监听
        loopViewB.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                hour = index + starHour;

                if (index != hourList.size() - 1) {
                    // Leaving the first hour restores both minutes and reselects the kept index,
                    // so a :30 forced there stays :30 in the next hour.
                    if (defMin == 1 && index == 0) {
                        loopViewD.setPreCurrentIndex(0);
                        loopViewD.setItemsMax(minutList30.size());
                        loopViewD.setItems(minutList30);
                        minute = 1;
                    } else {
                        // The full list is swapped back in only if it had been cut to one item.
                        if (loopViewD.getItemsMax() == 1) {
                            loopViewD.setItems(minutList);
                            loopViewD.setItemsMax(minutList.size());
                        }
                        loopViewD.setPreCurrentIndex(minute);
                    }
                } else {
                    loopViewD.setPreCurrentIndex(0);
                    loopViewD.setItemsMax(1);
                    loopViewD.setItems(minutList);
                    minute = 0;
                }
                getDate();
            }
        });

        //分钟选择监听
        loopViewD.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // With a single item, index 0 can mean 30 or 00, so it is not copied into minute;
                // the hour listener has already set 1 or 0.
                if (loopViewD.getItemsMax() > 1) {
                    minute = index;
                }
                getDate();
            }
        });

        //加载控件位置并且赋初始值
        LinearLayout linearLayout = (LinearLayout) viewFrg.findViewById(R.id.lin);

        FrameLayout.LayoutParams linLayout = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();

        linLayout.setMargins(marLeft, marTop, 0, 0);
        if (height > 0) {
            linLayout.height = height;    // 默认高度
        }
        if (width > 0) {
            linLayout.width = width;
        }

        linearLayout.setLayoutParams(linLayout);

        // The padding returned for the first wheel is used for all four, split evenly above and
        // below each.
        int padd = loopViewA.setHeight(height);
        loopViewB.setHeight(height);
        loopViewD.setHeight(height);
        loopViewC.setHeight(height);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, padd / 2, 0, padd / 2);

        // The view is reused across onActivityCreated calls, so wheels from an earlier call are
        // removed first; walking backwards keeps the indices not yet visited from shifting.
        for (int i = linearLayout.getChildCount() - 1; i >= 0; i--) {
            if (linearLayout.getChildAt(i) instanceof LoopView) {
                linearLayout.removeViewAt(i);
            }
        }
        linearLayout.addView(loopViewA, params);
        linearLayout.addView(loopViewB, params);
        linearLayout.addView(loopViewD, params);
        linearLayout.addView(loopViewC, params);


        // The widths add up to the panel: at 1080 pixels B and D get 216 each and A and C 324
        // each; width / 10 is integer division, so 1085 also gives A and C 324.
        loopViewB.setTextWidth(width / 5);
        loopViewD.setTextWidth(width / 5);
        loopViewC.setTextWidth(width / 10 * 3);
        loopViewA.setTextWidth(width / 10 * 3);


        super.onActivityCreated(savedInstanceState);
    }
}
