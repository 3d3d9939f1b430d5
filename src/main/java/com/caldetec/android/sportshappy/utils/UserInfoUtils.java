package com.caldetec.android.sportshappy.utils;

import android.content.Context;

/**
 * The signed-in user, as the sign-in saved it in "user_info".
 */
public class UserInfoUtils {

    public static String getUid(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uid", "");
    }
}
