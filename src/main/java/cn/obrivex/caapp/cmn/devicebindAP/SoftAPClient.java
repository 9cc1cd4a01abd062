/*
 * Binds a device over its own Wi-Fi hotspot. The constructor starts a worker thread at once. That
 * thread sends the router's name, password and type as one JSON line to the phone's DHCP gateway,
 * then reads a one-line JSON reply, retrying until it succeeds, the device refuses, the reply
 * cannot be parsed, stopAllConn is called or sixty seconds pass. Each run posts at most one result
 * through notify, which goes quiet after stopAllConn. The live socket is shared through mSocket so
 * that stopAllConn, on another thread, can close it and unblock a pending connect or read.
 */
package cn.obrivex.caapp.cmn.devicebindAP;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.commonui.util.wifiautoconnect.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * SoftAP配网客户端：手机连上设备AP后，与设备（设备AP的网关地址）建立socket连接，
 * 把路由器的SSID、密码及设备类型发给设备，设备回复自己的设备ID。
 * 结果通过handler通知：0 连接成功（obj为设备ID）、1 连接失败、2 连接超时。
 * 报文为一行JSON：发送 {"ssid":..,"pwd":..,"type":..}，设备回复 {"deviceId":..} 或 {"error":..}。
 */
public class SoftAPClient {
    private static final String TAG = "SoftAPClient";

    public static final int AP_CONN_SUC = 0;
    public static final int AP_CONN_FAIL = 1;
    public static final int AP_CONN_TIMEOUT = 2;

    /** 设备AP上配网服务的端口 */
    public static int DEVICE_PORT = 8899;
    /** 从开始到放弃的时间 */
    private static final int CONN_TIMEOUT = 60 * 1000;
    private static final int RETRY_INTERVAL = 2 * 1000;
    /**
     * Bounds the TCP connect; reads get twice this, ten seconds.
     */
    private static final int SOCKET_TIMEOUT = 5 * 1000;

    private final Context mContext;
    private final Handler mHandler;
    private final String mType;
    private final String mSSID;
    private final String mPWD;
    /**
     * Volatile because stopAllConn writes these on the caller's thread while the worker reads
     * them.
     */
    private volatile boolean mStopped = false;
    private volatile Socket mSocket;
    private final Thread mThread;

    public SoftAPClient(Context context, Handler handler, String type, String ssid, String pwd) {
        mContext = context;
        mHandler = handler;
        mType = type;
        mSSID = ssid;
        mPWD = pwd;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, TAG);
        mThread.start();
    }

    /** 停止所有连接，之后不再通知结果 */
    public void stopAllConn() {
        // Set before the socket is closed, so the IOException this causes on the worker is not
        // reported.
        mStopped = true;
        closeSocket();
        mThread.interrupt();
    }

    private void connect() {
        // Checked only between attempts. An attempt that starts at 59 s can still spend 5 s
        // connecting and 10 s reading, ending near 74 s.
        long deadline = System.currentTimeMillis() + CONN_TIMEOUT;
        String failReason = null;
        while (!mStopped && System.currentTimeMillis() < deadline) {
            try {
                String deviceId = exchange();
                if (deviceId != null) {
                    notify(AP_CONN_SUC, deviceId);
                } else {
                    notify(AP_CONN_FAIL, null);
                }
                return;
            } catch (IOException e) {
                // Network errors retry. The last reason becomes the timeout message's obj, or null
                // if no attempt ran.
                failReason = e.toString();
                MyLog.d(TAG, "#### 连接设备失败，稍后重试 " + failReason);
            } catch (JSONException e) {
                MyLog.e(TAG, "#### 设备回复无法解析 " + e);
                notify(AP_CONN_FAIL, null);
                return;
            } finally {
                // Runs after every attempt, including a successful one, so no socket outlives it.
                closeSocket();
            }
            try {
                Thread.sleep(RETRY_INTERVAL);
            } catch (InterruptedException e) {
                // The interrupt from stopAllConn ends the run with no message.
                return;
            }
        }
        notify(AP_CONN_TIMEOUT, failReason);
    }

    /** 一次收发：返回设备ID，设备拒绝时为null */
    private String exchange() throws IOException, JSONException {
        Socket socket = new Socket();
        mSocket = socket;
        socket.connect(new InetSocketAddress(deviceAddress(), DEVICE_PORT), SOCKET_TIMEOUT);
        socket.setSoTimeout(SOCKET_TIMEOUT * 2);
        JSONObject req = new JSONObject();
        req.put("ssid", mSSID == null ? "" : mSSID);
        req.put("pwd", mPWD == null ? "" : mPWD);
        req.put("type", mType == null ? "" : mType);
        OutputStream out = socket.getOutputStream();
        // The trailing newline ends the request, because the exchange is line-based.
        out.write((req.toString() + "\n").getBytes("UTF-8"));
        out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        String line = in.readLine();
        // End of stream before a line counts as a network error, so it is retried.
        if (line == null) {
            throw new IOException("device closed the connection");
        }
        JSONObject rsp = new JSONObject(line);
        // A reply without a non-empty deviceId, such as {"error":..}, is a refusal. It gives
        // AP_CONN_FAIL with no retry.
        String deviceId = rsp.optString("deviceId", "");
        if (deviceId.length() == 0) {
            MyLog.e(TAG, "#### 设备拒绝配网 " + line);
            return null;
        }
        return deviceId;
    }

    /** 设备AP的地址：手机从设备AP得到的网关 */
    private InetAddress deviceAddress() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
        int gateway = dhcpInfo == null ? 0 : dhcpInfo.gateway;
        return NetworkUtils.intToInetAddress(gateway);
    }

    private void closeSocket() {
        // Takes the field into a local before clearing it, so the close works on a reference the
        // other thread cannot null out.
        Socket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void notify(int what, Object obj) {
        if (mStopped || mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage(what, obj);
        mHandler.sendMessage(msg);
    }
}
