/*
 * Maps a numeric gender code to a localized label: 1 gives male, 2 gives female, and any other
 * value, such as 0, gives the unknown label.
 */
package com.mb.cl.util;

import android.content.Context;

import com.kofsoft.mobile.R;

public class GenderUtils {
    public static String getGenderLabel(Context context, int gender) {
        switch (gender) {
            case 1:
                return context.getString(R.string.male);
            case 2:
                return context.getString(R.string.female);
            default:
                return context.getString(R.string.unknow);
        }
    }
}
