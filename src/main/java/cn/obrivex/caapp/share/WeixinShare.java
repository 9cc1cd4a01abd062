/*
 * Sends a web-page link with a title, a description and an optional thumbnail to WeChat, either as
 * a chat message or to the timeline, through the application-wide IWXAPI. A notice is shown
 * instead when the client is missing. sendMessage must come first: it builds localWXMediaMessage
 * and sets mTargetScene, which shareImage and share then read. shareImage sends at once when there
 * is no icon URL. Otherwise it uses a cached bitmap or registers with AsyncImageLoader and sends
 * from onImageLoaded. share turns the bitmap into an 80x80 JPEG thumbnail through getBitmapBytes
 * before building the request.
 */
package cn.obrivex.caapp.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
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

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class WeixinShare implements AsyncImageLoader.ImageCallback  {
    private static final String TAG = "WechatShare";
    private static final String WECHAT_SHARE_IMAGE = "wechatShareImage";

    private final Activity activity;
    private final View view;
    private static final int THUMB_SIZE = 150;
    /**
     * Starts as timeline; a shareType other than 0 or 1 keeps whatever scene the previous call
     * left.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
    /**
     * Created once and reused, with only webpageUrl overwritten on each call.
     */
    WXWebpageObject localWXWebpageObject = null;
    /**
     * Rebuilt by every sendMessage, so title, description and thumbnail never leak from an earlier
     * share.
     */
    WXMediaMessage localWXMediaMessage = null;

    public WeixinShare(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void sendMessage(int shareType, String title, String nickName,String strIcon, String strUrl){
        MyLog.i(TAG, "type:"+shareType+";title:"+title+";description:"+nickName+";imageUrl:"+strIcon+";strUrl");
        // Checked before anything is built, so with no client neither the message nor the scene
        // changes.
        if(!MyApplication.mIWXAPIApi.isWXAppInstalled()) {
            showWeixinAlertDialog("您还未安装微信客户端");
            return;
        }
        if(localWXWebpageObject == null)
            localWXWebpageObject = new WXWebpageObject();
        // 设置分享url
        localWXWebpageObject.webpageUrl = strUrl;
        localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        // For example, shareType 0 selects a chat session, 1 the timeline, and 2 leaves
        // mTargetScene as it was.
        if(shareType == 0) {
            mTargetScene = SendMessageToWX.Req.WXSceneSession;
        }
        else if(shareType == 1) {
            mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
        }
        localWXMediaMessage.title = title;
        localWXMediaMessage.description = nickName;
        shareImage(strIcon);
    }

    @Override
    public void onImageLoaded(Bitmap img, String imagUrl, String id) {
        MyLog.i(TAG, "onImageLoaded id:"+id+";imageUrl:"+imagUrl);
        // Unlike the Weibo path, a null or empty id sends nothing at all.
        if(id != null && !id.equals("")) {
            share(img);
        }
    }

    // 从左上角截取正方形区域并缩放为80x80的JPEG缩略图
    private static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
        // RGB_565 has no alpha channel, so any transparency in the source is lost in the
        // thumbnail.
        Bitmap thumb = Bitmap.createBitmap(80, 80,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumb);
        int srcWidth;
        int srcHeight;
        // The square's side is the shorter dimension, taken from the top-left corner. For a
        // 300-wide, 200-high image the else branch gives a 200x200 source, and the right 100
        // columns are dropped. A 200x500 image keeps its top 200 rows.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            srcWidth = bitmap.getWidth();
            srcHeight = bitmap.getWidth();
        } else {
            srcWidth = bitmap.getHeight();
            srcHeight = bitmap.getHeight();
        }
        Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);
        Rect dstRect = new Rect(0, 0, 80, 80);
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        // share passes false, so the cached bitmap it got from the loader stays usable.
        if (needRecycle)
            bitmap.recycle();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 100,
                output);
        // The thumbnail can be recycled here because its JPEG bytes are already in the stream.
        thumb.recycle();
        byte[] bytes = output.toByteArray();
        // The bytes are returned only if close succeeds; if it throws, the method falls through
        // and returns null, leaving thumbData null.
        try {
            output.close();
            return bytes;
        } catch (Exception e) {
            srcWidth = bitmap.getHeight();
            srcHeight = bitmap.getHeight();
        }
        return null;
    }

    public void shareImage(String image){
        MyLog.i(TAG, "image:"+image);
        // With no icon the message is sent without a thumbnail and the loader is never involved.
        if(image == null || (image != null && image.length() == 0)){ //无可分享图标
            MyLog.i(TAG, "无可分享内容");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = localWXMediaMessage;
            req.scene = mTargetScene;
            MyApplication.mIWXAPIApi.sendReq(req);
            return;
        }
        ArrayList<String> imgUrls = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        if(image != null && !image.equals("")) {
            // A cached image is shared synchronously; otherwise the send happens later in
            // onImageLoaded.
            if (!AsyncImageLoader.getInstance().isCached(image)) {
                imgUrls.add(image);
                // The fixed non-empty id is what lets onImageLoaded go on to share.
                ids.add(WECHAT_SHARE_IMAGE);
                if(imgUrls.size()>0){//有需要加载的图片
                    AsyncImageLoader loader = AsyncImageLoader.getInstance();
                    loader.setParams(ids, imgUrls, WeixinShare.this);
                    loader.startLoader(true);
                }
            }else{
                Bitmap shareImg = AsyncImageLoader.getInstance().getCachedImg(image);
                share(shareImg);
            }
        }
    }

    private void share(Bitmap shareImg){
        localWXMediaMessage.thumbData = getBitmapBytes(shareImg, false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = localWXMediaMessage;
        req.scene = mTargetScene;
        MyApplication.mIWXAPIApi.sendReq(req);
    }

    /**
     * Same single-button notice as the Weibo one, sharing the static Util.popupOKCancel reference
     * with it.
     */
    public void showWeixinAlertDialog(String mess){
        LayoutInflater layoutInflater = (LayoutInflater)MyApplication.getInstance().getSystemService(MyApplication.getInstance().LAYOUT_INFLATER_SERVICE);
        View popUp = layoutInflater.inflate(R.layout.devmanager_dlg_cancel, null);

        Util.popupOKCancel = new PopupWindow(popUp,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
        Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
        Util.popupOKCancel.setTouchable(true);
        Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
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
                v.setEnabled(false);
                if(Util.popupOKCancel != null){
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }
            }
        });
        Button cancel = (Button)popUp.findViewById(R.id.prompt_cancel_mana);
        cancel.setVisibility(View.GONE);
    }

}
