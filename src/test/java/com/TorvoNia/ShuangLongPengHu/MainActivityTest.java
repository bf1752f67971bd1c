/*
 * Runs MainActivity on a Robolectric device prepared by UnityHostExample and calls its methods by
 * name, as Unity does. It checks the battery, Wi-Fi and phone-signal values they return and the
 * messages sent to Unity. Each test sets the device up before start, so the activity is created
 * against that state, and Robolectric gives every test a fresh device.
 */
package com.TorvoNia.ShuangLongPengHu;

import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.call;
import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.setUpDevice;
import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.start;
import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start, battery, Wi-Fi and phone signal, called as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startWithoutWeChatTellsUnity101() {
		// Version 0 installs no WeChat package, and start then sends Unity the login result 101.
		setUpDevice(0);
		start();
		assertEquals(Arrays.asList("(u8sdk_callback).onWXLoginResult: 101"), unityMessages());
	}

	@Test
	public void batteryLevelAndEveryStateMapping() throws Exception {
		setUpDevice(UnityHostExample.WECHAT_VERSION);
		start();
		assertEquals(80, call("GetBatteryLevel"));
		// Pairs of BatteryManager status and the value GetBatteryState returns for it: not
		// charging and discharging both give 0, unknown gives -1, full gives 2.
		int[][] stateToUnity = {{BatteryManager.BATTERY_STATUS_NOT_CHARGING, 0}, {BatteryManager.BATTERY_STATUS_CHARGING, 1},
				{BatteryManager.BATTERY_STATUS_UNKNOWN, -1}, {BatteryManager.BATTERY_STATUS_DISCHARGING, 0}, {BatteryManager.BATTERY_STATUS_FULL, 2}};
		for (int[] state : stateToUnity) {
			// A new sticky broadcast replaces the last one, so each call sees only this status.
			RuntimeEnvironment.getApplication().sendStickyBroadcast(
					new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, state[0]));
			assertEquals(state[1], call("GetBatteryState"));
		}
	}

	@Test
	public void wifiSignalIsTheConnectionRssi() throws Exception {
		setUpDevice(UnityHostExample.WECHAT_VERSION);
		start();
		assertEquals(-55, call("GetSignalStrength"));
	}

	@Test
	public void phoneSignalIsZeroWithoutNetworkThenTheGsmStrength() throws Exception {
		setUpDevice(UnityHostExample.WECHAT_VERSION);
		start();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the phone signal reads 0 rather than the GSM value.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(0, call("GetPhoneSignalStrength"));
		// Setting the device up again restores the mobile network and the GSM reading.
		setUpDevice(UnityHostExample.WECHAT_VERSION);
		// rssi -73 dBm is asu (-73 + 113) / 2
		assertEquals(20, call("GetPhoneSignalStrength"));
		// Unlike the start without WeChat, the first message Unity gets here is not a login
		// result.
		assertEquals("myButton.CallBack: Unity", unityMessages().get(0));
	}
}
