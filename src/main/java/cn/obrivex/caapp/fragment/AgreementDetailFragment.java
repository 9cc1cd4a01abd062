/*
 * Agreement page that shows a title and text fetched from the server and lets the user accept or
 * decline. The stored choice is read on creation to set which icon is checked, with any value
 * other than unaccept shown as accepted. A tap on either area locks both, marks the choice and
 * schedules leaveAfterChoice: after one second it saves the choice, sets
 * WebViewFragment.isYiguoFlag and pops this page, and on accept it also opens YiguoWebFragment
 * with this page's arguments. onResume sends the request whose reply, through mHandler, fills in
 * the text.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AgreementInfo;

import java.util.HashMap;
import java.util.Map;

public class AgreementDetailFragment extends BaseFragment {

    private static final String TAG = "AgreementDetailFragment";
    private View viewFragmet;
    private FragmentManager fragmentManager;
    private ImageView iconAccept;
    private ImageView iconUnaccept;
    private TextView text;
    private TextView title;
    /**
     * Arguments given to this page, kept to be handed on to YiguoWebFragment; null when none were
     * set.
     */
    Bundle bundle = null;
    /**
     * The chosen area's leaving of the page, run a second after the tap so that the choice shows
     * meanwhile; taken off while the page is paused and run a second after it resumes.
     */
    private Runnable leaveAfterChoice;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any what 0 message refreshes the text, whatever request type it carries, and other
            // codes are ignored.
            switch (msg.what) {
                case 0:
                    updateUI();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (viewFragmet == null) {
            viewFragmet = inflater.inflate(R.layout.agreement_detail, container, false);
        }

        fragmentManager = getFragmentManager();
        bundle = getArguments();
        setPresetnFrg(this);
        baseClickInit();
        return viewFragmet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RelativeLayout pre = (RelativeLayout) viewFragmet.findViewById(R.id.pre);
        TextView t = (TextView) viewFragmet.findViewById(R.id.cmn_title);
        t.setText(R.string.title_agreement_detail);
        final LinearLayout areaAccept = (LinearLayout) viewFragmet.findViewById(R.id.area_accept);
        final LinearLayout areaUnaccept = (LinearLayout) viewFragmet.findViewById(R.id.area_unaccept);
        iconAccept = (ImageView) viewFragmet.findViewById(R.id.icon_accept);
        iconUnaccept = (ImageView) viewFragmet.findViewById(R.id.icon_unaccept);
        text = (TextView) viewFragmet.findViewById(R.id.agreement_text);
        title = (TextView) viewFragmet.findViewById(R.id.agreement_title);

        // Read through the application's default SharedPreferences; a missing key falls back to
        // accept.
        String isAgreement = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("yiguoIsAgree", "accept");
        MyLog.i(TAG, "yiguoIsAgree:" + isAgreement);
        if (isAgreement.equals("unaccept")) {
            iconAccept.setImageResource(R.drawable.icon_uncheck_detail);
            iconUnaccept.setImageResource(R.drawable.icon_check_detail);
        } else {
            iconAccept.setImageResource(R.drawable.icon_check_detail);
            iconUnaccept.setImageResource(R.drawable.icon_uncheck_detail);
        }

        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });
        areaUnaccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both areas stop taking taps so a second choice cannot replace leaveAfterChoice
                // while it waits.
                areaAccept.setClickable(false);
                areaUnaccept.setClickable(false);
                iconAccept.setImageResource(R.drawable.icon_uncheck_detail);
                iconUnaccept.setImageResource(R.drawable.icon_check_detail);

                leaveAfterChoice = new Runnable() {
                    @Override
                    public void run() {
                        // commit writes the preference synchronously, before the page is popped.
                        AccountInfo.getInstance().sharedPreferences.edit().putString("yiguoIsAgree", "unaccept").commit();
                        WebViewFragment.isYiguoFlag = true;
                        fragmentManager.popBackStack();
                    }
                };
                mHandler.postDelayed(leaveAfterChoice, 1000);
            }
        });
        areaAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaAccept.setClickable(false);
                areaUnaccept.setClickable(false);
                iconAccept.setImageResource(R.drawable.icon_check_detail);
                iconUnaccept.setImageResource(R.drawable.icon_uncheck_detail);

                leaveAfterChoice = new Runnable() {
                    @Override
                    public void run() {
                        AccountInfo.getInstance().sharedPreferences.edit().putString("yiguoIsAgree", "accept").commit();
                        WebViewFragment.isYiguoFlag = true;
                        // The pop is queued before the new transaction, so YiguoWebFragment
                        // replaces what this page was covering and its own back-stack entry makes
                        // Back return there.
                        fragmentManager.popBackStack();


                        Fragment frg = new YiguoWebFragment();
                        // Arguments are passed on only when this page received some.
                        if (bundle != null) {
                            frg.setArguments(bundle);
                        }
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container,
                                frg);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                };
                mHandler.postDelayed(leaveAfterChoice, 1000);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent on each resume with the user id, and its reply reaches updateUI
        // through mHandler.
        Map<String, Object> data = new HashMap<String, Object>();
        data.clear();
        data.put("usrId", AccountInfo.getInstance().getUsrId());
        CommunicationMgr.getInstance().setHandler(mHandler);
        CommunicationMgr.getInstance().sendRequest(Common.MSG_TYPE.MSG_AGREEMENT_INFO, data, true);
        // Set only once a choice has been tapped, so a plain resume schedules nothing.
        if (leaveAfterChoice != null) {
            mHandler.postDelayed(leaveAfterChoice, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(leaveAfterChoice);
    }

    private void updateUI() {
        String desp = "";
        // The title is replaced only when it is non-empty, so the layout's own text stays
        // otherwise; getTitle and getContent must not return null, since equals is called on them.
        if (!AgreementInfo.getInstance().getTitle().equals("")) {
            title.setText(AgreementInfo.getInstance().getTitle());
        }
        if (!AgreementInfo.getInstance().getContent().equals("")) {
            desp += AgreementInfo.getInstance().getContent();
        }
        if (!TextUtils.isEmpty(desp)) {
            // Every <br> tag becomes a newline because the TextView shows plain text.
            String str = desp.replace("<br>", "\n");
            text.setText(str);
        }
    }

    /**
     * Back leaves without saving a choice, but it sets the same flag as a chosen leave.
     */
    public void goBack() {
        WebViewFragment.isYiguoFlag = true;
        fragmentManager.popBackStack();
    }

}
