/*
 * Single shared upload client that turns each request into a task on the shared executor. Every
 * request gets its own action controller, set on the request, a worker built from that request,
 * and an UploadZFutureTask wrapping the worker; the task is registered with the controller so that
 * cancel or stop can cancel it.
 */
package com.alipay.mobile.common.nbnet.biz.upload;

import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadClient;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadRequest;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadResponse;
import com.alipay.mobile.common.nbnet.biz.util.NBNetEnvUtils;
import com.alipay.mobile.common.transport.concurrent.TaskExecutorManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.FutureTask;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-nbnet", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-nbnet")
public class DefaultNBNetUploadClient implements NBNetUploadClient {
    public static DefaultNBNetUploadClient instance = null;

    /**
     * Lazy double-checked creation under the class lock; the private constructor leaves this as
     * the only way to get an instance.
     */
    public static final DefaultNBNetUploadClient getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (DefaultNBNetUploadClient.class) {
            if (instance != null) {
                return instance;
            }
            DefaultNBNetUploadClient defaultNBNetUploadClient = new DefaultNBNetUploadClient();
            instance = defaultNBNetUploadClient;
            return defaultNBNetUploadClient;
        }
    }

    private DefaultNBNetUploadClient() {
    }

    @Override // com.alipay.mobile.common.nbnet.api.upload.NBNetUploadClient
    public FutureTask<NBNetUploadResponse> addUploadTask(NBNetUploadRequest request) {
        NBNetUploadActionController actionController = new NBNetUploadActionController();
        request.setNBNetActionController(actionController);
        NBNetUploadWorker worker = new NBNetUploadWorker(request);
        UploadZFutureTask uploadTask = new UploadZFutureTask(worker);
        uploadTask.setActionController(actionController);
        TaskExecutorManager.getInstance(NBNetEnvUtils.getContext()).execute(uploadTask);
        // Registration comes after execute, so the controller's futures list holds the task only
        // once it has been submitted.
        actionController.addFuture(uploadTask);
        return uploadTask;
    }
}
