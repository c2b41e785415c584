/*
 * Stand-in helper for the Tencent cloud upload SDKs (COS, VOD): the cloud host is replaced by the
 * backend stand-in, which stores the file under the name given if the token is one it issued, and
 * answers with the URL it serves the file at.
 */
package com.tencent.qcloud.core.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CloudUpload {

    /** Where the cloud host's uploads go: a host name that stubs/hosts points at the stand-in. */
    public static final String ENDPOINT = "http://cdn.example/upload";

    /** Uploads the file and returns its URL; throws when the file or the token is refused. */
    public static String upload(File file, String name, String token) throws IOException {
        URL url = new URL(ENDPOINT + "?name=" + URLEncoder.encode(name, "UTF-8")
                + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = connection.getOutputStream()) {
            Files.copy(file.toPath(), out);
        }
        String answer;
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            answer = bytes.toString(StandardCharsets.UTF_8.name());
        }
        try {
            JSONObject json = new JSONObject(answer);
            if (json.optInt("statuses_code") != 10001) {
                throw new IOException(json.optString("msg"));
            }
            return json.getJSONObject("data").getString("url");
        } catch (org.json.JSONException e) {
            throw new IOException(answer, e);
        }
    }
}
