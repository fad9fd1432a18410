package com.cyvonex.app.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Robolectric with the stand-in for the app's servers: the server starts on loopback before
 * Robolectric creates the Application (the app's env setting takes its URL then), and its classes stay
 * outside the sandbox so that tests see the one running server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StubServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                // the server's classes only: tests in package stubserver still run inside the sandbox
                // (Robolectric may share one sandbox between runners)
                .doNotAcquireClass("stubserver.StubServer")
                .doNotAcquireClass("stubserver.StubDispatcher")
                .doNotAcquireClass("stubserver.StubRequest")
                .doNotAcquireClass("stubserver.StubStore")
                .build();
    }
}
