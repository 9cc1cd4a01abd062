/*
 * Wraps one private SharedPreferences file, named by FILL_NAME, behind static helpers that choose
 * the typed getter or setter from the runtime class of the value passed in. put, remove and clear
 * each open the file, build one edit and hand it to SharedPreferencesCompat's apply, while get and
 * getAll only read. The file name is read again on every call, so all methods see the same data
 * only while FILL_NAME stays unchanged.
 */
package cn.obrivex.caapp.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import java.util.Map;

public class SharedPreferenceUtil {

    /**
     * Public and not final, so any code can reassign it; later calls then read and write a
     * different file while earlier data stays in the old one.
     */
    public static String FILL_NAME = "config";

    /**
     * 得到SharedPreferences对象，自动判读传值的类型，调用相关方法
     * 
     * @param context
     * @param key
     *            Key
     * @param object
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Only String, Integer, Boolean, Float and Long are stored; any other type, or null, falls
        // through every branch, leaves the key as it was and still applies an empty edit, so
        // passing null does not delete a key.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }

        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * 获取SharedPreferences对象，根据传递的第三个参数默认值的类型调用相关方法返回
     * 
     * @param context
     * @param key
     *            Key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILL_NAME, Context.MODE_PRIVATE);

        // The class of the default picks the getter, so get(ctx, key, 0) reads an int and get(ctx,
        // key, 0L) a long; asking for a stored key with the wrong type makes SharedPreferences
        // throw ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        // Reached for a null default or an unsupported type such as Double, so callers that cast
        // the result must allow for null.
        return null;
    }

    /**
     * 获取SharedPreferences所有键值对
     * 
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILL_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 删除指定键
     * 
     * @param context
     * @param key
     *            Key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * 清除SharedPreferences所有数据
     * 
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the file, including all those written under the shared constants.
        editor.clear();
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }
}
