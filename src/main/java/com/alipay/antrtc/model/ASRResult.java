/*
 * Plain data holder for one recognition result: relative and absolute time bounds, recognized
 * text, serial number, event type and session id. toString renders every field for logging.
 */
package com.alipay.antrtc.model;

/**
 * ASR返回数据结构
 */
public class ASRResult {

    //绝对结束时间戳
    public long absoluteEndTimestamp;
    //绝对开始时间戳
    public long absoluteStartTimestamp;
    //识别结果
    public String asrText;

    //结束时间戳
    public long endTimestamp;

    //序列号
    public long serialNumber;

    //开始时间戳
    public long startTimestamp;

    //事件类型
    public int eventType;

    //会话id
    public String sessionId;

    @Override
    public final String toString() {
        // Text fields are wrapped in single quotes and numbers are not; a null asrText or
        // sessionId prints as null inside the quotes.
        final StringBuilder sb = new StringBuilder("ASRResult{" + "absoluteEndTimestamp=" + absoluteEndTimestamp + ", absoluteStartTimestamp=" + absoluteStartTimestamp + ", asrText='" + asrText + '\'' + ", endTimestamp=" + endTimestamp + ", serialNumber=" + serialNumber + ", startTimestamp=" + startTimestamp + ", eventType=" + eventType + ", sessionId='");
        sb.append(sessionId);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
