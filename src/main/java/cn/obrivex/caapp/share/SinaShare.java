/*
 * Builds a Weibo multi-message from an optional text and an optional image URL and sends it
 * through the application-wide Weibo share API, or shows an in-app notice when no Weibo client is
 * installed. initialize should run first, because share reads isInstalledWeibo, which stays false
 * until then and so leads to the notice. sendMultiMessage keeps the text and image in fields. When
 * the image is not cached, it hands the URL to the shared AsyncImageLoader and returns, and the
 * send finishes in onImageLoaded. Otherwise the cached bitmap is attached and share runs at once,
 * adding the text and a time-based transaction before sending.
 */
package cn.obrivex.caapp.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

import java.util.ArrayList;

public class SinaShare implements AsyncImageLoader.ImageCallback {
    private static final String TAG = "SinaShare";
    private static final String SINA_SHARE_IMAGE = "sinaShareImage";

    private final Activity activity;
    private final View view;
    /**
     * Set only by initialize; share uses it to choose between sending the request and showing the
     * notice.
     */
    boolean isInstalledWeibo = false;
    int supportApiLevel = -1;
    /**
     * Recreated by every sendMultiMessage, so an image attached for an earlier share is not
     * carried into the next one.
     */
    private WeiboMultiMessage weiboMessage = null;
    private String shareText = null;
    private String shareImage = null;

    public SinaShare(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void initialize() {
        MyApplication.mWeiboShareAPI.registerApp();
        isInstalledWeibo = MyApplication.mWeiboShareAPI.isWeiboAppInstalled();
        supportApiLevel = MyApplication.mWeiboShareAPI.getWeiboAppSupportAPI();
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    public TextObject getTextObj(String shareText) {
        TextObject textObject = new TextObject();
        textObject.text = shareText;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    public ImageObject getImageObj(Bitmap bitMap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitMap);
        return imageObject;
    }

    /**
     * 发送分享消息到微博，有图片且未缓存时先加载图片。
     *
     * @param shareText
     *            分享的文本
     * @param shareImage
     *            分享的图片地址
     */
    public void sendMultiMessage(String shareText, String shareImage) {
        MyLog.i(TAG, "text:"+shareText+";image:"+shareImage);
        // 1. 初始化微博的分享消息
        weiboMessage = new WeiboMultiMessage();

        // Kept in fields because the send may finish later in onImageLoaded, which receives only
        // the bitmap, URL and id.
        this.shareText = shareText;
        this.shareImage = shareImage;
        //如果有图片，先预加载图片
        ArrayList<String> imgUrls = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        // A null or empty URL skips image handling entirely, and share then sends text only.
        if(shareImage != null && !shareImage.equals("")) {
            if (!AsyncImageLoader.getInstance().isCached(shareImage)) {
                imgUrls.add(shareImage);
                // The id is a fixed non-empty string, so onImageLoaded's id check passes and the
                // loaded bitmap gets attached.
                ids.add(SINA_SHARE_IMAGE);
                if(imgUrls.size()>0){//有需要加载的图片
                    AsyncImageLoader loader = AsyncImageLoader.getInstance();
                    loader.setParams(ids, imgUrls, SinaShare.this);
                    loader.startLoader(true);
                }
                // Returning here keeps share from running twice; the loader callback calls it once
                // the image arrives.
                return;
            }else{
                Bitmap shareImg = AsyncImageLoader.getInstance().getCachedImg(shareImage);
                weiboMessage.imageObject = getImageObj(shareImg);
            }
        }
        share();
    }

    @Override
    public void onImageLoaded(Bitmap img, String imagUrl, String id) {
        MyLog.i(TAG, "onImageLoaded id:"+id+";imageUrl:"+imagUrl);
        // With a null or empty id no image is attached, but the message is still sent.
        if(id != null && !id.equals("")) {
            weiboMessage.imageObject = getImageObj(img);
        }
        share();
    }

    private void share(){
        // Covers a callback or send that arrives before any sendMultiMessage has created the
        // message.
        if(weiboMessage == null)
            weiboMessage = new WeiboMultiMessage();
        if (shareText != null && !shareText.equals("")) {
            weiboMessage.textObject = getTextObj(shareText);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        if (isInstalledWeibo) {
            MyLog.i(TAG, "安装微博客户端");
            // The request goes out with the caller's activity.
            MyApplication.mWeiboShareAPI.sendRequest(activity, request);
        } else {
            MyLog.i(TAG, "未安装微博客户端");
            showSinaAlertDialog("您还未安装新浪微博客户端");
        }
    }
    /**
     * Shows a single-button notice; the popup is stored in the static Util.popupOKCancel, which
     * WeixinShare's notice also uses, so the most recent popup replaces the reference.
     */
    public void showSinaAlertDialog(String mess){
        LayoutInflater layoutInflater = (LayoutInflater)MyApplication.getInstance().getSystemService(MyApplication.getInstance().LAYOUT_INFLATER_SERVICE);
        View popUp = layoutInflater.inflate(R.layout.devmanager_dlg_cancel, null);

        // Full-screen and focusable; the empty BitmapDrawable background is the usual way to let a
        // PopupWindow close on an outside touch or Back.
        Util.popupOKCancel = new PopupWindow(popUp,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
        Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
        Util.popupOKCancel.setTouchable(true);
        Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Clears the shared reference however the popup closes.
                Util.popupOKCancel = null;
            }
        });

        Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Util.popupOKCancel.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        TextView textView = (TextView)popUp.findViewById(R.id.prompt_detail);
        textView.setText(mess);
        
        Button ok = (Button)popUp.findViewById(R.id.prompt_ok);
        ok.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                // Disabling the button stops a second tap from acting while the popup is being
                // dismissed.
                v.setEnabled(false);
                if(Util.popupOKCancel != null){
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }
            }
        });
        Button cancel = (Button)popUp.findViewById(R.id.prompt_cancel_mana);
        // Hiding the cancel button leaves OK as the only choice.
        cancel.setVisibility(View.GONE);
    }
}
