/*
 * Static helpers for the UI layer: a double-tap guard, phone and password format checks, SSID text
 * to decimal character-code conversion and back, device subtype checks and saving bitmaps to
 * external storage. The tap guard keeps one shared timestamp across all callers. goLoginUI clears
 * the session held in AccountInfo and returns the user to RegisterActivity flagged as an auth
 * error.
 */
package cn.obrivex.caapp.commonui.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.RegisterActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtil {


    /**
     * Shared by every caller of isFastClick; starts at 0, so the first call always counts as slow.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;

    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // A tap at 1500 ms after one at 1000 ms gives a 500 ms gap, below 1000, so it reports a
        // fast click.
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        // Updated even for rejected taps, so a steady burst of taps keeps being reported as fast.
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * 在sd卡上创建图片目录
     *
     * @return 目录路径, sd卡不可用时返回null
     */
    public static String makePath() {
        String path = null;
        // Returns null when external storage is not mounted, and callers must handle that.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在

            path = Environment.getExternalStorageDirectory() + "/A_Panasonic_img";
            File destDir = new File(path);//文件夹位置
            Log.d("=====TAG=====", "onClick: "+Environment.getExternalStorageDirectory());
            if (!destDir.exists()) //判断文件夹是否存在
            {
                // mkdir creates only the last path level, which works here because the storage
                // root already exists.
                destDir.mkdir(); //如果不存在就建立文件夹
            }

        }
        return path;
    }





    /**
     * 验证电话
     */
    public static boolean isMobileNO(String mobile) {
        if (TextUtils.isEmpty(mobile)) return false;
        // Exactly 11 ASCII digits with nothing else; a leading "+" or spaces fail.
        Pattern p = Pattern.compile("^[0-9]{11}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }




    /**
     * 验证密码
     */
    public static boolean validatePassword(String password) {
        // 8 to 16 letters or digits, not all digits and not all letters; "abc12345" passes and
        // "12345678" fails. A null password throws NullPointerException.
        return (password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$"));
    }


    public static void goLoginUI(Context context) {
        // Emptying the ids ends the local session before the login screen opens.
        AccountInfo.getInstance().setUsrId("");
        AccountInfo.getInstance().setSessionId("");
        MyApplication.getInstance().turnOffPushChannel();
        Bundle bundle = new Bundle();
        bundle.putBoolean("auth_error", true);

        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtras(bundle);
        // SINGLE_TOP reuses RegisterActivity if it is already on top instead of stacking a second
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * 去除字符串空格 \n \r \t
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // \s already covers space, tab, CR and LF, so every whitespace run is removed; "a b\n"
            // becomes "ab". A null input returns "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /*获取ssid对应Ascii码*/
    public static String stringToAscii(String value)
    {
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray();
        // Each UTF-16 unit becomes its decimal code, joined by commas without a trailing one; "AB"
        // becomes "65,66" and "" becomes "".
        for (int i = 0; i < chars.length; i++) {
            if(i != chars.length - 1)
            {
                sbu.append((int)chars[i]).append(",");
            }
            else {
                sbu.append((int)chars[i]);
            }
        }
        return sbu.toString();
    }

    /**
     * 将返回的ascii码转为字符串
     */
    public static String asciiToString(String value)
    {
        StringBuffer sbu = new StringBuffer();
        // Inverse of stringToAscii: "65,66" becomes "AB"; an empty or non-numeric element makes
        // Integer.parseInt throw NumberFormatException.
        String[] chars = value.split(",");
        for (int i = 0; i < chars.length; i++) {
            sbu.append((char) Integer.parseInt(chars[i]));
        }
        return sbu.toString();
    }


    /**
     * 验证密码
     *
     * @param pwd
     *            密码
     * @return 由数字和字母组成
     */
    private static boolean pwdIsOK(String pwd) {
        // Needs at least 8 characters and at least one ASCII digit and letter, with no upper
        // limit; other characters are allowed and ignored.
        if (pwd.length() < 8) {
            return false;
        }
        boolean containNum = false;
        boolean containStr = false;
        //判断用户输入的是否是数字
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (c >= '0' && c <= '9') {
                //包含数字
                containNum = true;
            } else if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                //判断用户输入的是否是字母
                containStr = true;
            }
        }
        if (containNum && containStr) {
            return true;
        } else {
            return false;
        }
    }


    public static String loadWeatherImgUrl(String weatherId) {
        // weatherId is inserted unencoded between the fixed path and ".png".
        return "http://images.weathericons.example/weatherlogo/new_ico/" + weatherId + ".png";
    }



    public static boolean isDcErvOrMidErv() {
        String sub_type = DevBindingInfo.getInstance().getBindingSubType();
        // Substring match, so "NEWDCERV" also counts here because it contains "DCERV"; a null
        // subtype throws NullPointerException.
        return sub_type.contains("DCERV") || sub_type.contains("MIDERV");
    }

    public static boolean isNewDcerv() {
        String sub_type = DevBindingInfo.getInstance().getBindingSubType();
        return sub_type.contains("NEWDCERV");
    }

    /*保存图片到本地*/
    public  static boolean saveImage(Context context, Bitmap bitmap) {
        // 检查存储根目录是否存在
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A random UUID name keeps repeated saves from overwriting each other.
        String fileName = UUID.randomUUID().toString()+".jpg";
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/",fileName);


        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(file));

            // The bitmap is written as JPEG at quality 80 right after this; an IOException while
            // opening the file returns false.
            fos.flush();
            // 把位图的压缩信息写入到一个指定的输出流中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            return false;// 保存失败
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }



        //保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The media scanner broadcast makes the new file appear in the gallery.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        return true;// 保存成功
    }

}
