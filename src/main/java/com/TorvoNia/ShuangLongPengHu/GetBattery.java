/*
 * Reads battery status and level from the sticky ACTION_BATTERY_CHANGED broadcast, taking a
 * context from UnityPlayer.currentActivity. Each call reads the broadcast again.
 */
package com.TorvoNia.ShuangLongPengHu;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

public class GetBattery {
	public static int BatteryState( ){
		int nowState = -1;
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Passing a null receiver registers nothing and returns the last sticky battery intent.
		Intent recentBatteryInfo = context.registerReceiver(null, ifilter);
		int state = recentBatteryInfo.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		if(state == BatteryManager.BATTERY_STATUS_NOT_CHARGING){
			// Not charging and discharging both map to 0, so callers cannot tell them apart.
			nowState = 0;
		}else if(state == BatteryManager.BATTERY_STATUS_CHARGING){
			nowState = 1;
		}else{
			// Unknown gives -1, discharging 0 and full 2. Any other code stays -1.
			if(state == BatteryManager.BATTERY_STATUS_UNKNOWN){
				nowState = -1;
			}else if(state == BatteryManager.BATTERY_STATUS_DISCHARGING){
				nowState = 0;
			}else if(state == BatteryManager.BATTERY_STATUS_FULL){
				nowState = 2;
			}
			
		}
		return nowState;
	}
	
	public static int BatteryLevel( ){
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent recentBatteryInfo = context.registerReceiver(null, ifilter);
		// This is the raw EXTRA_LEVEL value, not divided by EXTRA_SCALE, or -1 when the extra is
		// absent.
		return recentBatteryInfo.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	}
}
