/*
 * A two-method callback that reports whether a permission request ended in a grant or a denial.
 */
package com.yb.mobile.activity

interface FloatPermissionCallback {
    /**
     * 授权成功
     */
    fun onGranted()

    /**
     * 授权失败
     */
    fun onDenied()
}
