/*
 * Holds one visual log entry: business type, log type, parent and group ids, a message and an
 * optional action map. Both constructors pass the four identifier strings through dashIfEmpty, so
 * null or empty ones become "-", while msg and action are stored exactly as given. The setters
 * assign raw values without that substitution.
 */
package com.alipay.mobile.common.logging.api.visuallog;

import java.util.Map;

public class VisualLog {
    public String bizType;
    public String logType;
    public String parentId;    //insert default "-"
    public String groupId;     //insert default "-"
    public String msg;
    public Map<String, Object> action;

    /**
     * Leaves action null; use the other constructor or setAction to attach one.
     */
    public VisualLog(String bizType, String logType, String parentId, String groupId, String msg) {
        this.bizType = dashIfEmpty(bizType);
        this.logType = dashIfEmpty(logType);
        this.parentId = dashIfEmpty(parentId);
        this.groupId = dashIfEmpty(groupId);
        this.msg = msg;
    }

    public VisualLog(String bizType, String logType, String parentId, String groupId, Map<String, Object> action, String msg) {
        this.bizType = dashIfEmpty(bizType);
        this.logType = dashIfEmpty(logType);
        this.parentId = dashIfEmpty(parentId);
        this.groupId = dashIfEmpty(groupId);
        this.action = action;
        this.msg = msg;
    }

    /**
     * Maps null or "" to "-". For example, dashIfEmpty(null) yields "-" and "a" yields "a";
     * whitespace-only strings are kept unchanged.
     */
    public static String dashIfEmpty(String src) {
        return src == null || "".equals(src) ? "-" : src;
    }

    public Map<String, Object> getAction() {
        return action;
    }

    public String getBizType() {
        return bizType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLogType() {
        return logType;
    }

    public String getMsg(){
        return msg;
    }

    public String getParentId() {
        return parentId;
    }

    public void setAction(Map<String, Object> action) {
        this.action = action;
    }

    /**
     * Unlike the constructors, this and the other setters store null or empty values as they are,
     * so the "-" default is lost when one is passed.
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

}
