/*
 * Shows the user's photo and offers a bottom menu to take a new one, pick one from the gallery,
 * save the shown one, or cancel. The image source is the "img_url" extra: strings containing
 * "http" load through Glide with a circle crop, anything else is decoded as a local file. A taken
 * or picked photo is handed to MyHeadImageActivity; when that screen returns, its "Logo" path is
 * passed back to this activity's caller and this screen finishes. Saving a remote image downloads
 * it on a worker thread into external storage, triggers a media scan and reports through
 * DownloadHandler on the main thread; a local image is inserted into MediaStore directly. On API
 * 23 and above, camera and storage actions first request missing permissions, and
 * onRequestPermissionsResult resumes the action that matches the request code.
 */
package cn.obrivex.caapp.commonui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.PhotoCommonTools;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Desciption: 查看图片
 */
public class PhotoSettingActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PhotoSettingActivity";
    /**
     * Both values are sent as message codes through mHandler, from the download thread and from
     * the local-save branch, and DownloadHandler maps them to a tip.
     */
    private static final int SAVE_SUCCESS = 0;//保存成功
    private static final int SAVE_FAIL = 1;//保存失败

    /**
     * Assigned by the generated ViewBinder during ButterKnife.bind, which writes the field
     * directly, so it cannot be private.
     */
    @Bind(R.id.user_photo_iv)
    ImageView mPhoto;
    /**
     * Built lazily once in showPopupWindow and reused; the menu buttons handled in onClick are
     * only reachable after it has been shown.
     */
    private Dialog mMenuDialog;
    /**
     * A value containing "http" is treated as remote both when displaying and when saving; any
     * other value is used as a file path.
     */
    private String imgUrl;
    private Context mContext;
    private PhotoCommonTools photoCommonTools;
    /**
     * Codes 10, 11 and DOWNLOAD_IMAGE_CODE (3) identify permission requests in
     * onRequestPermissionsResult; codes 1 and 2 identify activity results in onActivityResult.
     */
    private final int PER_PHOTO_REQUEST_CODE = 10;
    private final int PER_SDCARD_REQUEST_CODE = 11;
    private final int PIC_CROP_REQUEST_CODE = 1;
    private final int TAKE_PHOTO_REQUEST_CODE = 2;
    private final int DOWNLOAD_IMAGE_CODE = 3;
    private ProgressDialog dialog;

    /**
     * Created in init on the main thread, so messages posted from the download thread are handled
     * on the UI thread.
     */
    private DownloadHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_setting);
        // Must follow setContentView so the view exists, and precede init, which loads the image
        // into mPhoto.
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        init();
    }

    public void init() {
        mContext = this;
        photoCommonTools = new PhotoCommonTools();
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.edit_photo_btn).setOnClickListener(this);
        mHandler = new DownloadHandler(this);
        imgUrl = getIntent().getStringExtra("img_url");
        if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
            // Any string containing "http", including https addresses, goes through Glide.
            if (imgUrl.contains("http")) {
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(this).load(imgUrl).apply(options).into(mPhoto);

            } else {

                // decodeFile returns null when the file cannot be decoded, in which case the view
                // is left without an image.
                Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
                mPhoto.setImageBitmap(bitmap);
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.edit_photo_btn:
                showPopupWindow();
                break;
            // The menu buttons share this listener; each one dismisses the menu before acting.
            case R.id.picture_selector_take_photo_btn:
                mMenuDialog.dismiss();
                takePhoto();
                break;
            case R.id.picture_selector_pick_picture_btn:
                mMenuDialog.dismiss();
                executeGetPhoto();
                break;
            case R.id.picture_selector_save_picture_btn:
                mMenuDialog.dismiss();
                if (imgUrl.contains("http")) {
                    saveImageToLocal();

                } else {
                    try {
                        // Copies the local file into the system image store under a name built
                        // from the current milliseconds; a missing file raises
                        // FileNotFoundException, reported as SAVE_FAIL through the same handler as
                        // a download.
                        MediaStore.Images.Media.insertImage(getContentResolver(), imgUrl, System.currentTimeMillis() + ".jpg", null);
                        mHandler.sendEmptyMessage(SAVE_SUCCESS);
                    } catch (FileNotFoundException e) {
                        MyLog.e(TAG, "图片保存失败！！！");
                        mHandler.sendEmptyMessage(SAVE_FAIL);
                    }


                }
                break;
            case R.id.picture_selector_cancel_btn:
                mMenuDialog.dismiss();
                break;
            default:
                break;
        }
    }

    public void showPopupWindow() {
        if (mMenuDialog == null) {
            mMenuDialog = new Dialog(this, R.style.BottomDialog);
            ConstraintLayout contentView = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.layout_picture_selector, null);
            contentView.findViewById(R.id.picture_selector_take_photo_btn).setOnClickListener(this);
            contentView.findViewById(R.id.picture_selector_pick_picture_btn).setOnClickListener(this);
            contentView.findViewById(R.id.picture_selector_save_picture_btn).setOnClickListener(this);
            contentView.findViewById(R.id.picture_selector_cancel_btn).setOnClickListener(this);
            mMenuDialog.setContentView(contentView);
            Window dialogWindow = mMenuDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window is pinned to the bottom at full screen width, so the menu appears as a
            // sheet across the screen.
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
            contentView.measure(0, 0);
            dialogWindow.setAttributes(lp);
        }
        mMenuDialog.show();
    }

    private void saveImageToLocal() {
        // Runtime permissions apply only from API 23; the array returned by isPermissionGranted is
        // treated as the permissions still to request, and an empty or null result means the
        // download can start immediately.
        if (Build.VERSION.SDK_INT >= 23) {
            String permission[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            String[] permissions = photoCommonTools.isPermissionGranted(this, permission);
            if (permissions != null && permissions.length != 0) {
                ActivityCompat.requestPermissions(this, permissions, DOWNLOAD_IMAGE_CODE);
            } else {
                executeDownload();
            }
        } else {
            executeDownload();
        }
    }

    private void executeDownload() {
        dialog = Util.getProgressDialog(this);
        dialog.show();
        Util.setProgressDialogText(dialog);
        // The network request runs off the main thread, since Android rejects network access on
        // the UI thread; every outcome is reported back as a message.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message message = new Message();
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(imgUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set, at 6000 ms; reading has no timeout here.
                    connection.setConnectTimeout(1000 * 6);
                    // Any status other than 200 counts as failure, including other 2xx codes.
                    if (connection.getResponseCode() != 200) {
                        // 请求失败时
                        message.what = SAVE_FAIL;
                        mHandler.sendMessage(message);
                    } else {
                        // 请求成功时
                        InputStream in = connection.getInputStream();
                        // Saved at the root of external storage under a timestamped name from
                        // getImageName.
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + getImageName());
                        readAsFile(in, file);
                        // 刷新相册
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        // 发送成功通知
                        message.what = SAVE_SUCCESS;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 发送失败通知
                    message.what = SAVE_FAIL;
                    mHandler.sendMessage(message);
                } finally {
                    // The connection is released on every path, success or failure.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    // 获取图片名称
    private String getImageName() {
        Date date = new Date();
        // The pattern gives 17 digits from year to millisecond, so a name is "headImage_" plus 17
        // digits plus ".jpg", 31 characters; two saves within the same millisecond would get the
        // same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return "headImage_" + format.format(date) + ".jpg";
    }

    //将输入流转换为文件
    public static void readAsFile(InputStream inputStream, File outputFile) throws Exception {
        // Copies the stream into the file in 1024-byte chunks until read returns -1; the nested
        // finally blocks close the output stream and then the input stream even when writing
        // fails, and the input is closed even if the file cannot be opened.
        try {
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            try {
                byte[] data = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(data)) != -1) {
                    // Only len bytes are written because the last chunk is usually partial; for
                    // example, 2500 bytes arrive as 1024, 1024 and 452.
                    outputStream.write(data, 0, len);
                }
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Requests only whichever of CAMERA and WRITE_EXTERNAL_STORAGE is still missing; the answer
     * comes back under PER_PHOTO_REQUEST_CODE and resumes with executeTakePhoto when everything is
     * granted.
     */
    public void takePhoto() {
        //申请摄像头和写的权限
        if (Build.VERSION.SDK_INT >= 23) {//动态权限的申请，只适配6.0以上，6.0以下默认打开
            String permission[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            String[] permissions = photoCommonTools.isPermissionGranted(this, permission);
            if (permissions == null || permissions.length == 0) {
                //说明该权限申请过了
                executeTakePhoto();
            } else {
                ActivityCompat.requestPermissions(this, permissions, PER_PHOTO_REQUEST_CODE);
            }

        } else {
            //6.0以下的系统可以不申请
            executeTakePhoto();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Becomes false as soon as any entry is not granted; the flag is then applied to whichever
        // request code arrived.
        boolean isAllPermissionGranted = true;
        for (int grantedResults : grantResults) {
            //结果集里存在被拒绝的权限
            if (grantedResults != PackageManager.PERMISSION_GRANTED) {
                isAllPermissionGranted = false;
                break;
            }
        }
        if (requestCode == PER_PHOTO_REQUEST_CODE) {//摄像头权限的处理
            if (isAllPermissionGranted) {
                //有权限直接执行的东西
                executeTakePhoto();
            } else {
                //说明用户在6.0以上手机上，有某权限被拒绝或者多个被拒绝了
                Toast.makeText(mContext, "请打开相机和sd卡权限", Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == PER_SDCARD_REQUEST_CODE) {
            // This code is handled here but is not passed to requestPermissions anywhere in this
            // class.
            if (isAllPermissionGranted) {
                executeGetPhoto();
            } else {
                //说明用户在6.0以上手机上，有某权限被拒绝或者多个被拒绝了
                Toast.makeText(this, "请打开sd卡权限", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == DOWNLOAD_IMAGE_CODE) {
            // Resumes the download once storage access is granted after saveImageToLocal asked for
            // it.
            if (isAllPermissionGranted) {
                executeDownload();
            } else {
                //说明用户在6.0以上手机上，有某权限被拒绝或者多个被拒绝了
                Toast.makeText(this, "请打开sd卡权限", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Both branches target temp.jpg at the external storage root, which is the path
     * onActivityResult reads back for TAKE_PHOTO_REQUEST_CODE, so the file name must stay the same
     * in both places.
     */
    private void executeTakePhoto() {
        if (Build.VERSION.SDK_INT >= 23) {//6.0以上由工具类生成拍照Intent
            Intent cameraIntent = photoCommonTools.getTakePhotoIntent(this, Environment.getExternalStorageDirectory() + "", "temp.jpg");
            startActivityForResult(cameraIntent, TAKE_PHOTO_REQUEST_CODE);

        } else {
            //6.0以下可以直接使用这种方式创建一个file://类型的uri
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
            startActivityForResult(cameraIntent, TAKE_PHOTO_REQUEST_CODE);
        }

    }

    //进入相册操作
    public void executeGetPhoto() {
        // Opens the picker for a single image without a camera entry; the choice returns under
        // request code 188 through onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只显示图片
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isCamera(false)// 不显示拍照按钮
                .forResult(188);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before any branch and before super.onActivityResult
        // runs.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            //自定义选择图片回调
            case PIC_CROP_REQUEST_CODE:
                // MyHeadImageActivity's result carries the final image path as "Logo", which is
                // passed unchanged to this activity's caller.
                String mImagePath = data.getStringExtra("Logo");
                Intent modifyMyInforActivity = new Intent();
                modifyMyInforActivity.setClass(mContext, RegisterCompleteActivity.class);
                modifyMyInforActivity.putExtra("Logo", mImagePath);
                setResult(RESULT_OK, modifyMyInforActivity);
                this.finish();
                break;
            case TAKE_PHOTO_REQUEST_CODE:
                // Rebuilt the same way as the output location given to the camera in
                // executeTakePhoto.
                String mCameraPath = Environment.getExternalStorageDirectory() + "/temp.jpg";
                File mFile = new File(mCameraPath);
                String savePath = mFile.getAbsolutePath();
                Intent intent = new Intent(mContext, MyHeadImageActivity.class);
                intent.putExtra("path", savePath);
                intent.putExtra("isCamera", true);
                startActivityForResult(intent, PIC_CROP_REQUEST_CODE);
                break;
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Single selection mode was requested, so the first entry is the chosen image.
                LocalMedia media = selectList.get(0);
                // 取原图path
                String path = null;
                path = media.getPath();
                // Only a non-empty path leads to MyHeadImageActivity; "isCamera" tells it where
                // the image came from.
                if (path != null && path.length() > 0) {
                    Intent intent2 = new Intent(mContext, MyHeadImageActivity.class);
                    intent2.putExtra("path", path);
                    intent2.putExtra("isCamera", false);
                    startActivityForResult(intent2, PIC_CROP_REQUEST_CODE);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive after it closes.
     */
    private static class DownloadHandler extends Handler {
        private final WeakReference<PhotoSettingActivity> weakReference;

        private DownloadHandler(PhotoSettingActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhotoSettingActivity activity = weakReference.get();
            // The progress dialog exists only after a download started, so a local save finds it
            // null or hidden and skips the dismiss.
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            // Message codes other than the two save results only dismiss the dialog.
            if (msg.what == SAVE_SUCCESS) {
                new NoActionTip(activity, "保存成功").tipShow();
            } else if (msg.what == SAVE_FAIL) {
                new NoActionTip(activity, "保存失败").tipShow();
            }
        }
    }

}
