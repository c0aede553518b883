/*
 * Draft of a comment with text and images: target article, optional comment being replied to,
 * text, image list and comment type, all read back through getters.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.util.List;

public class TextImageCommentDraft extends CommentDraft {
    String articleId;
    String commentId;
    String postText;
    List<ImageDraftImpl> images;
    String commentType;

    public TextImageCommentDraft(long createTime, String articleId, String commentId,
            String postText, List<ImageDraftImpl> images, UploadStat uploadStat,
            String commentType) {
        this.articleId = articleId;
        // May be null; ZhiyueModel.commentArticle then leaves commentId out of the query.
        this.commentId = commentId;
        this.postText = postText;
        // The list is stored as passed, without a copy, so later changes by the caller show up
        // here.
        this.images = images;
        this.commentType = commentType;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getPostText() {
        return postText;
    }

    public List<ImageDraftImpl> getImages() {
        return images;
    }

    public String getCommentType() {
        return commentType;
    }
}
