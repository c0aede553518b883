/*
 * Robolectric tests that drive the comment screen end to end against ApiServer on port 8089,
 * started once and shared by all tests. AsyncTask work runs inline and the main looper is idled
 * after each post, so uploads and the toasts they trigger finish before the assertions. attach
 * clicks an image button and feeds back a camera or picker result whose content stream is the
 * given text, post types text and clicks post, and signIn sets a user on the shared model.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.User;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputViewV2;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleForumNewActivityTest {
    static ApiServer server;
    ArticleForumNewActivity activity;
    CommentInputViewV2 view;

    @Before
    public void open() throws Exception {
        // Kept static so the port is bound only once; a second server on the same port would fail
        // to bind.
        if (server == null) {
            server = new ApiServer(8089);
        }
        // Only comments are cleared; the image list keeps growing across tests, and the imgN names
        // the server returns count up with it.
        server.comments.clear();
        // Runs AsyncTask background work on the calling thread, so the upload finishes within the
        // click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(ArticleForumNewActivity.class, new Intent()
                .putExtra("articleId", "a1").putExtra("commentId", "c1")).setup().get();
        view = activity.findViewById(R.id.comment_input);
    }

    void attach(View button, String content) {
        button.performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        Intent result = new Intent().setData(Uri.parse("content://gallery/" + content));
        // Only the camera request carries EXTRA_OUTPUT; for it the stream is registered on that
        // MediaStore URI instead of the result data.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(
                output == null ? result.getData() : output,
                () -> new ByteArrayInputStream(content.getBytes()));
        shadowOf(activity).receiveResult(request,
                content == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    void post(String text) {
        view.commentEdit.setText(text);
        view.postButton.performClick();
        // Idling the main looper delivers onPostExecute and the toast it shows.
        shadowOf(activity.getMainLooper()).idle();
    }

    void signIn(boolean blocked) {
        ((ZhiyueApplication) activity.getApplication()).getZhiyueModel()
                .setUser(new User("u1", blocked));
    }

    @Test
    public void attachesAndPostsPictures() {
        // Ten camera attempts in a row.
        for (int i = 0; i < 10; i++) {
            attach(view.takeImageButton, "replaced");
        }
        // The count label must read 9 after the ten attempts.
        assertEquals("9", view.numberView.getText().toString());
        attach(view.peekImageButton, "gallery");
        attach(view.peekImageButton, null);
        attach(view.takeImageButton, "camera");
        post("好文");
        // The first uploaded bytes must be the gallery image, and the comment carries exactly two
        // image tags.
        assertEquals("gallery", new String(server.images.get(0)));
        // URI.getQuery returns the decoded query, so the Chinese text and brackets appear
        // unescaped; c1 comes from the launch intent.
        assertEquals("[articleId=a1&commentId=c1&text=好文&images=[img]img1[/img][img]img2[/img]"
                + "&type=article]", server.comments.toString());
        // The toast shows the server's success message.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful post leaves no thumbnails.
        assertEquals(0, view.imageUploadList.getChildCount());
    }

    @Test
    public void refusesPostsAndKeepsDraftUntilCleared() {
        // Whitespace-only text is refused with a toast.
        post(" ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Empty content makes the server reject the upload with result 1, and its message becomes
        // the toast.
        attach(view.peekImageButton, "");
        post("hi");
        assertEquals("图片为空", ShadowToast.getTextOfLatestToast());
        // The image stays attached after the failed upload.
        assertEquals(1, view.imageUploadList.getChildCount());
        signIn(true);
        post("hi");
        // A blocked user gets this toast, and no comment has reached the server by this point.
        assertEquals("你已被禁言，评论发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.comments.size());
        // Cancelling a reply keeps the typed text but hides the text row; clearing then empties
        // both text and thumbnails.
        activity.commentController.onCancelReplyComment();
        assertEquals("hi", view.getCommentText());
        assertEquals(View.GONE, view.textLayout.getVisibility());
        activity.commentController.clearReplyComment();
        assertEquals("", view.getCommentText());
        assertEquals(0, view.imageUploadList.getChildCount());
    }

    @Test
    public void postsThroughCallback() {
        int[] calls = {0};
        // With a post-button callback set, an anonymous post neither calls it nor reaches the
        // server.
        activity.commentController.setPostButtonCallback(() -> calls[0]++);
        post("hi");
        assertEquals(0, calls[0] + server.comments.size());
        signIn(false);
        View button = new View(activity);
        // After sign-in, a click on the replacement post button calls the callback once and sends
        // exactly one comment.
        activity.commentController.setPostButton(button);
        button.performClick();
        assertEquals(1, calls[0]);
        assertEquals(1, server.comments.size());
    }
}
