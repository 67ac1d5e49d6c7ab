package com.seldenex.starflicker.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * file:// Uris for picture work in the app's image folder (AppUtil.getImageDir()): the camera's
 * capture target and the crop output, one pair per slot (index). The same slot always gives the
 * same file, so a later capture replaces the earlier one. Callers read the files back through
 * Uri.getPath().
 */
public class FileUriHelper {

    private static FileUriHelper instance;

    public static FileUriHelper getInstance() {
        if (instance == null) {
            instance = new FileUriHelper();
        }
        return instance;
    }

    private FileUriHelper() {
    }

    /**
     * Where the camera writes the photo of slot index.
     */
    public Uri getCaptureUri(int index) {
        return Uri.fromFile(new File(AppUtil.getImageDir(), "capture_" + index + ".jpg"));
    }

    /**
     * Where the crop writes its result for slot index.
     */
    public Uri getOutputUri(int index) {
        return Uri.fromFile(new File(AppUtil.getImageDir(), "crop_" + index + ".jpg"));
    }

    public Uri createCameraUri(int index) {
        return getCaptureUri(index);
    }

    public Uri createTempUri(int index) {
        return getOutputUri(index);
    }

    /**
     * True for a path naming an existing, non-empty file.
     */
    public boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
