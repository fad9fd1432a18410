/*
 * Per-user record, stored through the PreferenceModel base, of the selected function entries as
 * strings. HomePageCache clears it by setting the list to null.
 */
package com.cyvonex.app.homepage.data;

import android.support.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.List;

@Keep
public class SelectedFunctionCache extends PreferenceModel {
    private List<String> selectedFunctionList;

    public List<String> getSelectedFunctionList() {
        return selectedFunctionList;
    }

    public void setSelectedFunctionList(List<String> selectedFunctionList) {
        this.selectedFunctionList = selectedFunctionList;
    }
}
