package com.cyvonex.seminole;

/**
 * Keys of the engine's environment parameters, for SeminoleApi.getEnvParams and setEnvParams.
 * No caller names a key yet, so no constant is declared.
 */
public enum ConfigParams {
}
