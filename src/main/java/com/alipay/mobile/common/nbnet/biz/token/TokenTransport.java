/*
 * Sends one token request over a connection from the shared connection manager and reads the reply
 * back as a pair of header map and body string. sendTokenRequest builds a fresh NBNetTokenRequest,
 * gets a connection keyed by the request URL's host and port, and writes the header bytes and then
 * the UTF-8 body. readResponse sends first if there is no connection yet, parses the headers,
 * reads the body, and releases the connection in a finally block whatever the outcome.
 */
package com.alipay.mobile.common.nbnet.biz.token;

import android.util.Pair;

import com.alipay.mobile.common.nbnet.biz.io.LengthInputStream;
import com.alipay.mobile.common.nbnet.biz.netlib.BasicNBNetContext;
import com.alipay.mobile.common.nbnet.biz.netlib.NBNetConnectionEntity;
import com.alipay.mobile.common.nbnet.biz.netlib.NBNetConntionManager;
import com.alipay.mobile.common.nbnet.biz.netlib.NBNetConntionManagerFactory;
import com.alipay.mobile.common.nbnet.biz.netlib.NBNetReqConn;
import com.alipay.mobile.common.nbnet.biz.transport.Transport;
import com.alipay.mobile.common.nbnet.biz.util.NBNetCommonUtil;
import com.alipay.mobile.common.nbnet.biz.util.ProtocolUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-nbnet", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-nbnet")
public class TokenTransport implements Transport<NBNetTokenRequest, Pair> {
    /**
     * Fetched from the factory once, when the instance is created; connection and request stay
     * null until sendTokenRequest runs.
     */
    public final NBNetConntionManager connectionManager = NBNetConntionManagerFactory.getConnectionManager();
    public NBNetConnectionEntity connection = null;
    public NBNetTokenRequest request = null;

    public final long sendTokenRequest() {
        try {
            this.request = new NBNetTokenRequest();
            URL url = this.request.getUrl();
            NBNetReqConn connKey = new NBNetReqConn();
            connKey.host = url.getHost();
            // URL.getPort() is -1 when the URL names no port, so the protocol is passed along to
            // resolvePort as well.
            connKey.port = NBNetCommonUtil.resolvePort(url.getPort(), url.getProtocol());
            connKey.type = 2;
            BasicNBNetContext context = new BasicNBNetContext();
            this.connection = this.connectionManager.getConnection(connKey, context);
            OutputStream out = this.connection.getOutputStream();
            byte[] header = this.request.getHeaderBytes();
            String body = this.request.getBody();
            out.write(header);
            out.write(body.getBytes("UTF-8"));
            // The flush pushes both the header and the body onto the connection before any
            // response is read.
            out.flush();
            return 0L;
        } catch (Throwable t) {
            // Any failure, checked IOExceptions from the writes included, propagates as the
            // original throwable, not wrapped.
            throw sneakyThrow(t);
        }
    }

    public final Pair<Map<String, String>, String> readResponse() {
        try {
            // A caller may skip sendTokenRequest and call readResponse directly.
            if (this.connection == null) {
                sendTokenRequest();
            }
            InputStream in = this.connection.getInputStream();
            Map headers = ProtocolUtils.readHeaders(in);
            String contentLengthStr = (String) headers.get("Content-Length");
            int contentLength = NBNetCommonUtil.toInt(contentLengthStr);
            // For example, Content-Length: 120 wraps the stream in a LengthInputStream of 120;
            // when the parsed length is zero or below, the body is read from the raw stream
            // instead.
            if (contentLength > 0) {
                LengthInputStream contentIn = new LengthInputStream(in, contentLength);
                String body = ProtocolUtils.readBody(headers, contentIn);
                return new Pair<>(headers, body);
            }
            String body2 = ProtocolUtils.readBody(headers, in);
            return new Pair<>(headers, body2);
        } finally {
            // Runs on success and on exceptions alike, so connection.release() is called after
            // every read attempt.
            release();
        }
    }

    @Override // com.alipay.mobile.common.nbnet.biz.transport.Transport
    public final InputStream getInputStream() {
        return this.connection.getInputStream();
    }

    @Override // com.alipay.mobile.common.nbnet.biz.transport.Transport
    public final boolean release() {
        if (this.connection == null) {
            return true;
        }
        this.connection.release();
        return true;
    }

    @Override // com.alipay.mobile.common.nbnet.biz.transport.Transport
    public final boolean abort() {
        if (this.connection == null) {
            return true;
        }
        this.connection.abort();
        return true;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the throwable leaves as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
