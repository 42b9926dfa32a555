/*
 * Callback that receives a finished bitmap, which may be null.
 */
package com.melnonor.app.module.home.map

import android.graphics.Bitmap

interface OnBitmapEndListener{
    fun setBitmap(bitmap : Bitmap?)
}
