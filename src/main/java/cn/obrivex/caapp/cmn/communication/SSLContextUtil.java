package cn.obrivex.caapp.cmn.communication;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import cn.obrivex.caapp.MyApplication;

/**
 * The socket factory for the Retrofit calls: the same SSL context as Communication's (trusting the
 * server certificate that ServerCrt hands out), without SSLv3.
 */
public class SSLContextUtil {

    /**
     * Returns null when the SSL context cannot be made; the caller then keeps its default factory.
     */
    public static SSLSocketFactory getNoSSLv3Factory() {
        SSLContext context = Communication.getSSLContext(MyApplication.getInstance());
        if (context == null) {
            return null;
        }
        return new NoSSLv3SocketFactory(context.getSocketFactory());
    }
}
