/*
 * Every createSocket overload forwards to the wrapped factory and passes the result through
 * noSSLv3 before returning it. The cipher suite queries go straight to the delegate, so only the
 * enabled protocols differ from the wrapped factory's sockets.
 */
package cn.obrivex.caapp.cmn.communication;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps the socket factory of the app's SSL context so that no socket it makes offers SSLv3.
 */
public class NoSSLv3SocketFactory extends SSLSocketFactory {

    // Named "delegate" so that HTTP clients that look for the wrapped factory can find it.
    private final SSLSocketFactory delegate;

    /**
     * delegate must not be null, since every call goes through it.
     */
    public NoSSLv3SocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Copies the enabled protocols except an exact "SSLv3", so {TLSv1, SSLv3, TLSv1.2} becomes
     * {TLSv1, TLSv1.2}. The list is replaced only when something remains, and non-SSL sockets come
     * back untouched.
     */
    private Socket noSSLv3(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> protocols = new ArrayList<String>();
            for (String p : ssl.getEnabledProtocols()) {
                if (!"SSLv3".equals(p)) {
                    protocols.add(p);
                }
            }
            if (!protocols.isEmpty()) {
                ssl.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * The unconnected socket is filtered before any connect, so the handshake already uses the
     * reduced list.
     */
    @Override
    public Socket createSocket() throws IOException {
        return noSSLv3(delegate.createSocket());
    }

    /**
     * Layers TLS over an existing socket; host, port and autoClose pass through unchanged.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return noSSLv3(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(address, port, localAddress, localPort));
    }
}
