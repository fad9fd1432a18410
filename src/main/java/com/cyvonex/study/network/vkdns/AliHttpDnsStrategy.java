/*
 * Declares an empty class that holds no fields or methods.
 */
package com.cyvonex.study.network.vkdns;

public class AliHttpDnsStrategy {
}
