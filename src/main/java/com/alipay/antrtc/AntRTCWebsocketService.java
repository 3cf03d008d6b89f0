/*
 * Abstract base for a transcription websocket client. connect builds the endpoint URI from the
 * server address, channel id, wait timeout and SDK version, opens an AntRTCWebsocket that reports
 * back to this object as its ASRObserver, and blocks until the handshake ends. Subclasses
 * implement the event callbacks that the socket drives. The websocket reference and the connecting
 * flag are public mutable state shared with whatever drives the socket.
 */
package com.alipay.antrtc;

import com.alipay.antrtc.utils.Logger;
import com.alipay.antrtc.utils.TrustAllCertificates;
import com.alipay.antrtc.websocket.AntRTCWebsocket;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 转写websocket连接封装
 *
 * <p>定义了转写websocket连接 对外的调用方法 并统一对处理服务端返回的事件
 */
public abstract class AntRTCWebsocketService implements ASRObserver {


    public static final Logger log = new Logger("AntRTCWebsocket");

    /**
     * Built once in the static block below and shared by every instance; it stays null if the TLS
     * context cannot be created, and connect then skips the custom socket setup.
     */
    public static final SSLSocketFactory trustAllSocketFactory;

    static {
        SSLSocketFactory result = null;
        try {
            // This TLS context takes its trust decisions from TrustAllCertificates: client chains
            // are accepted as they are, and server chains go to the platform default check.
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new TrustAllCertificates()}, new SecureRandom());
            result = sslContext.getSocketFactory();
        } catch (Exception e) {
            TrustAllCertificates.log.warn("getTrustAllCertificatesSSLFactory: unable to create TrustAllCertificatesSSLFactory. e=" + e);
        }
        trustAllSocketFactory = result;
    }

    public AntRTCWebsocket websocket;

    /**
     * 连接状态
     */
    public boolean connecting = true;

    /**
     * 是否校验证书
     */
    public final boolean verifyCertificates;

    /**
     * 等待超时时间
     */
    public final int waitTimeoutSeconds;

    public int reconnectCount = 0;

    /**
     * Turns certificate verification on and sets the timeout to 5*60 = 300 seconds, which is sent
     * to the server as wtimeout; both fields are final.
     */
    public AntRTCWebsocketService() {
        verifyCertificates = true;
        waitTimeoutSeconds = 5 * 60;
    }

    /**
     * When a socket already exists and is open, this only logs a warning; an absent or closed
     * socket is replaced by a new one. Neither argument is URL-encoded, so characters that are
     * illegal in a URI throw URISyntaxException.
     */
    public final void connect(String channelId, String server) throws URISyntaxException, InterruptedException {
        if (null == websocket
                || !websocket.isOpen()) {
            // Removes one trailing slash before the query is appended, so ".../asr/" becomes
            // ".../asr".
            if (server.endsWith("/")) {
                //移除尾部的 '/'
                server = server.substring(0, server.length() - 1);
            }
            // For example, channel abc gives the query ?channelId=abc&wtimeout=300&sdkv=java_1.0.
            URI uri = new URI(String.format("%s?channelId=%s&wtimeout=%d&sdkv=java_%s", server, channelId, waitTimeoutSeconds, Version.SDK_VERSION));
            websocket = new AntRTCWebsocket(uri, (ASRObserver) this);
            // With verification off, this socket skips hostname checks and uses the shared
            // factory, and the same factory plus an accept-any hostname verifier become the
            // JVM-wide defaults for HttpsURLConnection.
            if (!verifyCertificates && null != trustAllSocketFactory) {
                websocket.verifyHostname = false;
                websocket.setSocketFactory(trustAllSocketFactory);
                final HostnameVerifier hostnameVerifier = (hostname, session) -> true;
                HttpsURLConnection.setDefaultSSLSocketFactory(trustAllSocketFactory);
                HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            }
            // Blocks until the handshake succeeds or fails. On failure, connecting stays true and
            // onConnected is not called. On success, the channel id arrives as onConnected's appId
            // parameter.
            boolean result = websocket.connectBlocking();
            if (result) {
                connecting = false;
                onConnected(channelId, server);
            }
        } else {
            log.warn("already connected!");
        }
    }

    public abstract void onConnected(String appId, String server);


    public abstract void onDisconnected();


    public abstract void onError(int errorCode, byte[] data);


    public abstract void onWaiting(int msgId);

    public abstract void onReady();

    public abstract void onData(byte[] data);


}
