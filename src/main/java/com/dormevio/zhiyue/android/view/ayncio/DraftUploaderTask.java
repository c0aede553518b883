/*
 * Runs a post off the main thread: doInBackground calls the callback's upload, and onPostExecute
 * hands the reply and its success flag back to the callback on the main thread. Network and parse
 * failures become a reply with result 1 and the exception's message, so the callback reports them
 * the same way as a server refusal.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.service.draft.DraftManager;
import com.dormevio.zhiyue.android.utils.SystemManager;

import org.apache.http.HttpException;

public class DraftUploaderTask extends AsyncTask<Void, Void, ActionMessage> {
    public interface Callback {
        void onPostExecute(boolean result, ActionMessage message);

        /**
         * Runs on the background thread, so it must not touch views.
         */
        ActionMessage upload() throws HttpException, DataParserException;
    }

    Callback callback;

    public DraftUploaderTask(ZhiyueModel zhiyueModel, TextImageCommentDraft draft,
            Context context, DraftManager draftManager,
            NotificationManager notificationManager, boolean unused,
            SystemManager systemManager, Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ActionMessage doInBackground(Void... params) {
        try {
            return callback.upload();
        } catch (HttpException | DataParserException e) {
            // Result 1 makes isSuccess false; the exception message may be null.
            return new ActionMessage(1, e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(ActionMessage message) {
        // Runs on the main thread after doInBackground returns.
        callback.onPostExecute(message.isSuccess(), message);
    }
}
