package com.yb.ims.util.compose.vm

/** useTextInput 读取的范围：光标所在段落，或光标前的文字 */
enum class FetchInputType { PARAGRAPH, BEFORE_CURSOR }
