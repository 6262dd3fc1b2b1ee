/*
 * Returns the MAC address from the current Wi-Fi connection info, getting WifiManager through the
 * application context.
 */
package com.syvitia.pokerdeluxe.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class DeviceUtil
{
    public static String getLocalMacAddress(Context context)
    {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
