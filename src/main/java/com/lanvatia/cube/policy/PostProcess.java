/*
 * Base for rewriters of scoring JSON strings: subclasses must implement the one-argument process,
 * and the four-argument form returns its input unchanged unless overridden.
 */
package com.lanvatia.cube.policy;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

public abstract class PostProcess {
    public abstract String process(String json);

    public String process(String json, CoreType coretype, Rank rank, boolean isListenAndRead) {
        return json;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
