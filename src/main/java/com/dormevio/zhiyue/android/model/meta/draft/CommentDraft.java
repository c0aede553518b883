/*
 * Names the "article" comment type that drafts carry.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public class CommentDraft {
    public static final String COMMENT_TYPE_ARTICLE = "article";
}
