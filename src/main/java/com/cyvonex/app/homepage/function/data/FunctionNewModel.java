/*
 * Holds a set of strings under functionIsNew. The setter stores the given set reference and the
 * getter returns that same reference, without copying it.
 */
package com.cyvonex.app.homepage.function.data;

import android.support.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.Set;

@Keep
public class FunctionNewModel extends PreferenceModel {

    private Set<String> functionIsNew;

    public Set<String> getFunctionIsNew() {
        return functionIsNew;
    }

    public void setFunctionIsNew(Set<String> functionIsNew) {
        this.functionIsNew = functionIsNew;
    }
}
