/*
 * Class with no fields or methods beyond its default constructor.
 */
package com.aliyun.api;

public class AliyunSignature {  
}
