/*
 * Pairs a module name and a method name with a result map, exposed both as public final fields and
 * through getters.
 */
package app.config;

import java.util.HashMap;

/**
 * Event carrying a result from a native page part back to the module that asked for it:
 * the module name, the method name and the result parameters.
 */
public class ParamsHolder {
    public final String module;
    public final String method;
    public final HashMap params;

    public ParamsHolder(String module, String method, HashMap params) {
        this.module = module;
        this.method = method;
        // The map is stored as given, so later changes made through the sender's reference show up
        // here.
        this.params = params;
    }

    public String getModule() {
        return module;
    }

    public String getMethod() {
        return method;
    }

    public HashMap getParams() {
        return params;
    }
}
