/*
 * Extends Robolectric's runner in three ways. The StubServer starts in the constructor, before any
 * test's Application is created. Each test is wrapped so that the default uncaught-exception
 * handler in place before it is put back afterwards. The server's classes are kept out of
 * Robolectric's instrumenting class loader, so the test and the app code share one copy of the
 * server's static state.
 */
package com.cyvonex.app.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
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
        // Started before any test method runs, so the Application the runner creates later reads
        // the server's address.
        StubServer.start();
    }

    /**
     * Each test's app is gone when the test ends, as its process on a device, but its threads may run on: the
     * crash reporter the app installs as the uncaught-exception handler (it ends the process) is taken out again,
     * so that a later exception on such a thread does not end the JVM that runs the next tests.
     */
    @Override
    protected Statement methodBlock(FrameworkMethod method) {
        Statement test = super.methodBlock(method);
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Saved before the test and restored in finally, so whatever handler the app's
                // start installs is removed even when the test fails.
                Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
                try {
                    test.evaluate();
                } finally {
                    Thread.setDefaultUncaughtExceptionHandler(host);
                }
            }
        };
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // doNotAcquireClass makes these classes load from the parent class loader instead of the
        // sandbox, so each has one set of statics across sandboxes and test classes.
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
