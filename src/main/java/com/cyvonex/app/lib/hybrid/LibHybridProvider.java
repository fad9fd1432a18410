/*
 * Empty FileProvider subclass; all of its behaviour comes from the androidx FileProvider.
 */
package com.cyvonex.app.lib.hybrid;

import androidx.core.content.FileProvider;

public class LibHybridProvider extends FileProvider {

}
