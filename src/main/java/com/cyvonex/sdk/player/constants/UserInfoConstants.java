/*
 * Shared key name for the role entry in user information.
 */
package com.cyvonex.sdk.player.constants;

public interface UserInfoConstants {

    String KEY_ROLE = "role";
}
