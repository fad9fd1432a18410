package com.cyvonex.app.finished.model;

import com.cyvonex.app.preferences.model.PreferenceModel;

/**
 * A finished-class entry kept in the finish_class preferences' class list (TalreNoPrefs.classList),
 * found and replaced by its id (the unit's ref id) through lorrizo.TalreNoCache.
 */
public class TalreNo extends PreferenceModel {
}
