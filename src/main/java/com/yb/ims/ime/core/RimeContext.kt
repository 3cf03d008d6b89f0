/*
 * Holds one snapshot of composition state: the composition, the candidate menu, selection labels,
 * a commit preview and spellings keyed by index. Callers read candidates through a getter that
 * returns an empty array when there is no menu or the menu reports zero candidates. Equality
 * compares the arrays by content. The hash leaves out spellings, so objects that are equal still
 * hash alike.
 */
package com.yb.ims.ime.core

import java.util.HashMap

data class RimeContext(
    val composition: RimeComposition? = null, //摆放组成部分
    val menu: RimeMenu? = null,
    val selectLabels: Array<String> = arrayOf(),
    val commitTextPreview: String = "",
    var spellings: Map<Int, List<SpellingInfo>>? = HashMap()
) {
    val candidates	//候选菜单
            : Array<CandidateListItem>
        get() = if (menu == null || menu?.numCandidates==0) arrayOf()
        else {
            menu!!.candidates
        }

    fun getCandidateList(): List<CandidateListItem> {
        return candidates.toList()
    }

    fun candidatesToString(): String {

        return menu?.candidates?.joinToString { t -> t.text + " " }?:""
    }


    override fun toString(): String {

        val compositionText = composition?.run {
            "$preedit $curInput; [$selStart, $selEnd]"
        }
            ?: "\uD83D\uDCA1 无 Composition"


        return """
                ${if (compositionText.isNotEmpty()) compositionText else "💡 无当前上屏字符"}
                ${candidatesToString()}
                候选词在第 ${menu?.pageNo} 页，共 ${menu?.numCandidates} 个。
                选中项： ${menu?.highlightedCandidateIndex} 
        """.trimIndent().trim()
    }

    override fun equals(other: Any?) = when {
        this === other -> true
        javaClass != other?.javaClass -> false
        composition != (other as RimeContext).composition -> false
        menu != other.menu -> false
        // Arrays need contentEquals here because the default equals on arrays only checks
        // identity.
        !selectLabels.contentEquals(other.selectLabels) -> false
        commitTextPreview != other.commitTextPreview -> false
        spellings != other.spellings -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = composition.hashCode()
        result = 31 * result + menu.hashCode()
        result = 31 * result + selectLabels.contentHashCode()
        result = 31 * result + commitTextPreview.hashCode()
        return result
    }
}
