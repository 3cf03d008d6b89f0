/*
 * Download transport for one route that opens its connection lazily: getOutputStream asks the
 * shared connection manager for a keep-alive connection to the route's host and port and stores it
 * for later calls. getInputStream, release and abort all act on that stored connection, so
 * getOutputStream must run first; before that, getInputStream throws IOException and release and
 * abort return false.
 */
package com.alipay.mobile.common.nbnet.biz.transport;

import com.alipay.mobile.common.nbnet.api.NBNetContext;
import com.alipay.mobile.common.nbnet.biz.download.MMDPTransport;
import com.alipay.mobile.common.nbnet.biz.netlib.NBNetConnectionEntity;
import com.alipay.mobile.common.nbnet.biz.netlib.NBNetConntionManager;
import com.alipay.mobile.common.nbnet.biz.netlib.NBNetConntionManagerFactory;
import com.alipay.mobile.common.nbnet.biz.netlib.NBNetReqConn;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-nbnet", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-nbnet")
public class NBNetDownloadTransport extends MMDPTransport {
    public final NBNetContext context;
    public NBNetConnectionEntity connection;
    public final boolean secure;

    /**
     * The route goes to the superclass, which supplies host and port; secure is copied into each
     * connection key.
     */
    public NBNetDownloadTransport(Route route, boolean secure, NBNetContext context) {
        super(route);
        this.context = context;
        this.secure = secure;
    }

    @Override // com.alipay.mobile.common.nbnet.biz.download.MMDPTransport
    public final OutputStream getOutputStream() {
        NBNetReqConn connKey = new NBNetReqConn();
        connKey.host = this.route.getHost();
        connKey.port = this.route.getPort();
        connKey.secure = this.secure;
        connKey.keepAlive = true;
        NBNetConntionManager netConntionManager = NBNetConntionManagerFactory.getConnectionManager();
        // The inherited netContext wins when it is set; otherwise the context given to the
        // constructor is used.
        this.connection = netConntionManager.getConnection(connKey, this.netContext != null ? this.netContext : this.context);
        OutputStream out = this.connection.getOutputStream();
        return out;
    }

    @Override // com.alipay.mobile.common.nbnet.biz.transport.Transport
    public final InputStream getInputStream() {
        if (this.connection != null) {
            return this.connection.getInputStream();
        }
        // IOException is a checked exception, but thrown through sneakyThrow, so the signature
        // declares nothing.
        throw sneakyThrow(new IOException("NetConnection is not establish"));
    }

    @Override // com.alipay.mobile.common.nbnet.biz.transport.Transport
    public final boolean release() {
        if (this.connection == null) {
            // false means there was no connection to act on; TokenTransport returns true in the
            // same case.
            return false;
        }
        this.connection.release();
        return true;
    }

    @Override // com.alipay.mobile.common.nbnet.biz.transport.Transport
    public final boolean abort() {
        if (this.connection == null) {
            return false;
        }
        this.connection.abort();
        return true;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
