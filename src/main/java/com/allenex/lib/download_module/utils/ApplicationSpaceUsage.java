package com.allenex.lib.download_module.utils;

import android.content.Context;
import android.text.TextUtils;

import com.allenex.app.core.util.FileUtil;

import java.io.File;
import java.util.Locale;

/**
 * Storage line of the offline screens: how much the downloaded courses take and how much room is left
 * on the storage that holds them.
 */
public class ApplicationSpaceUsage {

    /**
     * For example "已缓存12.5MB，剩余可用空间3.20GB"; "暂无可用存储空间" when there is no download
     * folder.
     */
    public static String applyInfo(Context context) {
        String path = FileUtil.getDownloadPath(context);
        if (TextUtils.isEmpty(path)) {
            return "暂无可用存储空间";
        }
        File dir = new File(path);
        long used = getUsedSize(dir);
        long free = getFreeSize(context);
        return "已缓存" + formatSize(used) + "，剩余可用空间" + formatSize(free);
    }

    /**
     * Bytes still free for the download folder, 0 when it has none.
     */
    public static long getFreeSize(Context context) {
        String path = FileUtil.getDownloadPath(context);
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return new File(path).getUsableSpace();
    }

    /**
     * Total size of the files under dir.
     */
    public static long getUsedSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getUsedSize(child);
            }
        }
        return size;
    }

    /**
     * 1536 -> "1.5KB", 0 -> "0B"; units up to GB.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024d;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024d);
    }
}
