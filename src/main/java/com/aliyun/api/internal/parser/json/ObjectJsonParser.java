/*
 * ObjectJsonParser is typed by an AliyunResponse subtype. Constructing it always throws a
 * NullPointerException.
 */
package com.aliyun.api.internal.parser.json;

import com.aliyun.api.AliyunParser;
import com.aliyun.api.AliyunResponse;

public class ObjectJsonParser<EN extends AliyunResponse> implements AliyunParser<EN> {

	public ObjectJsonParser(){
		throw null;
	}
}
