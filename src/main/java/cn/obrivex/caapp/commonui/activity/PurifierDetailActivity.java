/*
 * Shows the chosen water device model: a label from typeId, the model name and a picture loaded
 * from a URL. From here the user either closes the screen or passes the same typeId, typeName, url
 * and romId extras to PurifierCaptureActivity.
 */
package cn.obrivex.caapp.commonui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

/**
 * 用例名称：设备绑定-净水器-详情
 */
public class PurifierDetailActivity extends AppCompatActivity {

    @Bind(R.id.dev_name)
    TextView mDevName;

    @Bind(R.id.dev_type)
    TextView mDevType;

    @Bind(R.id.dev_img)
    ImageView mDevImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purifier_detail);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The typeId extra must be present. RSWater is checked before JSWater, and an id with
        // neither marker keeps the layout's default label.
        if (getIntent().getStringExtra("typeId").contains("RSWater")){
            mDevName.setText("中央软水机");
        }else if (getIntent().getStringExtra("typeId").contains("JSWater")) {
            mDevName.setText("中央净水机");
        }
        mDevType.setText(getIntent().getStringExtra("typeName"));
        Glide.with(this).load(getIntent().getStringExtra("url")).into(mDevImg);
    }

    /**
     * Both ids reach this method through the view binder's debounced listeners.
     */
    @OnClick({R.id.back, R.id.go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.go:
                Intent intent = new Intent(this, PurifierCaptureActivity.class);
                intent.putExtra("typeId", getIntent().getStringExtra("typeId"));
                intent.putExtra("typeName", getIntent().getStringExtra("typeName"));
                intent.putExtra("url", getIntent().getStringExtra("url"));
                intent.putExtra("romId", getIntent().getStringExtra("romId"));
                startActivity(intent);
                // Because this screen finishes here, going back from the scanner skips it.
                finish();
                break;
        }
    }
}
