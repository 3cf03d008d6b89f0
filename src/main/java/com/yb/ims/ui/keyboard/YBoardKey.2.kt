package com.yb.ims.ui.keyboard

/**
 * Maps each opening bracket or quote to its closing partner; only openers are keys.
 */
val bracketPairs = mapOf(
    "(" to ")",      // 半角括号
    "（" to "）",    // 全角左括号
    "[" to "]",      // 半角方括号
    "【" to "】",    // 实心方头括号
    "{" to "}",      // 花括号
    "《" to "》",    // 书名号（双尖括号）
    "<" to ">",
    "‘" to "’",      // 单引号（左右）
    "“" to "”",      // 双引号（左右）
    "「" to "」",    // 单引号日语/粤语
    "『" to "』",    // 双引号日语/粤语
    "〈" to "〉",    // 窄角括号
    "〔" to "〕",    // 龟甲括号
    "〖" to "〗",    // 白方头括号
    "‹" to "›"      // 左右尖括号
)
