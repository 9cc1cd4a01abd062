/*
 * Dialog built with a theme that, when created, takes its content from a layout resource if one
 * was given.
 */
package cn.obrivex.caapp.dcerv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class PhoneDialog extends Dialog {
    private Context context;
    private int resId=0;

    public PhoneDialog(Context context, int theme) {
        // A resource id of 0 means onCreate sets no content view.
        this(context, theme, 0);

    }

    public PhoneDialog(Context context, int theme, int resId) {
        super(context, theme);
        this.context = context;
        this.resId = resId;

    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (resId != 0) {
            setContentView(resId);
        }
    }
    protected void onStop() {
        super.onStop();
    }
}
