/*
 * Version page that asks the server for app version info every time it resumes and, when the reply
 * arrives, fills in the current version, the newest version and its release notes from the
 * VersionInfo singleton. onActivityCreated must run before onResume: it finds the views and
 * creates the progress dialog that loadData shows and the handler later dismisses. A header bar
 * toggles the update area open and shut, the info row opens RegisterProFragment, and the back row
 * returns to the center page. Failures either send the user to login or show a prompt with the
 * server's error message.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.cmn.obj.VersionInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountVerFragment extends BaseFragment {

    private View viewFragmet;
    private FragmentManager fragmentManager;
    private TextView nowVerTv;
    private TextView newVerTv;
    private TextView digestTv;
    private RelativeLayout updateArea;
    private RelativeLayout updateAreaUp;
    private ImageView verUpdateLayer;
    private ProgressDialog dialog;
    private boolean showFlag = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Common.MSG_TYPE msgType = (Common.MSG_TYPE)msg.obj;
                    // Only a version-info reply updates the page; other success types leave it as
                    // it is.
                    if (msgType == Common.MSG_TYPE.MSG_GETAPPVERINFO) {
                        if(dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        updateUI();
                    }
                    break;
                case -1:
                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Used when no data bundle comes with the failure; a bundle lacking errorCode
                    // yields 0 from getInt.
                    int errorCode = 8191;
                    Bundle b = msg.getData();
                    if(b!=null)
                    {
                        errorCode = b.getInt("errorCode");
                    }
                    // 未登陆情况
                    if(errorCode == Common.SERERR_AUTHERROR)
                    {
                        // An authentication error goes to the login page rather than a prompt.
                        Util.goLoginUI(fragmentManager);
                    }
                    else
                    {
                        String err = Util.getServerErrMsg(errorCode);
                        // Skipped while popwindowStatus is 1, which onPause treats as an open
                        // popup, so a second prompt is not stacked on it.
                        if(Util.popwindowStatus!=1)
                            Util.showPromptWindow(getActivity(), viewFragmet, R.id.header, "操作失败，请重新尝试", err);

                    }
                    break;
            }
        }
    };

    /**
     * Reads VersionInfo after the reply has been handled, and reveals the digest and new-version
     * views that onActivityCreated hid.
     */
    private void updateUI(){
        String digest = "";
        nowVerTv.setText("当前版本： "+ VersionInfo.getInstance().getOldName());
        digestTv.setVisibility(View.VISIBLE);
        // Lets the digest text be scrolled inside its view when it is longer than the view can
        // show.
        digestTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        digest = VersionInfo.getInstance().getDigest();
        digestTv.setText(digest);
        newVerTv.setText(VersionInfo.getInstance().getVersionName()+"已发布");
        newVerTv.setVisibility(View.VISIBLE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated only once; later onCreateView calls on the same instance reuse the kept view.
        if(viewFragmet == null){
            viewFragmet = inflater.inflate(R.layout.account_ver_fragment, container,false);
        }

        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        baseClickInit();
        return viewFragmet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final RelativeLayout pre = (RelativeLayout)viewFragmet.findViewById(R.id.pre);
        TextView t = (TextView)viewFragmet.findViewById(R.id.cmn_title);
        t.setText(R.string.title_ver);

        RelativeLayout verInfo = (RelativeLayout)viewFragmet.findViewById(R.id.ver_info);
        verInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row disables itself so a second tap cannot commit a second transaction.
                v.setEnabled(false);
                RegisterProFragment frg = null;
                frg = new RegisterProFragment();
                // infoType is set before the transaction is committed, so it is in place when the
                // new fragment builds its view.
                frg.infoType = 1;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, frg);
                fragmentTransaction.commit();
            }
        });

        nowVerTv = (TextView)viewFragmet.findViewById(R.id.ac_ver_present);
        newVerTv = (TextView)viewFragmet.findViewById(R.id.ac_ver_new);
        digestTv = (TextView)viewFragmet.findViewById(R.id.ac_ver_newdigest);
        updateArea = (RelativeLayout)viewFragmet.findViewById(R.id.update_area);
        updateAreaUp = (RelativeLayout)viewFragmet.findViewById(R.id.ver_bar);
        verUpdateLayer = (ImageView) viewFragmet.findViewById(R.id.verinfo_bg_update_layer);
        // Both stay hidden until updateUI runs, so no text shows in them before the reply.
        digestTv.setVisibility(View.GONE);
        newVerTv.setVisibility(View.GONE);

        updateAreaUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the update area between shown and gone.
                if(View.GONE==updateArea.getVisibility()){
                    updateArea.setVisibility(View.VISIBLE);
                }else{
                    updateArea.setVisibility(View.GONE);
                }
            }
        });


        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnClickMap.get(PRE_KEY)){
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });
        // Created here so it exists before onResume calls loadData, which shows it, and before the
        // handler dismisses it.
        dialog = Util.getProgressDialog(getActivity());

    }


    private void loadData() {
        if(dialog!=null){
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("usrId", AccountInfo.getInstance().getUsrId());
        // The shared CommunicationMgr is pointed at this page's handler before the request, so the
        // reply comes back to this fragment.
        CommunicationMgr.getInstance().setHandler(mHandler);
        CommunicationMgr.getInstance().sendRequest(Common.MSG_TYPE.MSG_GETAPPVERINFO, data, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the version data each time the page comes back to
        // the front.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(dialog != null){
            dialog.dismiss();
        }
        // A popup left open by an error prompt is closed so it does not outlive the page.
        if(Util.popwindowStatus==1){
            Util.popupWindow.dismiss();
        }
    }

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
}
