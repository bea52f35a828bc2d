package com.allenex.lib.buyandselect_module.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Image helpers for uploads.
 */
public class CommonUtils {

    /**
     * Upper bound of an uploaded photo, in bytes.
     */
    private static final int MAX_UPLOAD_BYTES = 500 * 1024;

    private CommonUtils() {
    }

    /**
     * JPEG bytes of the bitmap, lowering the quality step by step (down to 10) until they fit in
     * 500 KB. Null when there is no bitmap (e.g. the file could not be decoded).
     */
    public static byte[] compressImageToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_UPLOAD_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
