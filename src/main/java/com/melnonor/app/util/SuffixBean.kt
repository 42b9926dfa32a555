/*
 * Pairs one character with whether it matched StringUtil's pattern.
 */
package com.melnonor.app.util

data class SuffixBean(val isSuffix: Boolean, val content: String)
