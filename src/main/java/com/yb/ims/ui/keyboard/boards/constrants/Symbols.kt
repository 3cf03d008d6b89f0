package com.yb.ims.ui.keyboard.boards.constrants

import com.yb.ims.R
import com.yb.ims.ui.keyboard.boards.components.Category

/**
 * Symbol board data (YBoardSymbols / SymbolGridExplorer): one category per tab. Items of a
 * category are kept space-separated and split once.
 */
val symbolCategories = listOf(
    Category(R.drawable.ic_symbol_zh, "中文", null,
        "， 。 ？ ！ 、 ： ； “ ” ‘ ’ （ ） 《 》 〈 〉 【 】 「 」 『 』 〔 〕 … — ～ · ￥ ＠ ＃ ％ ＆ ＊ ＋ － ＝ ／ ＼ ｜ ＿".split(" ")),
    Category(R.drawable.ic_symbol_en, "英文", null,
        ", . ? ! : ; ' \" ( ) [ ] { } < > @ # $ % ^ & * + - = / \\ | _ ~ `".split(" ")),
    Category(R.drawable.ic_symbol_math, "数学", null,
        "+ − × ÷ = ≠ ≈ ≡ < > ≤ ≥ ± ∓ √ ∛ ∞ ∝ ∑ ∏ ∫ ∮ ∂ ∇ ∆ ∠ ⊥ ∥ ∩ ∪ ∈ ∉ ⊂ ⊃ ⊆ ⊇ ∧ ∨ ¬ ∀ ∃ ∴ ∵ ° ′ ″ ‰ π".split(" ")),
    Category(R.drawable.ic_symbol_number, "序号", null,
        "① ② ③ ④ ⑤ ⑥ ⑦ ⑧ ⑨ ⑩ ⑴ ⑵ ⑶ ⑷ ⑸ ⑹ ⑺ ⑻ ⑼ ⑽ ⒈ ⒉ ⒊ ⒋ ⒌ ⒍ ⒎ ⒏ ⒐ ⒑ ❶ ❷ ❸ ❹ ❺ ❻ ❼ ❽ ❾ ❿ Ⅰ Ⅱ Ⅲ Ⅳ Ⅴ Ⅵ Ⅶ Ⅷ Ⅸ Ⅹ ㈠ ㈡ ㈢ ㈣ ㈤ ㈥ ㈦ ㈧ ㈨ ㈩".split(" ")),
    Category(R.drawable.ic_symbol_arrow, "箭头", null,
        "← → ↑ ↓ ↔ ↕ ↖ ↗ ↘ ↙ ⇐ ⇒ ⇑ ⇓ ⇔ ⇕ ➔ ➜ ➤ ➡ ⬅ ⬆ ⬇ ↩ ↪ ↺ ↻ ⇄ ⇅ ⇆".split(" ")),
    Category(R.drawable.ic_symbol_pinyin, "拼音", null,
        "ā á ǎ à ō ó ǒ ò ē é ě è ī í ǐ ì ū ú ǔ ù ǖ ǘ ǚ ǜ ü ê".split(" ")),
    Category(R.drawable.ic_symbol_phonetic, "注音", null,
        "ㄅ ㄆ ㄇ ㄈ ㄉ ㄊ ㄋ ㄌ ㄍ ㄎ ㄏ ㄐ ㄑ ㄒ ㄓ ㄔ ㄕ ㄖ ㄗ ㄘ ㄙ ㄚ ㄛ ㄜ ㄝ ㄞ ㄟ ㄠ ㄡ ㄢ ㄣ ㄤ ㄥ ㄦ ㄧ ㄨ ㄩ".split(" ")),
    Category(R.drawable.ic_symbol_subscript, "上下标", null,
        "⁰ ¹ ² ³ ⁴ ⁵ ⁶ ⁷ ⁸ ⁹ ⁺ ⁻ ⁼ ⁽ ⁾ ⁿ ₀ ₁ ₂ ₃ ₄ ₅ ₆ ₇ ₈ ₉ ₊ ₋ ₌ ₍ ₎".split(" ")),
    Category(R.drawable.ic_symbol_table, "制表", null,
        "─ │ ┌ ┐ └ ┘ ├ ┤ ┬ ┴ ┼ ━ ┃ ┏ ┓ ┗ ┛ ┣ ┫ ┳ ┻ ╋ ═ ║ ╔ ╗ ╚ ╝ ╠ ╣ ╦ ╩ ╬".split(" ")),
    Category(R.drawable.ic_symbol_date, "日期", null,
        "年 月 日 时 分 秒 周 ㏠ ㏡ ㏢ ㏣ ㏤ ㏥ ㏦ ㏧ ㏨ ㏩ ㋀ ㋁ ㋂ ㋃ ㋄ ㋅ ㋆ ㋇ ㋈ ㋉ ㋊ ㋋ ㍘ ㍙ ㍚ ㍛ ㍜ ㍝".split(" ")),
)
