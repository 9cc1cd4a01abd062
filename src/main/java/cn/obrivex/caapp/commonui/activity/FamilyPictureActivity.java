/*
 * Lets the user replace a family's picture by taking a photo or picking one from the gallery.
 * Either result is handed to MyFamilyImageActivity, whose returned file path (the "Logo" extra)
 * becomes uploadFilePath and is previewed. Pressing complete with a stored path shows a progress
 * dialog, uploads the file through MyApplication.oss and then calls modifyFamily. The activity
 * closes once the server accepts the update. The static sFamilyPicterPath holds the starting image
 * URL so that a blank result can restore the preview.
 */
package cn.obrivex.caapp.commonui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.FamilyBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.util.PhotoCommonTools;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyPictureActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * onActivityResult dispatches on these codes, and the gallery result arrives under
     * PictureConfig.CHOOSE_REQUEST instead.
     */
    private final int PER_PHOTO_REQUEST_CODE = 10;
    private final int PER_SDCARD_REQUEST_CODE = 11;
    private final int PIC_CROP_REQUEST_CODE = 1;
    private final int TAKE_PHOTO_REQUEST_CODE = 2;
    private final int DOWNLOAD_IMAGE_CODE = 3;

    /**
     * Static, so it outlives this instance; empty means the family had no image. It is set in
     * initView and cleared by the back button and by onBackPressed.
     */
    private static String sFamilyPicterPath = "";
    private ImageView mFamilyPictureIv;
    private PhotoCommonTools photoCommonTools;
    private Dialog mMenuDialog;
    private ProgressDialog dialog;
    /**
     * Path of the last image returned from MyFamilyImageActivity. When it is null or empty there
     * is nothing to upload, and complete just closes the screen.
     */
    private String uploadFilePath;
    private FamilyBean familyBean;
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAIL = 1;
    public final static String OSS_BUCKET = "diyrecipe";
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * OSS callbacks run on the main thread, where the dialog and Toast are handled.
     */
    protected Handler mHandlerOSS = new Handler();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_picture);
        StatusBarUtil.initTitleBar(this, true);
        familyBean = (FamilyBean) getIntent().getSerializableExtra("family_bean");
        initView();
    }

    private void initView() {
        photoCommonTools = new PhotoCommonTools();
        mFamilyPictureIv = (ImageView)findViewById(R.id.family_picture_iv);
        // getImgUrl must not be null here. An empty URL falls back to the default icon and leaves
        // the static path empty.
        if (familyBean.getImgUrl().isEmpty()){
            Glide.with(this).load(R.mipmap.common_family_first_icon).into(mFamilyPictureIv);
            sFamilyPicterPath = "";
        }else {
            Glide.with(this).load(familyBean.getImgUrl()).into(mFamilyPictureIv);
            sFamilyPicterPath = familyBean.getImgUrl();
        }
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.more_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.more_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.complete_text_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_btn:
                showPopupWindow();
                break;
            case R.id.back_btn:
                finish();
                sFamilyPicterPath = "";
                break;
            case R.id.complete_text_btn:
                // The dialog is shown before the upload starts and stays up until either the OSS
                // failure callback or OnResultListener closes it.
                if (TextUtils.isEmpty(uploadFilePath)){
                    finish();
                }else {
                    addLoading();
                    uploadData(uploadFilePath);
                }

                break;
            case R.id.picture_selector_cancel_btn:
                mMenuDialog.dismiss();
                break;
            case R.id.picture_selector_pick_picture_btn:
                mMenuDialog.dismiss();
                executeGetPhoto();
                break;
            case R.id.picture_selector_take_photo_btn:
                mMenuDialog.dismiss();
                takePhoto();
                break;
        }
    }

    public void showPopupWindow() {

        // The menu dialog is built once and reused on later taps. It sits at the bottom at full
        // screen width, and its three buttons route back to onClick.
        if (mMenuDialog == null) {
            mMenuDialog = new Dialog(this, R.style.BottomDialog);
            RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.common_family_picture, null);
            root.findViewById(R.id.picture_selector_take_photo_btn).setOnClickListener(this);
            root.findViewById(R.id.picture_selector_pick_picture_btn).setOnClickListener(this);
            root.findViewById(R.id.picture_selector_cancel_btn).setOnClickListener(this);
            mMenuDialog.setContentView(root);
            Window dialogWindow = mMenuDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = getResources().getDisplayMetrics().widthPixels;
            root.measure(0, 0);
            dialogWindow.setAttributes(lp);
        }
        mMenuDialog.show();

    }


    public void takePhoto() {
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up the code treats a null or empty result as nothing left to request
            // and shoots at once. Otherwise it only requests those permissions under
            // PER_PHOTO_REQUEST_CODE and takes no photo in this call. Below 23, permissions are
            // granted at install time.
            String[] permissionStr = photoCommonTools.isPermissionGranted(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (permissionStr == null || permissionStr.length == 0) {
                executeTakePhoto();
            } else {
                ActivityCompat.requestPermissions(this, permissionStr, PER_PHOTO_REQUEST_CODE);
            }
        } else {
            executeTakePhoto();
        }
    }

    private void executeTakePhoto() {
        // Both branches target temp.jpg in the external storage root, the file onActivityResult
        // reads back under TAKE_PHOTO_REQUEST_CODE. On API 23 and up PhotoCommonTools builds the
        // capture intent; below that, a file Uri goes straight into EXTRA_OUTPUT.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = photoCommonTools.getTakePhotoIntent(this, Environment.getExternalStorageDirectory() + "", "temp.jpg");
            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        }
    }

    public void executeGetPhoto() {
        final int max = 1;
        // Opens the gallery for images only, with its built-in camera entry turned off.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(max)
                .isCamera(false).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed result is ignored, which leaves uploadFilePath and the preview as
        // they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used. Its path goes to the image screen with
                // isCamera false, and that screen answers under PIC_CROP_REQUEST_CODE.
                String fileStr = selectList.get(0).getPath();
                if (fileStr != null && fileStr.length() > 0) {
                    Intent intent = new Intent(this, MyFamilyImageActivity.class);
                    intent.putExtra("path", fileStr);
                    intent.putExtra("isCamera", false);
                    startActivityForResult(intent, PIC_CROP_REQUEST_CODE);
                }
                break;
            case TAKE_PHOTO_REQUEST_CODE:
                // The file is rebuilt from the same fixed location the camera was told to write
                // to, and its path is sent on with isCamera true.
                File file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                String path = file.getAbsolutePath();
                Intent intent =new Intent(this, MyFamilyImageActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("isCamera", true);
                startActivityForResult(intent, PIC_CROP_REQUEST_CODE);
                break;
            case PIC_CROP_REQUEST_CODE:
                // An empty "Logo" result clears uploadFilePath, and the preview falls back to the
                // starting URL. For example, a family with URL u gets path1 = u, while a family
                // with no image gets the default icon.
                uploadFilePath = data.getStringExtra("Logo");
                String path1 = uploadFilePath;
                if (TextUtils.isEmpty(uploadFilePath)) {
                    if (TextUtils.isEmpty(sFamilyPicterPath)) {
                        Glide.with(this).load(R.mipmap.common_family_first_icon).into(mFamilyPictureIv);
                        break;
                    } else path1 = sFamilyPicterPath;
                }
                Glide.with(this).load(path1).into(mFamilyPictureIv);
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void uploadData(String uploadFilePath) {

        mHandlerOSS.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        // The key is "image/albums/" followed by getImageObjectKey, given the current time in
        // milliseconds as text.
        final String objectKey = "image/albums/" + getImageObjectKey(System.currentTimeMillis()+"");
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(OSS_BUCKET, objectKey, uploadFilePath);
        // 异步上传时可以设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                MyLog.d("PutObject", "progress#" + " currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MyLog.d("PutObject", "UploadSuccess");
                MyLog.d("PutObject", "ETag:" + result.getETag());
                MyLog.d("PutObject", "RequestId:" + result.getRequestId());
                // The URL is built with the literal bucket "diyrecipe", the same value as
                // OSS_BUCKET. The URL and object key become familyImgUrl and familyImgId in the
                // update, and the dialog stays up through this step.
                String imgArletUrl = MyApplication.oss.presignPublicObjectURL("diyrecipe", objectKey);
                modifyFamily(imgArletUrl,objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                MyLog.e("PutObject", "UploadFailure");
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    clientException.printStackTrace();
                    MyLog.e("PutObject", "ClientException:" + clientException.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常。
                    MyLog.e("PutObject", "ErrorCode:" + serviceException.getErrorCode());
                    MyLog.e("PutObject", "RequestId:" + serviceException.getRequestId());
                    MyLog.e("PutObject", "HostId:" + serviceException.getHostId());
                    MyLog.e("PutObject", "RawMessage:" + serviceException.getRawMessage());
                }
                // The failure handling is posted to mHandlerOSS so the dialog and Toast are
                // touched on the main thread.
                mHandlerOSS.post(new Runnable() {
                    @Override
                    public void run() {
                        removeLoading();
                        Toast.makeText(FamilyPictureActivity.this, "上传失败！请重新尝试。", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void modifyFamily(String FamilyImgUrl,String FamilyImgId) {
        // The update carries the family's current name, address and IDs from the bean, unchanged,
        // alongside the new image URL and object key.
        String addressName = familyBean.getAddressName();
        String address = familyBean.getAddress();
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("familyId",familyBean.getFamilyId());
        params.put("addressName", addressName);
        params.put("address", address);
        params.put("realFamilyId", familyBean.getRealFamilyId());
        params.put("familyImgUrl", FamilyImgUrl);
        params.put("familyImgId", FamilyImgId);
        // On success OnResultListener closes the dialog and finishes. On failure the screen stays
        // open, so complete can be pressed again with the same uploadFilePath.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_UPDATE_FAMILY, params, new OnResultListener(), true);
    }

    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) {
            // Reacts the same way to every message type; the family update is the only request in
            // this class that uses this listener.
            removeLoading();
            finish();
        }


        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            removeLoading();
            Toast.makeText(FamilyPictureActivity.this, "上传失败！请重新尝试。", Toast.LENGTH_LONG).show();
        }
    }

    private void deleteData(String uploadImageKey) {

        DeleteObjectRequest delete = new DeleteObjectRequest(OSS_BUCKET, uploadImageKey);
        MyApplication.oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                finish();
                Log.d("asyncCopyAndDelObject", "success!");
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                finish();
            }
        });

    }



    /**
     * Returns "yyyy/M/d/", then key, then a stamp of four-digit year, two-digit month and day,
     * seconds and milliseconds, then ".jpg". Both formats read the one Date, so the folder and the
     * stamp agree. The folder's month and day have no leading zeros, and the stamp has no hours or
     * minutes.
     */
    private String getImageObjectKey(String key) {
        Date d = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/M/d");
        String format1 = df.format(d);
        SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddssSSS");

        String format = df1.format(d);
        return format1 + "/" + key + format + ".jpg";


    }



    private void removeLoading() {
        // Does nothing when no dialog exists or it is already closed.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void addLoading() {
        // A new dialog is made only when none is showing, so a second call while one is visible
        // does not add another.
        if (dialog == null || !dialog.isShowing()) {
            dialog = Util.getProgressDialog(FamilyPictureActivity.this);
            dialog.show();
            Util.setProgressDialogText(dialog);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the static path on system back, as the on-screen back button does.
        sFamilyPicterPath = "";

    }
}
