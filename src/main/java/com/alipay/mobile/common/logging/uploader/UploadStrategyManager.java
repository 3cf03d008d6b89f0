/*
 * Supplies a fixed list of seven log type names, built lazily in a static field.
 */
package com.alipay.mobile.common.logging.uploader;

import java.util.ArrayList;
import java.util.List;

public class UploadStrategyManager {
	public static ArrayList secondThreadList = null;
	
	public static synchronized List<String> getSecondThreadList() {
		// Synchronized so concurrent calls build the list once; callers get the shared list
		// itself, and a null or emptied list is rebuilt on the next call.
		if (secondThreadList == null || secondThreadList.isEmpty()) {
			secondThreadList = new ArrayList<String>();
			secondThreadList.add("LogMonitor");
			secondThreadList.add("network");
			secondThreadList.add("mdaplog");
			secondThreadList.add("MMTP");
			secondThreadList.add("MASS");
			secondThreadList.add("MISC");
			secondThreadList.add("apm");
		}
		return secondThreadList;
	}
}
