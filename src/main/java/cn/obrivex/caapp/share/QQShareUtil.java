/*
 * Shares by sending a plain-text ACTION_SEND intent limited to one app package. Both public
 * methods call share(), which first checks that the package is installed. It then joins the title,
 * description and link into the text, adds the optional extras and starts the activity. A package
 * that is missing, whether found before or at launch, produces the same not-installed toast.
 */
package cn.obrivex.caapp.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.obrivex.caapp.cmn.communication.MyLog;

/**
 * Shares a web page (title, description, link) to a QQ friend or to QQ Zone through the QQ app.
 */
public class QQShareUtil {
    private static final String TAG = "QQShareUtil";
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String QZONE_PACKAGE = "com.qzone";

    private final Context context;

    public QQShareUtil(Context context) {
        this.context = context;
    }

    /** To a QQ friend. */
    public void sendMessage(String title, String description, String webpageUrl, String imageUrl, String appName) {
        share(QQ_PACKAGE, title, description, webpageUrl, imageUrl, appName);
    }

    /** To QQ Zone: through the Zone app where it is installed, else through QQ. */
    public void sendMessageToZone(String title, String description, String webpageUrl, String imageUrl, String appName) {
        share(installed(QZONE_PACKAGE) ? QZONE_PACKAGE : QQ_PACKAGE, title, description, webpageUrl, imageUrl, appName);
    }

    private boolean installed(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // flags 0 request no extra details.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void share(String pkg, String title, String description, String webpageUrl, String imageUrl, String appName) {
        MyLog.i(TAG, "share to " + pkg + " title:" + title + " url:" + webpageUrl);
        // Checked before the intent is built, so a missing app gets the toast and the share stops
        // there.
        if (!installed(pkg)) {
            Toast.makeText(context, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(description)) {
            // A newline goes only between non-empty parts: title "A", an empty description and
            // link "u" give "A\nu".
            text.append(text.length() > 0 ? "\n" : "").append(description);
        }
        if (!TextUtils.isEmpty(webpageUrl)) {
            text.append(text.length() > 0 ? "\n" : "").append(webpageUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setPackage(pkg);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(imageUrl)) {
            // Sent only as a string extra named image_url; no image stream is attached to the
            // intent.
            send.putExtra("image_url", imageUrl);
        }
        if (!TextUtils.isEmpty(appName)) {
            send.putExtra("app_name", appName);
        }
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(send);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
