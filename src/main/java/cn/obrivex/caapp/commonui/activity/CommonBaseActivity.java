/*
 * A base activity with a shared flag for whether a tip has already been shown; onResume clears it,
 * so a tip can appear again each time the screen comes back to the front.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class CommonBaseActivity extends Activity {

    //点击是否已经提示的标志位，如果false点击，true不点击
    public boolean isTipShowed = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTipShowed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The flag is public, so it can also be read and written directly, not only through these
     * accessors.
     */
    public boolean getIsTipShowed() {
        return isTipShowed;
    }

    public void setTipShowed(boolean s) {
        this.isTipShowed = s;
    }
}
