package com.allenex.lib.base_module.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {
    /**
     * Load image.
     *
     * @param context     the context
     * @param url         the url
     * @param imageView   the image view
     * @param placeholder the placeholder
     * @param errorId     the error image
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int errorId) {

        RequestOptions options = new RequestOptions().placeholder(placeholder).error(errorId);

        // Placeholder and error drawables come from the options; the result is then transformed by
        // GlideRoundImageView with 5 as its argument.
        Glide.with(context).load(url).apply(options).transform(new GlideRoundImageView(context, 5)).into(imageView);
    }

    /**
     * Load image.
     *
     * @param context     the context
     * @param url         the url
     * @param imageView   the image view
     */
    public static void loadImage(Context context, String url, ImageView imageView) {

        RequestOptions options = new RequestOptions();

        // Empty options: no placeholder, error drawable or transform is set.
        Glide.with(context).load(url).apply(options).into(imageView);
    }
    /**
     * Load circle img.
     * 展示圆型图片
     *
     * @param context     the context
     * @param url         the url
     * @param imageView   the image view
     * @param placeholder the placeholder
     * @param errorId     the error image
     */
    public static void loadCircleImg(Context context, String url, ImageView imageView, int placeholder ,int errorId){
        // CircleCrop is set through the options; placeholder and error are then added on the
        // request itself.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context).load(url).apply(options).placeholder(placeholder).error(errorId).into(imageView);

    }
    /**
     * Load circle img.
     * 展示圆型图片
     *
     * @param context     the context
     * @param url         the url
     * @param imageView   the image view
     */
    public static void loadCircleImg(Context context, String url, ImageView imageView){
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        // Circle crop only, with no placeholder or error drawable.
        Glide.with(context).load(url).apply(options).into(imageView);

    }
}
