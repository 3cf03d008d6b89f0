package com.yb.ims.ui.imspage.lightboard

import com.yb.ims.ui.imspage.kaomoji.TitleCategory

/**
 * Light-board ("灯牌") page data (LightBoardPage): one tab per category of short sign texts.
 */
val titleCategories = arrayListOf(
    TitleCategory("应援", listOf(
        "冲鸭", "永远支持你", "你是最棒的", "一直在你身边", "为你打call", "闪闪发光", "未来可期", "全场最佳",
    )),
    TitleCategory("祝福", listOf(
        "生日快乐", "新年快乐", "万事如意", "心想事成", "平安喜乐", "前程似锦", "岁岁平安", "好运连连",
    )),
    TitleCategory("表白", listOf(
        "我喜欢你", "余生请多指教", "你是我的唯一", "想和你在一起", "今天也很想你", "遇见你真好",
    )),
    TitleCategory("加油", listOf(
        "加油", "稳住能赢", "逢考必过", "一次上岸", "胜利属于我们", "坚持就是胜利",
    )),
    TitleCategory("日常", listOf(
        "早安", "晚安", "在吗", "收到", "马上到", "辛苦了", "谢谢你", "哈哈哈",
    )),
)
