/*
 * Shows a short toast; the resource-id overload looks up the string and delegates to the text
 * overload.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.widget.Toast;

public class Notice {
    public static void notice(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void notice(Context context, int textId) {
        notice(context, context.getString(textId));
    }
}
