/*
 * Shows a connection-failure screen and fetches a list of failure cases to display on it.
 * onActivityCreated looks up the views and sets fixed texts and click listeners. Each onResume
 * shows the progress dialog and, on a background thread, asks CommunicationMgr for fail-reason
 * info keyed by the binding type and subtype from DevBindingInfo. The reply comes back through
 * mHandler, which closes the dialog and either reports the error or fills the list from
 * APFailInfos and loads a GIF at screen width. Cancel returns to the device list; the other button
 * opens ShowMsgFragment with this fragment's own arguments.
 */
package cn.obrivex.caapp.fragment.devbindAP;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.APFailInfos;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.fragment.BaseFragment;
import cn.obrivex.caapp.fragment.DevListFragment;
import cn.obrivex.caapp.fragment.ShowMsgFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class FailBindAPFragment extends BaseFragment implements View.OnClickListener {

    private static final  String TAG = "FailBindAPFragment";
    /**
     * Application context taken in onActivityCreated and handed to the list adapter, so the
     * adapter does not hold the activity.
     */
    private Context     mContext;

    private View viewFragment;
    private Bundle mBundle;
    private FragmentManager fragmentManager;
    //界面空间
    private TextView    tvHeader, btnCancel;

    private ListView    lvFrail;
    private TextView    tvFailManual, tvOld;
    private Button      btnOld;
    private GifImageView imgFail;

    /**
     * Created in initView; initData shows it when it exists, and mHandler dismisses it at the
     * start of every reply.
     */
    private ProgressDialog dialog;
    //数据
    private String  testUrl = "http://images.cloud.example/appTop/caipu_01.png";


    /**
     * Replaced by the list APFailInfos holds when a fail-reason reply succeeds; it stays empty
     * until then.
     */
    private ArrayList<APFailInfos.APFailInfo> apFailInfos=new ArrayList<APFailInfos.APFailInfo>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept so the same arguments can be handed on to ShowMsgFragment in onClick.
        mBundle = getArguments();
        if (viewFragment == null)
            viewFragment = inflater.inflate(R.layout.ap_dev_bind_fail_fragment, container, false);
        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        baseClickInit();
        return viewFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity().getApplicationContext();

        // initView must run before setView, which writes to the views that initView finds.
        initView();
        setView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each return to this screen sends a new request and shows the
        // dialog again.
        initData();
    }

    @Override
    public void goBack() {
        Fragment    frg = new DevListFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, frg);
        fragmentTransaction.commit();
    }

   private void  initData()
   {
       if(dialog!=null) {
           dialog.show();
           Util.setProgressDialogText(dialog);
       }

       // The request is sent off the UI thread. The result does not come back here; it is posted
       // to mHandler.
       new Thread(new Runnable() {
           @Override
           public void run() {

               Map<String,Object>   valueMap = new HashMap<String,Object>();
               valueMap.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
               valueMap.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());

               CommunicationMgr    commMgr = CommunicationMgr.getInstance();
               // The handler is set on the shared manager instance before sending, so the reply to
               // this request is delivered to this fragment.
               commMgr.setHandler(mHandler);
               commMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_FAIL_REASON_INFO,valueMap,true);
           }
       }).start();


   }

   private void  initView()
    {
        //公共
        tvHeader = (TextView) viewFragment.findViewById(R.id.ap_header_title_tv);
        btnCancel= (TextView) viewFragment.findViewById(R.id.ap_header_title_btn);

        //gif
        imgFail = (GifImageView) viewFragment.findViewById(R.id.ap_dev_fail_ap_img);
        tvFailManual = (TextView) viewFragment.findViewById(R.id.ap_dev_fail_ap_manual_tv);
        lvFrail  = (ListView) viewFragment.findViewById(R.id.ap_dev_fail_ap_lv);
        tvOld = (TextView) viewFragment.findViewById(R.id.ap_dev_fail_ap_old_tv);
        btnOld = (Button) viewFragment.findViewById(R.id.ap_dev_fail_ap_old_btn);

        dialog = Util.getProgressDialog(getActivity());
    }

private void setView()
{
    tvHeader.setText("未能与设备建立连接");
    btnCancel.setText("取消");

    tvFailManual.setText("请检查设备指示灯状态，选择下列情况");
    tvOld.setText("以上都未能解决的情况下，请尝试使用以下配网方式");
    btnOld.setText("启动快捷方式重新配网");

    // Both buttons use this fragment's onClick, which chooses the action by view id.
    btnCancel.setOnClickListener(this);
    btnOld.setOnClickListener(this);
}

/**
 * 获取屏幕宽度
 *
 * @param activity  Activity for DisplayMetrics
 * @return width     屏幕宽度
 */
private int getScreenWidth(Activity activity) {
        // Reads the display width in pixels, for example 1080 on a screen 1080 px wide. The
        // handler uses it as the target width for the GIF.
        int width = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        return width;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.ap_header_title_btn:
                goBack();
                break;
            case R.id.ap_dev_fail_ap_old_btn:
                Fragment frg;
                frg = new ShowMsgFragment();
                // Hands on the bundle this fragment received, so the next screen sees the same
                // arguments.
                frg.setArguments(mBundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.container, frg)
                        .commit();
                break;

        }
    }


    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. Replies use what -1 for failure and 0 for success, with obj carrying the
     * request's message type.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closed first on every reply, whether it reports failure or success.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Common.MSG_TYPE  msgType = (Common.MSG_TYPE) msg.obj;
            switch (msg.what) {
                case -1:
                    //通讯请求失败
                    MyLog.e(TAG,"COMM_FAIL");
                    // This default is kept only when the message has no data bundle; a bundle
                    // without the errorCode key gives 0 from getInt.
                    int errorCode = 0x1FFF;//默认错误代码
                    Bundle b = msg.getData();
                    if (b != null) {
                        errorCode = b.getInt("errorCode");
                    }
                    // Code 0x1006 sends the user to the login screen instead of a prompt. Any
                    // other code is turned into text by Util.getServerErrMsg.
                    if (errorCode == 0x1006) {
                        //返回登录界面
                        Util.goLoginUI(fragmentManager);
                    } else {
                        String content = Util.getServerErrMsg(errorCode);
                        // The prompt is skipped while Util.popwindowStatus equals 1.
                        if(Util.popwindowStatus != 1) {
                            Util.showPromptWindow(getActivity(), viewFragment, R.id.header, "操作失败，请重新尝试", content);
                        }
                    }
                    break;
                case 0:
                    MyLog.e(TAG,"COMM_SUCCESS");
                    // A success reply for any other message type falls through with no action.
                    if(msgType == Common.MSG_TYPE.MSG_AP_GET_FAIL_REASON_INFO)
                    {
                        apFailInfos =  APFailInfos.getInstance().getAPFailInfos();
                        // The adapter is set only for a non-empty list; a null or empty result
                        // leaves the list view as it was.
                        if(apFailInfos !=null && apFailInfos.size()>0) {
                            APFailAdapter adapter = new APFailAdapter(mContext, apFailInfos);
                            lvFrail.setAdapter(adapter);
                        }
                        //gif
                        String  gifUrl = APFailInfos.getInstance().getUrl();
                        // getActivity is checked because the reply can arrive after the fragment
                        // is detached, and getScreenWidth needs an activity.
                        if(!TextUtils.isEmpty(gifUrl) && getActivity() != null) {


                            int width = getScreenWidth(getActivity());
                            AlxGifHelper.AlxGifHelperListener listener = new AlxGifHelper.AlxGifHelperListener() {
                                @Override
                                public void onComplete(String savePath, int status) {

                                }
                            };
                            // Loads the GIF from gifUrl into imgFail, sized to the screen width
                            // from above.
                            AlxGifHelper.displayImage(gifUrl,imgFail,null,null,width,listener);

                        }

                    }
                    break;
            }
        }
    };

}
