// Stand-in for the vendor file-transfer SDK's upload request (not served): bytes, business type,
// file extension and scope.
package com.alipay.mobile.common.nbnet.api.upload;

public class NBNetUploadRequest {
    private final byte[] data;
    private final String bizType;
    private final NBNetUploadCallback callback;
    private String fileNameExt;
    private boolean publicScope;

    public NBNetUploadRequest(byte[] data, String bizType, NBNetUploadCallback callback) {
        this.data = data;
        this.bizType = bizType;
        this.callback = callback;
    }

    public byte[] getData() { return data; }

    public String getBizType() { return bizType; }

    public NBNetUploadCallback getCallback() { return callback; }

    public String getFileNameExt() { return fileNameExt; }

    public void setFileNameExt(String fileNameExt) { this.fileNameExt = fileNameExt; }

    public boolean getPublicScope() { return publicScope; }

    public void setPublicScope(boolean publicScope) { this.publicScope = publicScope; }
}
