/*
 * Lets the user rename the current water device. The screen pre-fills the name field from the
 * "devName" intent extra and shows the device type held by CommonUtil. It chooses a purifier or
 * softener heading from that type and loads the device image from a URL. On update the trimmed
 * name is checked for emptiness and then handed to WaterSettingPresent.setDevName, which does the
 * actual rename. The launching intent is expected to carry the "devName" extra, since the code
 * reads it and its length directly.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.presenter.WaterSettingPresent;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

import com.bumptech.glide.Glide;

public class WaterPurifierDevNameActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.update_name)
    EditText mUpdateNameEt;
    @Bind(R.id.update_btn)
    TextView mUpdateBtn;
    @Bind(R.id.type_name_tv)
    TextView mTypeNameTv;
    @Bind(R.id.sub_type_name_tv)
    TextView mSubTypeNameTv;
    @Bind(R.id.set_name_title_tv)
    TextView mSetNameTv;

    @Bind(R.id.device_image_iv)
    ImageView mDeviceImageIv;

    private WaterSettingPresent mPresent;

    private String mDevName = null;
    private String mType = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier_dev_name);
        StatusBarUtil.initTitleBar(this,true);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        mMessageBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setOnClickListener(this);
        mUpdateBtn.setOnClickListener(this);
        mPresent = new WaterSettingPresent();

        // The name comes only from the intent, so the caller decides what text the field starts
        // with.
        mDevName = getIntent().getStringExtra("devName");
        Log.d("devname",mDevName);
        mUpdateNameEt.setText(mDevName);
        // Places the cursor after the last character; for a seven-letter name the selection index
        // is 7, ready for appending or deleting.
        mUpdateNameEt.setSelection(mDevName.length());

        mType = CommonUtil.getInstance().getType();
        mSubTypeNameTv.setText(mType);

        // Any type code containing "JS" anywhere gets the central water purifier headings; every
        // other code, including unknown ones, gets the central water softener headings.
        if (mType.contains("JS")) {
            mTypeNameTv.setText("中央净水机");
            mSetNameTv.setText("为中央净水机设定一个名字");
        } else {
            mTypeNameTv.setText("中央软水机");
            mSetNameTv.setText("为中央软水机设定一个名字");
        }
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle.
        Glide.with(WaterPurifierDevNameActivity.this).load(CommonUtil.getInstance().getImgUrl()).into(mDeviceImageIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                WaterPurifierDevNameActivity.this.finish();
                break;
            case R.id.update_btn:
                // Trimming makes a whitespace-only entry count as empty; for example "   " becomes
                // "" and triggers the dialog below.
                final String name = mUpdateNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    // Single-button confirm dialog; both callbacks are empty, so closing it only
                    // returns the user to editing.
                    DialogUtil.getInstance().showConfirmDialogWithSingleBtn(WaterPurifierDevNameActivity.this, "确定", "名字不能为空，\n请重新输入名字", new DialogUtil.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {

                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
                    // Returning here keeps an empty name from reaching the presenter.
                    return;
                }
                // Only non-empty trimmed names get here; what happens after the rename is left to
                // the presenter.
                mPresent.setDevName(WaterPurifierDevNameActivity.this, name);
                break;
        }
    }
}
