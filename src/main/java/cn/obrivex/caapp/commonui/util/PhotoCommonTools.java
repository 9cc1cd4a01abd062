/*
 * Builds a camera capture Intent that writes its photo to a file exposed through a FileProvider
 * content URI, and reports which runtime permissions are still missing. The caller has to know the
 * file path it passed in so it can read the photo once the camera returns.
 */
package cn.obrivex.caapp.commonui.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片的公用类
 */

public class PhotoCommonTools {

    /**
     * @param directoryName 子目录用于存放图片
     * @param fileName      图片名称
     */
    public Intent getTakePhotoIntent(Activity activity, String directoryName, String fileName) {
        //创建intent对象
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile;
        // A missing directory or file name falls back to temp.jpg at the external storage root,
        // which later captures overwrite.
        if (null == directoryName || directoryName.length() == 0 || null == fileName || fileName.length() == 0) {
            //创建文件路径
            imageFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            String dir = activity.getExternalFilesDir(null).getAbsolutePath();
            imageFile = new File(directoryName);
            if (!imageFile.exists()) {
                // mkdirs creates every missing parent of the given directory path.
                imageFile.mkdirs();
            }
            imageFile = new File(directoryName, fileName);
        }


        // The authority is the package name plus ".fileprovider" and must match a declared
        // provider whose paths include this file, or getUriForFile throws
        // IllegalArgumentException.
        Uri photoUri = FileProvider.getUriForFile(activity, activity.getApplication().getPackageName() + ".fileprovider", imageFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        return intent;
    }


    /*验证权限*/
    public String[] isPermissionGranted(Activity activity, String[] permission) {
        // Null or empty input returns null, the same result as when everything is granted.
        if (null == permission || permission.length == 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String p : permission) {
            boolean result = ContextCompat.checkSelfPermission(activity, p)
                    == PackageManager.PERMISSION_GRANTED;
            if (!result) {
                list.add(p);
            }
        }
        // Returns only the permissions not yet granted, or null when none remain; with CAMERA
        // granted and storage denied, the result holds just the storage permission.
        return list.size() == 0 ? null : list.toArray(new String[list.size()]);

    }


}
