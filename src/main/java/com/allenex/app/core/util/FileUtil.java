package com.allenex.app.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具类: 课程下载目录和文件删除
 */
public class FileUtil {

    /**
     * The course download directory, ending with "/". It is the app's own external files
     * directory when external storage is mounted, else its internal files directory; the
     * directory is created if missing. Returns "" when no storage is available at all.
     */
    public static String getDownloadPath(Context context) {
        if (context == null) {
            return "";
        }
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return "";
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Deletes the file or directory at path, a directory with everything under it. A missing
     * path is ignored.
     */
    public static void deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
