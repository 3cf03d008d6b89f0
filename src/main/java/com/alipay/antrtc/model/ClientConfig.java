package com.alipay.antrtc.model;

/**
 * <p>客户端配置</p>
 */
public class ClientConfig {
    /**
     * 服务端地址
     */
    public String serverUrl;

    /**
     * 应用id
     */
    public String appId;

    /**
     * 密钥
     */
    public String secret;

    /**
     * 业务会话id
     */
    public String channelId;

    /*
     * 等待超时时间
     */
    public long timeoutMillis;
}
