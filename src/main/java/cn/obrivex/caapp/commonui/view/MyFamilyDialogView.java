/*
 * Dialog pinned to the top of the screen at full width, listing families in a ListView under a
 * settings icon. The constructor width is used both by the adapter and to size the list.
 * SetFamilyData copies the data, creates the adapter on the first call and updates it on later
 * calls, then resizes the list to fit its rows. Taps on the settings icon and on rows go to
 * FamilyDialogListener, and a row tap hands over the dialog's copy of the list with the position.
 */
package cn.obrivex.caapp.commonui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.adapter.FamilyDialogListViewAdapter;
import cn.obrivex.caapp.commonui.bean.FamilyBean;

import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyDialogView extends Dialog implements View.OnClickListener, FamilyDialogListViewAdapter.OnItemClickListener{

    private Context mContext;
    private View mPopView;

    private ImageView settingIv;//设置按钮
    private ListView mFamilyLv;

    private FamilyDialogListViewAdapter adapter;

    /**
     * Holds a copy of the list last given to SetFamilyData. onItemClick passes this copy, not the
     * caller's list, to the listener.
     */
    private List<FamilyBean> familyBeanList = new ArrayList<>();

    private FamilyDialogListener mListener;

    private int width ;

    public interface FamilyDialogListener{
        void settingFamilyClickListener();

        void editFamilyClickListener(List<FamilyBean> familyBeanList, int position);
    }

    public MyFamilyDialogView(Context context, FamilyDialogListener mListener, int width) {
        super(context, R.style.MyFamilyDialogStyle);
        this.mContext = context;
        this.mListener = mListener;
        this.width = width;
        initView();
    }

    private void initView() {
        // Inflating with no parent drops the root's XML layout params; the window size is set in
        // show instead.
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.common_my_family_pop_view, null);
        setContentView(mPopView);
        settingIv = (ImageView) mPopView.findViewById(R.id.my_family_setting_iv);
        mFamilyLv = (ListView) mPopView.findViewById(R.id.my_family_lv);

        settingIv.setOnClickListener(this);
    }

    public void SetFamilyData(List<FamilyBean> familyBeanList){
        this.familyBeanList.clear();
        this.familyBeanList.addAll(familyBeanList);
        if (adapter == null){
            adapter = new FamilyDialogListViewAdapter(mContext,familyBeanList,width);
            adapter.setOnItemClickListener(this);
            mFamilyLv.setAdapter(adapter);
        }else {
            adapter.setData(familyBeanList);
        }

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mFamilyLv.getLayoutParams(); //取控件当前的布局参数
        // Each row gets (width minus 60 dp in pixels) / 2. Example: width 1080 at density 3 gives
        // (1080 - 180) / 2 = 450 px per row, so three families make 1350 px and an empty list
        // makes 0. The cast requires the ListView's parent to be a RelativeLayout.
        linearParams.height = (int) ((width - Utils.convertDpToPixel(60))/2) * familyBeanList.size();// 按条目数设置控件的高
        mFamilyLv.setLayoutParams(linearParams);
    }

    @Override
    public void onClick(View v) {
        // Only the settings icon is handled; other ids do nothing.
        int i = v.getId();
        if (i == R.id.my_family_setting_iv) {
            mListener.settingFamilyClickListener();

        }
    }

    @Override
    public void onItemClick(int position) {
        mListener.editFamilyClickListener(familyBeanList,position);
    }

    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show so the window is set up. Zero decor padding lets
        // the content span the full width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }
}
