/*
 * Single-method callback. HttpDnsServiceProvider calls it on its background executor thread.
 */
package me.lanvitia.lib.network.dns;

/** Told the outcome of each host resolution made by the HTTP DNS provider. */
public interface DnsMonitor {
    void onParseEnd(DnsParseResult dnsParseResult);
}
