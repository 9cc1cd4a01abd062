/*
 * Shows a bottom sheet where the user picks a running mode on a wheel, and returns the choice to
 * the caller as an activity result. onCreate reads the model flag and starting index from the
 * intent and fills mList from one of two mode arrays. The wheel's selection listener keeps
 * mSelectedIndex and mSelectedValue in step. The confirm button and the end of the swipe-close
 * animation both call backActivity before finishPage, which returns RESULT_OK with selected_index
 * and selected_value. The back key and taps on the cancel or sheet layouts return RESULT_CANCELED.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.dcerv.wheelView.NumericWheelAdapter;
import cn.obrivex.caapp.dcerv.wheelView.OnItemSelectedListener;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description： 点动新风 选择模式 弹框界面
 * <BR>
 */
public class DcervSelectRunningModeActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "DcervSelectRunningModeActivity";
    //模式数据
    private static final String[] RUNNING_MODES = {"标准模式","正压模式","自定义模式"};
    /**
     * The shorter list only drops the last mode, so indices 0 and 1 name the same mode in both
     * arrays.
     */
    private static final String[] RUNNING_MODES_MIDDLE = {"标准模式","正压模式"};

    //轮子控件
    @Bind(R.id.wheel_view)WheelView mWheelView;
    //底部确认按钮
    @Bind(R.id.select_btn)TextView mSelectBtn;
    //dialog跟布局
    @Bind(R.id.select_runningmode_main_rl)RelativeLayout mSelectRunningmodeMainRl;
    //隐藏dialog层
    @Bind(R.id.cancel_layout)RelativeLayout mCancelLayout;
    //最外层
    @Bind(R.id.select_runningmode_ll) RelativeLayout mSelectRunningmodeLl;

    //适配器
    private NumericWheelAdapter mAdapter = null ;

    //适配器中数据
    private List<String> mList = new ArrayList<>();
    //选中的数据的位置
    private int mSelectedIndex = -1 ;
    //选中的数据
    private String mSelectedValue = null ;
    //标记是中叶还是云领
    private boolean mIsMiddleType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // requestWindowFeature has to run before setContentView, and the fullscreen flags are set
        // on the window before super.onCreate, so both apply to the first layout shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.initTitleBar(this,true);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_dcerv_select_running_mode );
        ButterKnife.bind(this );
        //机型判断
        mIsMiddleType = this.getIntent().getBooleanExtra("is_middle",false);
        //初始化数据
        initListData();
        //默认焦点位置
        mSelectedIndex = this.getIntent().getIntExtra("running_mode",0);
        // The model flag is read before initListData and before this lookup, because both branch
        // on it; for example, is_middle true with running_mode 1 gives "正压模式".
        if(mIsMiddleType){
            mSelectedValue = RUNNING_MODES_MIDDLE[mSelectedIndex];
        }else {
            mSelectedValue = RUNNING_MODES[mSelectedIndex];
        }

        mSelectRunningmodeLl.setOnClickListener(this);
        mSelectRunningmodeMainRl.setOnClickListener(this);
        mCancelLayout.setOnClickListener(this);
        mSelectBtn.setOnClickListener(this);

        //轻扫 就会关闭
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this, mSelectRunningmodeMainRl, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Ending the swipe-close animation returns the current selection as RESULT_OK, so a
            // swipe keeps the choice, while a click on the cancel layout in onClick discards it.
            @Override
            public void onAnimationEnd(Animator animation) {
                //向上一页面传值
                backActivity();
                //关闭界面
                finishPage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mCancelLayout.setOnTouchListener(myOnTouchListener);

        //打开动画
        Animation openAnim = AnimationUtils.loadAnimation( this, R.anim.push_bottom_in);
        mSelectRunningmodeMainRl.startAnimation(openAnim);

        //加载轮子控件
        mAdapter = new NumericWheelAdapter(mList,0);
        mWheelView.setCleanAdapter(mAdapter);
        mWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Index and value are updated together, so backActivity returns a matching pair; the
            // array is picked by the same flag that filled mList, so the index stays inside it.
            @Override
            public void onItemSelected(int index) {
                mSelectedIndex = index ;
                if(mIsMiddleType){
                    mSelectedValue = RUNNING_MODES_MIDDLE[index];
                }else {
                    mSelectedValue= RUNNING_MODES[index];
                }
            }
        });
        //设置初始模式
        mWheelView.setCurrentItem(mSelectedIndex);

    }

    /**
     * 返回上一页面  携带模式信息
     */
    private void backActivity(){
        // Only sets the result; callers still need finishPage to close the screen.
        Intent i = new Intent();
        i.putExtra("selected_index",mSelectedIndex);
        i.putExtra("selected_value",mSelectedValue);
        setResult(RESULT_OK,i);
    }
    /**
     * 初始化展示的运行模式列表
     */
    private void initListData() {
        if(mIsMiddleType){
            mList.addAll(Arrays.asList(RUNNING_MODES_MIDDLE));
        }else {
            mList.addAll(Arrays.asList(RUNNING_MODES));
        }
    }

    /**
     * 返回键：取消选择并关闭页面
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finishPage();
    }

    /**
     * Passing 0 for both animations right after finish removes the system exit transition.
     */
    private void finishPage(){
        finish();
        //取消默认转场动画
        overridePendingTransition(0,0);
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Clicks on mSelectRunningmodeLl also arrive here but match no case, so they do nothing; a
        // tap on the sheet itself cancels, just like the cancel layout.
        switch (v.getId()){
            case R.id.cancel_layout:
                setResult(RESULT_CANCELED);
                finishPage();
                break;
            case R.id.select_btn:
                backActivity();
                finishPage();
                break;
            case R.id.select_runningmode_main_rl:
                setResult(RESULT_CANCELED);
                finishPage();
                break;
        }
    }
}
