package com.dormevio.zhiyue.android.view.activity.article;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.User;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputViewV2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleForumNewActivityTest {
    static ApiServer server;
    ArticleForumNewActivity activity;
    CommentInputViewV2 view;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(8089);
    }

    @Before
    public void open() {
        open(new Intent().putExtra("articleId", "a1"));
    }

    void open(Intent intent) {
        server.images.clear();
        server.comments.clear();
        activity = Robolectric.buildActivity(ArticleForumNewActivity.class, intent).setup().get();
        view = activity.findViewById(R.id.comment_input);
    }

    Intent click(View button) {
        button.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    void take(String content) {
        Intent camera = click(view.takeImageButton);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                () -> new ByteArrayInputStream(content.getBytes()));
        shadowOf(activity).receiveResult(camera, RESULT_OK, null);
    }

    void peek(String content, int resultCode) throws Exception {
        Intent gallery = click(view.peekImageButton);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File file = File.createTempFile("picture", ".jpg");
        Files.write(file.toPath(), content.getBytes());
        shadowOf(activity).receiveResult(gallery, resultCode,
                new Intent().setData(Uri.fromFile(file)));
    }

    void post(String text) throws Exception {
        view.commentEdit.setText(text);
        view.postButton.performClick();
        View toast = activity.findViewById(R.id.tv_afn_toast);
        for (int i = 0; i < 500 && toast.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    int pictures() {
        return activity.commentController.getImageInfos().size();
    }

    @Test
    public void attachesPictures() throws Exception {
        view.emoticonPanel.setVisibility(View.VISIBLE);
        take("camera");
        take("camera");
        assertEquals(2, pictures());
        assertEquals(2, view.imageUploadList.getChildCount());
        assertEquals("2", view.numberView.getText().toString());
        assertEquals(View.VISIBLE, view.imageUploadList.getVisibility());
        assertEquals(View.GONE, view.emoticonPanel.getVisibility());
        peek("gallery", RESULT_CANCELED);
        assertEquals(2, pictures());
        peek("gallery", RESULT_OK);
        assertEquals(1, pictures());
        activity.commentController.setImageList(
                Collections.nCopies(9, new ImageDraftImpl("file:///none")));
        take("camera");
        assertEquals(9, pictures());
        assertEquals("9", view.numberView.getText().toString());
    }

    @Test
    public void postsPicturesAndText() throws Exception {
        open(new Intent().putExtra("articleId", "a1").putExtra("commentId", "c1"));
        peek("gallery", RESULT_OK);
        take("camera");
        post("好文");
        assertEquals("gallery", new String(server.images.get(0)));
        assertEquals("camera", new String(server.images.get(1)));
        assertEquals(Collections.singletonList("articleId=a1&commentId=c1&text=好文"
                + "&images=[img]img1[/img][img]img2[/img]&type=article"), server.comments);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", view.getCommentText());
        assertEquals(0, pictures());
        assertEquals(View.GONE, view.numberView.getVisibility());
    }

    @Test
    public void refusesPosts() throws Exception {
        post(" ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        peek("", RESULT_OK);
        post("好文");
        assertEquals("图片为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", view.getCommentText());
        assertEquals(1, pictures());
        ((ZhiyueApplication) activity.getApplication()).getZhiyueModel().setUser(new User("u1", true));
        post("好文");
        assertEquals(activity.getString(R.string.forum_comment_blocked_post_failed),
                ShadowToast.getTextOfLatestToast());
        assertTrue(server.images.isEmpty() && server.comments.isEmpty());
    }
}
