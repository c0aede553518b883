/*
 * Defines only the callback that receives the maximum and current image count.
 */
package com.dormevio.zhiyue.android.view.activity;

public abstract class ImageUploadControllerBase {
    public interface ImageChangeCallback {
        void onNewCount(int max, int lastCount);
    }
}
