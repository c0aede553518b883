/*
 * Base controller for a comment input view: it finds the hosting activity through the view's
 * context, takes the shared ZhiyueModel from the application, and keeps the reply target and
 * comment type. replyMeta starts equal to defaultReplyMeta, which keeps the original target. With
 * needHide set, the text row is hidden at construction.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class CommentInputViewController {
    CommentInputViewV2 commentInputView;
    Activity context;
    ZhiyueModel zhiyueModel;
    ReplyMeta defaultReplyMeta;
    ReplyMeta replyMeta;
    String commentType;
    Callback callback;

    public interface Callback {
        void onNewComment(ActionMessage message, boolean result);
    }

    public CommentInputViewController(CommentInputViewV2 commentInputView,
            int LOGIN_FOR_COMMENT_FLAG, boolean needHide, ReplyMeta defaultReplyMeta,
            String commentType) {
        this.commentInputView = commentInputView;
        // The view must sit in an Activity whose application is ZhiyueApplication, or these casts
        // throw ClassCastException.
        context = (Activity) commentInputView.getContext();
        zhiyueModel = ((ZhiyueApplication) context.getApplication()).getZhiyueModel();
        this.defaultReplyMeta = defaultReplyMeta;
        replyMeta = defaultReplyMeta;
        this.commentType = commentType;
        if (needHide) {
            commentInputView.setTextVisible(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    boolean isNotAnonymous() {
        // True once a user with a non-null id has been set on the model.
        return !zhiyueModel.getUser().isAnonymous();
    }
}
