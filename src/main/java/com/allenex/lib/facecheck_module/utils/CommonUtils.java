package com.allenex.lib.facecheck_module.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.allenex.lib.arouter_module.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Helpers of the face-check module: image scaling/compression for uploads, the random liveness
 * actions, saving a picture to the gallery, and the channel that reports a face-match verdict.
 */
public class CommonUtils {
    /**
     * Largest JPEG an upload should carry, in KB.
     */
    private static final int MAX_UPLOAD_KB = 300;
    /**
     * Longest side of a scaled copy made by getimage, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Verdicts of a face match: FaceOverlapFragment emits true (passed) or false (failed); the face
     * provider hands them to whoever asked for the check.
     */
    public static final Subject<Object> objectSubject = PublishSubject.create().toSerialized();

    private CommonUtils() {
    }

    /**
     * count indexes in [0, n) in random order. Up to n of them are all different; beyond that
     * they repeat, but never twice in a row (when n > 1).
     */
    public static int[] getRandomArray(int n, int count) {
        int[] result = new int[Math.max(0, count)];
        if (n <= 0 || count <= 0) {
            return result;
        }
        Random random = new Random();
        List<Integer> pool = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            pool.add(i);
        }
        Collections.shuffle(pool, random);
        for (int i = 0; i < count; i++) {
            if (i < n) {
                result[i] = pool.get(i);
            } else {
                int next = random.nextInt(n);
                if (n > 1 && next == result[i - 1]) {
                    next = (next + 1 + random.nextInt(n - 1)) % n;
                }
                result[i] = next;
            }
        }
        return result;
    }

    /**
     * Short toast on the application context.
     */
    public static void CommonToast(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * JPEG bytes of the bitmap, quality lowered in steps of 10 until they fit in 300 KB (never below
     * quality 10). A null bitmap gives an empty array.
     */
    public static byte[] compressImageToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > MAX_UPLOAD_KB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * The bitmap rotated by angle degrees (the front camera's frames come rotated).
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Path of a copy of the picture at srcPath scaled so its longer side is at most 1280 px and
     * compressed like compressImageToBytes (in the app's cache folder). Falls back to srcPath when
     * the picture cannot be read.
     */
    public static String getimage(String srcPath, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return srcPath;
        }
        int sample = 1;
        while ((longer + sample - 1) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(compressImageToBytes(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        }
        return out.getAbsolutePath();
    }

    /**
     * Saves the picture file into the device's gallery (Pictures).
     */
    public static void savePhoto(File file, Context context) {
        if (file == null || !file.exists()) {
            return;
        }
        String name = "commitment_" + System.currentTimeMillis() + ".jpg";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream os = context.getContentResolver().openOutputStream(uri);
                         InputStream is = new FileInputStream(file)) {
                        copy(is, os);
                    }
                }
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File target = new File(dir, name);
                try (InputStream is = new FileInputStream(file); OutputStream os = new FileOutputStream(target)) {
                    copy(is, os);
                }
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        if (os == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) > 0) {
            os.write(buffer, 0, n);
        }
    }
}
