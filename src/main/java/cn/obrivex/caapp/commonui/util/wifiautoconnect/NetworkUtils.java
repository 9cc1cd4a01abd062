/*
 * Converts IPv4 addresses between an InetAddress and an int that holds the first octet in its
 * lowest byte; the two methods undo each other for four-byte addresses.
 */
package cn.obrivex.caapp.commonui.util.wifiautoconnect;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkUtils {

    public static InetAddress intToInetAddress(int hostAddress) {
        // Octets are taken from the low byte upward, so 0x0100A8C0 gives the bytes C0, A8, 00, 01,
        // which is 192.168.0.1.
        byte[] addressBytes = {(byte) (0xff & hostAddress),
                (byte) (0xff & (hostAddress >> 8)),
                (byte) (0xff & (hostAddress >> 16)),
                (byte) (0xff & (hostAddress >> 24))};

        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            // getByAddress rejects only arrays of illegal length, and this array always has four
            // bytes.
            throw new AssertionError();
        }
    }

    public static int inetAddressToInt(final InetAddress inetAddress)
            throws IllegalArgumentException {
        final byte[] addr = inetAddress.getAddress();
        // Only the first four bytes are read, so an IPv6 address yields an int built from its
        // leading bytes.
        return ((addr[3] & 0xff) << 24) | ((addr[2] & 0xff) << 16) |
                ((addr[1] & 0xff) << 8) | (addr[0] & 0xff);
    }
}
