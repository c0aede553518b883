/*
 * Hides the soft keyboard attached to the window of the given view, using the context's input
 * method service; flag 0 requests no hide options.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {
    public static void hideSoftInputMode(View view, Context context, boolean unused) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
