/*
 * Converter implementation with no members; its map reader is SimplifyJsonConverter$1.
 */
package com.aliyun.api.internal.parser.json;

import com.aliyun.api.internal.mapping.Converter;

public class SimplifyJsonConverter implements Converter {
}
