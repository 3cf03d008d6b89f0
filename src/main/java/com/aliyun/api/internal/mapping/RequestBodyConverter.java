/*
 * Class with no fields or methods beyond its default constructor.
 */
package com.aliyun.api.internal.mapping;

public class RequestBodyConverter {
}
