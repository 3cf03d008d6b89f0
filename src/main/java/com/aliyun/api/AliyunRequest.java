/*
 * Request contract bound to an AliyunResponse subtype; it declares no methods.
 */
package com.aliyun.api;

public interface AliyunRequest<T extends AliyunResponse> {
}
