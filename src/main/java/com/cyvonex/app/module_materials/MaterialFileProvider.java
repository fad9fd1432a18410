/*
 * An empty FileProvider subclass; all content-URI sharing behavior is inherited unchanged.
 */
package com.cyvonex.app.module_materials;

import androidx.core.content.FileProvider;

public class MaterialFileProvider extends FileProvider {

}
