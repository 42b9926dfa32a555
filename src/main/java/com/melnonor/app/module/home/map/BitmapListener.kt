/*
 * Declares a callback that asks the implementer to produce a bitmap.
 */
package com.melnonor.app.module.home.map

interface BitmapListener {
    fun getBitmap()
}
