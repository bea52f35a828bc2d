/*
 * Implements every ILoader call with a Glide request. The result goes either straight into the
 * ImageView or into a CallbackTarget, which forwards the drawable to an AbstractLoadCallback. Most
 * requests start from base(), which turns Options into placeholder and error drawables. Shape
 * requests then add CenterCrop plus rounded corners, or CircleCrop, with dp radii converted by
 * px(). ImageView-based methods tie the request to the view through Glide.with(view), while
 * Context-based ones tie it to the context. Cache clearing, pause/resume and clear forward
 * directly to Glide.
 */
package com.allenex.lib.base_module.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * ILoader on Glide 4. Options give the loading and error drawables (RES_NONE or null options:
 * none) and the ImageView scale type. Corner radii are in dp.
 */
class GlideLoader implements ILoader {

    /**
     * Android's URI prefix for files in the APK's assets folder; appending an asset name such as
     * "a.png" lets Glide load it as a file URL.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";

    @Override
    public void init(Context context) {
        // Glide configures itself on first use.
        Glide.get(context.getApplicationContext());
    }

    @Override
    public void loadNet(ImageView imageView, String url) {
        // Overloads without Options delegate with Options.defaultOptions(), so whatever
        // placeholder, error drawable and scale type those defaults carry apply here.
        loadNet(imageView, url, Options.defaultOptions());
    }

    @Override
    public void loadNet(ImageView imageView, String url, Options options) {
        // The scale type is set before the request starts, so the placeholder is drawn with it
        // too; a null scaleType keeps the view's current one.
        applyScaleType(imageView, options);
        Glide.with(imageView).load(url).apply(base(options)).into(imageView);
    }

    @Override
    public void loadNet(Context context, String url, AbstractLoadCallback callback) {
        // Passes null options, which base() turns into no placeholder and no error drawable,
        // unlike the ImageView overload that uses the defaults.
        loadNet(context, url, null, callback);
    }

    @Override
    public void loadNet(Context context, String url, Options options, AbstractLoadCallback callback) {
        // There is no view here, so options.scaleType is ignored, and the no-argument CustomTarget
        // asks Glide for the image at its original size.
        Glide.with(context).load(url).apply(base(options)).into(new CallbackTarget(callback));
    }

    @Override
    public void loadCircle(ImageView imageView, String url) {
        loadCircle(imageView, url, Options.defaultOptions());
    }

    @Override
    public void loadCircle(ImageView imageView, String url, Options options) {
        // The scale type from options is not applied here, unlike loadNet; the circle is drawn
        // with whatever scale type the view already has.
        Glide.with(imageView).load(url)
                .apply(base(options).transform(new CircleCrop()))
                .into(imageView);
    }

    @Override
    public void loadCorner(Context context, String url, int corner, Options options, AbstractLoadCallback callback) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the final cropped
        // bitmap; corner is in dp and converted by px().
        Glide.with(context).load(url)
                .apply(base(options).transform(new CenterCrop(), new RoundedCorners(px(context, corner))))
                .into(new CallbackTarget(callback));
    }

    @Override
    public void loadCorner(ImageView imageView, String url, int radius) {
        loadCorner(imageView, url, radius, Options.defaultOptions());
    }

    @Override
    public void loadCorner(ImageView imageView, String url, int radius, Options options) {
        Context context = imageView.getContext();
        // The radius is converted with the view's own display metrics, for example 8 dp at density
        // 3 becomes 24 px.
        Glide.with(imageView).load(url)
                .apply(base(options).transform(new CenterCrop(), new RoundedCorners(px(context, radius))))
                .into(imageView);
    }

    @Override
    public void loadCorner(ImageView imageView, String url, Options options, int topLeft, int topRight,
                           int bottomRight, int bottomLeft) {
        Context context = imageView.getContext();
        // GranularRoundedCorners takes radii in the order top-left, top-right, bottom-right,
        // bottom-left, which matches this method's parameter order; a 0 leaves that corner square.
        Glide.with(imageView).load(url)
                .apply(base(options).transform(new CenterCrop(), new GranularRoundedCorners(
                        px(context, topLeft), px(context, topRight), px(context, bottomRight), px(context, bottomLeft))))
                .into(imageView);
    }

    @Override
    public void loadCornerBg(ImageView imageView, String url, int bgColor, int radius, Options options) {
        // The colour fills the view behind the rounded image (visible in the cut corners).
        imageView.setBackgroundColor(bgColor);
        loadCorner(imageView, url, radius, options);
    }

    @Override
    public void loadAssets(ImageView imageView, String assetName, Options options) {
        applyScaleType(imageView, options);
        Glide.with(imageView).load(ASSET_PREFIX + assetName).apply(base(options)).into(imageView);
    }

    @Override
    public void loadGiftWithCache(ImageView imageView, String model, int placeholderResId) {
        // Builds its own options instead of using base(); DiskCacheStrategy.ALL stores both the
        // original data and the decoded, transformed resource.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // Both RES_NONE and 0 mean no placeholder; otherwise the same id serves as both the
        // placeholder and the error drawable.
        if (placeholderResId != Options.RES_NONE && placeholderResId != 0) {
            requestOptions = requestOptions.placeholder(placeholderResId).error(placeholderResId);
        }
        Glide.with(imageView).load(model).apply(requestOptions).into(imageView);
    }

    @Override
    public void loadResource(ImageView imageView, int resourseId, Options options) {
        applyScaleType(imageView, options);
        Glide.with(imageView).load(resourseId).apply(base(options)).into(imageView);
    }

    @Override
    public void loadFile(ImageView imageView, File file, Options options) {
        applyScaleType(imageView, options);
        Glide.with(imageView).load(file).apply(base(options)).into(imageView);
    }

    @Override
    public void clearMemoryCache(Context context) {
        // Glide requires clearMemory on the main thread, while clearDiskCache below must run on a
        // background thread, so callers must choose the thread accordingly.
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    @Override
    public void pause(Context context) {
        // Pausing affects only requests held by this context's RequestManager, so each pause needs
        // a matching resume on the same context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    @Override
    public void clear(ImageView imageView) {
        // Cancels any pending request for the view and releases its resource, so a reused view
        // does not receive a late image from an earlier load.
        Glide.with(imageView).clear(imageView);
    }

    /**
     * Downloads the image into Glide's disk cache; the listener gets the cached File.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void loadToCache(Context context, String url, @Nullable final RequestListener requestListener) {
        // downloadOnly fetches the source data into the disk cache and yields the cached File
        // without decoding it into a bitmap.
        Glide.with(context).downloadOnly().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                if (requestListener != null) {
                    requestListener.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (requestListener != null) {
                    // The failure detail is not passed on: the listener always receives null here,
                    // whereas retrieveFromCache passes Glide's GlideException.
                    requestListener.onLoadFailed(null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Reads the image from the caches only (no network); the listener gets a Bitmap.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void retrieveFromCache(Context context, String url, final RequestListener requestListener) {
        Glide.with(context).asBitmap().load(url)
                .apply(new RequestOptions().onlyRetrieveFromCache(true))
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        if (requestListener != null) {
                            requestListener.onLoadFailed(e);
                        }
                        // Returning true marks the event as handled, so Glide skips the target's
                        // own failure handling.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (requestListener != null) {
                            requestListener.onResourceReady(resource);
                        }
                        return true;
                    }
                })
                .submit();
    }

    /**
     * Creates fresh RequestOptions on each call; null options, or a RES_NONE field, leave that
     * drawable unset, so only the fields actually given are applied.
     */
    private static RequestOptions base(@Nullable Options options) {
        RequestOptions requestOptions = new RequestOptions();
        if (options != null) {
            if (options.loadingResId != Options.RES_NONE) {
                requestOptions = requestOptions.placeholder(options.loadingResId);
            }
            if (options.loadErrorResId != Options.RES_NONE) {
                requestOptions = requestOptions.error(options.loadErrorResId);
            }
        }
        return requestOptions;
    }

    private static void applyScaleType(ImageView imageView, @Nullable Options options) {
        if (options != null && options.scaleType != null) {
            imageView.setScaleType(options.scaleType);
        }
    }

    private static int px(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which becomes 26 px.
        return Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Hands a loaded drawable to an AbstractLoadCallback.
     */
    private static final class CallbackTarget extends CustomTarget<Drawable> {
        private final AbstractLoadCallback callback;

        CallbackTarget(AbstractLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // A null callback is allowed; the load still runs and its result is simply discarded.
            if (callback != null) {
                callback.onLoadReady(resource);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (callback != null) {
                callback.onLoadFailed();
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // Glide calls this when the request is cleared or the target is released, possibly
            // after onLoadReady, so the callback must stop using the drawable it received earlier.
            if (callback != null) {
                callback.onLoadCanceled();
            }
        }
    }
}
