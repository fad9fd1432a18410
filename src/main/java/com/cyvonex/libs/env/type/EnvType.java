/*
 * Lists three environments: ONLINE, PRE and STAGE.
 */
package com.cyvonex.libs.env.type;

public enum EnvType {
    ONLINE, PRE, STAGE
}
