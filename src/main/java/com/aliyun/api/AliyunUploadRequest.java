/*
 * Extends AliyunRequest for the same response type and adds no methods.
 */
package com.aliyun.api;

public interface AliyunUploadRequest<T extends AliyunResponse> extends AliyunRequest<T> {
}
