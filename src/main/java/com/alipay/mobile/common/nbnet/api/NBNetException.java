/*
 * An IOException carrying a numeric error code, which defaults to -1 unless a constructor or
 * setErrorCode supplies one. Its four constructors combine a message with an optional code and an
 * optional cause, and toString appends the code to the class name and message.
 */
package com.alipay.mobile.common.nbnet.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;

/**
 * 
 * @Description:  自定义异常类
 */
@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-nbnet", Level="product", Product=":android-phone-mobilesdk-nbnet")
public class NBNetException extends IOException {

    /** 错误码  **/
    protected int errorCode = -1;


    /**
     * 构造函数1
     * @param detailMessage
     */
    public NBNetException(String detailMessage) {
        // The error code stays at its default of -1.
        super(detailMessage);
    }

    /**
     * 构造函数2
     * @param detailMessage
     * @param cause
     */
    public NBNetException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    /**
     * 构造函数3
     * @param detailMessage
     * @param errorCode
     */
    public NBNetException(String detailMessage, int errorCode){
        super(detailMessage);
        this.errorCode = errorCode;
    }

    /**
     * 构造函数4
     * @param detailMessage
     * @param errorCode
     * @param throwable
     */
    public NBNetException(String detailMessage, int errorCode, Throwable throwable){
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    /**
     * 获取错误码
     * @return
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 设置错误码
     * @param errorCode
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        String msg = getLocalizedMessage();
        String name = getClass().getName();
        // With a null message only the runtime class name is returned and the code is left out;
        // with message "timeout" and code 3 the result is
        // "com.alipay.mobile.common.nbnet.api.NBNetException, msg: timeout, code: 3".
        return msg == null ? name : name + ", msg: " + msg + ", code: "+errorCode;
    }
}
