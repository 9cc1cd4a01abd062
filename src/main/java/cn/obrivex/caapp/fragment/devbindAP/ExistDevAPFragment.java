/*
 * Shows the screen for a device that was found but is already added: a title, a success icon with
 * a text line, a back area and a next button. Arguments are read in onCreateView, views are looked
 * up in onActivityCreated, and onResume fills them in once, guarded by isShow. The back area and
 * the next button both replace the container with DevListFragment. Each goes through the base
 * fragment's click map, so a second tap on the same control returns early.
 */
package cn.obrivex.caapp.fragment.devbindAP;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.fragment.BaseFragment;
import cn.obrivex.caapp.fragment.DevListFragment;
import cn.obrivex.caapp.fragment.ShowSubTypeListFragment;

/**
 * 已经存在设备界面
 *
 */

public class ExistDevAPFragment extends BaseFragment {
    /**
     * Kept across view re-creation: onCreateView inflates only while this is null, so later calls
     * return the same view tree.
     */
    private View viewFragment;

    private Bundle mBundle;
    private FragmentManager fragmentManager;
    private TextView titleTv;
    private Button nextBtn;
    private RelativeLayout preBtn;

    /**
     * These four fields are copied from the arguments bundle in onCreateView. A missing boolean
     * key reads as false and a missing dev_id reads as null; with no bundle at all, the defaults
     * here stay.
     */
    private boolean fromQR = false;
    private boolean fromNoWifi = false;
    private boolean formSoftAP = false;
    private String dev_id = "";

    /**
     * Set false by initView and true at the end of setView, so a later onResume skips adding the
     * icon, the text and the listeners a second time.
     */
    private boolean isShow = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (viewFragment == null)
            viewFragment = inflater.inflate(R.layout.iligal_dev_fragment, container, false);
        fragmentManager = getFragmentManager();

        mBundle = getArguments();
        if (mBundle != null) {
            dev_id = mBundle.getString("dev_id");
            fromQR = mBundle.getBoolean("from_qr");
            fromNoWifi = mBundle.getBoolean("from_nowifi");
            formSoftAP = mBundle.getBoolean("from_softAP");
        }
        setPresetnFrg(this);
        baseClickInit();
        return viewFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here, not in onCreateView. setView, called from onResume after this,
        // relies on these fields being set.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        setView();

    }

    private void initView() {
        isShow = false;
        titleTv = (TextView) viewFragment.findViewById(R.id.cmn_title);
        preBtn = (RelativeLayout) viewFragment.findViewById(R.id.pre);
        nextBtn = (Button) viewFragment.findViewById(R.id.devdetail_next);


    }

    private void setView() {
        if (!isShow) {
            titleTv.setText("连接成功");
            addTextView("搜索到了已添加的家电", R.drawable.search_ok);

            preBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once PRE_KEY is set to true, later taps return here, so goBack runs once
                    // until the base class clears the key.
                    if (btnClickMap.get(PRE_KEY))
                        return;
                    btnClickMap.put(PRE_KEY, true);
                    goBack();
                }
            });

            nextBtn.setEnabled(true);
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The same one-tap guard as the back area, but under OK_KEY, so the two
                    // controls are tracked separately.
                    if (btnClickMap.get(OK_KEY))
                        return;
                    btnClickMap.put(OK_KEY, true);

                    // The next button leads to the same device list as the back area.
                    goDevListUI();
                }
            });

            isShow = true;
        }
    }

    /**
     * Back from this screen does not return to the previous step; it goes straight to the device
     * list.
     */
    @Override
    public void goBack() {
        goDevListUI();
    }

    /**
     * 转跳类型列表
     */
    private void goSubTypeListUI() {
        Fragment frg;
        frg = new ShowSubTypeListFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, frg);
        fragmentTransaction.commit();
    }

    private void goDevListUI() {
        Fragment frg;
        frg = new DevListFragment();
        // replace removes whatever fragment is in R.id.container. No addToBackStack call is made,
        // so the system back key does not restore this screen.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, frg);
        fragmentTransaction.commit();
    }

    /**
     * 添加面板
     *
     * @param str 内容
     * @param b   图标
     */
    private void addTextView(String str, int b) {
        // The layout is made to fill its parent with its children centered, so the icon and text
        // added below sit in the middle of the screen.
        LinearLayout linearLayout = (LinearLayout) viewFragment.findViewById(R.id.devdetail_layout);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);

        Button button = new Button(MyApplication.getInstance());

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts dp to pixels: at a density of 2.0 the icon is 40 × 2 = 80 px square.
        float scale = dm.density;

        DevBindingInfo.getInstance().getBindingTypeId();
        int buttonWidth = (int) (40 * scale);
        button.setLayoutParams(new ViewGroup.LayoutParams(buttonWidth, buttonWidth));
        button.setBackgroundResource(b);

        TextView text = new TextView(MyApplication.getInstance());
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextAppearance(MyApplication.getInstance(), R.style.common_text);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setText(str);
        // The top padding at density 2.0 is 19.2 × 2 = 38.4, cast down to 38 px, which spaces the
        // text away from the icon.
        text.setPadding(0, (int) (19.2 * scale), 0, 0);

        // The icon is added first so the text follows it in the layout.
        linearLayout.addView(button);
        linearLayout.addView(text);
    }
}
