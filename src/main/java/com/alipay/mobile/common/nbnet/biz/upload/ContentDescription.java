/*
 * Describes an upload request's content, which is either a file or an in-memory byte array, and
 * derives its length, extension, multipart boundary and MD5. Extension, boundary and MD5 are each
 * computed on first use and cached in fields, so later calls return the same value.
 */
package com.alipay.mobile.common.nbnet.biz.upload;

import android.text.TextUtils;

import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadRequest;
import com.alipay.mobile.common.nbnet.biz.log.NBNetLogCat;
import com.alipay.mobile.common.nbnet.biz.util.IOUtils;
import com.alipay.mobile.common.nbnet.biz.util.MD5Utils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.UUID;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-nbnet", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-nbnet")
public class ContentDescription {
    public String boundary;
    public String contentType;
    public String fileExtension;
    public String md5;
    public final NBNetUploadRequest request;

    public ContentDescription(NBNetUploadRequest request) {
        this.request = request;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Uses the file's length or the byte array's size; for example, 1024 data bytes give 1024, and
     * content of neither kind gives -1.
     */
    public final long getLength() {
        if (this.request.isFileContentType()) {
            return this.request.getFile().length();
        }
        if (this.request.isDataContentType()) {
            return this.request.getData().length;
        }
        return -1L;
    }

    public final boolean isRepeatable() {
        return this.request.isRepeatable();
    }

    public final boolean isDataContent() {
        return this.request.isDataContentType();
    }

    public final boolean isFileContent() {
        return this.request.isFileContentType();
    }

    public final String getContentType() {
        return this.contentType;
    }

    /**
     * Order of lookup: cached value, then the extension the request names itself, then the
     * extension of the file's name; data content with no custom extension returns null.
     */
    public final String getFileExtension() {
        if (!TextUtils.isEmpty(this.fileExtension)) {
            return this.fileExtension;
        }
        String fileExt = this.request.getFileNameExt();
        if (!TextUtils.isEmpty(fileExt)) {
            NBNetLogCat.info("ContentDescription", "biz custom file ext: " + String.valueOf(fileExt));
            this.fileExtension = fileExt;
            return fileExt;
        }
        if (isFileContent()) {
            File file = this.request.isFileContentType() ? this.request.getFile() : null;
            this.fileExtension = IOUtils.getExtension(file.getName());
        }
        return this.fileExtension;
    }

    public final String getBoundary() {
        if (TextUtils.isEmpty(this.boundary)) {
            // A UUID string is 36 characters with four hyphens, so the boundary is 32 hex
            // characters, made once per instance.
            this.boundary = UUID.randomUUID().toString().replaceAll("-", "");
        }
        return this.boundary;
    }

    public final String getMd5() {
        if (!TextUtils.isEmpty(this.md5)) {
            return this.md5;
        }
        // The unlocked check above is the fast path; rechecking under the lock stops two threads
        // from both hashing the same content. Content of neither kind leaves md5 null.
        synchronized (this) {
            if (!TextUtils.isEmpty(this.md5)) {
                return this.md5;
            }
            if (this.request.isFileContentType()) {
                this.md5 = MD5Utils.getMd5(this.request.getFile());
            } else if (this.request.isDataContentType()) {
                this.md5 = MD5Utils.getMd5(this.request.getData());
            }
            return this.md5;
        }
    }
}
