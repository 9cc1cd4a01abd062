/*
 * Wraps Gson to turn JSON text or a JsonReader stream into an instance of a given class, and an
 * object back into JSON text, building a new Gson on each call.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

public class GsonUtils {
   public static  <T> T parseJson(String jsonStr, Class<T> c) {
        Gson gson = new Gson();
        T t = null;
        try {
            // Any exception is printed and null returned, so callers must null-check the result.
            t = gson.fromJson(jsonStr, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }



    /**
     * @Description: JsonReader解析
     */
    public static  <T> T parseJson(JsonReader jsonReader, Class<T> c) {
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(jsonReader, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * javabean转换成json
     */
    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

}
