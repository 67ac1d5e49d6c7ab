/*
 * A single shared instance runs every upload. upload() captures the current listener, so a later
 * setListener does not redirect an upload already running. Each attempt, first or retry, replaces
 * the call field, which is what cancel() stops, so cancel reaches the latest attempt. Set a
 * listener before calling upload, because every report goes to the captured one.
 */
package com.seldenex.starflicker.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Uploads one file at a time as a multipart POST on OkHttp's own threads. The listener set before
 * upload() hears, on the main thread: onProgress(percent) while the body is sent, onRetry(n)
 * before the n-th new attempt after a network failure, and once onResult(stat, msg): stat 1 with
 * the server's reply body (JSON) on success; otherwise the HTTP status with the body, or 0 with
 * the error text when every attempt failed. A cancelled upload reports nothing.
 */
public class UploadManager {

    public interface UploadListener {
        void onProgress(int percent);

        void onResult(int stat, String msg);

        void onRetry(int retries);
    }

    /**
     * Allows at most three attempts in all: retries 0, then 1 and 2, with onRetry hearing 1 and
     * then 2.
     */
    private static final int MAX_RETRIES = 2;

    private static UploadManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * OkHttp runs its callbacks and body writes on its own threads, so every listener call is
     * posted through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UploadListener listener;
    /**
     * Holds the most recent attempt; each call to send overwrites it.
     */
    private Call call;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Sends file under the form field fieldName, with the extra form fields (may be null).
     */
    public void upload(File file, String fieldName, String url, Map<String, String> extra) {
        // Held for all attempts and progress of this upload, independent of the field.
        final UploadListener target = listener;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // Guesses from the file name, e.g. photo.jpg gives image/jpeg; an unknown extension falls
        // back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody fileBody = RequestBody.create(
                MediaType.parse(type != null ? type : "application/octet-stream"), file);
        // Only the file part is wrapped, so progress counts file bytes and not the extra form
        // fields.
        builder.addFormDataPart(fieldName, file.getName(), new ProgressBody(fileBody, target));
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        send(request, target, 0);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private void send(final Request request, final UploadListener target, final int retries) {
        Call current = client.newCall(request);
        call = current;
        current.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, final IOException e) {
                // A cancelled call ends here silently, with neither a retry nor onResult.
                if (failed.isCanceled()) {
                    return;
                }
                if (retries < MAX_RETRIES) {
                    final int next = retries + 1;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onRetry(next);
                        }
                    });
                    // Resends the same request, whose body is written again from the file, so
                    // progress starts over from the beginning.
                    send(request, target, next);
                } else {
                    // String.valueOf turns a null message into the text "null".
                    deliver(target, 0, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call done, Response response) throws IOException {
                String body = response.body().string();
                // Any 2xx status maps to 1; otherwise the HTTP code goes through, e.g. a 500 gives
                // onResult(500, body).
                deliver(target, response.isSuccessful() ? 1 : response.code(), body);
            }
        });
    }

    private void deliver(final UploadListener target, final int stat, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onResult(stat, msg);
            }
        });
    }

    /**
     * Passes the file through and reports how much of it has been written, in whole percent.
     */
    private class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadListener target;

        ProgressBody(RequestBody delegate, UploadListener target) {
            this.delegate = delegate;
            this.target = target;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // For a file body this is the file's length; a non-positive total makes each write
            // report 100.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // E.g. total 50000 and written 8192 gives 819200 / 50000 = 16 percent, rounded
                    // down.
                    final int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    // Posts only when the whole percent changes, so many small writes give at most
                    // one report per percent.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                target.onProgress(percent);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            // The counting buffer holds bytes until flushed; without this the tail would not reach
            // the sink or be counted toward 100.
            counting.flush();
        }
    }
}
