/*
 * Reports whether the given user is blocked, reading only the user's own flag.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.content.Context;

import com.dormevio.zhiyue.android.api.model.meta.User;

public class VenderLoader {
    public static boolean checkBlocked(User user, Context context) {
        return user.isBlocked();
    }
}
