/*
 * Dialog built from a fixed layout with a title and cancel, exit and confirm buttons. Callers set
 * texts and click listeners after construction, and can switch to a single-button layout. The
 * buttons do nothing until a listener is set, and this class never dismisses the dialog itself.
 */
package cn.obrivex.caapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;

public class IOSDialog extends Dialog{
    private TextView tv;

    private RelativeLayout layout;

    private Button button_cancel;

    private Button button_exit;
    private Button btn_confirm;
    private RelativeLayout bottomoll;

    // 构造方法
    public IOSDialog(Context context) {
        super(context, R.style.mdialog);
        // Inflating without a parent lets the fields be looked up on the detached view before
        // setContentView attaches it.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.ios_style_dialog, null);
        tv = dialogView.findViewById(R.id.title);
        button_cancel = dialogView.findViewById(R.id.btn_cancel);
        button_exit = dialogView.findViewById(R.id.btn_exit);


        btn_confirm = dialogView.findViewById(R.id.btn_confirm);
        layout = dialogView.findViewById(R.id.rl_single);
        bottomoll = dialogView.findViewById(R.id.bottomoll);

        setContentView(dialogView);
    }




    public void setTv(String strs) {
        tv.setText(strs);
    }

    public void setCancelText(String text){
        button_cancel.setText(text);
    }

    public void setConfirmText(String text){
        // Sets the label of the exit button, the one whose listener comes from setOnExitListener.
        button_exit.setText(text);
    }

    public void showSingleBtn(){
        // Shows the single-button container and hides the bottom button row.
        layout.setVisibility(View.VISIBLE);
        bottomoll.setVisibility(View.GONE);

    }

    //取消按钮事件实现方法
    public void setOnCancelListener(View.OnClickListener onCancelListener){
        // Takes a View.OnClickListener, so this overloads Dialog's own setOnCancelListener rather
        // than replacing it.
        button_cancel.setOnClickListener(onCancelListener);
    }
    //退出按钮事件实现方法
    public void setOnExitListener(View.OnClickListener onExitListener){
        button_exit.setOnClickListener(onExitListener);
    }

    //确认按钮事件实现方法
    public void setOnConfirmListener(View.OnClickListener onConfirmListener){
        btn_confirm.setOnClickListener(onConfirmListener);
    }

}
