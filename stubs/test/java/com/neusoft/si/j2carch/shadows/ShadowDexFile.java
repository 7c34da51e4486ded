// Stand-in for the Android host: the JVM has no dex file, so ARouter's class scan lists the test classpath instead.
package com.neusoft.si.j2carch.shadows;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a JVM there are no dex files: make {@code new DexFile(apkPath).entries()} (what ARouter's
 * ClassUtils scans) enumerate the class names on the test classpath instead -- class directories
 * (target/classes, target/test-classes) and jars (AAR classes.jar files included), without the
 * android-all framework jar. Registered through robolectric.properties: shadows=...
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {
    private static volatile List<String> classNames;

    /**
     * Android's DexFile opens the named file and throws IOException when it cannot; this shadow
     * ignores the path, so any name, existing or not, gives a usable instance.
     */
    @Implementation
    protected void __constructor__(String fileName) {}

    @Implementation
    protected void __constructor__(File file) {}

    /**
     * Android's loadDex writes an optimized copy to outputPathName, whereas here outputPathName
     * and flags are ignored.
     */
    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) {
        try {
            return new DexFile(sourcePathName);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every instance lists the same cached class names from the whole test classpath, whatever
     * file it was made for, whereas Android lists only the classes inside that dex file.
     */
    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    @Implementation
    protected void close() {}

    static List<String> classNames() {
        List<String> names = classNames;
        if (names == null) {
            synchronized (ShadowDexFile.class) {
                if (classNames == null) {
                    classNames = Collections.unmodifiableList(scan());
                }
                names = classNames;
            }
        }
        return names;
    }

    private static List<String> scan() {
        Set<String> names = new LinkedHashSet<>();
        for (File entry : classpathEntries()) {
            if (entry.isDirectory()) {
                walk(entry, entry.getAbsolutePath().length() + 1, names);
            } else if (entry.isFile() && !entry.getName().startsWith("android-all")) {
                try (JarFile jar = new JarFile(entry)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        addClass(e.nextElement().getName(), names);
                    }
                } catch (IOException ignored) {
                    // not a jar
                }
            }
        }
        return new ArrayList<>(names);
    }

    private static void walk(File dir, int prefix, Set<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) walk(f, prefix, names);
            else addClass(f.getAbsolutePath().substring(prefix).replace(File.separatorChar, '/'), names);
        }
    }

    private static void addClass(String path, Set<String> names) {
        if (path.endsWith(".class") && !path.startsWith("META-INF/") && !path.endsWith("module-info.class")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }

    /** java.class.path, plus the Class-Path of manifest-only jars (surefire's booter jar). */
    private static List<File> classpathEntries() {
        List<File> result = new ArrayList<>();
        for (String p : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (p.isEmpty()) continue;
            File f = new File(p);
            result.add(f);
            if (f.isFile() && p.endsWith(".jar")) {
                try (JarFile jar = new JarFile(f)) {
                    Manifest mf = jar.getManifest();
                    String cp = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
                    if (cp != null) {
                        for (String u : cp.trim().split("\\s+")) {
                            try {
                                result.add(new File(new java.net.URI(u)));
                            } catch (Exception e) {
                                result.add(new File(f.getParentFile(), u));
                            }
                        }
                    }
                } catch (IOException ignored) {
                    // ignore
                }
            }
        }
        return result;
    }
}
