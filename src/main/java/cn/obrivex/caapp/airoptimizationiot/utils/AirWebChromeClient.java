/*
 * Connects a WebView's progress, permission and file-upload events to the host activity. Progress
 * values go straight to the listener, and permission requests become an OK or cancel dialog. Each
 * file chooser entry point stores the page's callback and opens a chooser offering a gallery pick
 * or a camera capture whose output uri is kept in imageUri. The getters hand these back so the
 * activity's result for REQUEST_CODE_TAKE_PHOTO can be delivered to the page.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.obrivex.caapp.cmn.communication.MyLog;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class AirWebChromeClient extends WebChromeClient {
    private static final String TAG = "AirWebChromeClient";
    /**
     * Where the camera is told to write; reset on each takePhoto, a file uri below Android N and a
     * MediaStore content uri from N up.
     */
    private Uri imageUri;
    /**
     * The openFileChooser overloads fill the single-uri callback and onShowFileChooser fills the
     * array one; neither is cleared here.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Activity activity;
    private OnProgressChangeListener mOnProgressChangeListener;

    public AirWebChromeClient(Activity activity, OnProgressChangeListener onProgressChangeListener) {
        this.activity = activity;
        mOnProgressChangeListener = onProgressChangeListener;
    }

    public ValueCallback<Uri[]> getmUploadCallbackAboveL() {
        return mUploadCallbackAboveL;
    }

    public ValueCallback<Uri> getmUploadCallbackBelow() {
        return mUploadCallbackBelow;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    //监听网页进度
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mOnProgressChangeListener != null) {
            mOnProgressChangeListener.onProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

// For Android 5.0+
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ask the user before granting the javascript permission request
            if (activity == null || activity.isFinishing()) {
                // A missing or finishing activity cannot show the dialog, so the request is denied
                // at once.
                request.deny();
                return;
            }
            // Non-cancelable dialog naming the requesting origin; OK grants every resource the
            // page asked for, cancel denies.
            new AlertDialog.Builder(activity)
                    .setMessage(request.getOrigin() + " 请求访问设备权限")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> request.grant(request.getResources()))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> request.deny())
                    .setCancelable(false)
                    .show();
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        MyLog.e(TAG, "运行方法 openFileChooser-1");
        mUploadCallbackBelow = uploadMsg;
        takePhoto();
    }

    /**
     * The overloads with acceptType and capture only log those values and fall through to the
     * single-argument version.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        MyLog.e(TAG, "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
        openFileChooser(uploadMsg);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        MyLog.e(TAG, "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
        openFileChooser(valueCallback);
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams
    ) {
        MyLog.e(TAG, "运行方法 onShowFileChooser filePathCallback" + filePathCallback.toString());
        mUploadCallbackAboveL = filePathCallback;
        takePhoto();
        // Returning true tells WebView the app has taken the callback and will answer it.
        return true;
    }

    /**
     * 打开相机页面
     */
    private void takePhoto() {
        // The target folder is Pictures at the root of external storage; mkdir creates only that
        // last folder when it is missing.
        String defaultPath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_PICTURES + File.separator;
        // hh is the 12-hour clock, so a capture at 14:05:09 gives a time part of 020509.
        String fileName = "IMG_"
                + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                + ".jpg";

        File path = new File(defaultPath);
        if (!path.exists()) {
            path.mkdir();
        }
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(new File(defaultPath + fileName));
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            // From N on, file uris may not be passed to other apps, so an image row is inserted in
            // MediaStore with the target path and its content uri is used instead.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(
                    MediaStore.Images.Media.DATA, new File(defaultPath + fileName).getAbsolutePath()
            );
            imageUri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
            );
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the camera app read the content uri on N and above.
            takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        //询问采用本地还是拍照
        Intent chooser = Intent.createChooser(new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ), "Image Chooser");
        // The chooser lists gallery apps from ACTION_PICK and adds the camera intent as an extra
        // choice, so the user picks an existing image or takes a new one.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takeIntent});

        activity.startActivityForResult(chooser, CommonConstant.REQUEST_CODE_TAKE_PHOTO);
    }

    public interface OnProgressChangeListener {
        void onProgress(int progress);
    }
}
