/*
 * Shows a help screen whose title depends on an intent extra: type 0 gives the usage-help title
 * and type 1 gives the fault-list title. The back button closes the screen and the message button
 * is hidden. The activity also implements the PDF viewer's page-change, load-complete and
 * page-error callbacks, and each of them only writes its arguments to the error log.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

public class DcervHelpActivity extends Activity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    private final static String TAG = "DcervHelpActivity";
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.pdf_view)
    PDFView mPdfView;
    @Bind(R.id.help_tv)
    TextView mHelpTv;

    /**
     * Set from the "type" extra, 0 when absent. Any value other than 0 or 1 leaves the title text
     * from the layout.
     */
    private int type = 0;

    private String testUri = "https://wkbjbos.bdimg.com/v1/wenku109//9586c85e45cb39c057995967000238e7?responseContentDisposition=attachment%3B%20filename%3D%22%25E9%259B%25B7%25E8%25BE%25BE%25E7%25B3%25BB%25E7%25BB%259F%25E6%2595%25B4%25E6%259C%25BA%25E9%2580%259A%25E7%2594%25A8%25E8%2587%25AA%25E5%258A%25A8%25E6%25B5%258B%25E8%25AF%2595%25E5%25B9%25B3%25E5%258F%25B0.pdf%22%3B%20filename%2A%3Dutf-8%27%27%25E9%259B%25B7%25E8%25BE%25BE%25E7%25B3%25BB%25E7%25BB%259F%25E6%2595%25B4%25E6%259C%25BA%25E9%2580%259A%25E7%2594%25A8%25E8%2587%25AA%25E5%258A%25A8%25E6%25B5%258B%25E8%25AF%2595%25E5%25B9%25B3%25E5%258F%25B0.pdf&responseContentType=application%2Foctet-stream&responseCacheControl=no-cache&authorization=bce-auth-v1%2FACCESS_KEY_PLACEHOLDER%2F2018-11-15T03%3A41%3A14Z%2F3600%2Fhost%2FSIGNATURE_PLACEHOLDER&token=TOKEN_PLACEHOLDER&expire=2018-11-15T04:41:14Z";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);

        // getIntent() is dereferenced without a null check, so this relies on the activity being
        // started with an intent.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            mHelpTv.setText("使用帮助");
        } else if (type == 1) {
            mHelpTv.setText("故障一览");
        }

        mMessageBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcervHelpActivity.this.finish();
            }
        });
        Uri.parse(testUri);

    }

    /**
     * Logs the failing page index and the exception; no error is shown to the user.
     */
    @Override
    public void onPageError(int page, Throwable t) {
        MyLog.e(TAG, "######  page = " + page + "    t = " + t);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Logs at error level even though a page change is not an error, so these lines show up
        // under error-level filtering.
        MyLog.e(TAG, "######  page = " + page + "    pageCount = " + pageCount);
    }

    @Override
    public void loadComplete(int nbPages) {
        MyLog.e(TAG, "######  nbPages = " + nbPages);
    }
}
