/*
 * Converts dp to pixels using the system-wide display density, not the density of any Context.
 */
package com.welvavia.yilanclient.utils;

import android.content.res.Resources;

public class ViewUtils {

    /**
     * dp转px：px = (dp * density + 0.5f)
     */
    public static int dpToPx(float dp) {
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5, which is cast to 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
