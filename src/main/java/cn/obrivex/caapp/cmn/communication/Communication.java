/*
 * Sends one JSON POST request over HTTPS and reports the outcome to a Handler as an Android
 * Message. A caller fills the public fields and then calls sendRequest. That starts a worker
 * thread which builds the endpoint address from msgType, opens a connection that trusts only the
 * certificate loaded by getSSLContext, writes postParamData and reads the whole reply.
 * processResponseCommSuccess then either posts a success message or passes an error code through
 * retryDeal to processResponseCommFail. Login-type calls store the server's session cookie in the
 * shared AccountInfo singleton, and later requests send it back as a Cookie header.
 */
package cn.obrivex.caapp.cmn.communication;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.obrivex.caapp.cmn.obj.AccountInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries the settings of a single request. The worker thread reads the public
 * fields when it runs, so they must all be set before sendRequest is called and should not be
 * changed while that request is in flight. Results never come back as return values; they arrive
 * as Messages on mgrHandler.
 */
public class Communication {

    //---------- Log tag ----------
    private static final String TAG = "==Communication Log==";

    //---------- data ----------
    public Common.MSG_TYPE msgType;
    /**
     * Request body, written as is. Its UTF-8 byte count is declared up front as the fixed
     * streaming length, so it must be non-null before sendRequest is called.
     */
    public String postParamData;
    /**
     * Caller's tag for this request, copied into the "id" entry of both the success and the
     * failure bundle so the receiver can match replies to requests. It is not sent to the server.
     */
    public int id;
    /**
     * Boxed flag read only in retryDeal, where it is unboxed, so it must be set before any failure
     * path runs.
     */
    public Boolean retry;
    /**
     * Number of automatic resends still allowed. It starts at 0 and this class only lowers it,
     * after a resend has been started.
     */
    private int retryTimes = 0;
    /**
     * Handed to getSSLContext when the connection is set up; the run method reaches it as
     * Communication.this.context because a local variable there has the same name.
     */
    public Context context;
    /**
     * Receives every result message. sendMessage is called from the worker thread, so the
     * Handler's own looper decides which thread processes the result.
     */
    public Handler mgrHandler;

    /**
     * Captured once when the class is initialized. For every host other than the one
     * NullHostNameVerifier checks itself, all instances fall back to the platform verifier as it
     * was at that moment.
     */
    private static HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    //---------- 外部发送指令请求通过该函数进行交互，执行异步２进程Http HOST ----------
    public int sendRequest() {
        //---------- 建立２进程，进行发送接收数据 ----------
        Thread t = new Thread(new Runnable() {
            // The whole exchange runs here, off the calling thread. Every outcome is reported
            // through mgrHandler, because sendRequest has already returned 0 before the network is
            // touched.
            @Override
            public void run() {
                // Declared outside the try so the finally block can disconnect it on every way
                // out, including the early return when no SSL context could be built.
                HttpsURLConnection conn = null;
                URL url = null;
                //---------- 获取接口对应URL ----------
                String address = getUrlAddress();
                // The address is kept as a string because it is compared later, character for
                // character, with the login, SMS-login and register addresses to decide whether a
                // session cookie should be captured from the reply.
                Log.i(TAG, "run: " + address);
                try {
                    url = new URL(address);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    //---------- 启动给定服务器的URL的连接 ----------
                    conn = (HttpsURLConnection) url.openConnection();
                    // Installs the host name check of NullHostNameVerifier for this connection
                    // only; other connections in the process keep their own verifier.
                    conn.setHostnameVerifier(new NullHostNameVerifier());
                    // The local named context hides the field of the same name. getSSLContext
                    // returns null when the certificate or context cannot be built, and the
                    // request is then reported as failure code -1 without contacting the server.
                    SSLContext context = getSSLContext(Communication.this.context);
                    if (null == context){
                        retryDeal(-1);
                        return;
                    }
                    conn.setRequestProperty("Host", url.getHost());
                    // The socket factory comes from the TLSv1.2 context built above and is wrapped
                    // in NoSSLv3SocketFactory. It must be set before getOutputStream, which opens
                    // the connection and performs the handshake.
                    conn.setSSLSocketFactory(new NoSSLv3SocketFactory(context.getSocketFactory()));
                    //---------- 设置application输入互联网对象 ----------

                    conn.setRequestProperty("Content-type", "application/json");
                    conn.setDoInput(true);
                    //---------- 设置application输出互联网对象 ----------
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // Fixed-length mode needs the exact body size before anything is written. The
                    // size is the UTF-8 byte count, not the character count: a body {"a":"é"} has
                    // 9 characters but declares 10 bytes, because é takes two bytes.
                    conn.setFixedLengthStreamingMode(postParamData.getBytes("UTF-8").length);
                    // Connecting and reading each wait at most 20000 ms, that is 20 seconds. A
                    // timeout surfaces as an IOException, which the catch below turns into failure
                    // code -1.
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    //---------- 不使用缓存 ----------
                    conn.setUseCaches(false);
                    //---------- 设置如果Server端Redirect了，是否Follow. ----------
                    conn.setInstanceFollowRedirects(false);
                    //---------- 设置UserAgent ----------
                    conn.setRequestProperty("User-Agent", "SmartApp");
                    // The Referer is Common.IPAddress, the same base that getUrlAddress uses for
                    // the webview domain list.
                    conn.setRequestProperty("Referer", Common.IPAddress);
                    // The session id comes from the shared AccountInfo singleton, which is filled
                    // when a login-type response is handled below. Before any login it is empty,
                    // and then no Cookie header is sent at all.
                    String sessionID = AccountInfo.getInstance().getSessionId();
                    if (!TextUtils.isEmpty(sessionID)) {
                        // This is the name=value pair cut from an earlier Set-Cookie header, sent
                        // back unchanged.
                        conn.setRequestProperty("Cookie", sessionID);
                    }
                    MyLog.d(TAG, "### [request]  url = " + address);

                    // Getting the output stream opens the connection, so all request properties
                    // and the SSL settings above must already be in place by this point.
                    OutputStream out = conn.getOutputStream();
                    out.write(postParamData.getBytes());
                    out.flush();
                    // The body is complete once the stream is closed; getResponseCode then waits
                    // for the server's status line.
                    out.close();
                    //---------- 判断传送是否成功 ----------
                    int responseCode = conn.getResponseCode();
                    // Only status 200 counts as delivered. Every other status, including
                    // redirects, which are not followed here, goes straight to retryDeal(-1)
                    // without reading the body.
                    if (responseCode == 200) {
                        //---------- 获取sessionID ----------
                        if (address.equals(Common.logInUrl) || address.equals(Common.smsLoginUrl) || address.equals(Common.registerUrl)) {
                            // Reached only for the three login-type addresses; the cookie read
                            // here becomes the session id for all later requests.
                            String cookie = conn.getHeaderField("Set-Cookie");
                            if (null != cookie) {
                                // Attributes after the first semicolon are dropped, so "SID=abc;
                                // Path=/; HttpOnly" keeps "SID=abc". split always returns at least
                                // one element, so strings[0] exists even when the header has no
                                // semicolon.
                                String[] strings = cookie.split(";");
                                String session = strings[0];
                                if (null != session) {
                                    // Replaces any previous session id. From now on, requests made
                                    // by any instance send this value as their Cookie header.
                                    AccountInfo.getInstance().setSessionId(session);
                                }
                            }
                        }
                        //---------- 读取数据 ----------
                        InputStream is = conn.getInputStream();
                        // The reply is decoded with the platform default charset, while the body
                        // was sent with an explicitly UTF-8 length.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        //---------- 字符串构造器 ----------
                        String line = null;
                        StringBuilder json = new StringBuilder();
                        // readLine strips line endings and the loop adds "\n" after each line, so
                        // a reply "a\r\nb" becomes "a\nb\n". A reply with at least one line is
                        // therefore never empty when it reaches processResponseCommSuccess.
                        while ((line = reader.readLine()) != null) {
                            //---------- 将读到的字符串加到构造器 ----------
                            json.append(line + "\n");
                        }
                        MyLog.e(TAG, "### [response] json == " + json.toString());
                        reader.close();
                        //---------- 关闭流 ----------
                        is.close();
                        //---------- 对从服务器收到的jsonStr字符串进行处理 ----------
                        processResponseCommSuccess(json.toString());
                    } else {
                        MyLog.e(TAG, "### [response] responseCode = " + responseCode);
                        // A non-200 status is reported with -1, the same code used for I/O and SSL
                        // setup failures, so the receiver cannot tell these cases apart by the
                        // code alone.
                        retryDeal(-1);
                    }
                    //---------- 异常中断 ----------
                } catch (IOException e) {
                    //---------- 捕捉异常错误信息 ----------
                    MyLog.e(TAG, "IOException");
                    e.printStackTrace();
                    // Timeouts, refused connections, TLS handshake failures and host name
                    // rejections all arrive here as IOException and end up as failure code -1,
                    // subject to retryDeal.
                    retryDeal(-1);
                } finally {
                    if (conn != null) {
                        // The connection is released on every path, including after
                        // processResponseCommSuccess has already posted its message.
                        conn.disconnect();
                    }
                }
            }
        });
        t.start();
        // The value is always 0 and says nothing about the request, which is still pending when
        // this line runs.
        return 0;
    }

    /**
     * Builds the failure message: what is -1, both arg1 and the bundle's "errorCode" carry the
     * code, and the bundle's "id" carries this request's id. Unlike the success message, obj is
     * left unset, so msgType is not included.
     */
    private void processResponseCommFail(int code) {
        Message msg = new Message();
        Bundle bdl = new Bundle();
        // The bundle keys match those of the success bundle, so a receiver can read "id" and
        // "errorCode" before looking at what.
        bdl.putInt("id", id);
        bdl.putInt("errorCode", code);
        msg.setData(bdl);
        msg.what = -1;
        msg.arg1 = code;
        mgrHandler.sendMessage(msg);
    }

    /**
     * Decides host name acceptance for each connection. One fixed host name gets the certificate
     * test in certMatchesDomain; every other name goes to defaultVerifier.
     */
    private class NullHostNameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The comparison ignores case, so "APP.CloudService.Example" also takes this branch. A
            // null host name always goes to the default verifier.
            if (hostname != null && "app.cloudservice.example".equalsIgnoreCase(hostname)) {
                return certMatchesDomain(session);
            } else {
                return defaultVerifier.verify(hostname, session);
            }
        }

        /**
         * Accepts when the leaf certificate lists a DNS subject alternative name that ends in
         * ".cloudservice.example". For example, a name "api.cloudservice.example" passes, while a
         * bare "cloudservice.example" fails because it lacks the leading dot.
         */
        private boolean certMatchesDomain(SSLSession session) {
            try {
                Certificate[] certs = session.getPeerCertificates();
                // certs[0] is the peer's own certificate, since SSLSession puts it first. An empty
                // chain or a certificate that is not X.509 is rejected.
                if (certs.length == 0 || !(certs[0] instanceof X509Certificate)) {
                    return false;
                }
                // getSubjectAlternativeNames returns null when the certificate has no such
                // extension; that case is rejected on the next line.
                Collection<List<?>> names = ((X509Certificate) certs[0]).getSubjectAlternativeNames();
                if (names == null) {
                    return false;
                }
                for (List<?> name : names) {
                    // Each entry is a list whose first element is the name type. Type 2 is
                    // dNSName, and its value is a String. It is lowercased with Locale.ROOT so
                    // that the suffix test does not depend on the device locale.
                    if (name.size() > 1 && Integer.valueOf(2).equals(name.get(0)) && name.get(1) instanceof String
                            && ((String) name.get(1)).toLowerCase(Locale.ROOT).endsWith(".cloudservice.example")) {
                        return true;
                    }
                }
            } catch (SSLPeerUnverifiedException e) {
                // A peer that cannot be verified, or names that cannot be parsed, count as a
                // mismatch instead of being passed on as exceptions.
                return false;
            } catch (CertificateParsingException e) {
                return false;
            }
            // Reached when no subject alternative name entry matched the suffix.
            return false;
        }
    }

    //---------- 对从服务器收到的jsonStr字符串进行处理 ----------
    private void processResponseCommSuccess(String retString) {
        JSONObject ret = null;
        // The message is created up front but is only sent on the success path. Each failure path
        // goes through retryDeal, which builds its own message in processResponseCommFail.
        Message msg = new Message();
        //---------- 判断字符串是否为空 ----------
        if (null == retString || retString.isEmpty()) {
            //---------- 无效jsonStr ----------
            retryDeal(-2);
            // An empty 200 reply is reported as code -2. Because run appends "\n" after every
            // line, only a reply with no lines at all reaches this branch.
            return;
        }
        //---------- 判断jsonStr是否合法 ----------
        //---------- 解析string json object ----------
        try {
            // Text that is not a JSON object, including a top-level JSON array, throws here and is
            // reported as 4097.
            ret = new JSONObject(retString);
        } catch (JSONException e) {
            e.printStackTrace();
            retryDeal(4097);
            //---------- not json string or parse error ----------
            return;
        }
        //---------- 获取id字符串的值 ----------
        try {
            // getString throws when "id" is missing, so a reply such as {"result":1} is reported
            // as 4097 through the catch below. The value is only required to be present; it is
            // never compared with this request's id field.
            String anId = ret.getString("id");
            //---------- string json不包含合法格式 ----------
            if (null == anId) {
                retryDeal(4097);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            retryDeal(4097);
            return;
        }

        //---------- get error obj ----------
        //---------- 获取error obj ----------
        try {
            // get throws JSONException when "error" is absent, and the empty catch below turns
            // that into the success path. When "error" is present, its integer "code" becomes the
            // failure code: {"id":"7","error":{"code":12}} leads to retryDeal(12). An "error" that
            // is JSON null, which org.json returns as JSONObject.NULL rather than null, or one
            // that is not an object or lacks an int "code", also throws and is treated as success.
            if (ret.get("error") != null) {
                //---------- 获取error obj中erroe_code ----------
                int code = ret.getJSONObject("error").getInt("code");
                //---------- 对后台返回的错误信息进行处理 状态码 ----------
                retryDeal(code);
                return;
            }
        } catch (JSONException e) {
            //---------- 仅为判定error msg非空判定异常，当error msg 为空则抛出异常。不做处理 ----------
        }
        //---------- 对消息成功发送对应处理 ----------
        //---------- 将发送消息的结果，发送回应呼Main进程 ----------
        //---------- 通过哪个id标识哪个op发送的消息 ----------
        Bundle bdl = new Bundle();
        //---------- 记录发送消息的id ----------
        bdl.putInt("id", id);
        //---------- 将从服务器接收到的数据传送回去 ----------
        bdl.putString("data", retString);
        //---------- 将发送消息的错误码传送回去,成功则是０ ----------
        bdl.putInt("errorCode", 0);
        //---------- 将bundle加到msg ----------
        msg.setData(bdl);
        //---------- 设置消息对应的返回信息类型，假如发送的是login信息，则返回信息也是login,通过msg类型，可以进行相应信息的特殊处理 ----------
        msg.obj = msgType;
        //---------- success flag ----------
        //---------- 成功标记 ----------
        msg.what = 0;
        //---------- 发送Message到mgr处理 ----------
        mgrHandler.sendMessage(msg);
    }

    /**
     * Decides what happens to a failed request. With retry false, the code is reported at once.
     * With retry true and retryTimes above 0, it starts a fresh sendRequest, which runs on its own
     * new thread and reports on its own, and the current failure is not reported. With retryTimes
     * at 0, the code is reported just as if retry were off.
     */
    private void retryDeal(int code) {

        // retry deal
        if (retry) {
            if (retryTimes > 0) {
                try {
                    // The 5 ms pause runs on the worker thread that saw the failure, before the
                    // new request thread is started.
                    Thread.sleep(5);
                    sendRequest();
                    // The count drops after sendRequest returns, which happens immediately because
                    // the new attempt runs on its own thread.
                    retryTimes--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                processResponseCommFail(code);
            }
        } else {
            processResponseCommFail(code);
        }
    }

    // 创建一个证书信任工厂
    public static SSLContext getSSLContext(Context c) {
        // Builds a TLSv1.2 context whose trust managers accept only chains ending at the single
        // certificate taken from ServerCrt; no client key managers are installed. Failures in
        // parsing the certificate, or in creating the trust factory or the context, end in a null
        // return, which sendRequest reports as -1.
        try {

            // 创建X.509格式证书
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");


            Certificate ca;
            // The certificate text is turned into UTF-8 bytes and parsed as X.509.
            // CertificateFactory accepts either DER or Base64 with BEGIN and END markers.
            ca = certificateFactory.generateCertificate(new ByteArrayInputStream(ServerCrt.getServerCrt().getBytes("UTF-8")));
            KeyStore keyStore = null;
            try {
                // Uses the platform's default keystore type; the store is never written to disk.
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            try {
                // load(null, null) creates an empty in-memory keystore. setCertificateEntry may
                // only be called after the store has been loaded.
                keyStore.load(null, null);
                try {
                    // The single entry under alias "ca" is the only trust anchor the factory will
                    // see.
                    keyStore.setCertificateEntry("ca", ca);
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            try {
                // The factory builds trust managers from this keystore alone, so the system's own
                // trusted root certificates are not consulted for these connections.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                try {
                    tmf.init(keyStore);
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                }


                // 得到SSL上下文实例
                SSLContext context = SSLContext.getInstance("TLSv1.2");
                try {
                    // Null key managers mean no client certificate is offered. A null SecureRandom
                    // lets the provider use its default source.
                    context.init(null, tmf.getTrustManagers(), null);
                    return context;
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached after any caught certificate, encoding or algorithm failure that did not already
        // return.
        return null;
    }

    //---------- 获取http url 接口地址 ----------
    private String getUrlAddress() {
        // Stays empty for a message type that has no case below, so the final address is then just
        // Common.urlAddress.
        String msgAddress = "";
        // msgType must be set, because switching on a null enum reference throws
        // NullPointerException inside the worker thread.
        switch (msgType) {
            //---------- 登录 ----------
            case MSG_LOGIN:
                // The login reply sets the session only when Common.logInUrl equals the address
                // built here. The same holds for registration with Common.registerUrl and for SMS
                // login with Common.smsLoginUrl.
                msgAddress = "UsrLogin";
                break;
            // The braces only scope the statements; the case behaves like the others.
            case MSG_WC_PUSH_SETTING: {
                msgAddress = "UsrGetToiletNoticeSetting";
                break;
            }
            //---------- 获取AccountInfo ----------
            case MSG_ACCOUNTINFO:
                msgAddress = "UsrGetInfo";
                break;
            //---------- 修改密码 ----------
            case MSG_CHGPWD:
                msgAddress = "UsrChgPwd";
                break;
            //---------- 绑定 ----------
            case MSG_DEVBIND:
                msgAddress = "DevBind";
                break;
            //---------- 获取所有绑定设备信息 ----------
            case MSG_DEVGETALLINFO:
                msgAddress = "UsrGetBindDevInfo";
                break;

            // Types ending in TEST map to separately named endpoints, not to the plain ones.
            case MSG_DEVGETSUBTYPE:
                msgAddress = "DevGetSubType";
                break;
            case MSG_DEVGETSUBTYPETEST:
                msgAddress = "DevGetSubTypeTest";
                break;
            case MSG_DEVGETALLTYPE:
                msgAddress = "DevGetAllType";
                break;
            case MSG_DEVGETALLTYPETEST:
                msgAddress = "DevGetAllTypeTest";
                break;
            case MSG_DEVGETSUBTYPEMSG:
                msgAddress = "DevGetSubTypeMsg";
                break;
            case MSG_DEVGETXTYPE:
                msgAddress = "DevGetTypeXMode";
                break;
            //---------- 获取app ver info ----------
            case MSG_GETAPPVERINFO:
                msgAddress = "UsrGetAppVerInfo";
                break;
            //---------- 获取注册用验证码 ----------
            case MSG_GETAUTHCODE:
                msgAddress = "UsrGetSMSCode";
                break;
            //---------- 解除绑定 ----------
            case MSG_DEVUNBIND:
                msgAddress = "DevUnbind";
                break;
            //---------- 退出登录 ----------
            case MSG_LOGOUT:
                msgAddress = "UsrLogOut";
                break;
            //---------- 重置密码 ----------
            case MSG_PWDRESET:
                msgAddress = "UsrPwdReset";
                break;
            //---------- 注册 ----------
            case MSG_REGISTER:
                msgAddress = "UsrRegister";
                break;
            //---------- 获取设备类型 ----------
            case MSG_DEVGETTYPE:
                msgAddress = "DevGetType";
                break;
            //---------- 设置设备名称 ----------
            case MSG_DEVSETNAME:
                msgAddress = "DevSetName";
                break;
            //---------- 获取token ----------
            case MSG_GETTOKEN:
                msgAddress = "UsrGetToken";
                break;
            //---------- 判断用户是否存在 ----------
            case MSG_ISUSEREXIST:
                msgAddress = "IsUsrIdExist";
                break;
            //---------- 验证验证码信息 ----------
            case MSG_USER_CHECK_SMSCODE:
                msgAddress = "UsrCheckSMSCode";
                break;

            //---------- washer push notice ----------
            case MSG_WASHER_PUSHINFO:
                msgAddress = "WAndroidGetPushInfo";
                break;
            case MSG_WEBVIEW_DOMAIN_JSON:
                // A relative file path rather than an endpoint name. The end of this method
                // resolves it against Common.IPAddress instead of Common.urlAddress.
                msgAddress = "ca/cn/common/service_info/domain_list.json";
                break;
            case MSG_TOILET_PUSHINFO:
                msgAddress = "TAndroidGetPushInfo";
                break;
            case MSG_ROBOT_PUSHINFO:
                msgAddress = "RAndroidGetPushInfo";
                break;

            case MSG_GET_AIRCON_ON_INFO:
                msgAddress = "ACGetAirconOnInfo";
                break;

            case MSG_AIRCLEANER_PUSHINFO:
                msgAddress = "AAndroidGetPushInfo";
                break;
            case MSG_BAKER_PUSHINFO:
                msgAddress = "BAndroidGetPushInfo";
                break;
            //---------- 获取设备信息 ----------
            case MSG_DEV_GETNAME:
                msgAddress = "DevGetInfo";
                break;
            //---------- 获取共享的二维码信息 ----------
            case MSG_GET_SHARE_CODE:
                msgAddress = "DevGetSharingQRCode";
                break;
            //---------- 获取连接绑定设备信息 ----------
            case MSG_GET_APPCONNECT:
                msgAddress = "DevGetAppConnect";
                break;
            //---------- 升级用户等级 ----------
            case MSG_UPDATE_USERLEVEL:
                msgAddress = "DevUpdateUserLevel";
                break;
            //---------- 设定从属uer ----------
            case MSG_BIND_SLAVERUSER:
                msgAddress = "DevBindSlaveUser";
                break;
            //---------- 解绑slave user ----------
            case MSG_MANA_UNBIND_SLAVER:
                msgAddress = "DevUnbindSlaveUser";
                break;
            //---------- 获取Top信息 ----------
            case MSG_GET_TOP_INFO:
                msgAddress = "UsrGetTopInfo";
                break;
            //---------- 获取协议信息 ----------
            case MSG_AGREEMENT_INFO:
                msgAddress = "UsrGetAgreementInfo";
                break;
            //---------- 设置设备token ----------
            case MSG_SET_DEV_TOKEN:
                msgAddress = "SetDeviceToken";
                break;
            //---------- 绑定相关,获取图像 ----------
            case MSG_AP_GET_BIND_IMG_BY_DEVTYPE:
                msgAddress = "APGetBindImgByDevType";
                break;
            //---------- 绑定相关,获取step info ----------
            case MSG_AP_GET_BIND_STEP_INFO:
                msgAddress = "APGetBindStepInfo";
                break;
            //---------- 绑定相关,获取连接wifi图片 ----------
            case MSG_AP_GET_BIND_WIFI_IMG_BY_DEV_TYPE:
                msgAddress = "APGetDevWifiImgByDevType";
                break;
            //---------- 绑定失败原因详情 ----------
            case MSG_AP_GET_FAIL_REASON_INFO:
                msgAddress = "APGetFailReasonInfo";
                break;

            case MSG_ELINK_GET_FAIL_REASON_INFO:
                msgAddress = "FLinkGetFailReasonInfo";
                break;

            //---------- ap连接对应的wifi信息 ----------
            case MSG_AP_GET_WIFI_FW_CONN_INFO:
                msgAddress = "APGetWifiFwConnectInfo";
                break;

            //---------- 获取重置步骤信息 ----------
            case MSG_AP_GET_RESET_STEP_INFO:
                msgAddress = "APGetResetStepInfo";
                break;

            //---------- 获取服务器地址 ----------
            case MSG_EC_GET_SERVER_ADDRESS:
                msgAddress = "ECGetServerAddress";
                break;

            //---------- 获取DCERV的status ----------
            case MSG_DEV_GET_STATUS_DCERV:
                msgAddress = "ADevGetStatusDCERV";
                break;
            case MSG_DEV_GET_STATUS_NEW_DCERV:
                msgAddress = "ADevGetStatusNewDCERV";
                break;
            case MSG_DEV_SET_TIMERINFO_NEW_DCERV:
                msgAddress = "ADevSetTimerInfoNewDCERV";
                break;
            case MSG_DEV_GET_LOCATION_NEW_DCERV:
                msgAddress = "ADevGetLocalSettingNewDCERV";
                break;
            case MSG_DEV_SET_LOCATION_NEW_DCERV:
                msgAddress = "ADevSetLocalSettingNewDCERV";
                break;
            case MSG_DEV_SET_STATUS_NEW_DCERV:
                msgAddress = "ADevSetStatusNewDCERV";
                break;
            case MSG_DEV_GET_HISTORY_DAY_NEW_DCERV:
                msgAddress = "ADevGetHistoryDayNewDCERV";
                break;
            case MSG_DEV_GET_HISTORY_WEEK_NEW_DCERV:
                msgAddress = "ADevGetHistoryWeekNewDCERV";
                break;
            case MSG_DEV_GET_HISTORY_MONTH_NEW_DCERV:
                msgAddress = "ADevGetHistoryMonthNewDCERV";
                break;
            case MSG_DEV_GET_HISTORY_YEAR_NEW_DCERV:
                msgAddress = "ADevGetHistoryYearNewDCERV";
                break;
            case MSG_DCERV_GET_HISTORY_DAY:
                msgAddress = "ADevGetHistoryDayDCERV";
                break;

            case MSG_DCERV_GET_HISTORY_WEEK:
                msgAddress = "ADevGetHistoryWeekDCERV";
                break;
            case MSG_DCERV_GET_HISTORY_MONTH:
                msgAddress = "ADevGetHistoryMonthDCERV";
                break;
            case MSG_DCERV_GET_HISTORY_YEAR:
                msgAddress = "ADevGetHistoryYearDCERV";
                break;

            // These fall-through cases send several message types to one endpoint. The server can
            // tell them apart only by postParamData, and the receiver only by msg.obj.
            case MSG_DCERV_STANDARD_MODE:
            case MSG_DCERV_SET_PRESSURE_SETTING:
            case MSG_DCERV_PRESSURE_MODE:
            case MSG_DCERV_USER_DEF_SUPPLY_WIND:
            case MSG_DCERV_USER_DEF_EXHAUST_WIND:
            case MSG_DCERV_PM25_AUTO_SENSITIVITY:
            case MSG_DCERV_CO2_AUTO_SENSITIVITY:
            case MSG_DCERV_TVCO_AUTO_SENSITIVITY:
            case MSG_DCERV_AIRCON_JOINT:
                msgAddress = "ADevSetStatusDCERV";
                break;

            case MSG_DCERV_MSG_INFO:
                msgAddress = "ADevGetMsgInfoDCERV";
                break;

            case MSG_DCERV_MSG_DELETE:
                msgAddress = "ADevDelMsgInfoDCERV";
                break;

            case MSG_DCERV_MSG_CHANG_STATE:
                msgAddress = "ADevSetMsgReadedDCERV";
                break;

            case MSG_DCERV_RUNNING_MODE:
                // Several later DCERV cases also map to ADevSetStatusDCERV as single cases.
                // Grouping them with the fall-through block above would give the same addresses.
                msgAddress = "ADevSetStatusDCERV";
                break;

            case MSG_DCERV_AIR_VOLUE:
                msgAddress = "ADevSetStatusDCERV";
                break;

            case MSG_DCERV_RUNNING_STATUS:
                msgAddress = "ADevSetStatusDCERV";
                break;

            case MSG_DCERV_SET_TIMER_STATUS:
                msgAddress = "ADevSetStatusDCERV";
                break;

            case MSG_DCERV_SET_OTA:
                msgAddress = "ADevSetOTADCERV";
                break;

            case MSG_DCERV_SET_OTA_PERCENT:
                msgAddress = "ADevSetOTAPercentDCERV";
                break;

            case MSG_DCERV_GET_OTA_PERCENT:
                msgAddress = "ADevGetOTAPercentDCERV";
                break;

            case MSG_DCERV_GET_FW_VERSION:
                msgAddress = "ADevGetFwVersionDCERV";
                break;

            case MSG_DCERV_SET_CLEAN_REMIND:
            case MSG_DCERV_SET_EXCHANGE_REMIND:
            case MSG_DCERV_SET_SOUND_REMIND:
            case MSG_DCERV_SET_CLEAN_REMIND_SMS:
            case MSG_DCERV_SET_EXCHANGE_REMIND_SMS:
            case MSG_DCERV_SET_HOLIDAY_REMIND_SMS:
            case MSG_DCERV_SET_SOUND_REMIND_SMS:
            case MSG_DCERV_SET_MSG:
                // All reminder settings, SMS reminder settings and general message settings share
                // ADevSetMsgSettingDCERV.
                msgAddress = "ADevSetMsgSettingDCERV";
                break;
            case MSG_DCERV_GET_MSG_SETTING:
                msgAddress = "ADevGetMsgSettingDCERV";
                break;

            case MSG_DCERV_REVISE_TIMER:
                msgAddress = "ADevSetStatusDCERV";
                break;

            case MSG_DCERV_AIRCON_HOLIDAUMODE:
                msgAddress = "ADevSetStatusDCERV";
                break;

            case MSG_DCERV_SET_OAFILEX:
                msgAddress = "ADevSetStatusDCERV";
                break;

            case MSG_DCERV_GET_SUPPORT_TEL:
                msgAddress = "ADevGetSupportTelDCERV";
                break;

            case MSG_DCERV_GET_PURCHASE_URL:
                msgAddress = "ADevGetPurchaseLinkDCERV";
                break;
            case MSG_DCERV_GET_MSG_REMIND:
                msgAddress = "ADevGetMsgRemindDCERV";
                break;
            case MSG_DCERV_SET_MSG_REMIND:
                msgAddress = "ADevSetMsgRemindDCERV";
                break;
            //---------- 获取MidERV的status ----------
            case MSG_DEV_GET_STATUS_MIDERV:
                msgAddress = "ADevGetStatusMidERV";
                break;
            case MSG_MIDERV_GET_HISTORY_DAY:
                msgAddress = "ADevGetHistoryDayMidERV";
                break;
            case MSG_MIDERV_GET_HISTORY_WEEK:
                msgAddress = "ADevGetHistoryWeekMidERV";
                break;
            case MSG_MIDERV_GET_HISTORY_MONTH:
                msgAddress = "ADevGetHistoryMonthMidERV";
                break;
            case MSG_MIDERV_GET_HISTORY_YEAR:
                msgAddress = "ADevGetHistoryYearMidERV";
                break;
            case MSG_MIDERV_RUNNING_MODE:
                msgAddress = "ADevSetStatusMidERV";
                break;
            case MSG_MIDERV_AIR_VOLUE:
                msgAddress = "ADevSetStatusMidERV";
                break;
            case MSG_MIDERV_RUNNING_STATUS:
                msgAddress = "ADevSetStatusMidERV";
                break;
            case MSG_MIDERV_PRESSURE_MODE:
            case MSG_MIDERV_SET_PRESSURE_SETTING:
            case MSG_MIDERV_PM25_AUTO_SENSITIVITY:
            case MSG_MIDERV_SET_HOLIDAY_MODE:
                // Pressure, PM2.5 sensitivity and holiday settings share the MidERV set-status
                // endpoint with the mode, volume and running-status cases above.
                msgAddress = "ADevSetStatusMidERV";
                break;
            case MSG_MIDERY_GET_LOCATION:
                msgAddress = "ADevGetLocalSettingMidERV";
                break;
            case MSG_MIDERY_SET_LOCATION:
                msgAddress = "ADevSetLocalSettingMidERV";
                break;

            case MSG_MIDERV_SET_OAFILEX:
                msgAddress = "ADevSetStatusMidERV";
                break;

            case MSG_MIDERV_REVISE_TIMER:
            case MSG_MIDERV_SET_TIMER_STATUS:
                // Timer revision and timer on/off both go to the MidERV timer-info endpoint. The
                // DCERV revise-timer and timer-status cases go to the DCERV set-status endpoint
                // instead.
                msgAddress = "ADevSetTimerInfoMidERV";
                break;
            case MSG_MIDERV_RESET_RETURN_AIR_FILTER:
                msgAddress = "ADevFilterResetMidERV";
                break;


            //---------- JDNEEDS 产品-- 获取状态 ap 获取JDNEEDS的状态 ----------
            case MSG_JDNEEDSERV_GET_STATUS:
                msgAddress = "ADevGetStatusJDNeedsAP";
                break;
            //---------- JDNEEDS 产品-- 设置状态 ----------
            case MSG_JDNEEDSERV_SET_STATUS:
                msgAddress = "ADevSetStatusJDNeedsAP";
                break;
            case MSG_JDNEEDSERV_SET_AUTO_STATUS:
                msgAddress = "ADevSetAutoJDNeedsAP";
                break;

            //---------- NeedsAP时序功能 获取设置时间实现信息 ----------
            case MSG_NEEDSERV_GET_TIMEINFO:
                msgAddress = "ADevGetTimerInfoNeedsAP";
                break;
            //---------- NeedsAP产品相关功能 获取状态信息 ----------
            case MSG_NEEDSERV_GET_STATUS:
                msgAddress = "ADevGetStatusNeedsAP";
                break;
            //---------- NeedsAP产品相关功能 获取天天数据信息 ----------
            case MSG_NEEDSERV_GET_HISTORY_DAY:
                msgAddress = "ADevGetHistoryDayNeedsAP";
                break;
            //---------- NeedsAP产品相关功能 获取周数据信息 ----------
            case MSG_NEEDSERV_GET_HISTORY_WEEK:
                msgAddress = "ADevGetHistoryWeekNeedsAP";
                break;
            //---------- NeedsAP产品相关功能 获取月月数据信息 ----------
            case MSG_NEEDSERV_GET_HISTORY_MONTH:
                msgAddress = "ADevGetHistoryMonthNeedsAP";
                break;
            //---------- NeedsAP产品相关功能 获取年年数据信息 ----------
            case MSG_NEEDSERV_GET_HISTORY_YEAR:
                msgAddress = "ADevGetHistoryYearNeedsAP";
                break;
            //---------- NeedsAP时序功能 删除设置时间实现信息 ----------
            case MSG_NEEDSERV_DELETE_TIMEINFO:
                msgAddress = "ADevDelTimerInfoNeedsAP";
                break;
            //---------- NeedsAP设备 设置状态 ----------
            case MSG_NEEDSERV_SET_STATUS:
                msgAddress = "ADevSetStatusNeedsAP";
                break;
            //---------- NeedsAP时序功能 设置时间实现信息 ----------
            case MSG_NEEDSERV_SET_TIME_INFO:
                msgAddress = "ADevSetTimerInfoNeedsAP";
                break;
            //---------- NeedsAP设备 获取消息设置信息 ----------
            case MSG_NEEDSERV_GET_MSG_SETTING:
                // The NeedsAP message-setting, message-list and delete cases reuse the DCERV
                // message endpoints, so renaming those endpoints affects both device families.
                msgAddress = "ADevGetMsgSettingDCERV";
                break;
            //---------- NeedsAP设备 设置消息相关 ----------
            case MSG_NEEDSERV_SET_MSG_SETTING:
                msgAddress = "ADevSetMsgSettingDCERV";
                break;
            //---------- NeedsAP设备 获取消息内容列表 ----------
            case MSG_NEEDSERV_MSG_INFO:
                msgAddress = "ADevGetMsgInfoDCERV";
                break;
            //---------- NeedsAP设备 删除消息内容 ----------
            case MSG_NEEDSERV_MSG_DELETE:
                msgAddress = "ADevDelMsgInfoDCERV";
                break;
            //---------- NeedsAP设备 获取滤网剩余寿命 ----------
            case MSG_NEEDSERV_GET_FILTER_LEFT:
                msgAddress = "ADevGetFilterLeftNeedsAP";
                break;
            //---------- NeedsAP设备 设置滤网剩余寿命 ----------
            case MSG_NEEDSERV_SET_FILTER_LEFT:
                msgAddress = "ADevSetFilterLeftNeedsAP";
                break;
            //---------- NeedsAP设备 关闭购买服务提示框 ----------
            case MSG_NEEDSERV_CLOSE_REMIND_INFO:
                msgAddress = "ADevPurchaseRemindInfoClose";
                break;
            //---------- NeedsAP设备 获取支持电话 ----------
            case MSG_NEEDSERV_GET_SUPPORT_TEL:
                msgAddress = "ADevGetSupportTelNeedsAP";
                break;

            //---------- app common 获取家庭列表 ----------
            case MSG_COMMON_GET_FAMILY_LIST:
                msgAddress = "GetFamilyList";
                break;
            //---------- 获取room列表 ----------
            case MSG_COMMON_GET_ROOM_LIST:
                msgAddress = "GetRoomList";
                break;
            //---------- 添加房间 ----------
            case MSG_COMMON_USR_ADD_ROOM:
                msgAddress = "UsrAddRoom";
                break;
            //---------- 修改device 所属room ----------
            case MSG_COMMON_DEV_SET_ROOM:
                msgAddress = "DevSetRoom";
                break;
            //---------- 家庭选择 ----------
            case MSG_COMMON_USR_SELECT_ROOM:
                msgAddress = "UsrSelectFamily";
                break;
            //---------- room 修改 ----------
            case MSG_COMMON_USR_UPDATE_ROOM:
                msgAddress = "UsrUpdateRoom";
                break;
            //---------- room 删除 ----------
            case MSG_COMMON_USR_DELETE_ROOM:
                msgAddress = "UsrDeleteRoom";
                break;

            //---------- 获取地理位置,天气，温度等信息 ----------
            case MSG_COMMON_GET_WEATHER_INFO:
                msgAddress = "GetWeatherInfo";
                break;

            //---------- 添加家庭 ----------
            case MSG_COMMON_INSERT_FAMILY:
                msgAddress = "UsrAddFamily";
                break;

            //---------- 短信登录 ----------
            case MSG_COMMON_SMS_LOGIN:
                // The reply to this call sets the session only when Common.smsLoginUrl equals the
                // address built from this endpoint name.
                msgAddress = "SMSLogin";
                break;

            //---------- 新增户名 ----------
            case MSG_COMMON_ADD_FAMILY:
                // Both MSG_COMMON_INSERT_FAMILY and MSG_COMMON_ADD_FAMILY resolve to UsrAddFamily.
                msgAddress = "UsrAddFamily";
                break;

            //---------- 修改户名 ----------
            case MSG_COMMON_UPDATE_FAMILY:
                msgAddress = "UsrUpdateFamily";
                break;

            //---------- 删除户名 ----------
            case MSG_COMMON_DELETE_FAMILY:
                msgAddress = "UsrDeleteFamily";
                break;

            //---------- 获取产品新闻 ----------
            case MSG_COMMON_GET_PANA_NEWS:
                msgAddress = "GetPanaNews";
                break;

            case MSG_FEEDBACK:
                msgAddress = "FeedBack";
                break;

            case MSG_GET_USER_INFO:
                msgAddress = "GetUsrInfo";
                break;

            case MSG_SET_USER_INFO:
                msgAddress = "SetUsrInfo";
                break;

            case MSG_COMMON_DEV_SEARCH:
                msgAddress = "DevSearch";
                break;

            case MSG_COMMON_GET_RECIPE_INFO_FROM_YIGUO:
                msgAddress = "GetRecipeInfoFromYiGuo";
                break;

            case MSG_COMMON_GET_LINKAGE_LIST:
                msgAddress = "TBGetLinkageList";
                break;

            case MSG_COMMON_SHARE_FAMILY:
                msgAddress = "SetFamilyShareStatus";
                break;

            case MSG_COMMON_FAMILY_SHARE_QR_CODE:
                msgAddress = "GetFamilySharingQRCode";
                break;

            case MSG_COMMON_ADD_SHARE_FAMILY:
                msgAddress = "AddSlaveFamilyMember";
                break;

            case MSG_COMMON_DELETE_SHARE_FAMILY:
                msgAddress = "DeleteSlaverFamilyShare";
                break;

            case MSG_COMMON_GET_AIR_MESSAGE:
                msgAddress = "ADevGetUsrMsgInfo";
                break;

            case MSG_ADD_DEVICE:
                msgAddress = "BindAddDev";
                break;

            case MSG_HIPEE_SCAN_RESULT:
                msgAddress = "TUploadQRCodeData";
                break;

            case MSG_AirGetEnvInfo:
                msgAddress = "AirGetEnvInfo";
                break;

            case MSG_AirGetDeviceList:
                msgAddress = "AirGetDeviceList";
                break;

            case MSG_AirSetInfo:
                msgAddress = "AirSetInfo";
                break;

            case MSG_AirSetPresetMode:
                msgAddress = "AirSetPresetMode";
                break;

            case MSG_AirGetPresetMode:
                msgAddress = "AirGetPresetMode";
                break;

            case MSG_AirSetDIYMode:
                msgAddress = "AirSetDIYMode";
                break;

            case MSG_AirGetDIYMode:
                msgAddress = "AirGetDIYMode";
                break;

            case MSG_AirDelDIYMode:
                msgAddress = "AirDelDIYMode";
                break;

            case MSG_AirSetOrder:
                msgAddress = "AirSetOrder";
                break;

            case MSG_AirGetOrder:
                msgAddress = "AirGetOrder";
                break;

            case MSG_AirSetModeDevice:
                msgAddress = "AirSetModeDevice";
                break;

            case MSG_AirGetImgList:
                msgAddress = "AirGetImgList";
                break;

            case MSG_DRIER_GET_WEATHER_INFO:
                msgAddress = "BLGetWeatherInfo";
                break;

            case MSG_BLE_SAVEOPRECORD:
                msgAddress = "BLSaveOpRecord";
                break;

            case MSG_DRIER_SET_USER_INFO:
                msgAddress = "BLSetUserInfo";
                break;

            case MSG_DRIER_GET_USER_INFO:
                msgAddress = "BLGetUserInfo";
                break;

            case MSG_DRIER_GET_DIY_LIST:
                msgAddress = "BLGetDIYList";
                break;

            case MSG_DRIER_DEL_DIY_BLOW:
                msgAddress = "BLDelDIYBlow";
                break;

            case MSG_DRIER_ADD_DIY_BLOW:
                msgAddress = "BLAddDIYBlow";
                break;

            case MSG_DRIER_UPDATE_DIY_BLOW:
                msgAddress = "BLUpdateDIYBlowName";
                break;

            case MSG_DRIER_GET_INSTRUCTIONS:
                msgAddress = "BLGetInstructions";
                break;

            case MSG_GET_STATUS_INFO_ERV:
                msgAddress = "ADevGetStatusInfoERV";
                break;

            case MSG_GET_STATUS_INFO_FLOOR_PLACED_ERV:
                msgAddress = "ADevGetStatusInfoFloorPlacedERV";
                break;

            case MSG_GET_STATUS_INFO_LD5C:
                msgAddress = "ADevGetStatusInfoLD5C";
                break;

            case MSG_GET_STATUS_INFO_LD5CX:
                msgAddress = "ADevGetStatusInfoLD5CX";
                break;

            case MSG_AIR_GET_FITER_URL:
                msgAddress = "ADevGetShoppingUrl";
                break;

            case MSG_AIR_GET_YUBA_STATUS_LIST:
                msgAddress = "ADevGetStatusInfoFV54BA1C";
                break;

            case MSG_AIR_SET_YUBA_STATUS:
                msgAddress = "ADevSetStatusInfoFV54BA1C";
                break;

            case MSG_AIR_GET_YUBA_VERSION:
                msgAddress = "ADevGetFwVersion";
                break;

            case MSG_AIR_SET_YUBA_OTA:
                msgAddress = "ADevSetOTA";
                break;

            case MSG_AIR_GET_YUBA_OTA_PERCENT:
                msgAddress = "ADevGetOTAPercent";
                break;

            case MSG_AIR_GET_LIMIT_REMIND:
                msgAddress = "ADevFV54BA1CMsgLimitRemind";
                break;

            case MSG_WATER_GET_DEVID:
                msgAddress = "GDDevGetDevIDWater";
                break;

            case MSG_WATER_DEV_BIND:
                msgAddress = "GDDevDevBindWater";
                break;

            case MSG_WATER_GET_STATUS:
                msgAddress = "GDDevGetStatusWater";
                break;

            case MSG_WATER_SET_STATUS:
                msgAddress = "GDDevSetStatusWater";
                break;

            case MSG_WATER_GET_HISTORY_WEEK:
                msgAddress = "GDDevGetHistoryWeekWater";
                break;

            case MSG_WATER_GET_HISTORY_MONTH:
                msgAddress = "GDDevGetHistoryMonthWater";
                break;

            case MSG_WATER_GET_HISTORY_YEAR:
                msgAddress = "GDDevGetHistoryYearWater";
                break;

            case MSG_WATER_GET_MONTH_WHATER:
                msgAddress = "GDDevGetByMonthWater";
                break;

            case MSG_WATER_GET_YEAR_WHATER:
                msgAddress = "GDDevGetByYearWater";
                break;

            case MSG_WATER_GET_LOCAL:
                msgAddress = "GDDevGetLocalSettingWater";
                break;

            case MSG_WATER_SET_LOCAL:
                msgAddress = "GDDevSetLocalSettingWater";
                break;

            case MSG_WATER_GET_TEL:
                msgAddress = "GDDevGetTelNumWater";
                break;

            case MSG_WATER_GET_VERSION:
                msgAddress = "GDDevGetWiFiVersionWater";
                break;

            case MSG_WATER_GET_ONLINE_STATUS:
                msgAddress = "GDDevGetOnlineStatuWater";
                break;

            case MSG_WATER_GET_PROPERTY:
                msgAddress = "GDDevGetPropertyWater";
                break;

            case MSG_WATER_SET_OTA:
                msgAddress = "GDDevSetOTAWater";
                break;

            case MSG_WATER_GET_DEV_MSG:
                msgAddress = "GDDevGetDeviceSpecWater";
                break;

            case MSG_THGET_DEVICE_INFOS:
                msgAddress = "THGetDeviceInfos";
                break;
            case MSG_THGET_OILET_USER_LIST:
                msgAddress = "THGeToiletUserList";
                break;

            case MSG_GET_BLUETOOTH_USER_LIST:
                msgAddress = "THGetBlueToothUserList";
                break;


            case MSG_THSETALERTSTATUS:
                msgAddress = "THSetAlertStatus";
                break;
            case MSG_DEV_GET_STATUS_SMALL_ERV:
                msgAddress = "ADevGetStatusSmallERV";
                break;
            case MSG_SMALL_ERV_SET_AIR_VOLUE:
                // Every SmallERV setting in this block, including timer, filter, holiday and
                // running status, shares ADevSetStatusSmallERV.
                msgAddress = "ADevSetStatusSmallERV";
                break;
            case MSG_SMALL_ERV_SET_RUNNING_STATUS:
                msgAddress = "ADevSetStatusSmallERV";
                break;

            case MSG_SMALL_ERV_GET_HISTORY_DAY:
                msgAddress = "ADevGetHistoryDaySmallERV";
                break;

            case MSG_SMALL_ERV_GET_HISTORY_WEEK:
                msgAddress = "ADevGetHistoryWeekSmallERV";
                break;

            case MSG_SMALL_ERV_GET_HISTORY_MONTH:
                msgAddress = "ADevGetHistoryMonthSmallERV";
                break;

            case MSG_SMALL_ERV_GET_HISTORY_YEAR:
                msgAddress = "ADevGetHistoryYearSmallERV";
                break;
            case MSG_SMALL_ERV_SET_TIMER_STATUS:
                msgAddress = "ADevSetStatusSmallERV";
                break;
            case MSG_SMALL_ERV_SET_TIMER:
                msgAddress = "ADevSetStatusSmallERV";
                break;
            case MSG_SMALL_ERV_SET_OAFILEXPM:
                msgAddress = "ADevSetStatusSmallERV";
                break;
            case MSG_SMALL_ERV_SET_OAFILCLFIR:
                msgAddress = "ADevSetStatusSmallERV";
                break;
            case MSG_SMALL_ERV_SET_HOLIDAY:
                msgAddress = "ADevSetStatusSmallERV";
                break;
            case MSG_SMALL_ERV_RESET_FILTER:
                msgAddress = "ADevSetStatusSmallERV";
                break;

            // Unlisted types land here and leave msgAddress empty.
            default:
                break;
        }
        // Plain concatenation with no separator inserted, so Common.urlAddress must already end
        // with whatever the endpoint names need: a base ending in "/" plus "UsrLogin" gives that
        // base followed by "UsrLogin".
        String strAddress = Common.urlAddress + msgAddress;
        //---------- 非cloud环境下，操作记录使用单独的地址 ----------
        if (msgAddress.equals("BLSaveOpRecord") && !"formal".equals("cloud")) {
            // The second condition compares two different fixed strings, so it is always true. Any
            // BLSaveOpRecord call is therefore sent to this separate host rather than to
            // Common.urlAddress.
            strAddress = "https://dryer.cloudservice.example/Hairdryer/" + msgAddress;
        }
        // Checked last, so it replaces whatever address was built above. The domain list is
        // fetched from Common.IPAddress plus the relative path.
        if (msgType == Common.MSG_TYPE.MSG_WEBVIEW_DOMAIN_JSON) {
            strAddress = Common.IPAddress + msgAddress;
        }
        // run calls this once per attempt, uses the result both to open the connection and to
        // decide cookie capture, and logs it.
        return strAddress;
    }
}
