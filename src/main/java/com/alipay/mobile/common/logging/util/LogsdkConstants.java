package com.alipay.mobile.common.logging.util;

/**
 * LogSDK常量定义
 */
public class LogsdkConstants {
    /** SLS移动低代发送本地录入日志结果 推送成功 */
    public static final String METDS_ERR_DO_LOG_OK = "3000";
    /** SLS移动低代发送本地录入日志结果 推送失败 */
    public static final String METDS_ERR_DO_LOG_SLS_FAILED = "3001";
    /** SLS移动低代发送本地录入日志结果 没找到路由号 */
    public static final String METDS_ERR_DO_LOG_NO_ROUTE = "5010";
}
