/*
 * Keeps the GSM signal strength in one static field. getPhoneSigal reads it from the activity's
 * TelephonyManager, and getSignalPower returns the last value read, or 0 if there has been none.
 */
package com.TorvoNia.ShuangLongPengHu;

import android.app.Activity;
import android.content.Context;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Reads the phone's GSM signal strength and keeps the last value it got.
 */
public class MyGetGsmSignalStrength {
	/**
	 * Shared by both methods and never reset; it is 0 until the first reading that is not null.
	 */
	private static int signalPower = 0;

	public static void getPhoneSigal(Activity activity){
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		SignalStrength signalStrength = telephonyManager.getSignalStrength();
		// Without a reading the last value stays.
		if(signalStrength != null){
			// An asu value, not dBm: an rssi of -73 dBm reads here as 20.
			signalPower = signalStrength.getGsmSignalStrength();
		}
	}

	public static int getSignalPower(){
		return signalPower;
	}
}
