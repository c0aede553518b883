/*
 * Holds the current user and the API host prefix, and sends comment and image requests to the
 * server. commentArticle puts every field into the query string of a URL built from host plus
 * "comment" and posts an empty body, while uploadImage posts the bytes behind a content URI to
 * host plus "image". Both go through post, which reads the whole reply as one JSON object with
 * result and message fields. I/O failures come back as HttpException and JSON failures as
 * DataParserException. The user starts anonymous until setUser replaces it.
 */
package com.dormevio.zhiyue.android.model;

import android.content.Context;
import android.net.Uri;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.User;

import org.apache.http.HttpException;
import org.apache.http.entity.InputStreamEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class ZhiyueModel {
    Context context;
    String host;
    User user = new User(null, false);

    public ZhiyueModel(Context context, String host) {
        this.context = context;
        this.host = host;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * host is joined to the path with no separator, so it must end with "/". commentId is added
     * only when non-null; text, images and type always follow in that order, each encoded by
     * Uri.Builder.
     */
    public ActionMessage commentArticle(String articleId, String commentId, String text,
            boolean unused, String imageText, String commentType)
            throws HttpException, DataParserException {
        Uri.Builder builder = Uri.parse(host + "comment").buildUpon()
                .appendQueryParameter("articleId", articleId);
        if (commentId != null) {
            builder.appendQueryParameter("commentId", commentId);
        }
        return post(builder.appendQueryParameter("text", text)
                .appendQueryParameter("images", imageText)
                .appendQueryParameter("type", commentType).toString(), null);
    }

    public ActionMessage uploadImage(String uri) throws HttpException, DataParserException {
        return post(host + "image", Uri.parse(uri));
    }

    ActionMessage post(String url, Uri image) throws HttpException, DataParserException {
        try {
            URLConnection connection = new URL(url).openConnection();
            // Enabling output makes an HTTP connection send a POST, even when no body bytes are
            // written.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // Comment posts pass null, so only image uploads carry a body; length -1 marks the
            // stream length as unknown.
            if (image != null) {
                new InputStreamEntity(context.getContentResolver().openInputStream(image), -1)
                        .writeTo(out);
            }
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // reply as one token.
            JSONObject json = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8")
                    .useDelimiter("\\A").next());
            // A missing result or message key throws JSONException, which is rethrown as
            // DataParserException.
            return new ActionMessage(json.getInt("result"), json.getString("message"));
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        } catch (JSONException e) {
            throw new DataParserException(e);
        }
    }
}
