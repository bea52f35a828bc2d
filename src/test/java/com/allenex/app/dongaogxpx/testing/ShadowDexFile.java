/*
 * Lets ARouter list its generated route classes on the JVM, where there are no dex files to read.
 * entries() walks each class-path root that holds the routes package, whether a directory or a
 * jar, and turns each .class path under it into a class name. A TreeSet sorts the names and keeps
 * one copy of a name that two roots both list. close() does nothing.
 */
package com.allenex.app.dongaogxpx.testing;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.DexFile;

/**
 * ARouter finds its generated route classes by listing the APK's dex files, which don't exist on the JVM:
 * this shadow lists the classes of ARouter's route package from the class path instead.
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        Set<String> names = new TreeSet<>();
        // getResources gives one URL per class-path root that holds the package, such as a
        // compiled output directory and a library jar; if no root holds it, the result is empty.
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                // Only the directory's direct children are listed; listFiles returns null for an
                // unreadable path, and that root is then skipped.
                File[] files = new File(url.getPath()).listFiles();
                if (files != null) {
                    for (File f : files) {
                        add(names, ROUTES + "/" + f.getName());
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                URLConnection connection = url.openConnection();
                try (JarFile jar = ((JarURLConnection) connection).getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        // In a jar the prefix also matches sub-package entries and the directory
                        // entry itself; add drops the directory entry because it has no .class
                        // ending.
                        if (e.getName().startsWith(ROUTES + "/")) {
                            add(names, e.getName());
                        }
                    }
                }
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    private static void add(Set<String> names, String path) {
        if (path.endsWith(".class")) {
            // Strips the six characters of ".class" and turns slashes into dots, so
            // com/alibaba/android/arouter/routes/A.class becomes
            // com.alibaba.android.arouter.routes.A.
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }
}
