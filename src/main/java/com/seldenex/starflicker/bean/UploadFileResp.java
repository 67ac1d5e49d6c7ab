package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * Reply of the upload server: result.files is the URL of the stored file.
 */
public class UploadFileResp implements Serializable {

    /**
     * result : {"files":"http://img.upload.example:8181/files/cover.jpg"}
     */

    public ResultBean result;

    public static class ResultBean implements Serializable {
        public String files;
    }
}
