/*
 * Carries guide path and scm data for the current and next page, plus trace arrays and extra
 * parameters, through a Parcel. The object is written in a fixed field order and read back by the
 * Parcel constructor. getTraceInfoString turns the parcel bytes into a String, and the String
 * constructor rebuilds an instance from it. Getters and setters hand out the live arrays and maps
 * directly.
 */
package com.alipay.mobile.monitor.track.tracker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Gpath跨进程信息传递
 */
public class TraceInfo implements Parcelable {
	public static final Parcelable.Creator<TraceInfo> CREATOR = new Parcelable.Creator<TraceInfo>() {
		@Override
		public TraceInfo createFromParcel(Parcel in) {
			return new TraceInfo(in);
		}
		
		@Override
		public TraceInfo[] newArray(int size) {
			return new TraceInfo[size];
		}
	};
	
	/**
	 * 跨进程传递信息
	 */
	public String[] traceParams;
	/**
	 * Both arrays get length 6 in the no-arg constructor, and again when the String constructor
	 * finds none in the parcel; the Parcel constructor keeps whatever length was written.
	 */
	public int[] traceSteps;
	
	public String nextPageNewChinfo; // 下个页面的新GPath
	public String nextPageScm; // 下个页面的scm
	public String srcNewChinfo; // 当前页面的新GPath
	public String srcScm; // 当前页面的scm
	public String manualGPath; // Manual打点时设置的GPath
	public Map<String, String> nextPageExtParams;
	/**
	 * 当前页面下钻的埋点参数，想传递给下一个页面
	 */
	public Map<String, String> srcExtParams;
	
	public TraceInfo() {
		traceParams = new String[6];
		traceSteps = new int[6];
		srcExtParams = new HashMap<>();
	}
	
	public TraceInfo(String traceInfo) {
		// An empty or null string leaves every field null, unlike the no-arg constructor, which
		// allocates the arrays and srcExtParams.
		if (TextUtils.isEmpty(traceInfo)) {
			return;
		}
		try {
			// ISO-8859-1 maps each byte value from 0 to 255 to one char and back, so the parcel
			// bytes survive the trip through a String unchanged.
			byte[] data = traceInfo.getBytes("ISO-8859-1"); // 编码
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			// unmarshall leaves the read position at the end of the data; without this reset,
			// reads would start past the data.
			parcel.setDataPosition(0); // This is extremely important!
			TraceInfo tempTraceInfo = CREATOR.createFromParcel(parcel);
			parcel.recycle();
			nextPageNewChinfo = tempTraceInfo.nextPageNewChinfo;
			nextPageScm = tempTraceInfo.nextPageScm;
			srcNewChinfo = tempTraceInfo.srcNewChinfo;
			srcScm = tempTraceInfo.srcScm;
			// Maps and arrays are copied so this object shares no mutable state with the temporary
			// instance.
			if (tempTraceInfo.nextPageExtParams != null) {
				nextPageExtParams = new HashMap<>();
				nextPageExtParams.putAll(tempTraceInfo.nextPageExtParams);
			}
			if (tempTraceInfo.traceParams != null) {
				traceParams = Arrays.copyOf(tempTraceInfo.traceParams, tempTraceInfo.traceParams.length);
			} else {
				traceParams = new String[6];
			}
			if (tempTraceInfo.traceSteps != null) {
				traceSteps = Arrays.copyOf(tempTraceInfo.traceSteps, tempTraceInfo.traceSteps.length);
			} else {
				traceSteps = new int[6];
			}
			srcExtParams = new HashMap<>();
			if (null != tempTraceInfo.srcExtParams) {
				srcExtParams.putAll(tempTraceInfo.srcExtParams);
			}
			manualGPath = tempTraceInfo.manualGPath;
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads fields in the exact order writeToParcel writes them. srcExtParams is not among them,
	 * so it stays null here until getSrcExtParams creates a map. Any failure keeps the fields read
	 * so far and leaves the rest null.
	 */
	public TraceInfo(Parcel in) {
		try {
			traceParams = in.createStringArray();
			traceSteps = in.createIntArray();
			nextPageNewChinfo = in.readString();
			nextPageScm = in.readString();
			srcNewChinfo = in.readString();
			srcScm = in.readString();
			nextPageExtParams = in.readHashMap(TraceInfo.class.getClassLoader());
			manualGPath = in.readString();
		} catch (Throwable e) {
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getManualGPath() {
		return manualGPath;
	}
	
	public Map<String, String> getNextPageExtParams() {
		return nextPageExtParams;
	}
	
	public String getNextPageNewChinfo() {
		return nextPageNewChinfo;
	}
	
	public String getNextPageScm() {
		return nextPageScm;
	}
	
	public Map<String, String> getSrcExtParams() {
		// Created lazily, so callers always get a map they can add to.
		if (this.srcExtParams == null) {
			this.srcExtParams = new HashMap<>();
		}
		return srcExtParams;
	}
	
	public String getSrcNewChinfo() {
		return srcNewChinfo;
	}
	
	public String getSrcScm() {
		return srcScm;
	}
	
	/**
	 * Inverse of the String constructor. It returns null if writing or marshalling throws, and the
	 * parcel is recycled either way.
	 */
	public String getTraceInfoString() {
		String base64Str = null;
		Parcel p = Parcel.obtain();
		try {
			// 参数创建
			this.writeToParcel(p, 0);
			byte[] data = p.marshall();
			base64Str = new String(data, "ISO-8859-1");
		} catch (Throwable e) {
		} finally {
			p.recycle();
		}
		return base64Str;
	}
	
	public String[] getTraceParams() {
		return traceParams;
	}
	
	public int[] getTraceSteps() {
		return traceSteps;
	}
	
	public void setManualGPath(String manualGPath) {
		this.manualGPath = manualGPath;
	}
	
	public void setNextPageExtParams(Map<String, String> nextPageExtParams) {
		this.nextPageExtParams = nextPageExtParams;
	}
	
	public void setNextPageNewChinfo(String nextPageNewChinfo) {
		this.nextPageNewChinfo = nextPageNewChinfo;
	}
	
	public void setNextPageScm(String nextPageScm) {
		this.nextPageScm = nextPageScm;
	}
	
	public void setSrcExtParams(Map<String, String> srcExtParams) {
		this.srcExtParams = srcExtParams;
	}
	
	public void setSrcNewChinfo(String srcNewChinfo) {
		this.srcNewChinfo = srcNewChinfo;
	}
	
	public void setSrcScm(String srcScm) {
		this.srcScm = srcScm;
	}
	
	public void setTraceParams(String[] traceParams) {
		this.traceParams = traceParams;
	}
	
	public void setTraceSteps(int[] traceSteps) {
		this.traceSteps = traceSteps;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(traceParams);
		dest.writeIntArray(traceSteps);
		dest.writeString(nextPageNewChinfo);
		dest.writeString(nextPageScm);
		dest.writeString(srcNewChinfo);
		dest.writeString(srcScm);
		dest.writeMap(nextPageExtParams);
		dest.writeString(manualGPath);
	}
}
