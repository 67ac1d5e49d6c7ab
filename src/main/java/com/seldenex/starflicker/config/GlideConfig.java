package com.seldenex.starflicker.config;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

/**
 * Glide module that sizes Glide's caches. The memory cache and the bitmap pool each get an eighth
 * of the heap limit. A disk cache on external storage is installed only when that storage is
 * mounted. With no mounted storage, the builder keeps Glide's default disk cache.
 */
public class GlideConfig implements GlideModule {

    int diskSize = 100 * 1024 * 1024;
    /**
     * The int cast applies to maxMemory() before the division; a 256 MB heap gives 32 MB for each
     * of the two pools.
     */
    int memorySize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 自定义内存缓存
        builder.setMemoryCache(new LruResourceCache(memorySize));
        builder.setBitmapPool(new LruBitmapPool(memorySize));
        // 自定义硬盘缓存
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            builder.setDiskCache(new DiskCache.Factory() {
                @Override
                public DiskCache build() {
                    // The cache lives in /glideCache/ under the external storage root and is
                    // capped at 200 MB.
                    return DiskLruCacheWrapper.get(new File(
                                    Environment
                                            .getExternalStorageDirectory()
                                            .getAbsolutePath() + "/glideCache/"),
                            200 * 1024 * 1024);
                }
            });
        }
    }

    /**
     * No components are registered, so only the options above take effect.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
