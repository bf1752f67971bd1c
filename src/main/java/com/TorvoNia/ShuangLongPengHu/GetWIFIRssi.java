/*
 * Gives Unity the RSSI, in dBm, of the current Wi-Fi connection. It reads it through the
 * application context of UnityPlayer.currentActivity, so that activity must already be set.
 */
package com.TorvoNia.ShuangLongPengHu;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.unity3d.player.UnityPlayer;

/**
 * Reads the signal strength of the current Wi-Fi connection.
 */
public class GetWIFIRssi {
	public static int GetWIFISignalStrength(){
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// RSSI in dBm
		return wifiManager.getConnectionInfo().getRssi();
	}
}
