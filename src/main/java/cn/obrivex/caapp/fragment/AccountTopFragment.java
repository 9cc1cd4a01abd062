/*
 * Account settings page that shows the signed-in phone number and the bound device count, and
 * leads back to the center page or on to the password change page by replacing the fragment in
 * R.id.container. Its handler takes replies in two shapes: what 0 carries the request type in obj,
 * and a logout reply clears the session, returns to login and stops each running notification
 * service; what -1 carries an errorCode in its data and either sends the user to login or shows a
 * prompt. Taps are guarded by btnClickMap flags from BaseFragment, which onCreateView resets.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo;
import cn.obrivex.caapp.cmn.obj.Util;

public class AccountTopFragment extends BaseFragment {
    private View      viewFrg;
    private FragmentManager fragmentManager;
    public int devNum ;
    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and kept in viewFrg, so a later onCreateView call on the
        // same instance returns the same view.
        if(viewFrg == null){
            viewFrg = inflater.inflate(R.layout.account_fragment, container, false);
        }
        // Registers this fragment with the host activity, which must implement PressBackCB or the
        // cast in BaseFragment throws.
        setPresetnFrg(this);
        baseClickInit();
        // Besides the back and ok flags from baseClickInit, three more keys are set to false here;
        // the -1 reply branch sets the same keys again a second later.
        btnClickMap.put("ac", false); //绑定按钮
        btnClickMap.put("ver", false); //版本
        btnClickMap.put("oss", false); //开源软件声明

        fragmentManager = getFragmentManager();
        return viewFrg;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RelativeLayout pre = (RelativeLayout)viewFrg.findViewById(R.id.pre);
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets the flag and goes back, and later taps return early until
                // baseClickInit clears it; the Boolean is unboxed, so baseClickInit must have run
                // before any tap.
                if(btnClickMap.get(PRE_KEY)){
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });
        TextView t = (TextView)viewFrg.findViewById(R.id.cmn_title);
        t.setText(R.string.title_account);
        TextView uname = (TextView)viewFrg.findViewById(R.id.account_usr);
        uname.setText(AccountInfo.getInstance().getTelNum());
        TextView u = (TextView)viewFrg.findViewById(R.id.account_bindac);
        u.setText(AccountInfo.getInstance().getTelNum());
        RelativeLayout bkey = (RelativeLayout)viewFrg.findViewById(R.id.account_msrbtn);
        bkey.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
      });
        final RelativeLayout passBtn = (RelativeLayout)viewFrg.findViewById(R.id.account_pass);
        passBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Disabled at once so quick repeat taps cannot commit several replacements; the
              // replace is not put on the back stack.
              passBtn.setEnabled(false);
              Fragment frg = null;
              frg = new AccountModiPwdFragment();
              FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
              fragmentTransaction.replace(R.id.container, frg);
              fragmentTransaction.commit();
          }

      });
        TextView deviceNum=(TextView)viewFrg.findViewById(R.id.device_num); //获取设置项显示设备数目的TextView
        deviceNum.setText(""+AppliancesInfo.getInstance().getNumberOfDev());  //获取当前绑定的设备数目并转换成string型显示
    }
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment and handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Common.MSG_TYPE msgType = (Common.MSG_TYPE)msg.obj;
                    if(msgType == Common.MSG_TYPE.MSG_LOGOUT)
                    {
                        if(dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        // Session and user id are blanked before leaving, so pages that read
                        // AccountInfo afterwards, such as requests that send usrId, get empty
                        // values.
                        AccountInfo.getInstance().setSessionId("");
                        AccountInfo.getInstance().setUsrId("");
                        LoginFragment frg = new LoginFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container, frg);
                        fragmentTransaction.commit();
                        // Each notification service is stopped only if its intent is set; the
                        // static intent is then nulled and its have-services flag reset to false.
                        // systemLocalIntent has no such flag.
                        if(Util.washerNotifyIntent!=null)
                        {
                            MyApplication.getInstance().stopService(Util.washerNotifyIntent);
                            Util.washerNotifyIntent = null;
                            AccountInfo.getInstance().setHaveServices("HASWASHER", false);
                        }
                        if(Util.robotNotifyIntent!=null)
                        {
                            MyApplication.getInstance().stopService(Util.robotNotifyIntent);
                            Util.robotNotifyIntent = null;
                            AccountInfo.getInstance().setHaveServices("HASROBOT", false);
                        }
                        if(Util.airconNotifyIntent!=null)
                        {
                            MyApplication.getInstance().stopService(Util.airconNotifyIntent);
                            Util.airconNotifyIntent = null;
                            AccountInfo.getInstance().setHaveServices("HASAIRCON", false);
                        }
                        if(Util.systemLocalIntent !=null)
                        {
                            MyApplication.getInstance().stopService(Util.systemLocalIntent);
                            Util.systemLocalIntent = null;
                        }
                        if(Util.aircleanerNotifyIntent !=null){
                            MyApplication.getInstance().stopService(Util.aircleanerNotifyIntent);
                            Util.aircleanerNotifyIntent = null;
                            AccountInfo.getInstance().setHaveServices("HASAIRCLEANER", false);
                        }
                        if(Util.bakerNotifyIntent !=null){
                            MyApplication.getInstance().stopService(Util.bakerNotifyIntent);
                            Util.bakerNotifyIntent = null;
                            AccountInfo.getInstance().setHaveServices("HASBAKER", false);
                        }
                    }
                    break;
                case -1:
                    // Click flags are reset one second after the failure, so the buttons become
                    // usable again after that delay.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            baseClickInit();
                            btnClickMap.put("ac", false);
                            btnClickMap.put("ver", false);
                            btnClickMap.put("oss", false);
                        }
                    }, 1000);
                    if(dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    // Fallback used when the reply has no data bundle; a bundle without an
                    // errorCode key gives 0 from getInt.
                    int errorCode = 8191;
                    Bundle b = msg.getData();
                    if(b!=null)
                    {
                        errorCode = b.getInt("errorCode");
                    }
                    // 未登陆情况
                    if(errorCode == Common.SERERR_AUTHERROR)
                    {
                        // An authentication error sends the user back to the login page instead of
                        // showing a prompt.
                        Util.goLoginUI(fragmentManager);
                    }
                    else
                    {
                        String err = Util.getServerErrMsg(errorCode);
                        // The prompt is skipped while popwindowStatus is 1, the state that another
                        // page treats as a popup already open, so prompts do not stack.
                        if(Util.popwindowStatus!=1)
                            Util.showPromptWindow(getActivity(), viewFrg, R.id.header, "操作失败，请重新尝试", err);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Replaces the container contents with a new CenterTopFrg; no back-stack entry is popped or
     * added.
     */
    public void goBack(){
        Fragment frg = null;
        frg = new CenterTopFrg();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, frg);
        fragmentTransaction.commit();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed on pause so it does not stay on screen over the next page.
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
