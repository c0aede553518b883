/*
 * Application object that builds one ZhiyueModel in onCreate, aimed at the api_host string
 * resource, and hands that single instance to every caller. The other getters build a new
 * SystemManager, DraftManager or ImageFetcher on each call, so none of those is shared.
 */
package com.dormevio.zhiyue.android;

import android.app.Application;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.service.draft.DraftManager;
import com.dormevio.zhiyue.android.utils.ImageFetcher;
import com.dormevio.zhiyue.android.utils.SystemManager;

public class ZhiyueApplication extends Application {
    ZhiyueModel zhiyueModel;

    @Override
    public void onCreate() {
        super.onCreate();
        zhiyueModel = new ZhiyueModel(this, getString(R.string.api_host));
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    public SystemManager getSystemManager() {
        return new SystemManager();
    }

    public DraftManager getDraftManager() {
        return new DraftManager();
    }

    public ImageFetcher createScopedImageFetcher() {
        return new ImageFetcher();
    }
}
