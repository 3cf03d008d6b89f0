/*
 * Empty generic class that only serves as the receiver type for sendRequestBody.
 */
package com.yb.mobile.utils.compose.hooks

class Request<T>
