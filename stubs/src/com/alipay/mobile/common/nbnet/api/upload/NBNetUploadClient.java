// Stand-in for the vendor file-transfer SDK's upload client (not served).
package com.alipay.mobile.common.nbnet.api.upload;

import java.util.concurrent.Future;

public interface NBNetUploadClient {
    Future<NBNetUploadResponse> addUploadTask(NBNetUploadRequest req);
}
