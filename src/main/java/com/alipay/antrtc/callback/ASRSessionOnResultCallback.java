package com.alipay.antrtc.callback;

import com.alipay.antrtc.model.ASRResult;

/**
 * ASR回调
 */
public interface ASRSessionOnResultCallback {

    /**
     * 回调方法
     */
    void onResult(ASRResult asrResult);

}
