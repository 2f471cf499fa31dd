/* Stand-in for dex loading under Robolectric, which cannot load dex files. */
package com.selrenix.robolectric;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.BaseDexClassLoader;

/**
 * Shadow of BaseDexClassLoader (and so of DexClassLoader and PathClassLoader): the dex path is
 * read as a list of jar files, and classes the parent chain does not have are loaded from them.
 * The jar loader's parent is Robolectric's sandbox class loader, so loaded classes see the same
 * instrumented Android classes, and the same host classes, as the code that built the loader.
 * Robolectric keeps one sandbox for many tests, and each test copies the plug-in into a new data
 * dir: the same file content gets the same jar loader, so the plug-in's classes are defined once,
 * as in one app process.
 */
@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
    private static final Map<String, URLClassLoader> JAR_LOADERS = new HashMap<>();

    private URLClassLoader jarLoader;

    /**
     * Every constructor taking a dex path ends here (DexClassLoader's goes through
     * (String, File, String, ClassLoader)); the real body, which opens dex files, does not run.
     * The parent was already set by the super call, which Robolectric keeps.
     */
    @Implementation
    protected void __constructor__(String dexPath, String librarySearchPath, ClassLoader parent,
            ClassLoader[] sharedLibraryLoaders, ClassLoader[] sharedLibraryLoadersAfter, boolean isTrusted) {
        String[] paths = dexPath.split(File.pathSeparator);
        URL[] urls = new URL[paths.length];
        StringBuilder content = new StringBuilder();
        try {
            for (int i = 0; i < paths.length; i++) {
                File file = new File(paths[i]);
                urls[i] = file.toURI().toURL();
                content.append(contentKey(file)).append(File.pathSeparator);
            }
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(dexPath, e);
        }
        synchronized (JAR_LOADERS) {
            jarLoader = JAR_LOADERS.get(content.toString());
            if (jarLoader == null) {
                jarLoader = new URLClassLoader(urls, BaseDexClassLoader.class.getClassLoader());
                JAR_LOADERS.put(content.toString(), jarLoader);
            }
        }
    }

    private static String contentKey(File file) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return new BigInteger(1, digest).toString(16);
        } catch (IOException | NoSuchAlgorithmException e) {
            return file.getAbsolutePath();
        }
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // Unlike BaseDexClassLoader.findClass, which searches only this loader's own dex files,
        // this asks the shared jar loader, whose loadClass tries its parent chain before the jars.
        return jarLoader.loadClass(name);
    }
}
