/*
 * Answers questions about the device's network through ConnectivityManager and WifiManager, and
 * falls back to the Java NetworkInterface list. isWifiEnabled acts as the gate for getIPAddress.
 * On a connected Wi-Fi link the address comes from the Wi-Fi connection info. Otherwise, or when
 * that info reports 0, the code walks all interfaces and returns the first IPv4 address that is
 * not loopback. No state is kept between calls.
 */
package com.melveza.poker.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Network state of the device: connectivity, Wi-Fi, and the device's IPv4 address.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case is reported as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * True when the active connection is Wi-Fi.
     */
    public static boolean isWifiEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Mobile data and other transports give false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The Wi-Fi address when on Wi-Fi, else the first non-loopback IPv4 address of the device,
     * e.g. "192.168.1.5"; "" when there is none.
     */
    public static String getIPAddress(Context context) {
        if (isWifiEnabled(context)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // An address of 0 means none is assigned yet, so the code falls through to the
            // interface scan.
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                int ip = wifiInfo.getIpAddress();
                // getIpAddress packs the first octet into the lowest byte, so the bytes are read
                // from low to high: 0x0501A8C0 gives 192.168.1.5.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            // Follows the system's interface order. IPv6 addresses are skipped, and the first
            // match wins.
            for (NetworkInterface nif : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failed interface query ends in the empty-string result below.
            LogUtil.e("NetworkUtils", e.toString());
        }
        return "";
    }
}
