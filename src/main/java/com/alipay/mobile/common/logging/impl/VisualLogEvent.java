/*
 * Log event that records a VisualLog together with the time, thread id and thread name of the
 * moment it is created. toString writes a single line for the "applog" category into the inherited
 * builder, then calls initMessage. appendLogFields supplies the VisualLog part of that line.
 */
package com.alipay.mobile.common.logging.impl;

import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.visuallog.VisualLog;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Log event that carries a {@link VisualLog}.
 */
public class VisualLogEvent extends LogEvent {
    private final VisualLog visualLog;
    

    /**
     * Time and thread are captured here, on the logging thread, so later formatting on another
     * thread still reports the caller. The category is fixed to "applog", which is the only case
     * toString formats.
     */
    public VisualLogEvent(String tag, Level level, VisualLog visualLog, String tr) {
        long currentTimeMillis = System.currentTimeMillis();
        int myTid = android.os.Process.myTid();
        String name = Thread.currentThread().getName();
        this.tr = tr;
        this.threadId = myTid;
        this.threadName = name;
        this.isPerMode = true;
        this.category = "applog";
        this.tag = tag;
        this.level = level;
        this.timeStamp = currentTimeMillis;
        this.visualLog = visualLog;
    }

    /**
     * Writes bizType, logType, parentId, groupId and msg, separated by ", ". An action map such as
     * {a=1, b=2} is inserted before msg as "a/1 b/2, ". An empty map adds nothing, and no extra
     * separator either.
     */
    public final void appendLogFields() {
        if(visualLog == null)
            return;
        if(visualLog.getAction()==null){
            builder.append(visualLog.getBizType()).append(", ")
                   .append(visualLog.getLogType()).append(", ")
                   .append(visualLog.getParentId()).append(", ")
                   .append(visualLog.getGroupId()).append(", ")
                   .append(visualLog.getMsg());
        }else{
            builder.append(visualLog.getBizType()).append(", ")
                   .append(visualLog.getLogType()).append(", ")
                   .append(visualLog.getParentId()).append(", ")
                   .append(visualLog.getGroupId()).append(", ");
            Map<String, Object> action=visualLog.getAction();
            if(action != null && action.size() !=0 ){
                Set<Entry<String, Object>> set =action.entrySet();
                boolean isFirst=true;
                for (Entry<String, Object> entry : set) {
                    if(isFirst){
                        builder.append(entry.getKey()).append("/").append(entry.getValue());
                        isFirst=false;
                        continue;
                    }
                    builder.append(" ").append(entry.getKey()).append("/").append(entry.getValue());
                }
                builder.append(", ");
            }
            builder.append(visualLog.getMsg());
        }
        
    }
    @Override
    public String toString() {
        try {
            // The builder is shared state. It is cleared after the message is captured, so the
            // next call starts empty. The line reads timeStamp, level/tag:, [tid:threadName], the
            // fields, then the throwable text when present.
            if ("applog".equals(category)) {
                builder.append(timeStamp).append(" ").append(level);
                builder.append("/").append(tag).append(":");
                builder.append("[").append(threadId).append(":").append(threadName).append("] ");
                appendLogFields();
                
                // 如果具备异常堆栈信息则使用隔开显示
                if (tr != null) {
                    builder.append(" ").append(tr);
                }
                message = builder.toString();
                builder.setLength(0);
            }
            
            initMessage();
            
            // Any failure while formatting is logged and gives an empty string, so toString never
            // throws.
            return message;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("VisualLogEvent", "toString ex= "+e.toString());
            return "";
        }
    }
}
