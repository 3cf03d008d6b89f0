/*
 * Parcelable holder for one click's id, spm, scm and xPath, so they can be passed through a
 * Parcel. spm and scm can be replaced after creation; the id and xPath cannot.
 */
package com.alipay.mobile.monitor.track.tracker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点击相关信息
 */
public class ClickInfo implements Parcelable {
	
	public static final Parcelable.Creator<ClickInfo> CREATOR = new Parcelable.Creator<ClickInfo>() {
		@Override
		public ClickInfo createFromParcel(Parcel in) {
			return new ClickInfo(in);
		}
		
		@Override
		public ClickInfo[] newArray(int size) {
			return new ClickInfo[size];
		}
	};
	
	public final String clickId;
	public String spm;
	public String scm;
	public final String xPath;
	
	public ClickInfo(String clickId, String spm, String scm, String xPath) {
		this.clickId = clickId;
		this.spm = spm;
		this.scm = scm;
		this.xPath = xPath;
	}
	
	public ClickInfo(Parcel in) {
		// Locals are needed because the final fields must be assigned exactly once, which an
		// assignment inside the try could not guarantee. If reading fails, fields read so far keep
		// their values and the rest stay null.
		String readClickId = null;
		String readXPath = null;
		try {
			readClickId = in.readString();
			spm = in.readString();
			scm = in.readString();
			readXPath = in.readString();
		} catch (Throwable e) {
		}
		clickId = readClickId;
		xPath = readXPath;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getClickId() {
		return clickId;
	}
	
	public String getScm() {
		return scm;
	}
	
	public String getSpm() {
		return spm;
	}
	
	public String getString() {
		return "ClickInfo{" + "clickId=" + clickId + ", spm='" + spm + '\''
		       + ", scm='" + scm + '\'' + ", xPath='" + xPath + '\'' + '}';
	}
	
	public String getxPath() {
		return xPath;
	}
	
	public void setScm(String scm) {
		this.scm = scm;
	}
	
	public void setSpm(String spm) {
		this.spm = spm;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor.
		dest.writeString(clickId);
		dest.writeString(spm);
		dest.writeString(scm);
		dest.writeString(xPath);
	}
}
