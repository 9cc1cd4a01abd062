/*
 * Shows the drier explanation screen under the shared title bar. Clicks on six rows and the back
 * button go to one handler that switches on the view id.
 */
package cn.obrivex.caapp.drier.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;

public class DrierExplanationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_explanation);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this,true);
        // GONE, unlike INVISIBLE, frees the message button's space in the title bar.
        findViewById(R.id.message_btn).setVisibility(View.GONE);
    }
    /**
     * This id list has to match the one the view binder wires; an id left out there gets no
     * listener and never reaches this switch.
     */
    @OnClick({R.id.relativeLayout, R.id.relativeLayout_2, R.id.relativeLayout_3, R.id.relativeLayout_4, R.id.relativeLayout_5, R.id.relativeLayout_6,R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout:
                break;
            case R.id.relativeLayout_2:
                break;
            case R.id.relativeLayout_3:
                break;
            case R.id.relativeLayout_4:
                break;
            case R.id.relativeLayout_5:
                break;
            case R.id.relativeLayout_6:
                break;
            case R.id.back_btn:
                break;

        }
    }
}
