/*
 * Uploads images one at a time through ZhiyueModel and builds the image markup for a comment.
 */
package com.dormevio.zhiyue.android.service.draft;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import java.util.List;

import org.apache.http.HttpException;

public class DraftImageUploadHelper {
    /**
     * Never reset here, so a second call on the same instance appends to the first call's text.
     */
    public String imageText = "";

    /**
     * Returns the first failed reply, leaving imageText with the images uploaded before it, or
     * null when every upload succeeds or the list is empty. Example: replies img1 then img2 give
     * [img]img1[/img][img]img2[/img].
     */
    public ActionMessage uploadAndGenSimpleText(ZhiyueModel zhiyueModel,
            List<ImageDraftImpl> images) throws HttpException, DataParserException {
        for (ImageDraftImpl image : images) {
            ActionMessage message = zhiyueModel.uploadImage(image.getUri());
            if (!message.isSuccess()) {
                return message;
            }
            imageText += "[img]" + message.getMessage() + "[/img]";
        }
        return null;
    }
}
