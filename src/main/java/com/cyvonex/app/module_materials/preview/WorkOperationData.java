/*
 * Holds a title, a jump link and a serial number. @Keep preserves the class when code is shrunk.
 */
package com.cyvonex.app.module_materials.preview;

import androidx.annotation.Keep;

@Keep
public class WorkOperationData {
    public String title;
    public String jumplink;
    public String serialNumber;
}
