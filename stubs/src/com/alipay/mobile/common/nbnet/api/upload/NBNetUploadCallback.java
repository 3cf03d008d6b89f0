// Stand-in for the vendor file-transfer SDK's upload callback (not served).
package com.alipay.mobile.common.nbnet.api.upload;

public interface NBNetUploadCallback {
    void onUploadStart(NBNetUploadRequest req);

    void onUploadProgress(NBNetUploadRequest req, int currentPosition, int length, int percent);

    void onUploadFinished(NBNetUploadRequest req, NBNetUploadResponse rsp);

    void onUploadError(NBNetUploadRequest req, int errorCode, String errorMessage);
}
