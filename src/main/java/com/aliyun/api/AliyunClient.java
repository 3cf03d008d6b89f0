/*
 * Client contract that declares no methods; DefaultAliyunClient implements it.
 */
package com.aliyun.api;

public interface AliyunClient {
}
