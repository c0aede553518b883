package com.dormevio.zhiyue.android.model;

import android.content.Context;
import android.net.Uri;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.User;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

    public ActionMessage commentArticle(String articleId, String commentId, String text,
            boolean unused, String imageText, String commentType)
            throws HttpException, DataParserException {
        Uri.Builder builder = Uri.parse(host + "comment").buildUpon()
                .appendQueryParameter("articleId", articleId);
        if (commentId != null) {
            builder.appendQueryParameter("commentId", commentId);
        }
        builder.appendQueryParameter("text", text).appendQueryParameter("images", imageText)
                .appendQueryParameter("type", commentType);
        return post(builder.toString(), new byte[0]);
    }

    public ActionMessage uploadImage(String uri) throws HttpException, DataParserException {
        try {
            return post(host + "image",
                    read(context.getContentResolver().openInputStream(Uri.parse(uri))));
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
    }

    ActionMessage post(String url, byte[] body) throws HttpException, DataParserException {
        String answer;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(body);
            answer = new String(read(connection.getInputStream()), "UTF-8");
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
        try {
            JSONObject json = new JSONObject(answer);
            return new ActionMessage(json.getInt("result"), json.getString("message"));
        } catch (JSONException e) {
            throw new DataParserException(e);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }
}
