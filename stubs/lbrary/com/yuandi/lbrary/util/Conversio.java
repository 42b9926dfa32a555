// Stands for com.yuandi.lbrary.util.Conversio: unit conversion.
package com.yuandi.lbrary.util;

import android.content.Context;

public class Conversio {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
