package com.seldenex.starflicker.callback;

import com.seldenex.starflicker.bean.UploadFileResp;

/**
 * onRetry receives a status code; onUploaded receives the parsed UploadFileResp.
 */
public interface UploadCallback {
    void onUploadProgress(int percent);

    void onUploaded(UploadFileResp result);

    void onRetry(int statusCode);

    void onUploadError(String errorMsg);

}
