/*
 * Empty deprecated object with no members, marked for Compose demo and test use only.
 */
package com.yb.ims.theme

@Deprecated("仅 compose 演示测试使用")
object ThemePreviewHolder {
}
