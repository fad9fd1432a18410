/*
 * Subclasses FileProvider without changes, giving the share library its own provider class.
 */
package com.cyvonex.app.share.helper;

import androidx.core.content.FileProvider;

public class LibShareProvider extends FileProvider {
}
