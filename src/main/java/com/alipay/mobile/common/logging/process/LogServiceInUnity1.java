/*
 * Subclass of BaseServiceInlite whose no-argument constructor registers it as
 * "LogServiceInUnity1".
 */
package com.alipay.mobile.common.logging.process;

public class LogServiceInUnity1  extends BaseServiceInlite {

    public LogServiceInUnity1() {
        super("LogServiceInUnity1");
    }
 
    public LogServiceInUnity1(String name) {
        super(name);
    } 

   

}
