package com.yb.ims.util.file

/**
 * 通用的Uri解析结果，既可以是网络Url，也可以是本地路径的Uri。
 *
 * @property byteArray 文件数据
 * @property mimeType 文件的MIME类型
 */
data class FileDataResolveResult(val byteArray: ByteArray, val mimeType: String?)
