/*
 * Static Glide helpers that load a URL or a drawable resource into an ImageView, or fetch a sized
 * Bitmap, each chaining Glide.with(...).load(...) with its own placeholder, error and cache
 * settings. The ImageView overloads reject a null view by throwing inside their own try block, so
 * that error and any load setup failure are printed or swallowed instead of reaching the caller.
 */
package com.priralia.hxcapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.app.HxcApplication;

import java.util.concurrent.ExecutionException;

public class ImageLoaderUtil {

    public static void glideUtils(Context mContext, String url, ImageView imageView) {
        try {
            if (imageView == null) {
                throw new IllegalArgumentException("argument error");
            }
            // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk rather than the
            // resized results.
            Glide.with(mContext).load(url).placeholder(R.drawable.product_load).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideUtils(Activity mContext, String url, ImageView imageView, int smallPlaceImg, int failerImg) {
        try {
            if (imageView == null) {
                throw new IllegalArgumentException("argument error");
            }
            Glide.with(mContext).load(url).placeholder(smallPlaceImg).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(failerImg).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideUtils(String url, ImageView imageView) {
        try {
            if (imageView == null) {
                throw new IllegalArgumentException("argument error");
            }
            // Binds the load to the application instance, so no caller Context is needed; any
            // exception is dropped without being printed.
            Glide.with(HxcApplication.getInstance()).load(url).placeholder(R.drawable.product_load).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        } catch (Exception e) {
        }
    }

    public static void glideUtils(Context mContext, int url, ImageView imageView) {
        try {
            if (imageView == null) {
                throw new IllegalArgumentException("argument error");
            }
            // The int is a drawable resource id, boxed to Integer so Glide loads it as a resource,
            // and decoded as a Bitmap.
            Glide.with(mContext).load(Integer.valueOf(url)).asBitmap().into(imageView);
        } catch (Exception e) {

        }
    }

    public static Bitmap glideUtils(Context mContext, String url, int width, int height) {

        try {
            // get() blocks until the bitmap is ready, so this must run off the main thread; an
            // interrupted or failed load returns null.
            return Glide.with(mContext).load(url).asBitmap().into(width, height).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
}
