/*
 * Lets an activity attach images, from the camera or a content picker, and shows them as
 * thumbnails. A click on the take button reserves a new MediaStore row and asks the camera to
 * write into it; a click on any other view this listens to opens the picker. The host activity
 * must forward results to onActivityResult, which adds the new URI while fewer than maxCount are
 * held, then redraws the row and reports max and current count to the callback. The ImageDraftImpl
 * list is the state the comment flow reads through getImageInfos.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.ImageFetcher;
import com.dormevio.zhiyue.android.utils.SystemManager;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadController extends ImageUploadControllerBase implements
        View.OnClickListener {
    Activity activity;
    ImageFetcher imageFetcher;
    View takeImageButton;
    ViewGroup imageUploadList;
    int imageSize;
    int maxCount;
    /**
     * Request codes that tell camera results from picker results; the two must differ.
     */
    int TAKE_PICTURE_FLAG;
    int PEEK_PICTURE_FLAG;
    ImageChangeCallback imageChangeCallback;
    /**
     * Replaced, not cleared, by setImageInfos and clearImages, so a list fetched earlier through
     * getImageInfos keeps its old contents.
     */
    List<ImageDraftImpl> imageInfos = new ArrayList<>();
    /**
     * Set on each camera click and read back when a camera result arrives, instead of taking the
     * URI from the result intent.
     */
    Uri takenImageUri;

    public ImageUploadController(Activity activity, SystemManager systemManager,
            ImageFetcher imageFetcher, View takeImageButton, View peekImageButton,
            ViewGroup imageUploadList, int imageSize, int maxCount, boolean unused,
            int TAKE_PICTURE_FLAG, int PEEK_PICTURE_FLAG,
            ImageChangeCallback imageChangeCallback) {
        this.activity = activity;
        this.imageFetcher = imageFetcher;
        this.takeImageButton = takeImageButton;
        this.imageUploadList = imageUploadList;
        this.imageSize = imageSize;
        this.maxCount = maxCount;
        this.TAKE_PICTURE_FLAG = TAKE_PICTURE_FLAG;
        this.PEEK_PICTURE_FLAG = PEEK_PICTURE_FLAG;
        this.imageChangeCallback = imageChangeCallback;
        // Both buttons share this listener; onClick tells them apart by identity.
        takeImageButton.setOnClickListener(this);
        peekImageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == takeImageButton) {
            // Inserting empty values creates the row whose URI the camera writes into.
            takenImageUri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, takenImageUri), TAKE_PICTURE_FLAG);
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*"), PEEK_PICTURE_FLAG);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or a full list adds nothing, but the row is still redrawn. Example:
        // with maxCount 9 and nine images held, a tenth result is dropped and the callback gets 9
        // again.
        if (resultCode == Activity.RESULT_OK && imageInfos.size() < maxCount) {
            // Any request code other than TAKE_PICTURE_FLAG is read from the result intent's data.
            Uri uri = requestCode == TAKE_PICTURE_FLAG ? takenImageUri : data.getData();
            imageInfos.add(new ImageDraftImpl(uri.toString()));
        }
        showImages();
    }

    void showImages() {
        // Rebuilds every thumbnail from scratch, so the row always mirrors imageInfos.
        imageUploadList.removeAllViews();
        for (ImageDraftImpl image : imageInfos) {
            ImageView imageView = new ImageView(activity);
            imageUploadList.addView(imageView, new ViewGroup.LayoutParams(imageSize, imageSize));
            imageFetcher.loadImage(image.getUri(), imageView);
        }
        // Reported on every redraw, even when the count did not change.
        imageChangeCallback.onNewCount(maxCount, imageInfos.size());
    }

    public List<ImageDraftImpl> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ImageDraftImpl> imageInfos) {
        // Copies the list so later changes to the caller's list don't reach this controller.
        this.imageInfos = new ArrayList<>(imageInfos);
        showImages();
    }

    public void clearImages(boolean unused) {
        imageInfos = new ArrayList<>();
        showImages();
    }
}
