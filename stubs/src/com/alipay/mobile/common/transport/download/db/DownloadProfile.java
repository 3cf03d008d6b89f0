// Stand-in for the vendor transport SDK's DownloadProfile bean
// (com.alipay.mobile.common.transport.download.db), missing from the vendored copy: one row of the
// download database that DownloadDBDao reads and writes.
package com.alipay.mobile.common.transport.download.db;

public class DownloadProfile {
    public String url;
    public String destPath;
    public String etag;
    public String lastModified;
    public int tmpTTL;
    public String urlPathMd5;

    @Override
    public String toString() {
        return "DownloadProfile{url=" + url + ", destPath=" + destPath + ", etag=" + etag
                + ", lastModified=" + lastModified + ", tmpTTL=" + tmpTTL + ", urlPathMd5=" + urlPathMd5 + "}";
    }
}
