package com.cyvonex.seminole;

/**
 * Vendor kinds. Reordering the constants changes their ordinal values.
 */
public enum VendorType {
    /**
     * Any unknown Vendor
     */
    VERDOR_TYPE_UNKNOWN,

    VERDOR_TYPE_CYVONEX,

    /**
     * Vendor for TENCENT
     */
    VERDOR_TYPE_TENCENT,

    /**
     * Vendor for AGORA
     */
    VERDOR_TYPE_AGORA;
}
