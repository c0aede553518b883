/*
 * Shows an image by passing its parsed URI straight to the ImageView, with no caching.
 */
package com.dormevio.zhiyue.android.utils;

import android.net.Uri;
import android.widget.ImageView;

public class ImageFetcher {
    public void loadImage(String uri, ImageView imageView) {
        imageView.setImageURI(Uri.parse(uri));
    }
}
