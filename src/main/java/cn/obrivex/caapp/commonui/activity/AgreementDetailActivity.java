/*
 * Shows an agreement's title and text fetched from the server. onCreate binds the views first,
 * then initData registers mHandler with the shared CommunicationMgr and requests the agreement for
 * the current user. On COMM_SUCCESS the handler calls updateUI, which reads the AgreementInfo
 * singleton into the views. The accept and decline areas only swap the two check icons on screen,
 * and nothing here sends the choice anywhere.
 */
package cn.obrivex.caapp.commonui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AgreementInfo;

import java.util.HashMap;
import java.util.Map;

public class AgreementDetailActivity extends CommonBaseActivity {

    private static final String TAG = "AgreementDetailFragment";
    private ImageView iconAccept;
    private ImageView iconUnaccept;
    private TextView text;
    private TextView title;
    private TextView backTv;
    /**
     * Only COMM_SUCCESS is handled; any other message is ignored, so on failure the views keep
     * their layout text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    updateUI();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_detail);
        initView();
        initData();
    }
    private void initView() {
        RelativeLayout backRl = (RelativeLayout)findViewById(R.id.pre);
        TextView titleText = (TextView) findViewById(R.id.cmn_title);
        titleText.setText(R.string.title_agreement_detail);
        LinearLayout areaAccept = (LinearLayout)findViewById(R.id.area_accept);
        LinearLayout areaUnAccept = (LinearLayout)findViewById(R.id.area_unaccept);
        iconAccept = (ImageView)findViewById(R.id.icon_accept);
        iconUnaccept = (ImageView)findViewById(R.id.icon_unaccept);
        text = (TextView) findViewById(R.id.agreement_text);
        title = (TextView) findViewById(R.id.agreement_title);
        // backTv and titleText come from the same cmn_title view, so tapping the title text closes
        // the page just like the back area.
        backTv = (TextView)findViewById(R.id.cmn_title);
        // The starting state shows accept as checked and decline as unchecked.
        iconAccept.setImageResource(R.drawable.icon_check_detail);
        iconUnaccept.setImageResource(R.drawable.icon_uncheck_detail);
        // The selection exists only as which icon shows the checked drawable; no field records it.
        areaUnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconAccept.setImageResource(R.drawable.icon_uncheck_detail);
                iconUnaccept.setImageResource(R.drawable.icon_check_detail);
            }
        });
        areaAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconAccept.setImageResource(R.drawable.icon_check_detail);
                iconUnaccept.setImageResource(R.drawable.icon_uncheck_detail);
            }
        });
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Map<String, Object> requestInfo = new HashMap<String, Object>();
        requestInfo.clear();
        requestInfo.put("usrId", AccountInfo.getInstance().getUsrId());
        final CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
        // The handler is set on the singleton before sendRequest so that the reply to this request
        // reaches this activity's mHandler.
        communicationMgr.setHandler(mHandler);
        communicationMgr.sendRequest(Common.MSG_TYPE.MSG_AGREEMENT_INFO, requestInfo, true);
    }

    private void updateUI() {
        String content = "";
        // An empty title leaves whatever title the layout already shows.
        if(!AgreementInfo.getInstance().getTitle().equals("")){
            title.setText(AgreementInfo.getInstance().getTitle());
        }
        if(!AgreementInfo.getInstance().getContent().equals("")){
            content += AgreementInfo.getInstance().getContent();
        }
        if(!TextUtils.isEmpty(content)) {
            // The TextView shows plain text, so each literal "<br>" becomes a newline, e.g.
            // "A<br>B" shows as two lines; other tags stay as written.
            String strHtml = content.replace("<br>", "\n");
            text.setText(strHtml);
        }
    }
}
