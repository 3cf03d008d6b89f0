package com.alipay.speechservice.s2s.token.rpc;

/**
 * 智能语音
 * 
 */
public interface ArtvcCommonFacade {

}
