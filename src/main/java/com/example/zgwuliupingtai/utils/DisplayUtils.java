/*
 * Converts dp to pixels for the current screen density.
 */
package com.example.zgwuliupingtai.utils;

import android.content.Context;

public class DisplayUtils {
    /** dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
