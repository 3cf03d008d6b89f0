/*
 * Runs Apache HttpClient requests over the platform HttpURLConnection and converts the replies
 * back into Apache responses. execute drives the whole path: openConnection picks a proxy and
 * tunes the connection pool through reflection, applyRequestHeaders copies headers and chooses a
 * body streaming mode, connectTimed connects, the body is written, toBasicResponse rebuilds the
 * response, and logConnectedSocket logs the socket addresses. A single shared instance sets the
 * JVM-wide keep-alive properties when it is created. Any failure is turned into an IOException
 * after the connection is closed.
 */
package com.alipay.mobile.common.logging.http;

import android.os.SystemClock;

import com.alipay.bifrost.BifrostModifiers;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Executes Apache {@link HttpRequest}s through the JDK's built-in {@link HttpURLConnection}.
 */
public final class ApacheURLConnection {
    
    public static ApacheURLConnection instance;
    
    /**
     * Sets process-wide properties that every HttpURLConnection reads: idle connections are kept
     * for 60000 ms, and at most 19 are kept. hookConnectionPool pushes the same two values into
     * the existing pool.
     */
    private ApacheURLConnection() {
        System.setProperty("http.keepAliveDuration", "60000");
        System.setProperty("http.maxConnections", "19");
    }
    
    /**
     * Lazily creates the shared instance. Its constructor runs at most once, so the system
     * properties are set only on the first call.
     */
    public static final synchronized ApacheURLConnection getInstance() {
        if( instance != null) {
            return instance;
        }
            
        synchronized (ApacheURLConnection.class) {
            if (instance == null) {
                instance = new ApacheURLConnection();
            }
        }
        return instance;
    }
    
    /**
     * Only HttpUriRequest is supported, because the cast below throws for any other HttpRequest
     * and that error is rethrown as an IOException. Steps run in order: open, timeouts, method,
     * headers, connect, body, response. Headers and the streaming mode must be set before
     * connectTimed, since the connection rejects them once it is connected.
     */
    public HttpResponse execute(HttpRequest request) throws Exception {
        IOException ioException = null;
        HttpURLConnection connection = null;
        try {
            HttpUriRequest req = (HttpUriRequest) request;
            
            connection = openConnection(req);
            // Apache params default to 0 when no timeout is set. HttpURLConnection treats 0 as
            // "wait forever", so an unset timeout means no time limit.
            int connectTimeOut = HttpConnectionParams.getConnectionTimeout(req.getParams());
            connection.setConnectTimeout(connectTimeOut);
            int readTimeOut = HttpConnectionParams.getSoTimeout(req.getParams());
            connection.setReadTimeout(readTimeOut);
            LoggerFactory.getTraceLogger().info("UrlConnectionClient", "url: "+req.getURI().toURL().toString()+" ,connectTimeout: "+connectTimeOut+" ,readTimeout: "+readTimeOut);
            // Redirects are not followed, so 3xx responses reach the caller unchanged.
            connection.setInstanceFollowRedirects(false);
            
            // HttpRequestBase reports its method directly; other request types give it through
            // their request line.
            String method = (request instanceof HttpRequestBase) ? ((HttpRequestBase) request).getMethod()
                    : request.getRequestLine().getMethod();
            connection.setRequestMethod(method);
            
            applyRequestHeaders(request, connection);
            connectTimed(connection);

            HttpEntity entity = null;
            if (request instanceof HttpEntityEnclosingRequest) {
                HttpEntity requestEntity = ((HttpEntityEnclosingRequest) request).getEntity();
                entity = (requestEntity != null) ? requestEntity : null;
            }
            // A ByteArrayEntity is written in one block from its bytes. Any other entity streams
            // itself into the output stream. Each path flushes, so buffered bytes are sent before
            // the response is read.
            if (entity != null) {
                if (entity instanceof ByteArrayEntity) {
                    connection.getOutputStream().write(EntityUtils.toByteArray(entity));
                    connection.getOutputStream().flush();
                }
                
                else {
                    entity.writeTo(connection.getOutputStream());
                    connection.getOutputStream().flush();
                }
            }
            
            // Reading the response code inside toBasicResponse is what completes the exchange. The
            // socket is logged only after that.
            BasicHttpResponse response = toBasicResponse(connection);
            logConnectedSocket(connection);
            return response;
        } catch (Throwable e) {
            // Reflection-backed calls can wrap the real cause in UndeclaredThrowableException. The
            // cause is unwrapped first, so it is both logged and rethrown.
            if(e instanceof UndeclaredThrowableException) {
                e = ((UndeclaredThrowableException) e).getUndeclaredThrowable();
                LoggerFactory.getTraceLogger().error("UrlConnectionClient", "[execute] Undeclared throwable :"+e.toString(), e);
            } else {
                TraceLogger traceLogger = LoggerFactory.getTraceLogger();
                BifrostModifiers.logThrowable(e, new StringBuilder("[execute] Exception :"), traceLogger, "UrlConnectionClient");
            }

            
            // Cleanup: closing the input stream and disconnecting each have their own catch, so a
            // second failure cannot hide the original error.
            try {
                if(connection != null && connection.getInputStream() != null)
                    connection.getInputStream().close();
            } catch (Throwable e1) {
                TraceLogger traceLogger = LoggerFactory.getTraceLogger();
                BifrostModifiers.logThrowable(e1, new StringBuilder("try close inputstream, ex= "), traceLogger, "UrlConnectionClient");
            }

            if( connection != null ) {
                try {
                    connection.disconnect();
                } catch (Throwable e2) {//ignore
                }
            }

            // Callers see only IOException. Other throwables, such as the ClassCastException from
            // a request that is not an HttpUriRequest, are wrapped with the original as the cause.
            try {
                if(e instanceof IOException) {
                    ioException = (IOException) e;
                } else {
                    ioException = new IOException(e);
                }
            } catch (Throwable e3) {
                TraceLogger traceLogger = LoggerFactory.getTraceLogger();
                BifrostModifiers.logThrowable(e3, new StringBuilder("[execute] closeSocket error. "), traceLogger, "UrlConnectionClient");
            }
            throw ioException;
        } 
    }
    
    /**
     * A failure to read the proxy falls back to a direct connection. A failure while tuning the
     * pool is only logged, so the connection is still returned without the tuning.
     */
    public HttpURLConnection openConnection(HttpUriRequest req) throws IOException {
        URL url = req.getURI().toURL();
        
        Proxy proxy = null;
        try {
            proxy = obtainProxy(req);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UrlConnectionClient", "obtainProxy fail", e);
            proxy = Proxy.NO_PROXY;
        }
        
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);
        
        try {
            hookConnectionPool(connection);
            LoggerFactory.getTraceLogger().info("UrlConnectionClient", "modifyParametersInUrlConnection success");
        } catch (Throwable e2) {
            LoggerFactory.getTraceLogger().error("UrlConnectionClient", "modifyParametersInUrlConnection ex:"+e2.toString(), e2);
        }
        return connection;
    }
    
    /**
     * Reads the default-proxy route parameter. ConnRouteParams.NO_HOST is the marker for "no
     * proxy". The proxy address is created unresolved, so no DNS lookup happens here. NO_PROXY is
     * returned instead of null, because url.openConnection(null) would throw.
     */
    private static Proxy obtainProxy(final HttpUriRequest req) {
        Proxy proxy = null;
        HttpHost proxyHost = (HttpHost) req.getParams().getParameter("http.route.default-proxy");
        if(proxyHost != null && ConnRouteParams.NO_HOST != proxyHost)
            proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost.getHostName(), proxyHost.getPort()));
        return proxy != null ? proxy : Proxy.NO_PROXY;
    }
    
    /**
     * Walks private fields by reflection. An HTTPS connection is first unwrapped through its
     * "delegate" field. The connection's "client" field then leads to the "connectionPool" object.
     * A missing "delegate" or "client" field throws back to openConnection. Errors inside the pool
     * block are only logged, and the transports header is still set.
     */
    public static void hookConnectionPool(HttpURLConnection req) throws NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        
        Object connection = null;
        if( req instanceof HttpsURLConnection) {
            Field field = req.getClass().getDeclaredField("delegate");
            field.setAccessible(true);
            connection = field.get(req);
        }
        else
            connection = req;

        Field field = connection.getClass().getDeclaredField("client");
        field.setAccessible(true);
        Object client = field.get(connection);
        do {
            try{
                Field fileld2 = client.getClass().getDeclaredField("connectionPool");
                fileld2.setAccessible(true);
                Object conn = fileld2.get(client);
                
                Field field3 = conn.getClass().getDeclaredField("maxIdleConnections");
                field3.setAccessible(true);
                // 19 matches the http.maxConnections value set in the constructor.
                field3.set(conn, 19);
                
                // keep-alive duration in nanoseconds (60 seconds)
                Field field4 = conn.getClass().getDeclaredField("keepAliveDurationNs");
                field4.setAccessible(true);
                // 60 * 1000 * 1000 * 1000 = 60,000,000,000 ns, the same 60000 ms as the
                // http.keepAliveDuration property.
                field4.set(conn, 60 * 1000 * 1000L * 1000L);
            } catch (Throwable e) {
                TraceLogger traceLogger = LoggerFactory.getTraceLogger();
                BifrostModifiers.logThrowable(e, new StringBuilder("hookConnectionPool ex:"), traceLogger, "UrlConnectionClient");
            }
        } while(false);

        // Lists the protocols the connection may negotiate, in order of preference.
        req.setRequestProperty("X-Android-Transports", "h2,spdy/3.1,http/1.1");
    }

    /**
     * Connects and logs how long {@code HttpURLConnection.connect()} took. The measured time
     * covers DNS lookup, socket setup and TLS handshake together.
     */
    public static void connectTimed(HttpURLConnection connection) throws IOException {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot skew the measurement.
        // The finally block logs the time even when connect throws.
        long establishStart = SystemClock.elapsedRealtime();
        try {
            connection.connect();
        } finally {
            long establishEnd = SystemClock.elapsedRealtime();
            long connWaitTime = establishEnd - establishStart;
            LoggerFactory.getTraceLogger().info("UrlConnectionClient", "connect. connWaitTime="+connWaitTime);
        }
    }
    
    /**
     * Diagnostics only: every failure is caught and logged, so it never affects the response. The
     * connection is unwrapped the same way as in hookConnectionPool. The path runs through the
     * "httpEngine" field, its getConnection method, and then the public getSocket, to log the
     * remote and local addresses.
     */
    public static void logConnectedSocket(HttpURLConnection req) {
        try {
            Object connection = null;
            if( req instanceof HttpsURLConnection) {
                Field field = req.getClass().getDeclaredField("delegate");
                field.setAccessible(true);
                connection = field.get(req);
            }
            else
                connection = req;
            if( connection == null)
                return;

            Field field = connection.getClass().getDeclaredField("httpEngine");
            field.setAccessible(true);
            Object value = field.get(connection);
            if( value == null) {
                LoggerFactory.getTraceLogger().warn("UrlConnectionClient", "httpEngine is null");
                return;
            }
            
            // getDeclaredMethod finds only a method declared on the engine's own class, not an
            // inherited one.
            Method method = value.getClass().getDeclaredMethod("getConnection");
            Object clientConnection = method.invoke(value);
            
            try {
                //public Socket getSocket()
                Method getSocket = clientConnection.getClass().getMethod("getSocket");
                Socket socket = (Socket) getSocket.invoke(clientConnection);
                LoggerFactory.getTraceLogger().debug("UrlConnectionClient", "remoteAddr= "+socket.getRemoteSocketAddress()+",localAddr= "+socket.getLocalSocketAddress());
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UrlConnectionClient", "getSocket ex= ",e);
            }
            
        } catch (Throwable e) {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            BifrostModifiers.logThrowable(e, new StringBuilder("getConnectedSocket ex= "), traceLogger, "UrlConnectionClient");
        } 
    }
    
    /**
     * addRequestProperty appends, so repeated header names from the request are all sent. The
     * entity's Content-Type and Content-Encoding are applied afterwards with setRequestProperty,
     * which replaces any same-named header copied from the list.
     */
    public static void applyRequestHeaders(final HttpRequest request, HttpURLConnection connection) {
        for (Header header : request.getAllHeaders()) {
            connection.addRequestProperty(header.getName(), header.getValue());
        }
        
        HttpEntity requestBody = null;
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            requestBody = (entity != null) ? entity : null;
        }

        // Without a body, setDoOutput is never enabled, so no output stream is opened.
        if (requestBody == null) return;
        connection.setDoOutput(true);
        
        // Set header if we have one 
        Header contentTypeHeader = requestBody.getContentType();
        if (contentTypeHeader != null) {
            connection.setRequestProperty(contentTypeHeader.getName(), contentTypeHeader.getValue());
        }
        
        Header contentEncodingHeader = requestBody.getContentEncoding();
        if (contentEncodingHeader != null) {
            connection.setRequestProperty(contentEncodingHeader.getName(), contentEncodingHeader.getValue());
        }
        
        // Chunked entities and unknown lengths (getContentLength() returns -1) use chunked mode; 0
        // asks for the default chunk size. A 500-byte body gets an explicit "Content-Length: 500"
        // header, and the connection buffers it. A 10000-byte body uses fixed-length streaming,
        // which sends it without buffering and casts the length to int.
        if (requestBody.isChunked() || requestBody.getContentLength() < 0) {
            connection.setChunkedStreamingMode(0);
        } else {
            if(requestBody.getContentLength() <= 8192L)
                connection.setRequestProperty(HTTP.CONTENT_LEN, Long.toString(requestBody.getContentLength()));
            else
                connection.setFixedLengthStreamingMode((int) requestBody.getContentLength());
        }
    }

    /**
     * Status codes below 400 read the normal stream and 400 or above read the error stream. A null
     * stream becomes an empty one, so the entity always has a source. The version is always
     * reported as HTTP/1.1, whatever the server sent.
     */
    public static BasicHttpResponse toBasicResponse(final HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        String responseMessage = connection.getResponseMessage();
        
        InputStream body = (responseCode < HttpStatus.SC_BAD_REQUEST)
                ? connection.getInputStream() : connection.getErrorStream();
        if (body == null) {
            body = new ByteArrayInputStream(new byte[0]);
        }
        
        // A 304 with no readable bytes returns headers only and sets no entity on the response.
        if (responseCode == HttpStatus.SC_NOT_MODIFIED && body.available() == 0) {
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, responseCode, responseMessage);
            int i = 0;
            while (true) {
                // Header indices are read in turn until the first null key; the index advances
                // only after its value has been read.
                String key = connection.getHeaderFieldKey(i);
                if (key == null) {
                    break;
                }
                String value = connection.getHeaderField(i++);
                response.addHeader(new BasicHeader(key, value));
            }
            return response;
        }

        // getContentLength() gives -1 when the length is unknown, and InputStreamEntity treats
        // that as an unknown length.
        InputStreamEntity httpEntity = new InputStreamEntity(body, connection.getContentLength());
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, responseCode, responseMessage);
        int i = 0;
        while (true) {
            String key = connection.getHeaderFieldKey(i);
            if (key == null) {
                break;
            }

            BasicHeader basicHeader = new BasicHeader(key, connection.getHeaderField(i++));
            response.addHeader(basicHeader);
            
            // Content-Type and Content-Encoding are copied onto the entity as well, so that
            // consumers of the entity see them. Content-Length only stays in the header list.
            if(key.equalsIgnoreCase(HTTP.CONTENT_TYPE))
                httpEntity.setContentType(basicHeader);
            else if(key.equalsIgnoreCase(HTTP.CONTENT_ENCODING))
                httpEntity.setContentEncoding(basicHeader);
            else if(key.equalsIgnoreCase(HTTP.CONTENT_LEN)) {
            }
        }
        
        response.setEntity(httpEntity);
        return response;
    }
}
