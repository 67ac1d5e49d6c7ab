/*
 * Sends form posts and file uploads to the backend. postParams posts a parameter map through a new
 * client on each call. uploadFile forwards events from the UploadManager singleton to an
 * UploadCallback and then starts the upload.
 */
package com.seldenex.starflicker.net;

import com.seldenex.starflicker.bean.UploadFileResp;
import com.seldenex.starflicker.callback.UploadCallback;
import com.seldenex.starflicker.util.UploadManager;
import com.google.gson.Gson;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FileUploader {

    private static FileUploader instance;

    private FileUploader() {
    }

    /**
     * Double-checked locking takes the lock only while the instance is still null.
     */
    public static FileUploader getInstance() {
        if (instance == null) {
            synchronized (FileUploader.class) {
                if (instance == null) {
                    instance = new FileUploader();
                }
            }
        }
        return instance;
    }

    public void postParams(Map<String, String> params, Callback callback, String url) {
        // Builds a new client on each call with a 30-second connect timeout, while read and write
        // timeouts keep OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).build();
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        FormBody formBody = builder.build();
        client.newCall(new Request.Builder().url(url).post(formBody).build()).enqueue(callback);
    }

    public void uploadFile(String fileName, final UploadCallback callback) {
        // The listener is set before the upload starts, so progress and result events from this
        // upload reach this callback.
        UploadManager.getInstance().setListener(new UploadManager.UploadListener() {
            @Override
            public void onProgress(int percent) {
                callback.onUploadProgress(percent);
            }

            @Override
            public void onResult(int status, String msg) {
                // Status 1 means the server returned the uploaded file info as JSON
                if (status == 1) {
                    Gson gson = new Gson();
                    // On status 1, msg is parsed with Gson into UploadFileResp. Any other status
                    // passes msg unchanged to onUploadError.
                    UploadFileResp resp = gson.fromJson(msg, UploadFileResp.class);
                    callback.onUploaded(resp);
                }else {
                    callback.onUploadError(msg);
                }
            }

            @Override
            public void onRetry(int retries) {
                callback.onRetry(retries);
            }
        });
        // Starts uploading the file at fileName only after the listener is in place.
        UploadManager.getInstance().upload(new File(fileName), "upload", "http://img.upload.example:8181/upload", null);
    }
}
