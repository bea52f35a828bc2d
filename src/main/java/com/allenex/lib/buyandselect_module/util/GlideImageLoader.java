/*
 * Implements the image picker's ImageLoader by handing each local path to Glide, cropped to fill
 * the view and resized to the cell when a size is given.
 */
package com.allenex.lib.buyandselect_module.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * Shows the picker's images (local files) with Glide, scaled down to the cell size.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Returns early for a finishing activity, because Glide.with rejects a destroyed one, and
        // for a missing view.
        if (activity == null || activity.isFinishing() || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // A size of zero or less skips the override, so Glide sizes the image from the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(path).apply(options).into(imageView);
    }
}
