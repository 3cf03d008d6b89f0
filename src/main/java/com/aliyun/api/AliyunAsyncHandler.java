/*
 * Asynchronous handler contract tied to an AliyunResponse subtype; it declares no methods.
 */
package com.aliyun.api;

public interface AliyunAsyncHandler<T extends AliyunResponse> {
}
