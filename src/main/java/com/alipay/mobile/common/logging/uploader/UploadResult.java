/*
 * Holds the byte counts of an upload's request and response and whether it was retried; fields
 * start at zero and false.
 */
package com.alipay.mobile.common.logging.uploader;

public class  UploadResult {
	public long responseLength = 0;
	public long requestLength = 0;
	public boolean retryed = false; 

	public UploadResult(long requestLength, long responseLength, boolean retryed) {
		this.requestLength = requestLength;
		this.responseLength = responseLength;
		this.retryed = retryed;
	}

	public UploadResult() {}
}
