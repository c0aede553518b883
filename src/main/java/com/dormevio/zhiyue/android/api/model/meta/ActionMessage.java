/*
 * Outcome of a server call: a result code, where only 0 counts as success, and the server's
 * message text.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class ActionMessage {
    int result;
    String message;

    public ActionMessage(int result, String message) {
        this.result = result;
        this.message = message;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    public String getMessage() {
        return message;
    }
}
