/*
 * Builds the result in two passes: it copies each character into a string list, then tests each
 * one against the pattern as a full match.
 */
package com.melnonor.app.util

import java.util.regex.Pattern

/**
 * 将一串字符串拆分成单个字符
 * 标记其中匹配 [01235.] 的字符
 */
object StringUtil {

    private var suffix: String = "[01235.]"

    /**
     * 将一串字符串拆分成单个字符
     */
    fun SuffixToList(content: String): ArrayList<SuffixBean> {
        var result = ArrayList<SuffixBean>()
        var pattern: Pattern = Pattern.compile(suffix)
        var tmp = ArrayList<String>()
        for (i in 0..(content.length -1)) {
            tmp.add(content.get(i).toString())
        }
        for (text in tmp) {
            var matcher = pattern.matcher(text)
            // For example, "24.5" gives flags true, false, true, true; an empty content gives an
            // empty list.
            result.add(SuffixBean(matcher.matches(), text))
        }
        return result
    }


}
