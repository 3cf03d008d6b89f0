/*
 * Marker interface for converters; JsonConverter and SimplifyJsonConverter implement it.
 */
package com.aliyun.api.internal.mapping;

public interface Converter {
}
