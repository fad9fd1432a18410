/*
 * Mutable record filled by HttpDnsServiceProvider's lookup task, then handed to the DnsMonitor on
 * the same thread.
 */
package me.lanvitia.lib.network.dns;

/** Outcome of one host resolution: which resolvers were used and whether HTTP DNS gave the answer. */
public class DnsParseResult {
    public String host;
    public boolean useHttpDns;
    public boolean useLocalDns;
    public boolean successByHttpDns;
}
