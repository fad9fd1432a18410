/*
 * The constant's name() serves as both the cursor column and the ContentValues key.
 */
package com.cyvonex.app.config.data;

/** Columns of the env row the config provider serves (content://com.cyvonex.app.config/env). */
public enum ConfigEnv {
    name
}
