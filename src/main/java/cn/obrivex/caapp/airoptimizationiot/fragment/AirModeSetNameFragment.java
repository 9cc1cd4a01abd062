/*
 * Lets the user enter a name for a scene mode, capped at ten characters, with a live character
 * count. The confirm button is enabled only while the field has text. The bundle passed in through
 * setBundle supplies the starting name and icon; it is read when the views are set up and again
 * each time the fragment is shown. The soft keyboard opens and closes with the fragment's
 * visibility. Confirm hands the trimmed name to the host activity's fragment switch under the same
 * "scenes_name" key it was read from.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirAddScenesActivity;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.IconComparedUtil;
import cn.obrivex.caapp.util.GlideUtil;

/**
 * @Explain: 设置模式名称界面
 **/
public class AirModeSetNameFragment extends BaseFragment {

    @Bind(R.id.iv_back)
    ImageView mIvBack;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.edit_name)
    EditText mEditName;

    @Bind(R.id.tv_text_num)
    TextView mTvTextNum;

    @Bind(R.id.iv_scenes_icon)
    ImageView mIvScenesIcon;

    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * Last bundle passed through setBundle and read by refreshData. While it is null, the name
     * field and icon keep what they already show.
     */
    private Bundle mBundle;

    /**
     * Serves as both the truncation limit and the denominator of the counter, for example "4/10".
     */
    private static final int MAX_NAME_LENGTH=10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_mode_set_name;
    }

    @Override
    protected void initViewAndEvent() {
        // The watcher is attached before refreshData sets the text, so the counter and button
        // state also reflect the initial name.
        mEditName.addTextChangedListener(mTextWatcher);
        // Multi-line input with wrapping lets a long name break onto several lines instead of
        // scrolling sideways.
        mEditName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEditName.setSingleLine(false);
        mEditName.setHorizontallyScrolling(false);
        mEditName.setOnEditorActionListener((v, actionId, event) -> {
            // An unspecified editor action hides the keyboard and is consumed. Any other action
            // returns false and gets default handling.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                InputMethodManager manager = ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE));
                if (manager != null)
                    manager.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
                return true;
            }
            return false;
        });
        refreshData();
    }

    @Override
    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes the keyboard. Showing it again reloads the bundle, which may
        // have been replaced meanwhile, and reopens the keyboard.
        if (hidden) {
            hideSoftInput();
        } else {
            refreshData();
            showSoftInput();
        }
    }

    private void refreshData() {
        if (mBundle != null) {
            // A missing name defaults to an empty string, so setText and setSelection(0) still
            // work. The cursor goes to the end of the loaded name.
            String scenesName=mBundle.getString("scenes_name","");
            int logoId=mBundle.getInt("scenes_logo_Id",-1);
            mEditName.setText(scenesName);
            mEditName.setSelection(scenesName.length());
            // -1 means no logo was supplied, so the icon view keeps whatever image it had.
            if (logoId!=-1) {
                GlideUtil.setImage(mActivity, IconComparedUtil.getIconByID(logoId, 1), mIvScenesIcon);
            }

        }
    }

    @OnClick({R.id.iv_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // The click is handled only when preventDoubleClick returns true.
        if (ClickEventUtil.preventDoubleClick()){
            switch (view.getId()) {
                case R.id.iv_back:
                    mActivity.onBackPressed();
                    break;
                case R.id.btn_confirm:
                    Bundle bundle=new Bundle();
                    // Surrounding spaces are trimmed here. A name made only of spaces therefore
                    // counts as non-empty and enables confirm, but passes on an empty string.
                    bundle.putString("scenes_name",mEditName.getText().toString().trim());
                    ((AirAddScenesActivity)mActivity).switchFragment(1,bundle);
                    break;
            }
        }
    }

    /**
     * 输入框输入文本变化监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing or pasting past the limit cuts the text to its first ten characters and moves
            // the cursor to the end. For example, 12 characters become the first 10. The setText
            // call re-enters this watcher with length 10, which passes the check, so the recursion
            // stops after one step.
            if (s.toString().length() > MAX_NAME_LENGTH) {
                mEditName.setText(s.toString().substring(0, MAX_NAME_LENGTH));
                mEditName.setSelection(MAX_NAME_LENGTH);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s, so the count reflects any truncation just applied.
            // That includes a name loaded from the bundle.
            int length = mEditName.getText().length();
            changeNumAndSwitchBtnStatus(length);
        }
    };



    /**
     * 改变输入文本数字统计，并改变按钮可点击状态
     *
     * @param length
     */
    private void changeNumAndSwitchBtnStatus(int length) {
        // For example, 3 characters show "3/10" with the button enabled and white text. 0
        // characters show "0/10" with the button disabled and the disabled text colour.
        if (length > 0) {
            mTvTextNum.setText(length + "/" + MAX_NAME_LENGTH);
            mBtnConfirm.setEnabled(true);
            mBtnConfirm.setTextColor(getResources().getColor(R.color.white));
        } else {
            mTvTextNum.setText("0/" + MAX_NAME_LENGTH);
            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setTextColor(getResources().getColor(R.color.color_air_text_btn_disable));
        }
    }


    /**
     * 请求焦点显示软键盘
     */
    private void showSoftInput() {
        // Focus is requested first so the keyboard attaches to the name field.
        mEditName.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditName, 0);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(mEditName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
