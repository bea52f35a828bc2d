package com.allenex.lib.download_module.db;

import android.content.Context;

import com.allenex.lib.arouter_module.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Support tool: copies the app's local data out to the app's external files folder "dbcopy" so it
 * can be taken off the device (settings' hidden "导出数据库" row).
 */
public class DBCopyUtil {
    /**
     * Name of the download database (see HelperDB).
     */
    private static final String DOWNLOAD_DB = "Download";
    private final Context context;

    public DBCopyUtil() {
        this.context = BaseApplication.getContext();
    }

    /**
     * Folder the copies go to (created on demand).
     */
    public File getTargetDir() {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "dbcopy");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Copies the preference files (settings and login state, without which the database rows
     * cannot be read back) into the target folder.
     */
    public void copyFiles() {
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = prefsDir.listFiles();
        if (files == null) {
            return;
        }
        File target = new File(getTargetDir(), "shared_prefs");
        target.mkdirs();
        for (File f : files) {
            try {
                copy(f, new File(target, f.getName()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies every database of the app except the download database.
     *
     * @throws FileNotFoundException when the app has no such database yet
     */
    public void copyDBFile() throws FileNotFoundException {
        String[] names = context.databaseList();
        boolean copied = false;
        for (String name : names) {
            if (DOWNLOAD_DB.equals(name) || name.endsWith("-journal") || name.endsWith("-wal") || name.endsWith("-shm")) {
                continue;
            }
            copyDatabase(name);
            copied = true;
        }
        if (!copied) {
            throw new FileNotFoundException("no database to copy");
        }
    }

    /**
     * Copies the download database.
     *
     * @throws FileNotFoundException when it does not exist yet
     */
    public void copyDownloadDBFile() throws FileNotFoundException {
        copyDatabase(DOWNLOAD_DB);
    }

    private void copyDatabase(String name) throws FileNotFoundException {
        File source = context.getDatabasePath(name);
        if (!source.exists()) {
            throw new FileNotFoundException(source.getAbsolutePath());
        }
        try {
            copy(source, new File(getTargetDir(), name + ".db"));
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
