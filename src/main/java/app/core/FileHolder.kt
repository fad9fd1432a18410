/*
 * Mutable holder for one optional File, null by default.
 */
package app.core

import java.io.File

class FileHolder(var file: File? = null)
