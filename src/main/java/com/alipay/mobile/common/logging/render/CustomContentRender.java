/*
 * Renders a custom event as its content plus a "$$" terminator, replacing each "$$" inside the
 * content with its URL-encoded form, built in the constructor, so the terminator stays the only
 * record boundary.
 */
package com.alipay.mobile.common.logging.render;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 自定义事件上报格式渲染器
 *
 */
public class CustomContentRender extends BaseRender {
    
    public String encodedDelimiter = "%24%24";	//转义后的$$

	public CustomContentRender(LogContext logContext) {
		super(logContext);
		try{
			encodedDelimiter = URLEncoder.encode("$$", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			//ignore
		}
	}
	
	@Override
    public String filterSpecialCharacter(String delimiter) {
    	if (TextUtils.isEmpty(delimiter)) {
    		return delimiter;
    	}
    	delimiter = delimiter.replaceAll("\\$\\$", encodedDelimiter);
    	return delimiter;
    }

	public String render(String eventId, String content) {
		StringBuilder sb = new StringBuilder();
		// Null or empty content is returned unchanged by the filter, and a null is appended as the
		// text "null".
		sb.append(filterSpecialCharacter(content));
		sb.append("$$");
		
		return sb.toString();
	}
}
