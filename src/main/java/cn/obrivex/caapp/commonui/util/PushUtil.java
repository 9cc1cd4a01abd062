/*
 * Turns device-info text into running notification services, and shows the update prompt and the
 * transfer prompt. getDevInfoSuccess looks for type codes in the text and latches one flag per
 * code on this instance. For every latched flag it calls a starter, which launches the matching
 * service through a static Intent kept in Util and records the account flag. Text containing
 * "3435" goes to the listener until setSucceedOnceOf3435(true) is called. Declining in
 * showNewVerDlg leads into tryShowTransferConfirmDialog, which shares the static
 * Util.popupOKCancel.
 */
package cn.obrivex.caapp.commonui.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.cmn.obj.VersionInfo;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.tip.ComonUiTip;
import cn.obrivex.caapp.service.AircleanerNotifyObj;
import cn.obrivex.caapp.service.AirconOnNotifyObj;
import cn.obrivex.caapp.service.AliMessageIntentService;
import cn.obrivex.caapp.service.BakerNotifyObj;
import cn.obrivex.caapp.service.RobotNotifyObj;
import cn.obrivex.caapp.service.ToiletNotifyObj;
import cn.obrivex.caapp.service.UpdateService;
import cn.obrivex.caapp.service.WasherNotifyObj;

/**
* Function:  class with method for push.
*/
public class PushUtil {

    /**
     * These flags latch: getDevInfoSuccess only ever sets them to true, so a code seen in any
     * earlier call keeps its service start being retried on every later call.
     */
    private boolean haveWasher = false;
    private boolean haveToilet = false;
    private boolean haveRobot = false;
    private boolean haveAircon = false;
    private boolean haveAircleaner = false;
    private boolean haveBaker = false;

    /**
     * While false, every device-info text containing "3435" is passed to the listener;
     * setSucceedOnceOf3435(true) stops that forwarding.
     */
    private boolean isSucceedOnceOf3435 = false;

    /**
     * Used for the running-service checks, and cast to LoginHomeActivity in
     * tryShowTransferConfirmDialog, so it must be that activity whenever that popup is shown.
     */
    private Context mContext;
    private PushUtilListener listener;

    public PushUtil(Context context, PushUtilListener listener) {
        mContext = context;
        this.listener = listener;
    }


    /**
     * Receives the raw device-info text whenever it contains "3435" and setSucceedOnceOf3435 has
     * not been given true.
     */
    public interface PushUtilListener {
        void usrGetToiletNoticeSetting(String szSendData);
    }

    /**
     * Returns at once if the service is already running; otherwise it starts only while
     * Util.washerNotifyIntent is null. That Intent is never cleared here, so a service that later
     * stops is not restarted by this method. Example: the first call with no service running
     * creates the Intent, starts it and sets HASWASHER; a second call finds the service running
     * and returns.
     */
    private void startWasherPush(Context context) {
        Boolean isServiceRunning = Util.isServiceRunning(context, WasherNotifyObj.class.getName());

        if (isServiceRunning) {
            return;
        }

        if (Util.washerNotifyIntent == null) {

            Util.washerNotifyIntent = new Intent(MyApplication.getInstance(), WasherNotifyObj.class);

            MyApplication.getInstance().startService(Util.washerNotifyIntent);

            AccountInfo.getInstance().setHaveServices("HASWASHER", true);

        }

    }


    private void startToiletPush(Context context) {
        Boolean isServiceRunning = Util.isServiceRunning(context, ToiletNotifyObj.class.getName());

        if (isServiceRunning) {
            return;
        }

        // Unlike the other starters, this one does not check Util.toiletNotifyIntent, so whenever
        // the service is not running a new Intent replaces the old one and the service is started
        // again.
        Util.toiletNotifyIntent = new Intent(MyApplication.getInstance(), ToiletNotifyObj.class);

        MyApplication.getInstance().startService(Util.toiletNotifyIntent);

        AccountInfo.getInstance().setHaveServices("HASTOILET", true);

    }


    /**
     * Same pattern as startWasherPush, keyed on Util.robotNotifyIntent and the HASROBOT account
     * flag.
     */
    private void startRobotPush(Context context) {
        Boolean isServiceRunning = Util.isServiceRunning(context, RobotNotifyObj.class.getName());

        if (isServiceRunning) {
            return;
        }

        if (Util.robotNotifyIntent == null) {

            Util.robotNotifyIntent = new Intent(MyApplication.getInstance(), RobotNotifyObj.class);

            MyApplication.getInstance().startService(Util.robotNotifyIntent);

            AccountInfo.getInstance().setHaveServices("HASROBOT", true);

        }

    }


    /**
     * Same pattern as startWasherPush, keyed on Util.airconNotifyIntent and HASAIRCON.
     */
    private void startAirconOnPush(Context context) {
        Boolean isServiceRunning = Util.isServiceRunning(context, AirconOnNotifyObj.class.getName());

        if (isServiceRunning) {
            return;
        }

        if (Util.airconNotifyIntent == null) {

            Util.airconNotifyIntent = new Intent(MyApplication.getInstance(), AirconOnNotifyObj.class);

            MyApplication.getInstance().startService(Util.airconNotifyIntent);

            AccountInfo.getInstance().setHaveServices("HASAIRCON", true);

        }

    }


    /**
     * Same pattern as startWasherPush, keyed on Util.aircleanerNotifyIntent and HASAIRCLEANER.
     */
    private void startAircleanerPush(Context context) {
        Boolean isServiceRunning = Util.isServiceRunning(context, AircleanerNotifyObj.class.getName());

        if (isServiceRunning) {
            return;
        }

        if (Util.aircleanerNotifyIntent == null) {

            Util.aircleanerNotifyIntent = new Intent(MyApplication.getInstance(), AircleanerNotifyObj.class);

            MyApplication.getInstance().startService(Util.aircleanerNotifyIntent);

            AccountInfo.getInstance().setHaveServices("HASAIRCLEANER", true);

        }

    }


    /**
     * Same pattern as startWasherPush, keyed on Util.bakerNotifyIntent and HASBAKER.
     */
    private void startBakerOnPush(Context context) {
        Boolean isServiceRunning = Util.isServiceRunning(context, BakerNotifyObj.class.getName());

        if (isServiceRunning) {
            return;
        }

        if (Util.bakerNotifyIntent == null) {

            Util.bakerNotifyIntent = new Intent(MyApplication.getInstance(), BakerNotifyObj.class);

            MyApplication.getInstance().startService(Util.bakerNotifyIntent);

            AccountInfo.getInstance().setHaveServices("HASBAKER", true);

        }

    }

    public void setSucceedOnceOf3435(boolean succeed){
        isSucceedOnceOf3435 = succeed;
    }

    //check device
    public void getDevInfoSuccess(String szSendData) {

        // Each code is a plain substring test, so it can match anywhere in the text, including
        // inside a longer token; for example any text containing "0600" sets haveWasher.
        if (szSendData.contains("0600")) {

            haveWasher = true;

        }


        if (szSendData.contains("0700")) {

            haveToilet = true;

        }

        if (szSendData.contains("0400")) {

            haveRobot = true;

        }

        if (szSendData.contains("0900")) {

            haveAircon = true;

        }

        // Forwarding happens in the middle of the scan, before any service is started, and does
        // not stop the remaining checks.
        if (szSendData.contains("3435") && !isSucceedOnceOf3435) {

            listener.usrGetToiletNoticeSetting(szSendData);

        }

        if (szSendData.contains("0800")) {

            haveAircleaner = true;

        }

        if (szSendData.contains("0500")) {

            haveBaker = true;

        }


        // Starts run for all latched flags, not only those found in this text; the starters
        // themselves skip services that are already running.
        if (haveWasher) {
            startWasherPush(mContext);

        }

        if (haveToilet) {
            startToiletPush(mContext);

        }

        if (haveRobot) {
            startRobotPush(mContext);

        }

        if (haveAircon) {
            startAirconOnPush(mContext);

        }

        if (haveAircleaner) {
            startAircleanerPush(mContext);

        }

        if (haveBaker) {
            startBakerOnPush(mContext);

        }


    }

    /**
     * Shows a full-screen OK/cancel popup only when AliMessageIntentService returns a non-empty
     * URL. OK opens that URL with ACTION_VIEW and cancel just closes the popup. The popup lives in
     * the static Util.popupOKCancel, which the dismiss listener and both buttons set back to null.
     */
    public void tryShowTransferConfirmDialog() {

        final String aliTransferUrl = AliMessageIntentService.getOpenUrl(mContext);

        if (TextUtils.isEmpty(aliTransferUrl))
            return;

        LayoutInflater inflater = (LayoutInflater) (MyApplication.getInstance()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.devmanager_dlg_push, null);
        // Focusable full-screen popup; the non-null background set next lets PopupWindow close on
        // the back key and on outside touches.
        Util.popupOKCancel = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
        Util.popupOKCancel.setTouchable(true);
        Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Util.popupOKCancel = null;
            }
        });
        Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Anchored to the content view of mContext cast to LoginHomeActivity; any other context
        // type makes this cast throw.
        Util.popupOKCancel.showAtLocation((View) ((LoginHomeActivity) mContext).getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER_HORIZONTAL, 0, 0
        );

        Button button = (Button) (layout.findViewById(R.id.prompt_ok));

        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first ignores further taps while the popup closes; the null
                // check on the static popup likewise keeps the URL from being opened twice.
                v.setEnabled(false);

                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;

                    Uri uri = Uri.parse(aliTransferUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no viewer can be started, for example because nothing handles the URI,
                    // the exception is swallowed and the popup stays closed.
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }
                    ;
                }
            }
        });

        button = (Button) layout.findViewById(R.id.prompt_cancel_mana);
        button.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.setEnabled(false);

                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }
            }
        });
    }


    /**
     * Builds the new-version prompt from VersionInfo's name and digest. Accepting starts
     * UpdateService with a titleName extra; declining falls through to
     * tryShowTransferConfirmDialog.
     */
    public void showNewVerDlg() {
        Common.verLayerShown = false;

        String v = VersionInfo.getInstance().getVersionName();
        String s = "";
        // The message is the version name, a fixed suffix line, a blank line, then the digest.
        s += v;
        s += " 版本已发布\n\n";
        s += VersionInfo.getInstance().getDigest();
        ComonUiTip verTip = new ComonUiTip(mContext, R.layout.common_ui_tip_ver_up, new ComonUiTip.TipCallback() {
            @Override
            public void positiveCallback() {
                Toast.makeText(mContext,"新版本开始下载", Toast.LENGTH_SHORT).show();
                Toast.makeText(mContext,"下载进度请查看通知栏", Toast.LENGTH_SHORT).show();
                //start service download make progress show in notification bar
                Intent intent = new Intent(mContext, UpdateService.class);
                intent.putExtra("titleName", "CAAppAndroid");
                mContext.startService(intent);
            }

            @Override
            public void negativeCallback() {
                tryShowTransferConfirmDialog();
            }
        });
        verTip.setTitle("新版本提示", s);
        verTip.setSubTitleSize(13);
        verTip.setButtonText("更新", "取消");
        verTip.tipShow();
    }
}
