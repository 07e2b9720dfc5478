/*
 * Fills a string resource's format placeholders with arguments, e.g. a resource "%1$s km" with the
 * argument 12 gives "12 km".
 */
package com.syreto.cycledroid.donate.activity;

import android.content.Context;

/**
 * Puts arguments into string resources.
 */
public final class TextFormatter {

    private TextFormatter() {}

    /** @return the string resource resId with args put in its placeholders */
    public static String getText(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
