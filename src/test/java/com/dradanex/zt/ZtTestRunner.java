/*
 * Extends Robolectric's runner to tie each sandbox to the process-wide StubServer. The constructor
 * starts the server, and createClassLoaderConfig keeps the server package out of the sandbox's
 * instrumenting loader. beforeTest resets leftover statics before the application starts, then
 * installs the IM hook.
 */
package com.dradanex.zt;

import com.bumptech.glide.request.target.ViewTarget;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import server.StubServer;

/**
 * Robolectric with the server stand-in: starts the one shared server before any sandbox exists,
 * so zt.api.root is set before NetWorkService loads, and shares the server's classes with the
 * sandbox, so a test reads and seeds the same state that answers the app. Each test starts the
 * app as a new process would, while the sandbox keeps static state from test to test: what a
 * process starts without is cleared before the application is created, and the server is joined
 * to the sandbox's IM stand-in.
 */
public class ZtTestRunner extends RobolectricTestRunner {

    public ZtTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // Started in the constructor, before any sandbox loads app classes; if the server
            // fails to start, the whole class fails as an InitializationError.
            StubServer.shared();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Because the server package is not acquired, the sandbox loads it from the parent class
        // loader, so the test and the app share the same Store state.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
            throws Throwable {
        // NimApplication.onCreate sets Glide's view tag id, which Glide takes once per process.
        Class<?> viewTarget = sandbox.bootstrappedClass(ViewTarget.class);
        // Cleared before super.beforeTest creates the application; a reset after that would come
        // too late for the onCreate that sets the tag.
        setStatic(viewTarget, "tagId", null);
        setStatic(viewTarget, "isTagUsedAtLeastOnce", false);
        // ButterKnife drops clicks until a runnable it posted re-enables them; a test that ends
        // before the main looper runs it would leave every click of the next test dropped.
        setStatic(sandbox.bootstrappedClass(DebouncingOnClickListener.class), "enabled", true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // The server stand-in gives the IM accounts their users' data through this sandbox's IM stand-in.
        sandbox.bootstrappedClass(TestSupport.class).getMethod("connectImCloud").invoke(null);
    }

    /**
     * Writes a static field by name, even a private one; a renamed field fails the test with
     * NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
