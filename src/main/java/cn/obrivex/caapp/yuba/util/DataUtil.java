/*
 * One static helper formats the current local time.
 */
package cn.obrivex.caapp.yuba.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的工具
 */
public class DataUtil {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss（请求中的操作时间）
     */
    public static String getCurrentData() {
        // A new formatter per call means callers on different threads share no formatter state.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
