/*
 * Glide bitmap transformation that center-crops the source to the requested output size, then
 * rounds its corners using a radius converted once from dp to pixels in the constructor. equals,
 * hashCode and updateDiskCacheKey all derive from the class ID plus that pixel radius. As a
 * result, Glide treats two instances with equal radius as the same transformation for memory and
 * disk cache lookups.
 */
package com.allenex.lib.base_module.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: center-crop to the target size, then round the corners with a radius
 * given in dp.
 */
public class GlideRoundImageView extends BitmapTransformation {

    private static final String ID = "com.allenex.lib.base_module.utils.glide.GlideRoundImageView";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radiusPx;

    public GlideRoundImageView(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5. Different dp
        // values can therefore map to the same radius and share cache entries.
        this.radiusPx = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the rounding is applied to the final visible edges; rounding before
        // cropping would let the crop cut the corners away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundImageView && ((GlideRoundImageView) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 big-endian bytes after the ID, so each radius produces its
        // own disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
