/*
 * A singleton that finishes gallery-pick, camera-capture and crop requests for an ImageView. After
 * a pick or a capture, it resolves a file path and tries to launch a system crop activity that
 * writes to dstUri. Only when no crop activity exists does it load the image directly. The crop
 * result returns with REQUEST_CODE_CROP and is loaded from dstUri. Every load also stores the path
 * in preferences.
 */
package com.seldenex.starflicker.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldenex.starflicker.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImagePicker {

 private static ImagePicker instance;

 public static ImagePicker getInstance() {
  if (null == instance)
   instance = new ImagePicker();
  return instance;
 }

 private ImagePicker() {
 }

 /**
  * Tries the generic crop action first, then two explicit crop components. It returns false
  * without starting anything if none of them resolves, and the caller then loads the image
  * uncropped.
  */
 private boolean startCrop(Activity activity, String path, Uri dstUri, int width, int height) {
  boolean started = false;

  Intent intent = new Intent();
  intent.setAction("com.android.camera.action.CROP");
  intent.setDataAndType(Uri.parse("file://" + path), "image/*");

  if (!canHandleIntent(activity, intent)) {
   intent.setClassName("com.android.gallery", "com.android.camera.CropImage");
   if (!canHandleIntent(activity, intent)) {
    intent.setClassName("com.android.camera", "com.android.camera.CropImage");
    if (!canHandleIntent(activity, intent)) return started;
   }
  }

  started = true;

  intent.putExtra("crop", "true");
  // The aspect ratio and the output size both use width and height, so the crop comes out at
  // exactly that size.
  intent.putExtra("aspectX", width);
  intent.putExtra("aspectY", height);
  intent.putExtra("outputX", width);
  intent.putExtra("outputY", height);
  intent.putExtra("scale", true);
  intent.putExtra("scaleUpIfNeeded", true);

  // return-data false makes the crop activity write the result to dstUri instead of returning a
  // bitmap in the intent.
  intent.putExtra("return-data", false);
  intent.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
  activity.startActivityForResult(intent, REQUEST_CODE_CROP);

  return started;
 }

 private boolean canHandleIntent(Activity context, Intent intent) {
  PackageManager pm = context.getPackageManager();
  List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
  return list.size() > 0;
 }

 public void onActivityResult(Activity activity, int requestCode, Intent data, Uri srcUri, Uri dstUri, ImageView imgView, int width, int height, int mode) {
  if (REQUEST_CODE_IMAGE == requestCode) {
   if (null != data) {
    Uri uri = data.getData();
    Logger.log("vivi", "photoResult: " + uri);

    ContentResolver cr = activity.getContentResolver();
    String[] columns = new String[] { MediaStore.Images.Media.DATA };
    // Asks the provider for the file path column of the picked image.
    Cursor cursor = cr.query(uri, columns, null, null, null);
    Logger.log("vivi", "photoResult: " + cursor);

    String path;
    if (null == cursor) {
     String docPath = uri.toString();
     if (!docPath.startsWith("file:")) return;
     path = docPath.substring(7);
    } else {
     cursor.moveToFirst();
     int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
     path = cursor.getString(index);
    }
    Logger.log("vivi", "photoResult: " + path);
    if (null != cursor) cursor.close();

    if (startCrop(activity, path, dstUri, width, height)) return;
    loadImage(activity, path, imgView, mode);
   }
  } else if (REQUEST_CODE_CAPTURE == requestCode) {
   if (null != srcUri) {
    String path = srcUri.getPath();
    // The capture path is used only if FileUriHelper accepts it.
    if (FileUriHelper.getInstance().isValidPath(path)) {
     if (startCrop(activity, path, dstUri, width, height)) return;
     loadImage(activity, path, imgView, mode);
    }
   }
  } else if (REQUEST_CODE_CROP == requestCode) {
   if (null != dstUri) {
    String path = dstUri.getPath();
    if (FileUriHelper.getInstance().isValidPath(path))
     loadImage(activity, path, imgView, mode);
   }
  }
 }

 // mode 1: with bitmap transformation, mode 2: plain image with error placeholder
 private void loadImage(Activity activity, String path, ImageView imgView, final int mode) {
  if (1 == mode)
   Glide.with(activity)
     .load("file://" + path)
     .diskCacheStrategy(DiskCacheStrategy.NONE)
     .skipMemoryCache(true)
     .error(R.drawable.placeholder_bg)
     .placeholder(R.drawable.placeholder_bg)
     .bitmapTransform(new CropCircleTransformation(activity))
     .crossFade()
     .into(imgView);
  else if (2 == mode) {
   Glide.with(activity)
     .load("file://" + path)
     .diskCacheStrategy(DiskCacheStrategy.NONE)
     .skipMemoryCache(true)
     .placeholder(R.drawable.placeholder_bg)
     .error(R.drawable.errorholder_bg)
     .crossFade()
     .into(imgView);
  }
  PrefsUtil.putString2("img_excep", path);
 }

 private static final int REQUEST_CODE_IMAGE = 2;
 private static final int REQUEST_CODE_CAPTURE = 1;
 private static final int REQUEST_CODE_CROP = 3;

}
