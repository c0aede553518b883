/*
 * Screen for writing a comment on an article, optionally as a reply to a comment, with both ids
 * read from the launching intent's articleId and commentId extras. It wires a
 * CommentInputViewV2Controller to the comment_input view with its own request codes and passes
 * every activity result to it, so camera and picker results reach the image handling. Each reply
 * to a post is shown as a toast.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputViewV2Controller;
import com.dormevio.zhiyue.android.view.activity.article.commentview.ReplyMeta;

public class ArticleForumNewActivity extends ZhiyueActivity implements
        CommentInputViewV2Controller.Callback {
    /**
     * Request codes handed to the controller; camera and picker codes must differ, since image
     * results are told apart by code.
     */
    static final int LOGIN_FOR_COMMENT_FLAG = 1;
    static final int TAKE_PICTURE_FLAG = 2;
    static final int PEEK_PICTURE_FLAG = 3;

    CommentInputViewV2Controller commentController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_forum_new);
        commentController = new CommentInputViewV2Controller(this,
                findViewById(R.id.comment_input), LOGIN_FOR_COMMENT_FLAG, false,
                new ReplyMeta(getIntent().getStringExtra("articleId"),
                        getIntent().getStringExtra("commentId")),
                TAKE_PICTURE_FLAG, PEEK_PICTURE_FLAG, null);
        commentController.setCallback(this);
    }

    @Override
    public void onNewComment(ActionMessage message, boolean result) {
        // Success and failure alike show the reply's message text.
        Notice.notice(this, message.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the controller, whatever its request code.
        commentController.onActivityResult(requestCode, resultCode, data);
    }
}
