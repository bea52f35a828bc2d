/* Stand-in for lzy ImagePicker 0.6.x (not served): how the picker shows a local image (the app passes a
 * Glide based implementation to ImagePicker.setImageLoader). */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    /** Shows the image file at {@code path} in {@code imageView}, sized about width x height px. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
