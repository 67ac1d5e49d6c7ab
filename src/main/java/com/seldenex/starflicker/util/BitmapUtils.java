/*
 * Helpers for resizing, re-encoding and inspecting bitmaps. downsampleBitmap and compressImageFile
 * shrink images by decoder sampling: they decode only the bounds first, pick inSampleSize from
 * them, then decode again with the pixels. compressToFileSize lowers JPEG quality until a size
 * limit is met, toPngBytes encodes to PNG, and readExifRotation reads a photo's stored rotation. A
 * static block also creates one Canvas and three Paints, which every caller shares.
 */
package com.seldenex.starflicker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    private static Canvas canvas = null;
    private static Paint strokePaint = null;
    private static Paint maskPaint = null;

    private static Paint grayPaint = null;

    static {
        canvas = new Canvas();
        // White, anti-aliased 20 px stroke with round joins and caps. It draws in XOR transfer
        // mode, so pixels it covers that are already opaque become transparent.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(20F);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setStrokeWidth(20F);

        // Saturation 0 maps every colour to its gray level, so drawing with this paint gives a
        // grayscale copy.
        grayPaint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        grayPaint.setColorFilter(filter);
    }


    /**
     * Re-encodes as JPEG at quality 100 only so the image can be decoded again with a sample size.
     * Alpha is lost in the process. max must be greater than 0 or the division throws. Example:
     * 2000x1000 with max 400 gives sampleSize 5; BitmapFactory rounds that down to 4, giving 500x250.
     */
    public static Bitmap downsampleBitmap(Bitmap srcCopy, int max) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BitmapFactory.Options options = new BitmapFactory.Options();
        srcCopy.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, options);
        int w = options.outWidth;
        int h = options.outHeight;

        int sampleSize = 1;
        // Only the longer side is compared with max; when it is not larger than max the image
        // keeps sampleSize 1.
        if (w >= h && w > max) {
            sampleSize = w / max;
        } else if (h >= w && h > max) {
            sampleSize = h / max;
        }
        if (sampleSize < 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        // The first stream was consumed by the bounds-only decode, so a fresh stream over the same
        // bytes is needed for the real decode.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, options);
    }

    /**
     * Decodes srcPath at reduced size and writes it as a quality-90 JPEG, returning that path or
     * "" on failure. The file name is dirPath followed by the current time in milliseconds and
     * "temp.jpg"; dirPath is joined with no separator, so it must end with one.
     */
    public static String compressImageFile(String srcPath, String dirPath) {
        BufferedOutputStream baos = null;


        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);


        Logger.log("BitmapUtils", "opts.outWidth:" + newOpts.outWidth);
        Logger.log("BitmapUtils", "opts.outHeight:" + newOpts.outHeight);

        final int width =400;
        final int height = 400;

        //宽高都超过限制时按较小的比例缩放
        if (newOpts.outWidth > width && newOpts.outHeight > height) {
            // For 1600x1200, min(4, 3) is 3, which the decoder rounds down to 2, giving 800x600.
            // If either side is 400 or less, the image is decoded at full size.
            newOpts.inSampleSize = Math.min(newOpts.outWidth / width, newOpts.outHeight / height);//设置缩放比例
        }



        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        newOpts.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        try {
            // A failed or out-of-memory decode leaves bitmap null.
            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder fullPath = new StringBuilder();
        fullPath.append(dirPath);
        fullPath.append(System.currentTimeMillis());
        fullPath.append("temp.jpg");

        File file = new File(fullPath.toString());
        if (file.exists()) {
            file.delete();
        }

        try {
            baos = new BufferedOutputStream(new FileOutputStream(file));
            // If decoding failed, bitmap is null here; the resulting exception is caught below
            // and "" is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        } catch (OutOfMemoryError err) {
            //内存不足时仍返回文件路径
        } catch (Exception e) {
            return "";
        } finally {
            // Closing runs in every case; a failed flush or close returns "" even though the file
            // was created.
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        // Also reached after an OutOfMemoryError while encoding, so the path may point to an
        // incomplete file.
        return fullPath.toString();
    }

    /**
     * Re-encodes as JPEG, lowering quality by 10 per pass while the output exceeds maxSize
     * kilobytes. Size is measured in whole kilobytes by integer division, so 150.9 KB counts as
     * 150 and passes a limit of 150. The loop ends after the quality-0 pass even if the result is
     * still too large, and the last encoded bytes are decoded back to a Bitmap.
     */
    public static Bitmap compressToFileSize(Bitmap image, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > maxSize && quality >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Encodes losslessly as PNG, for which the quality value 100 is ignored.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees. An empty path, a missing tag, a read
     * error or any other orientation, such as a mirrored one, gives 0.
     */
    public static int readExifRotation(String path) {
        int rotate = 0;
        if (TextUtils.isEmpty(path)) {
            return rotate;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }
}
