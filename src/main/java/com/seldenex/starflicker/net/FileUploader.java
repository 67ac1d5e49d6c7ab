package com.seldenex.starflicker.net;

import com.seldenex.starflicker.bean.UploadFileResp;
import com.seldenex.starflicker.callback.UploadCallback;
import com.seldenex.starflicker.util.UploadManager;
import com.google.gson.Gson;

import d.f;
import d.p;
import d.v;
import d.y;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FileUploader {

    private static FileUploader instance;

    private FileUploader() {
    }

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

    public void postParams(Map<String, String> params, f callback, String url) {
        v client = new v.a_2().a(30L, TimeUnit.SECONDS).a();
        p.a_2 builder = new p.a_2();
        for (String key : params.keySet()) {
            builder.a(key, params.get(key));
        }
        p formBody = builder.a();
        client.a(new y.a_2().a(url).a(formBody).a()).a(callback);
    }

    public void uploadFile(String fileName, final UploadCallback callback) {
        UploadManager.getInstance().setUploadListener(new UploadManager.UploadListener() {
            @Override
            public void onUploadProgress(int percent) {
                callback.onUploadProgress(percent);
            }

            @Override
            public void onUploadDone(int status, String msg) {
                // Status 1 means the server returned the uploaded file info as JSON
                if (status == 1) {
                    Gson gson = new Gson();
                    UploadFileResp resp = gson.fromJson(msg, UploadFileResp.class);
                    callback.onUploadSuccess(resp);
                }else {
                    callback.onUploadFailure(msg);
                }
            }

            @Override
            public void onUploadInit(int percent) {
                callback.onUploadInit(percent);
            }
        });
        UploadManager.getInstance().uploadFile(new File(fileName), "upload", "", null);
    }
}
