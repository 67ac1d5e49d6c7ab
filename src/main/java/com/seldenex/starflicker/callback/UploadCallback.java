package com.seldenex.starflicker.callback;

import com.seldenex.starflicker.bean.UploadFileResp;

/**
 * onRetry receives the number of the new attempt; onUploaded receives the parsed UploadFileResp.
 */
public interface UploadCallback {
    void onUploadProgress(int percent);

    void onUploaded(UploadFileResp result);

    void onRetry(int retries);

    void onUploadError(String errorMsg);

}
