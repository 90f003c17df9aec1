/*
 * Static probes of the device's network path, each catching any Throwable and reporting false when
 * it cannot decide. hasHttpProxy reads the JVM proxy system properties on API 14 and above, or the
 * older android.net.Proxy getters below that. It counts a proxy only when a host is set and the
 * port is not -1. isVpnActive scans the network interfaces for one that is up, has addresses and
 * is named tun0 or ppp0.
 */
package com.obsadex.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mintegral.msdk.base.utils.LogUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public final class NetworkUtils {

    public static boolean hasHttpProxy(Context context) {
        if (null == context)return false;

        boolean isProxyAvailable = false;
        try {
            String proxyHost;
            int proxyPort;
            //SDK >= 4.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                proxyHost = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                // A missing port property becomes -1, which the check below treats as no proxy. A
                // non-numeric value throws, and the method then returns false.
                proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
            } else {
                proxyHost = android.net.Proxy.getHost(context);
                proxyPort = android.net.Proxy.getPort(context);
            }
            LogUtil.a("address = " , proxyHost + "~");
            LogUtil.a("port = " , proxyPort + "~");
            isProxyAvailable = !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
        }catch (Throwable e){
            e.printStackTrace();
        }

        return isProxyAvailable;

    }
    public static boolean isVpnActive() {
        try{

            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                    if (!networkInterface.isUp()) {
                        continue;
                    }
                    // Interfaces that are up but have no addresses are skipped, so an unconfigured
                    // tunnel does not count.
                    if (networkInterface.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName())) {
                        return true;
                    }

                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }
}
