/*
 * Filters a host's DNS results down to IPv4 for IoTSocket's IPv4 connect path; the static lookup
 * needs no instance and keeps no state.
 */
package com.amazon.tarazed.signaling.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class DNSHelper {
    public static final DNSHelper INSTANCE;

    // Returns the first IPv4 address the host resolves to, or null if there is none.
    public static final Inet4Address resolveIpv4Address(String host) throws UnknownHostException {
        Object firstIpv4 = null;
        // getAllByName throws UnknownHostException when the name does not resolve at all, so null
        // comes back only when every resolved address is IPv6.
        for (Object next : InetAddress.getAllByName(host)) {
            if (next instanceof Inet4Address) {
                firstIpv4 = next;
                break;
            }
        }
        if (firstIpv4 instanceof Inet4Address) {
            return (Inet4Address) firstIpv4;
        }
        return null;
    }

    static {
        INSTANCE = new DNSHelper();
    }

    private DNSHelper() {
    }
}
