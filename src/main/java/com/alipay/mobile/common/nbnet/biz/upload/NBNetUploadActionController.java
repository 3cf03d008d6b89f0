/*
 * Halts one upload task. cancel and stop each set the stopped flag, cancel every registered
 * future, then call the matching method on the worker if one is set; only the first of them acts,
 * and later calls of either return at once.
 */
package com.alipay.mobile.common.nbnet.biz.upload;

import com.alipay.mobile.common.nbnet.api.NBNetActionController;
import com.alipay.mobile.common.nbnet.biz.log.NBNetLogCat;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.concurrent.Future;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-nbnet", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-nbnet")
public class NBNetUploadActionController implements NBNetActionController {

    public NBNetUploadWorker worker;
    /**
     * Holds the futures added by addFuture; starts with room for two.
     */
    public final ArrayList futures = new ArrayList(2);
    public boolean stopped = false;

    public final void setWorker(NBNetUploadWorker worker) {
        this.worker = worker;
    }

    @Override // com.alipay.mobile.common.nbnet.api.NBNetActionController
    public void cancel() {
        if (this.stopped) {
            return;
        }
        this.stopped = true;
        cancelFutures();
        if (this.worker != null) {
            this.worker.cancel();
        }
    }

    @Override // com.alipay.mobile.common.nbnet.api.NBNetActionController
    public boolean isStop() {
        return this.stopped;
    }

    @Override // com.alipay.mobile.common.nbnet.api.NBNetActionController
    public void stop() {
        if (this.stopped) {
            return;
        }
        this.stopped = true;
        cancelFutures();
        if (this.worker != null) {
            this.worker.stop();
        }
    }

    public final void addFuture(Future future) {
        this.futures.add(future);
    }

    /**
     * Copies the list to an array and clears it before cancelling, so a second call finds nothing.
     * cancel(true) may interrupt a running task; futures already done or cancelled are skipped,
     * and an exception from one cancel is swallowed so the rest still run.
     */
    public final void cancelFutures() {
        ArrayList delta = this.futures;
        if (delta.isEmpty()) {
            return;
        }
        Future[] deltaFus = (Future[]) delta.toArray(new Future[delta.size()]);
        delta.clear();
        for (Future future : deltaFus) {
            if (future != null && !future.isDone() && !future.isCancelled()) {
                try {
                    future.cancel(true);
                } catch (Throwable th) {
                }
            }
        }
        NBNetLogCat.info("NBNetUploadActionController", "cancelFutures finish.");
    }
}
