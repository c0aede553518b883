/*
 * Target of a comment: the article id and the id of the comment replied to, which may be null.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

public class ReplyMeta {
    public String articleId;
    public String commentId;

    public ReplyMeta(String articleId, String commentId) {
        this.articleId = articleId;
        this.commentId = commentId;
    }
}
