/*
 * Keeps shared logging state in one lazily created instance: a foreground/background flag and the
 * current app session, both set through update methods. It also makes random UUID session strings
 * and reads a client IP from the log context, returning an empty string on failure.
 */
package com.alipay.mobile.common.logging.util.inner;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.UUID;

/**
 * 
 *  Logging用到的帮助类
 */
public class LoggingHelper {
	public static volatile LoggingHelper instance = null;
	
	/** 前后台状态 **/
	public int groundState = -1;
	public static int GROUND_FORE = 1;
	public static int GROUND_BACK = 2;
	/** 当前的appSession **/
	public String appSession;
	
	/**
	 * 获取单例
	 * @return
	 */
	public static LoggingHelper getInstance(){
		if(instance != null){
			return instance;
		}
		
		synchronized (LoggingHelper.class) {
			// Checked again under the lock so racing threads create only one instance.
			if(instance == null){
				instance = new LoggingHelper();
			}
			return instance;
		}
	}
	
	/**
	 * 产生一个新的Session
	 */
	public String generateAppSession(){
		try{
			return UUID.randomUUID().toString();
		}catch(Throwable e){
			return "";
		}
	}
	
	/**
	 * 获取当前是不是前台
	 * @return
	 */
	public boolean isForeGround(){
		// The initial -1 state counts as not foreground.
		return groundState == GROUND_FORE ;
	}
	
	public String getAppSession(){
		return appSession;
	}
	
	public void updateAppSession(String appSession){
		this.appSession = appSession;
	}
	
	public void updateGround(int groundState){
		this.groundState = groundState;
	}
	
	public String getClientIP(){
        try {
            String clientIp = (String)LoggerFactory.getLogContext().getBizExternParams().get("CIP");
            if(!TextUtils.isEmpty(clientIp)){
                return clientIp;
            }
        }catch (Throwable t){}
        return "";
    }
	
	private LoggingHelper(){}
	
}
