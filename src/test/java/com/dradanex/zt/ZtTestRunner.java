package com.dradanex.zt;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import server.StubServer;

/**
 * Robolectric with the server stand-in: starts the one shared server before any sandbox exists,
 * so zt.api.root is set before NetWorkService loads, and shares the server's classes with the
 * sandbox, so a test reads and seeds the same state that answers the app.
 */
public class ZtTestRunner extends RobolectricTestRunner {

    public ZtTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StubServer.shared();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server")
                .build();
    }
}
