package com.seldenex.starflicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.callback.BitmapCallback;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Glide 3 loads used across the app. Pictures show bg_no_img while loading and when the load
 * fails; heads are cropped to a circle and show hot_item_no_head instead. The callback forms load
 * the picture as a Bitmap and hand it over, or hand over null when the load fails (an empty or
 * null url fails too). Call every method on the main thread.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.bg_no_img)
                .error(R.drawable.bg_no_img)
                .crossFade()
                .into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, Transformation<Bitmap> transformation) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.hot_item_no_head)
                .error(R.drawable.hot_item_no_head)
                .bitmapTransform(transformation)
                .crossFade()
                .into(imageView);
    }

    public static void load(Fragment fragment, String url, ImageView imageView, Transformation<Bitmap> transformation) {
        Glide.with(fragment)
                .load(url)
                .placeholder(R.drawable.hot_item_no_head)
                .error(R.drawable.hot_item_no_head)
                .bitmapTransform(transformation)
                .crossFade()
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, Transformation<Bitmap> transformation) {
        load(context, url, imageView, transformation);
    }

    /**
     * A user's head: circle crop, hot_item_no_head while loading and on failure.
     */
    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new CropCircleTransformation(context));
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new CropCircleTransformation(context));
    }

    public static void load(String url, final BitmapCallback callback) {
        Glide.with(VocApp.getInstance())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        callback.onLoaded(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        callback.onLoaded(null);
                    }
                });
    }

    public static void loadBitmap(String url, BitmapCallback callback) {
        load(url, callback);
    }
}
