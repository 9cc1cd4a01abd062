/*
 * Shown when binding a device fails. It reads from the intent which bind flow was used (softAp,
 * bluetooth or easylink) along with that flow's bundle. Both the back text and the system back key
 * go through gotoActivity, which restarts the entry screen of that flow with the same bundle and
 * then finishes. The message text depends on the type id held in DevBindingInfo.
 */
package cn.obrivex.caapp.commonui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.btbind.BluetoothAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.easylink.ShowMsgActivity;
import cn.obrivex.caapp.commonui.activity.softap.SoftAPActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPActivityForAirCleaner;
import cn.obrivex.caapp.util.StatusBarUtil;

public class DevBindFailActivity extends AppCompatActivity implements View.OnClickListener {

  private TextView mBackTv;
  private Bundle mBundle;
  private String mBindType;


  private String mSubTypeId;
  private boolean mIsFromAirCleaner = false;

  private TextView mNotExistTv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dev_bind_fail);
    StatusBarUtil.initTitleBar(this, true);
    mBindType = getIntent().getStringExtra("type");
    // softAp and bluetooth share one extra key, while easylink uses another; any other type leaves
    // mBundle null, so the return path only finishes.
    if ("softAp".equals(mBindType) || "bluetooth".equals(mBindType)) {

      mBundle = getIntent().getBundleExtra("softAPName_bundle");
    } else if ("easylink".equals(mBindType)) {
      mBundle = getIntent().getBundleExtra("NEW_EXTRA_DEVICE_INFO");
    }
    if (mBundle != null) {
      // Without a bundle the flag stays false, so the plain SoftAPActivity is chosen.
      mIsFromAirCleaner = mBundle.getBoolean("fromAirCleaner", false);
      mSubTypeId = mBundle.getString("typeId");
    }
    init();
  }

  private void init() {
    mBackTv = (TextView) findViewById(R.id.back_tv);
    mBackTv.setOnClickListener(this);
    mNotExistTv = (TextView) findViewById(R.id.not_exist_tv);
    setNotExistContent();
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_tv:
        gotoActivity();
        break;
    }
  }

  private void gotoActivity() {
    if ("softAp".equals(mBindType)) {
      Intent first = null;
      if (mIsFromAirCleaner) {
        first = new Intent(this, SoftAPActivityForAirCleaner.class);
      } else {
        first = new Intent(this, SoftAPActivity.class);
      }
      // CLEAR_TOP brings back the existing flow screen and drops the screens above it, instead of
      // stacking a new copy.
      first.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      first.putExtra("softAPName_bundle", mBundle);
      startActivity(first);
    } else if ("easylink".equals(mBindType)) {
      Intent first = new Intent(this, ShowMsgActivity.class);
      first.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      first.putExtra("NEW_EXTRA_DEVICE_INFO", mBundle);
      startActivity(first);
    } else if ("bluetooth".equals(mBindType)) {
      Intent first = new Intent(this, BluetoothAddDeviceActivity.class);
      first.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      first.putExtra("softAPName_bundle", mBundle);
      startActivity(first);
    }
    // Runs for every type, including unknown ones, so this screen always closes.
    finish();
  }

  @Override
  public void onBackPressed() {
    // Overridden so that system back restarts the bind flow instead of only popping this screen.
    gotoActivity();
  }

  /**
   * 修改设备未找到的界面文字信息.
   * */
  private void setNotExistContent(){
    // The type id is read from the DevBindingInfo singleton, not from the intent bundle.
    String typeId = DevBindingInfo.getInstance().getBindingTypeId();
    // The ids "0800", "0810" and "0820" get the goods wording; every other id, including null,
    // gets the appliance wording.
    if("0800".equals(typeId) || "0810".equals(typeId) || "0820".equals(typeId)){
      mNotExistTv.setText("搜索到无法识别的商品");
    }else{
      mNotExistTv.setText("搜索到无法识别的家电");
    }
  }
}
