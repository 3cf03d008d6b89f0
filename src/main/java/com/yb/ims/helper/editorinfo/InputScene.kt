package com.yb.ims.helper.editorinfo

/**
 * 特定输入场景
 *
 * @className: InputScene
 */
@Suppress("SameReturnValue")
object InputScene
