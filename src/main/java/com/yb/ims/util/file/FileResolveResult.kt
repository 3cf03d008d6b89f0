package com.yb.ims.util.file

import java.io.File

/**
 * 数据对象的本地解析结果，可以为实际的本地文件，也可以为中间缓存文件。
 */
data class FileResolveResult(val file: File, val mimeType: String?)
