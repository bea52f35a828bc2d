/*
 * Shows a local picture file in an ImageView through Glide for the image picker's grid and
 * preview. The request is skipped when there is no view or the activity is finishing, and it is
 * sized to the picker's cell when one is given.
 */
package com.allenex.lib.facecheck_module.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Image loader for the ImagePicker screens (gallery grid, preview): local files through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity == null || activity.isFinishing() || imageView == null) {
            return;
        }
        // No disk cache, since the source is already a file on the device; centerCrop fills the
        // cell and crops the longer side.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop();
        // Only a positive width and height override the size; otherwise Glide sizes the picture to
        // the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(options)
                .into(imageView);
    }
}
