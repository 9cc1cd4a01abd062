/*
 * Shows toasts and logs map-service errors. showShortToast works through one shared static toast:
 * any toast still held is cancelled via hideRunnable, a new one is built around a black TextView,
 * and a delayed post of the same runnable cancels it after one second. showerror turns a known
 * numeric error code into an AMapException whose message is caught, then both toasted and logged;
 * an unknown code gets a generic message showing the code. logError writes the message as an
 * info-level banner framed by LINE under tag AMAP_ERROR, and the show overloads are plain long
 * toasts.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

public class ToastUtil {
    static final String LINE_CHAR = "=";
    static final String BOARD_CHAR = "|";
    /**
     * Width of the banner rule: the static block below appends this many copies of LINE_CHAR, so
     * 80 gives a rule of 80 '=' characters.
     */
    static final int LENGTH = 80;
    /**
     * Log tag for every line logError writes, so the whole banner can be filtered as one group.
     */
    public static final String TAG = "AMAP_ERROR";
    /**
     * toast
     */
    private static Toast mToast;

    /**
     * Created when the class is first initialised; the no-argument Handler constructor binds it to
     * the Looper of that thread, so the class must first be used on a thread with a Looper,
     * normally the main thread, or initialisation fails.
     */
    private static Handler mHandler = new Handler();

    /**
     * Used both for the immediate cancel in showShortToast and for the one-second delayed post;
     * setting mToast to null is what makes the next call build a new toast instead of reusing a
     * cancelled one.
     */
    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        }
    };

    /**
     * Built once in the static block below and reused for the top, middle and bottom rules of each
     * logError banner.
     */
    static String LINE;

    static {
        StringBuilder lineBuilder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            lineBuilder.append(LINE_CHAR);
        }
        LINE = lineBuilder.toString();
    }

    /**
     * 通过Toast快速显示
     *
     * @param msg 提示的内容
     */
    public static void showShortToast(Context context, String msg) {
        // This view is attached to the new toast built below. An earlier toast is cancelled
        // first.
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setBackgroundColor(Color.BLACK);
        textView.setPadding(10, 10, 10, 10);
        if (mToast != null) {
            // With a toast already present, it is cancelled and cleared at once, so a fresh toast
            // carrying the new text is built below.
            hideRunnable.run();
        }
        // By this point mToast is null in every case, because the branch above clears any earlier
        // toast. The toast sits at the bottom, raised 150 pixels, and shows the custom view
        // instead of the standard text layout.
        if (mToast == null) {
            mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.BOTTOM, 0, 150);
            mToast.setView(textView);
        }
        // Drops any hide still pending from an earlier call before scheduling a new one, so the
        // one-second timer restarts for each message; calls at 0 ms and 600 ms leave the second
        // toast up until about 1600 ms rather than cutting it at 1000 ms.
        mHandler.removeCallbacks(hideRunnable);
        mHandler.postDelayed(hideRunnable, 1000);
        mToast.show();
    }

    /**
     * A long toast built fresh each time, separate from the shared toast in showShortToast, so the
     * one-second hide timer never cancels it.
     */
    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * Toast.makeText takes this int as a string resource id, not as a number to print; an id with
     * no matching resource makes makeText throw.
     */
    public static void show(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * 根据错误码显示错误消息
     */
    public static void showerror(Context context, int errorCode) {
        // Each listed code throws an AMapException carrying the message from its case, only so
        // that the catch block below can toast and log it; the exception never leaves this method.
        // For example, 1002 reaches the catch with its own message, and both the toast and
        // logError receive that message together with code 1002.
        try {
            switch (errorCode) {
                case 1001:
                    throw new AMapException("用户签名未通过");
                case 1002:
                    throw new AMapException("用户key不正确或过期");
                case 1003:
                    throw new AMapException("请求服务不存在");
                case 1004:
                    throw new AMapException("访问已超出日访问量");
                case 1005:
                    throw new AMapException("用户访问过于频繁");
                case 1006:
                    throw new AMapException("用户IP无效");
                case 1007:
                    throw new AMapException("用户域名无效");
                case 1008:
                    throw new AMapException("用户MD5安全码未通过");
                case 1009:
                    throw new AMapException("请求key与绑定平台不符");
                case 1010:
                    throw new AMapException("IP访问超限");
                case 1011:
                    throw new AMapException("服务不支持https请求");
                case 1012:
                    throw new AMapException("权限不足，服务请求被拒绝");
                case 1013:
                    throw new AMapException("开发者删除了key，key被删除后无法正常使用");
                case 1100:
                    throw new AMapException("请求服务响应错误");
                case 1101:
                    throw new AMapException("引擎返回数据异常");
                case 1102:
                    throw new AMapException("服务端请求链接超时");
                case 1103:
                    throw new AMapException("读取服务结果超时");
                case 1200:
                    throw new AMapException("请求参数非法");
                case 1201:
                    throw new AMapException("缺少必填参数");
                case 1202:
                    throw new AMapException("请求协议非法");
                case 1203:
                    throw new AMapException("其他未知错误");
                case 1800:
                    throw new AMapException("没有对应的错误");
                case 1801:
                    throw new AMapException("协议解析错误 - ProtocolException");
                case 1802:
                    throw new AMapException("socket 连接超时 - SocketTimeoutException");
                case 1803:
                    throw new AMapException("url异常 - MalformedURLException");
                case 1804:
                    throw new AMapException("未知主机 - UnKnowHostException");
                case 1806:
                    throw new AMapException("http或socket连接失败 - ConnectionException");
                case 1900:
                    throw new AMapException("未知错误");
                case 1901:
                    throw new AMapException("无效的参数 - IllegalArgumentException");
                case 1902:
                    throw new AMapException("IO 操作异常 - IOException");
                case 1903:
                    throw new AMapException("空指针异常 - NullPointException");
                case 2000:
                    throw new AMapException("tableID格式不正确不存在");
                case 2001:
                    throw new AMapException("ID不存在");
                case 2002:
                    throw new AMapException("服务器维护中");
                case 2003:
                    throw new AMapException("key对应的tableID不存在");
                case 2100:
                    throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
                case 2101:
                    throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
                case 2200:
                    throw new AMapException("已开启自动上传");
                case 2201:
                    throw new AMapException("USERID非法");
                case 2202:
                    throw new AMapException("NearbyInfo对象为空");
                case 2203:
                    throw new AMapException("两次单次上传的间隔低于7秒");
                case 2204:
                    throw new AMapException("Point为空，或与前次上传的相同");
                case 3000:
                    throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
                case 3001:
                    throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
                case 3002:
                    throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
                case 3003:
                    throw new AMapException("起点终点距离过长");
                case 4000:
                    throw new AMapException("短串分享认证失败");
                case 4001:
                    throw new AMapException("短串请求失败");
                default:
                    // A code with no case, such as 1805 or 0, gets a generic toast showing the raw
                    // code and is logged under a fixed message.
                    Toast.makeText(context, "错误码：" + errorCode, Toast.LENGTH_LONG)
                            .show();
                    logError("查询失败", errorCode);
                    break;
            }
        } catch (Exception e) {
            // Reached for every listed code; shows the exception's message as a long toast, then
            // logs it with the original code.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            logError(e.getMessage(), errorCode);
        }
    }

    /**
     * 打印出相应的错误文案
     */
    private static void logError(String errorMessage, int errorCode) {
        // Writes ten info-level lines under TAG: a rule, a padded heading, a rule, the message,
        // the code, a blank spacer, three lines pointing to further help, and a closing rule.
        print(LINE);
        print("                                   错误信息                                     ");
        print(LINE);
        print(errorMessage);
        print("错误码: " + errorCode);
        print("                                                                               ");
        print("如果需要更多信息，请根据错误码到以下地址进行查询");
        print("  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");
        print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作");
        print(LINE);
    }

    private static void printLog(String msg) {
        if (msg.length() < (LENGTH - 2)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(BOARD_CHAR);
            stringBuilder.append(msg);
            for (int i = 0; i < LENGTH - 2 - msg.length(); i++) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(BOARD_CHAR);
            print(stringBuilder.toString());
        } else {
            print(BOARD_CHAR + msg.substring(0, LENGTH - 2) + BOARD_CHAR);
            printLog(msg.substring(LENGTH - 2));
        }
    }

    /**
     * All output passes through here at info level, so changing the level or tag of the banner
     * only touches this method.
     */
    private static void print(String msg) {
        Log.i(TAG, msg);
    }
}
