// Replacement for okhttputils (com.zhy) over okhttp3: only the chains the older version calls:
// post().params(map)/addParams(k, v)/files(key, files).url(u).build().execute(), which sends the form (multipart when
// it has files) synchronously and returns the okhttp3 Response, and get().url(u).build().execute().
package com.zhy.http.okhttp;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class PostFormBuilder {
        private final FormBody.Builder form = new FormBody.Builder();
        private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private boolean hasFiles;
        private String url;

        public PostFormBuilder addParams(String key, String value) {
            // Appends each field, so a repeated key is sent twice and params(map) keeps earlier
            // fields; okhttputils stores params in a map that a repeated key or params(map)
            // overwrites.
            form.add(key, value);
            multipart.addFormDataPart(key, value);
            return this;
        }

        /** Each entry is one part named key, with the entry's key as its file name. */
        public PostFormBuilder files(String key, Map<String, File> files) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                // Every file part is typed application/octet-stream here; okhttputils guesses the
                // type from the file name.
                multipart.addFormDataPart(key, e.getKey(), RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
                hasFiles = true;
            }
            return this;
        }

        public PostFormBuilder params(Map<String, String> params) {
            for (Map.Entry<String, String> e : params.entrySet()) addParams(e.getKey(), e.getValue());
            return this;
        }

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).post(hasFiles ? multipart.build() : form.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public Response execute() throws IOException {
            return CLIENT.newCall(request).execute();
        }
    }
}
