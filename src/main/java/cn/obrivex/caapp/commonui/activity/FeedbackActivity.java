/*
 * Collects a feedback text and an optional contact and submits them with the user id. A global
 * layout listener scrolls the root container so the focused field stays above the soft keyboard.
 * When submit is tapped with a non-empty suggestion, an MSG_FEEDBACK request goes out. A parsed
 * reply shows a confirmation tip, and closing that tip reaches devTipClose, which finishes the
 * screen. Failures log out on an auth error, show a network tip on -1, or otherwise show a toast.
 */
package cn.obrivex.caapp.commonui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.bean.SuccessBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.DevNoActionTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends CommonBaseActivity implements View.OnClickListener ,DevNoActionTip.DevNoActionTipListener{
    /**
     * Annotated fields must stay non-private because FeedbackActivity$$ViewBinder assigns them
     * directly.
     */
    @Bind(R.id.suggestion_et)
    EditText mSuggestion;
    @Bind(R.id.contact_et)
    EditText mContact;
    @Bind(R.id.parent_view)
    ConstraintLayout parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView so the views exist, and must precede init, which uses
        // parentView.
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        init();
    }

    private void init() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        // Called on every layout pass, including when the keyboard opens or closes.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                //计算出可见屏幕的高度

                int displayHeight = r.bottom;

                //获得屏幕整体的高度

                int height = getWindow().getDecorView().getHeight();

                //获得键盘高度

                int keyboardHeight = height - displayHeight;
                // The scroll is the keyboard height minus the gap below the focused field's
                // bottom. With decor height 2000 and r.bottom 1200, the keyboard is 800; if the
                // field's getBottom() is 1500, the gap is 500 and the scroll is 300. getBottom is
                // measured in the field's parent coordinates.
                int scroll = keyboardHeight;

                // When neither field has focus, the contact field's position is used.
                if (mSuggestion.isFocused()) {
                    int diff = height - mSuggestion.getBottom();
                    scroll -= diff;
                } else {
                    int diff = height - mContact.getBottom();
                    scroll -= diff;
                }
                // A zero or negative result, such as when the keyboard is closed or the field is
                // already visible, resets the scroll.
                if (scroll > 0) {
                    parentView.scrollTo(0,scroll);
                } else {
                    parentView.scrollTo(0,0);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                // Hides the keyboard before finishing so it does not linger over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.submit_btn:
                feedback();
                break;
        }
    }

    public void feedback() {
        // Only the suggestion is required; the contact may be empty.
        if (!TextUtils.isEmpty(mSuggestion.getText())) {
            NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());

            Map<String, Object> map = new HashMap<>();
            map.put("usrId", AccountInfo.getInstance().getUsrId());
            map.put("suggestion", mSuggestion.getText());
            map.put("contact", mContact.getText());

            netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_FEEDBACK, map, new Response(), true);
        } else {
            new NoActionTip(this, "反馈内容不能为空").tipShow();
        }
    }


    private class Response implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            Gson gson = new Gson();
            SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
            // Any reply that parses into a non-null SuccessBean counts as success; none of its
            // fields are checked.
            if (successBean != null) {
                // Despite its name, this shows the feedback-submitted confirmation.
                showUnbindDialog();
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType,int errCode) {
            // An authentication error logs the user out instead of showing a message.
            if (errCode == Common.SERERR_AUTHERROR) {
                MyApplication.getInstance().doLogout();
            } else if (errCode == -1) {
                if (NoActionTip.popwindowStatus != 1) {
                    new NoActionTip(FeedbackActivity.this, getResources().getString(R.string.network_error)).tipShow();
                }
            } else {
                Toast.makeText(FeedbackActivity.this, "反馈失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showUnbindDialog() {
        DevNoActionTip devNoActionTip = new DevNoActionTip(this, "您的反馈已提交");
        devNoActionTip.setListener(this);
        devNoActionTip.tipShow();
    }

    /**
     * Registered in showUnbindDialog, so the activity closes only after the confirmation tip is
     * dismissed.
     */
    @Override
    public void devTipClose() {
        finish();
    }

}
