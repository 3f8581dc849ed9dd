/*
 * Sizes Glide's memory cache and bitmap pool from the VM heap limit and, on API 24 and up, asks
 * for ARGB_8888 decoding; it registers no extra components.
 */
package com.priralia.hxcapp.app;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

/**
 * 自定义 GlideModule
 * 作用：配置内存缓存、图片池和解码格式
 */
public class MyGlideModule implements GlideModule {

    /**
     * Both caches get the same byte budget. With a 256 MB heap limit, 268435456 / 8 = 33554432
     * bytes (32 MB) each, so together they may take a quarter of the heap.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 计算能够使用的最大内存
        int memoryClass = (int) Runtime.getRuntime().maxMemory();
        // 使用当前能够使用的最大内存的1/8作为缓存
        int memoryCache = memoryClass / 8;

        //设置内存缓存大小
        builder.setMemoryCache(new LruResourceCache(memoryCache));
        //设置图片池，用于存储bitmap
        builder.setBitmapPool(new LruBitmapPool(memoryCache));
        //7.0及以上手机，可以设置为高质量的图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
