// Stand-in for the vendor file-transfer SDK's upload response (not served).
package com.alipay.mobile.common.nbnet.api.upload;

public class NBNetUploadResponse {
    private final boolean success;
    private final int errorCode;
    private final String errorMsg;
    private final String traceId;
    private final String fileId;

    public NBNetUploadResponse(boolean success, int errorCode, String errorMsg, String traceId, String fileId) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.traceId = traceId;
        this.fileId = fileId;
    }

    public boolean isSuccess() { return success; }

    public int getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }

    public String getTraceId() { return traceId; }

    public String getFileId() { return fileId; }
}
