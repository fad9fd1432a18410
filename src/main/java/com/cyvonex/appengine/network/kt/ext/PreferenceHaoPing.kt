/*
 * Changes only the file name, which becomes the base name plus "_haoping". These keys therefore
 * never collide with those of a plain Preference.
 */
package com.cyvonex.appengine.network.kt.ext

import android.content.Context

/**
 * [Preference] kept in a file of its own for the app-rating ("haoping") prompt's state.
 */
class PreferenceHaoPing<T>(context: Context, name: String, default: T) : Preference<T>(context, name, default) {

    override val fileName: String = DelegatesExt.SHARE_PRE_FILE_NAME + "_haoping"
}
