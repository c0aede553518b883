/*
 * Sign-in state: a null user id marks an anonymous user, and the blocked flag is reported as
 * given.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class User {
    String userId;
    boolean blocked;

    public User(String userId, boolean blocked) {
        this.userId = userId;
        this.blocked = blocked;
    }

    public boolean isAnonymous() {
        return userId == null;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
