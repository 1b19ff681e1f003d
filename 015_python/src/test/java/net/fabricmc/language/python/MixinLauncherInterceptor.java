/*
 * Runs the JUnit test engine with the thread context class loader set to a MixinClassLoader that
 * loads the whole class path. Classes the tests touch therefore go through mixin transformation.
 * The loader's parent hands org.junit and org.opentest4j classes to the loader that loaded this
 * interceptor, so assertions and annotations stay the same classes JUnit already uses. Every other
 * class is loaded by the mixin loader itself. close releases the loader once the launcher is done.
 */
package net.fabricmc.language.python;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.MixinClassLoader;

import org.junit.platform.launcher.LauncherInterceptor;

/**
 * Loads the test classes, and through them the game, inside MixinClassLoader, as the stand-in
 * launcher starts the game; JUnit's own classes still come from the loader that runs the tests.
 */
public class MixinLauncherInterceptor implements LauncherInterceptor {
    private final MixinClassLoader loader;

    public MixinLauncherInterceptor() throws MalformedURLException {
        ClassLoader tests = MixinLauncherInterceptor.class.getClassLoader();
        // Its parent is the platform loader, so JDK classes are resolved there before findClass is
        // ever asked.
        ClassLoader junit = new ClassLoader(ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                if (name.startsWith("org.junit.") || name.startsWith("org.opentest4j.")) {
                    return tests.loadClass(name);
                }
                // Any other name fails here, which makes MixinClassLoader load it from the URLs
                // itself rather than from its parent.
                throw new ClassNotFoundException(name);
            }
        };
        List<URL> classPath = new ArrayList<>();
        // The class path is rebuilt from java.class.path, so the mixin loader sees the same
        // entries as the JVM's own loader, in the same order.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(new File(entry).toURI().toURL());
        }
        loader = new MixinClassLoader(classPath.toArray(new URL[0]), junit);
    }

    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // The previous loader is restored in finally, even when the invocation throws.
        thread.setContextClassLoader(loader);
        try {
            return invocation.proceed();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() {
        try {
            loader.close();
        } catch (IOException e) {
            // close cannot throw a checked exception here, so an IOException is rethrown
            // unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
