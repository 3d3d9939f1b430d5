/*
 * Reads the saved status from user_info, or 0 when none was saved.
 */
package com.caldetec.android.sportshappy.utils;

import android.content.Context;

public class StatusUtils {

    public static int getStatus(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("status", 0);
    }
}
