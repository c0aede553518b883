/*
 * Adds image attachments and posting to a comment input view. The constructor connects an
 * ImageUploadController to the view's camera and gallery buttons and image list, and it installs
 * PostClickListener as the post handler. onActivityResult passes picker results to that
 * controller. On post, the text and images become a TextImageCommentDraft, which is checked
 * against the user's blocked state and handed to a DraftUploaderTask. The task's upload step sends
 * the images and then the comment, and its completion step resets the view. replyMeta is shared
 * state that is reset to defaultReplyMeta after a post, after clearing, or after cancelling with
 * nothing entered.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.UploadStat;
import com.dormevio.zhiyue.android.service.draft.DraftImageUploadHelper;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.view.activity.ImageUploadController;
import com.dormevio.zhiyue.android.view.activity.ImageUploadControllerBase;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.ayncio.DraftUploaderTask;
import com.dormevio.zhiyue.android.view.ayncio.VenderLoader;

import java.util.List;

import org.apache.http.HttpException;

public class CommentInputViewV2Controller extends CommentInputViewController {
    /**
     * Only looked up when no PostButtonCallback is set, through R.id.tv_afn_toast. It is shown
     * while an upload runs and hidden when the task finishes. Once found it is kept, so later
     * posts reuse it.
     */
    View toastView;

    /**
     * Whether one is set changes posting. With a callback, the post button is re-enabled and
     * onBack runs as soon as the upload starts. Without one, the button stays disabled until the
     * task completes.
     */
    public interface PostButtonCallback {
        void onBack();
    }

    PostButtonCallback postButtonCallback;

    // 抢楼评论词条
    String grabCmtWords = null;
    boolean isGrab = false;
    /**
     * Request codes that onActivityResult matches against and that are also handed to
     * ImageUploadController.
     */
    int TAKE_PICTURE_FLAG;
    int PEEK_PICTURE_FLAG;
    ImageUploadController imageUploadController;

    public CommentInputViewV2Controller(ZhiyueActivity activity,
            CommentInputViewV2 commentinputview, int LOGIN_FOR_COMMENT_FLAG,
            boolean needHide, ReplyMeta defaultReplyMeta,
            int TAKE_PICTURE_FLAG, int PEEK_PICTURE_FLAG, String commentType,
            PostButtonCallback postButtonCallback) {
        super(commentinputview, LOGIN_FOR_COMMENT_FLAG, needHide,
                defaultReplyMeta, commentType);
        this.TAKE_PICTURE_FLAG = TAKE_PICTURE_FLAG;
        this.PEEK_PICTURE_FLAG = PEEK_PICTURE_FLAG;
        this.postButtonCallback = postButtonCallback;
        ZhiyueApplication application = (ZhiyueApplication) activity
                .getApplication();
        // The image list's thumbnail size is 85dp converted to pixels for this activity. The other
        // literal arguments are passed through as given.
        imageUploadController = new ImageUploadController(activity,
                application.getSystemManager(),
                application.createScopedImageFetcher(),
                commentinputview.takeImageButton,
                commentinputview.peekImageButton,
                commentinputview.imageUploadList, DensityUtil.dp2px(activity,
                        85.0F), 9, false, TAKE_PICTURE_FLAG, PEEK_PICTURE_FLAG,
                new ImageUploadControllerBase.ImageChangeCallback() {

                    @Override
                    public void onNewCount(int max, int lastCount) {
                        // Shows the image count badge only when it is positive. For example,
                        // lastCount 3 shows "3", and 0 hides the badge.
                        if (lastCount > 0) {
                            commentinputview.numberView.setText(lastCount + "");
                            commentinputview.numberView
                                    .setVisibility(View.VISIBLE);
                        } else {
                            commentinputview.numberView.setVisibility(View.GONE);
                        }
                    }
                });
        // Routes the view's post button through PostClickListener. setPostButton does the same
        // again for a replacement button.
        commentinputview.setOnPostListener(new PostClickListener());
    }

    public CommentInputViewV2Controller(ZhiyueActivity activity,
            CommentInputViewV2 commentinputview, int LOGIN_FOR_COMMENT_FLAG,
            boolean needHide, ReplyMeta defaultReplyMeta,
            int TAKE_PICTURE_FLAG, int PEEK_PICTURE_FLAG,
            PostButtonCallback postButtonCallback) {
        // Same as the full constructor, with commentType fixed to
        // CommentDraft.COMMENT_TYPE_ARTICLE.
        this(activity, commentinputview, LOGIN_FOR_COMMENT_FLAG, needHide,
                defaultReplyMeta, TAKE_PICTURE_FLAG, PEEK_PICTURE_FLAG,
                CommentDraft.COMMENT_TYPE_ARTICLE, postButtonCallback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored here.
        if (requestCode == PEEK_PICTURE_FLAG
                || requestCode == TAKE_PICTURE_FLAG) {
            // Images are cleared before the result is forwarded only for an accepted gallery pick.
            // Camera results and cancelled picks leave the current images in place.
            if (requestCode == PEEK_PICTURE_FLAG && resultCode == Activity.RESULT_OK) {
                imageUploadController.clearImages(false);
            }
            imageUploadController.onActivityResult(requestCode, resultCode,
                    data);
            List<ImageDraftImpl> imageDraftList = imageUploadController
                    .getImageInfos();

            // If at least one image is attached, the more panel opens and the emoticon and voice
            // panels are hidden.
            if (imageDraftList != null && imageDraftList.size() > 0) {
                if (commentInputView instanceof CommentInputViewV2) {
                    commentInputView.setMoreViewPanelVisible(true);
                    commentInputView.emoticonPanel.setVisibility(View.GONE);
                    commentInputView.layoutCommentWithVoice.setVisibility(View.GONE);
                }
            }
        }
    }

    public List<ImageDraftImpl> getImageInfos() {
        return imageUploadController.getImageInfos();
    }

    public void setImageList(List<ImageDraftImpl> imageDraftImpls) {
        imageUploadController.setImageInfos(imageDraftImpls);
    }

    public void setPostButtonCallback(PostButtonCallback callback) {
        postButtonCallback = callback;
    }

    public void setCommentContent(String comment) {
        commentInputView.setCommentContent(comment);
    }

    public void setPostButton(View button) {
        commentInputView.setPostButton(button);
        commentInputView.setOnPostListener(new PostClickListener());
    }

    public void setIsGrab(boolean isGrab) {
        commentInputView.setIsGrab(isGrab);
    }

    public void setMoreViewPanelVisible(boolean isVisible) {
        if (commentInputView instanceof CommentInputViewV2) {
            commentInputView.setMoreViewPanelVisible(isVisible);
        }
    }

    /**
     * If the text is blank and there are no images, the input is cleared and the reply target goes
     * back to the default. Otherwise only the panels are hidden, and the text, images and
     * replyMeta are kept so the user can resume. In ArticleForumNewActivity the text field is
     * hidden as well.
     */
    public void onCancelReplyComment() {
        if (commentInputView instanceof CommentInputViewV2) {
            String comment = commentInputView.getCommentText();
            List<ImageDraftImpl> imageDraftList = imageUploadController
                    .getImageInfos();
            if (StringUtils.isBlank(comment)
                    && (imageDraftList == null || imageDraftList.size() == 0)) {
                commentInputView.clearContent();
                replyMeta = defaultReplyMeta;
            } else {
                commentInputView.hiddenAll();
                if (context instanceof ArticleForumNewActivity) {
                    commentInputView.setTextVisible(false);
                }
            }
        }

    }

    /**
     * Unlike onCancelReplyComment, this discards everything without checking. Images and replyMeta
     * are reset even when the view is not a CommentInputViewV2.
     */
    public void clearReplyComment() {
        if (commentInputView instanceof CommentInputViewV2) {
            commentInputView.clearContent();
        }
        imageUploadController.clearImages(false);
        replyMeta = defaultReplyMeta;
    }

    class PostClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String comment = commentInputView.getCommentText();
            List<ImageDraftImpl> imageDraftList = imageUploadController
                    .getImageInfos();
            // A post is empty only when the text is blank and the image list is null or empty. A
            // comment with images but no text is allowed.
            if (StringUtils.isBlank(comment)
                    && (imageDraftList == null || imageDraftList.size() == 0)) {
                Notice.notice(context, "评论内容不能为空");
            } else {
                if (postButtonCallback != null) {
                    // 匿名或已禁言时不发送
                    if (!isNotAnonymous()
                            || isNotAnonymous()
                            && VenderLoader.checkBlocked(
                                    zhiyueModel.getUser(), context)) {
                        return;
                    }
                } else {
                    // Without a callback, the button is disabled immediately so the post cannot be
                    // sent twice.
                    commentInputView.enablePostButton(false);
                }

                // The draft is built before the block check. It takes the current time, the
                // article and comment ids of the current replyMeta, the text, the image list and
                // commentType, and starts as UN_PROCESS.
                TextImageCommentDraft commentDraft = new TextImageCommentDraft(
                        System.currentTimeMillis(), replyMeta.articleId,
                        replyMeta.commentId, comment, imageDraftList,
                        UploadStat.UN_PROCESS, commentType);

                // Checked again for both paths. When blocked, a notice is shown and no upload task
                // is created.
                if (!VenderLoader.checkBlocked(zhiyueModel.getUser(), context)) {
                    ZhiyueApplication application = (ZhiyueApplication) context.getApplicationContext();
                    if (postButtonCallback != null) {
                        commentInputView.enablePostButton(true);
                        postButtonCallback.onBack();
                    } else {
                        commentInputView.enablePostButton(false);
                        toastView = context
                                .findViewById(R.id.tv_afn_toast);
                    }

                    if (toastView != null) {
                        toastView.setVisibility(View.VISIBLE);
                    }

                    DraftUploaderTask uploadTask = new DraftUploaderTask(
                            zhiyueModel,
                            commentDraft,
                            context,
                            application.getDraftManager(),
                            (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE),
                            false, application.getSystemManager(),
                            new DraftUploaderTask.Callback() {

                                @Override
                                public void onPostExecute(boolean result,
                                        ActionMessage message) {
                                    // Runs whatever the result. The button is re-enabled, the
                                    // toast hidden and the text cleared. Images are cleared only
                                    // when result is true, so a failed post keeps them for a
                                    // retry.
                                    commentInputView.enablePostButton(true);
                                    if (toastView != null) {
                                        toastView.setVisibility(View.INVISIBLE);
                                    }
                                    commentInputView.clearContent();
                                    if (result) {
                                        imageUploadController.clearImages(false);
                                    }
                                    // callback comes from the superclass and gets the server
                                    // message and success flag.
                                    if (callback != null) {
                                        callback.onNewComment(message, result);
                                    }
                                }

                                @Override
                                public ActionMessage upload()
                                        throws HttpException,
                                        DataParserException {

                                    // uploadAndGenSimpleText uploads the draft's images. The
                                    // comment itself is sent only when it returns null, with the
                                    // helper's imageText passed along. A non-null message is
                                    // returned as is, and commentArticle is skipped.
                                    DraftImageUploadHelper imageUploadHelper = new DraftImageUploadHelper();
                                    ActionMessage msg = imageUploadHelper
                                            .uploadAndGenSimpleText(
                                                    zhiyueModel,
                                                    commentDraft.getImages());
                                    if (msg == null) {
                                        msg = zhiyueModel.commentArticle(
                                                commentDraft.getArticleId(),
                                                commentDraft.getCommentId(),
                                                commentDraft.getPostText(),
                                                false,
                                                imageUploadHelper.imageText,
                                                commentDraft.getCommentType());
                                    }

                                    return msg;
                                }
                            });
                    // The upload runs asynchronously, so the lines below run before it finishes.
                    uploadTask.execute();
                } else {
                    Notice.notice(context,
                            R.string.forum_comment_blocked_post_failed);
                }

                // The reply target is reset and the keyboard hidden whenever the post passes the
                // empty check and the early return above. This holds even when the block check
                // failed or the upload is still running.
                replyMeta = defaultReplyMeta;
                ViewUtils.hideSoftInputMode(
                        commentInputView.commentEdit, context, true);
            }

        }
    }

}
