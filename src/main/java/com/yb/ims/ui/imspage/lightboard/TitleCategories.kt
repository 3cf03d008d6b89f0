package com.yb.ims.ui.imspage.lightboard

import com.yb.ims.ui.imspage.kaomoji.TitleCategory

/** The light-board ("灯牌") texts by category, shown by LightBoardPage after its "最近" tab. */
val titleCategories = arrayListOf(
    TitleCategory(
        "应援",
        listOf(
            "✨ 加油 ✨",
            "🌟 冲鸭 🌟",
            "💪 你最棒 💪",
            "🔥 必胜 🔥",
            "★ 今天也要元气满满 ★",
            "🎉 恭喜恭喜 🎉",
        ),
    ),
    TitleCategory(
        "表白",
        listOf(
            "💖 喜欢你 💖",
            "🌙 晚安 🌙",
            "❤ 想你了 ❤",
            "🌹 520 🌹",
            "💕 爱你哟 💕",
            "🥰 抱抱 🥰",
        ),
    ),
    TitleCategory(
        "节日",
        listOf(
            "🧧 新年快乐 🧧",
            "🎂 生日快乐 🎂",
            "🎄 圣诞快乐 🎄",
            "🏮 万事如意 🏮",
            "🥮 中秋快乐 🥮",
            "🎆 节日快乐 🎆",
        ),
    ),
    TitleCategory(
        "日常",
        listOf(
            "☀ 早上好 ☀",
            "🍚 干饭啦 🍚",
            "😴 困了 😴",
            "👌 收到 👌",
            "🙏 谢谢 🙏",
            "👋 拜拜 👋",
        ),
    ),
)
