/*
 * Records the logging SDK's own activity as behaviour events: upload results, upload cost, decode
 * failures, uploaded file sizes and config fetches. Each method fills a new Behavor tagged
 * "LogMonitor" with its own seed ID and parameters and passes it to the behaviour logger; the
 * singleton keeps no state between calls. Every method except logFileUpload catches its
 * exceptions, so a failed report does not reach the caller.
 */
package com.alipay.mobile.common.logging.uploader;

import android.text.TextUtils;

import com.alipay.bifrost.BifrostModifiers;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.http.BaseHttpClient;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.util.NetUtil;

import java.io.File;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 监控我们自己的日志行为
 */
public class LogsdkSelfPefManager {

	private LogsdkSelfPefManager() {
	}

	public static LogsdkSelfPefManager instance;
	public static LogsdkSelfPefManager getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (LogsdkSelfPefManager.class) {
			if (instance == null) {
				instance = new LogsdkSelfPefManager();
			}
			return instance;
		}
	}

	public void logMonitorUpload(String bizType, String bizSubType, String actionType, String responseData, String
			zipLength) {
		try {
			// Uploads of the "LogMonitor" type itself are not reported; each report is itself a
			// "LogMonitor" event, so uploading it would otherwise produce further reports.
			if ("LogMonitor".equals(bizType)) {
				return;
			}
			Behavor behavor = new Behavor();
			behavor.setBehaviourPro("LogMonitor");
			behavor.setSeedID("LogUpload");
			behavor.setParam1(bizType);//bizType
			behavor.setParam2(bizSubType);//bizSubType
			behavor.setParam3(actionType);//action-type
			// The response body is stored as the error message, and zipLength is passed through as
			// the caller's string.
			behavor.addExtParam("errorMsg", responseData);
			behavor.addExtParam("zipLength", zipLength);
			behavor.setLoggerLevel(3);
			LoggerFactory.getBehavorLogger().event(null, behavor);
		} catch (Throwable e) {}
	}
	
	public void logUploadCost(String bizType, String bizSubType, long costTime) {
		try {
			if ("LogMonitor".equals(bizType)) {
				return;
			}
			Behavor behavor = new Behavor();
			behavor.setBehaviourPro("LogMonitor");
			behavor.setSeedID("LogUploadCost");
			behavor.setParam1(bizType);//bizType
			behavor.setParam2(bizSubType);//bizSubType
			behavor.setParam3(""+costTime);//time
			behavor.setLoggerLevel(3);
			LoggerFactory.getBehavorLogger().event(null, behavor);
		} catch (Throwable e) {}
	}
	
	public void logDecodeError(File file, String eventType, String originInfo, String errorMsg) {
		try {
			if ("LogMonitor".equals(eventType)) {
				return;
			}
			// A null file is dropped before anything is built, because its path and length fill
			// two of the extras.
			if (file == null) {
				return;
			}
			Behavor behavor = new Behavor();
			behavor.setBehaviourPro("LogMonitor");
			behavor.setSeedID("decodeError");
			behavor.setParam1(eventType);//bizType
			behavor.addExtParam("file", file.getAbsolutePath());
			behavor.addExtParam("fileLen", String.valueOf(file.length()));
			behavor.addExtParam("errorInfo", errorMsg);
			behavor.addExtParam("event", originInfo);
			LoggerFactory.getBehavorLogger().event(null, behavor);
		} catch (Throwable e) {}
	}
	
	/**
	 * Unlike the other reporters this one has no type filter and no try block, so an exception
	 * from building or logging the event reaches the caller.
	 */
	public void logFileUpload(String filepath, long uploadSize) {
		Behavor behavor = new Behavor();
		behavor.setSeedID("FileSize");
		behavor.setParam1(filepath);//filepath
		behavor.setParam2(""+uploadSize);//filesize
		behavor.setLoggerLevel(1);
		behavor.setBehaviourPro("LogMonitor");
		LoggerFactory.getBehavorLogger().event(null, behavor);
	}
	
	public void doConfigRequestMonitor(BaseHttpClient httpClient,
			HttpResponse response, String url, Map<String, String> map,
			long costTime) {
		try {
			// Request parameters are appended as a query string so the recorded URL shows the full
			// GET request; with no parameters the URL is kept as given.
			String params = NetUtil.formatParamStringForGET(map);
			if (!TextUtils.isEmpty(params)) {
				url = url + "?" + params;
			}
			String resposeStatus = "";
			// "T" means only that a response object came back, not that its status was a success;
			// a null response records "F".
			if (response == null) {
				resposeStatus = "F";
			} else {
				resposeStatus = "T";
			}
			
			Behavor behavor = new Behavor();
			behavor.setBehaviourPro("LogMonitor");
			behavor.setSeedID("fetchConfig");
			behavor.setParam1(url);
			behavor.setParam2(resposeStatus);
			behavor.setParam3(String.valueOf(costTime));
			behavor.setLoggerLevel(3);
			LoggerFactory.getTraceLogger().debug("LogsdkSelfPef", "config httpget request url=" + url + ",result=" + resposeStatus);
			LoggerFactory.getBehavorLogger().event(null, behavor);
		} catch (Throwable e) {
			TraceLogger traceLogger = LoggerFactory.getTraceLogger();
			BifrostModifiers.logException(e, new StringBuilder("doConfigRequestMonitor ex="), traceLogger, "LogsdkSelfPef");
		}
	}
}
