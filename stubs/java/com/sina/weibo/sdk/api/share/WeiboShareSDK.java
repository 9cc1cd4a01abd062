// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which no registry here serves.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Makes the handle on the Weibo app: it finds the app by its package and hands it a share as a
 * plain send intent.
 */
public class WeiboShareSDK {

    static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                // Always succeeds and only sets the flag that sendRequest checks; the Weibo SDK
                // registers the app with the Weibo app here.
                registered = true;
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public int getWeiboAppSupportAPI() {
                // Gives a fixed 1 whenever the app is installed, not the API level the installed
                // Weibo app supports.
                return isWeiboAppInstalled() ? 1 : -1;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (!registered || request == null || request.multiMessage == null || !isWeiboAppInstalled()) {
                    return false;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setPackage(WEIBO_PACKAGE);
                send.setType(request.multiMessage.imageObject != null ? "image/jpeg" : "text/plain");
                if (request.multiMessage.textObject != null) {
                    send.putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text);
                }
                if (request.multiMessage.imageObject != null) {
                    send.putExtra("image_data", request.multiMessage.imageObject.imageData);
                }
                send.putExtra("transaction", request.transaction);
                try {
                    activity.startActivity(send);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
