/*
 * Checked exception that ZhiyueModel.post throws when a JSON reply can't be read.
 */
package com.dormevio.zhiyue.android.api.io.exception;

public class DataParserException extends Exception {
    public DataParserException(Throwable cause) {
        super(cause);
    }
}
