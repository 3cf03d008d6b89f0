/*
 * AliyunClient implementation that declares no members of its own.
 */
package com.aliyun.api;

public class DefaultAliyunClient implements AliyunClient {

}
