/*
 * Converts dp to pixels by screen density, rounded; e.g. 10 dp at density 1.5 gives 15 px.
 */
package util;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
