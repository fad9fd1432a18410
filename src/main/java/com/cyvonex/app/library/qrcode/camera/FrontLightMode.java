package com.cyvonex.app.library.qrcode.camera;

/**
 * When the front light (torch) is used while scanning.
 */
public enum FrontLightMode {
    /** Always on. */
    ON,
    /** On when the ambient light is low. */
    AUTO,
    /** Always off. */
    OFF
}
