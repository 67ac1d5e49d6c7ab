/*
 * Static helpers shared across the app: storage directory setup, cached screen size, click
 * debouncing, unit conversion, stream copying, fragment adding, file upload, character checks and
 * word filtering. The directory getters return null until initDirs has run. Screen size and the
 * word filter are created on first use and then kept in static fields.
 */
package com.seldenex.starflicker.util;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.UploadFileResp;
import com.seldenex.starflicker.callback.UploadCallback;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {

    private static int screenWidth, screenHeight;

    private static String vocDir;
    private static String imageDir;
    private static String imageFolder;
    private static String audioDir;
    private static String videoDir;
    private static String emotionDir;
    private static SensitiveWordFilter sensitiveWordFilter;

    /**
     * Uses external storage when it is mounted and falls back to the app's internal files
     * directory. The voc folder is created first, and each subfolder then goes under it with a
     * trailing separator.
     */
    public static void initDirs() {
        String rootDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            rootDir = Environment.getExternalStorageDirectory().toString();
        else
            rootDir = VocApp.getInstance().getFilesDir().toString();

        vocDir = new StringBuffer().append(rootDir).append(File.separator).append("voc").toString();
        ensureDir(vocDir);

        imageDir = new StringBuffer().append(vocDir).append(File.separator).append(".image").append(File.separator).toString();
        ensureDir(imageDir);

        audioDir = new StringBuffer().append(vocDir).append(File.separator).append(".audio").append(File.separator).toString();
        ensureDir(audioDir);

        videoDir = new StringBuffer().append(vocDir).append(File.separator).append(".video").append(File.separator).toString();
        ensureDir(videoDir);

        emotionDir = new StringBuffer().append(vocDir).append(File.separator).append(".emotion").append(File.separator).toString();
        ensureDir(emotionDir);

        imageFolder = new StringBuffer().append(vocDir).append(File.separator).append("image").append(File.separator).toString();
        ensureDir(imageFolder);
    }

    private static void ensureDir(String dir) {
        File dirFile = new File(dir);
        // mkdirs also creates missing parents, and its result is not checked.
        if (!dirFile.exists()) dirFile.mkdirs();
    }

    public static String getImageDir() {
        return imageDir;
    }

    public static String getImagePath() {
        StringBuffer sb = new StringBuffer();
        sb.append(imageDir);
        // Appends a further "/" and a new random .jpg name, so every call returns a different
        // path.
        sb.append("/").append(randomImageName());
        return sb.toString();
    }

    public static int getScreenWidth() {
        // 0 marks "not read yet". The value is read from the display metrics once and reused
        // afterwards.
        if (0 == screenWidth)
            screenWidth = VocApp.getInstance().getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (0 == screenHeight)
            screenHeight = VocApp.getInstance().getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    private static long lastClickTime;

    /**
     * Shares lastClickTime with isDoubleClick300. The time is stored only when the click is
     * accepted. For example, clicks at 1000, 1300 and 1600 ms give false, true and false, because
     * 1600 is measured from 1000.
     */
    public static boolean isDoubleClick500() {
        boolean flag = false;

        long time = System.currentTimeMillis();
        long timeD = time - AppUtil.lastClickTime;
        if (0 < timeD && timeD < 500)
            flag = true;
        else
            AppUtil.lastClickTime = time;

        return flag;
    }

    public static boolean isDoubleClick300() {
        boolean flag = false;

        long time = System.currentTimeMillis();
        long timeD = time - AppUtil.lastClickTime;
        if (0 < timeD && timeD < 300)
            flag = true;
        else
            AppUtil.lastClickTime = time;

        return flag;
    }

    public static int pxToDp(float value) {
        float scale = VocApp.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value. At density 3, 100 px gives
        // 33.83, which becomes 33 dp.
        return (int)(value / scale + 0.5F);
    }

    public static int dpToPx(float value) {
        float scale = VocApp.getInstance().getResources().getDisplayMetrics().density;
        // At density 3, 10 dp gives 30.5, which truncates to 30 px.
        return (int)(value * scale + 0.5F);
    }

    public static int spToPx(float value) {
        float scale = VocApp.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int)(value * scale + 0.5F);
    }

    /**
     * Copies 1 KB at a time until end of stream. Neither stream is closed, and an exception is
     * printed and ends the copy partway.
     */
    public static void copyStream(InputStream is, OutputStream os) {
        try {
            byte[] buf = new byte[1024];
            int len = is.read(buf, 0, 1024);
            while (-1 != len) {
                os.write(buf, 0, len);
                len = is.read(buf, 0, 1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String randomImageName() {
        return UUID.randomUUID().toString() + ".jpg";
    }

    public static void addFragment(FragmentActivity activity, int id, Fragment fragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(id, fragment);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // add may then be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void uploadFile(String file, final UploadCallback callback) {
        // UploadManager is a singleton, so this listener replaces any listener set earlier.
        // Progress and retry events are ignored.
        UploadManager.getInstance().setListener(new UploadManager.UploadListener() {
            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onResult(int stat, String msg) {
                // A status of 1 means the message is JSON for UploadFileResp. Any other status
                // passes the raw message to onUploadError.
                if (1 == stat) {
                    Gson gson = new Gson();
                    UploadFileResp resp = gson.fromJson(msg, UploadFileResp.class);
                    callback.onUploaded(resp);
                } else {
                    callback.onUploadError(msg);
                }
            }

            @Override
            public void onRetry(int retries) {

            }
        });
        UploadManager.getInstance().upload(new File(file), "upload", "http://img.upload.example:8181/upload", null);
    }

    public static void cancelUpload() {
        UploadManager.getInstance().cancel();
    }

    public static boolean containsSpecialChar(String s) {
        // The pattern is a single character class of ASCII and full-width punctuation, so find
        // returns true if any one of those characters occurs.
        String regex = "[`~!@#$^&*()=|{}':;',\\\\[\\\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.find();
    }

    /**
     * Stops at the first character that fails isValidXmlChar. An empty string returns false.
     */
    public static boolean containsInvalidChar(String value) {
        boolean isInvalid = false;
        int len = value.length();
        for (int i = 0; i < len; i++) {
            if (!isValidXmlChar(value.charAt(i))) {
                isInvalid = true;
                break;
            }
        }
        return isInvalid;
    }

    /**
     * Accepts tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Surrogate halves (0xD800 to
     * 0xDFFF) fail, so text containing characters outside the basic plane, such as emoji, counts
     * as invalid.
     */
    private static boolean isValidXmlChar(char c) {
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF)) || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));
    }

    public static String filterSensitiveWords(String s) {
        // The filter is built on first use and then shared by all later calls.
        if (null == sensitiveWordFilter)
            sensitiveWordFilter = new SensitiveWordFilter();

        return sensitiveWordFilter.filter(s, 1, "*");
    }

}
