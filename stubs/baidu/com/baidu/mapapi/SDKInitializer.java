// Stand-in for the Baidu map SDK's entry point (com.baidu.mapapi.SDKInitializer).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** The stand-in has no native engine or key check, so there is nothing to load. */
    public static void initialize(Context context) {
    }
}
