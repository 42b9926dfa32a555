/*
 * Holds a process-wide location permission flag, false until set.
 */
package com.melnonor.app.util

object Base_Per {
    // 权限
    var location = false


}
