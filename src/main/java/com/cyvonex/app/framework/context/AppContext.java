package com.cyvonex.app.framework.context;

/**
 * The application context under the framework's name; the same holder as {@link app.context.AppContext}.
 */
public class AppContext extends app.context.AppContext {
}
