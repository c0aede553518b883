/*
 * Comment input bar built in code: a horizontal text row with the edit box, take and pick image
 * buttons, a hidden count label and the post button, then the thumbnail row and two more panels
 * stacked below. Fields are public so controllers and tests reach the child views directly. The
 * thumbnail row and both panels start hidden, and clearContent empties the text and hides them
 * again.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

public class CommentInputViewV2 extends LinearLayout {
    public LinearLayout textLayout, imageUploadList;
    public EditText commentEdit;
    public Button takeImageButton, peekImageButton;
    public TextView numberView;
    public View postButton, emoticonPanel, layoutCommentWithVoice;

    public CommentInputViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(textLayout = new LinearLayout(context));
        commentEdit = new EditText(context);
        commentEdit.setHint(R.string.comment_hint);
        // Width 0 with weight 1 lets the edit box take all width the buttons leave free.
        textLayout.addView(commentEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Buttons join the row in call order, so it reads edit box, take, pick, count label, post.
        takeImageButton = addButton(R.string.take_image);
        peekImageButton = addButton(R.string.peek_image);
        textLayout.addView(numberView = new TextView(context));
        numberView.setVisibility(GONE);
        postButton = addButton(R.string.comment_post);
        addView(imageUploadList = new LinearLayout(context));
        addView(emoticonPanel = new View(context));
        addView(layoutCommentWithVoice = new View(context));
        hiddenAll();
    }

    /**
     * Adds to textLayout, so the button hides together with the text row.
     */
    Button addButton(int text) {
        Button button = new Button(getContext());
        button.setText(text);
        textLayout.addView(button);
        return button;
    }

    public void setCommentContent(String comment) {
        commentEdit.setText(comment);
    }

    public void setIsGrab(boolean isGrab) {
        commentEdit.setHint(isGrab ? R.string.comment_grab_hint : R.string.comment_hint);
    }

    public void setTextVisible(boolean isVisible) {
        textLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setOnPostListener(OnClickListener listener) {
        postButton.setOnClickListener(listener);
    }

    /**
     * Only the reference changes: the old button stays in the layout with any listener set
     * earlier, and the new view gets none here.
     */
    public void setPostButton(View button) {
        postButton = button;
    }

    /**
     * Acts on whichever view postButton holds at the time.
     */
    public void enablePostButton(boolean enabled) {
        postButton.setEnabled(enabled);
    }

    /**
     * Only the thumbnail row follows this flag; the emoticon and voice panels are left as they
     * are.
     */
    public void setMoreViewPanelVisible(boolean isVisible) {
        imageUploadList.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public String getCommentText() {
        return commentEdit.getText().toString();
    }

    /**
     * Attached images stay; only the text and panel visibility change.
     */
    public void clearContent() {
        setCommentContent("");
        hiddenAll();
    }

    /**
     * Hides the panels below the text row; the text row keeps its visibility.
     */
    public void hiddenAll() {
        imageUploadList.setVisibility(GONE);
        emoticonPanel.setVisibility(GONE);
        layoutCommentWithVoice.setVisibility(GONE);
    }
}
