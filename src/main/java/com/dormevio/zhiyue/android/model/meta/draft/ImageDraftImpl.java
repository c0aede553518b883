/*
 * One attached image, kept only as its URI string.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public class ImageDraftImpl {
    String uri;

    public ImageDraftImpl(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
