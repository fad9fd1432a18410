/*
 * Empty marker interface for configuration types.
 */
package cn.com.cyvonex.libs.sauron.base

interface SauronConfig {
}
