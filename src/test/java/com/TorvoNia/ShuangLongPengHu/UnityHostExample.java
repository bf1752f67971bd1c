/*
 * Holds the helpers every test shares, plus run, a driver for calls typed by hand. A session runs
 * in order: startWebApi points the Constants URLs at a new local server, setUpDevice fills
 * Robolectric's shadows, start creates MainActivity, then each call parses a line, invokes the
 * matching public method by reflection and waits for the threads it began. What reached Unity or
 * WeChat is read back from ShadowLog by tag. The Constants URL fields are static and are rewritten
 * for each server, so every test must call startWebApi itself and stop that server.
 */
package com.TorvoNia.ShuangLongPengHu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.TorvoNia.ShuangLongPengHu.wxapi.WXEntryActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import wxweb.WXWebApiServer;

/**
 * The start: plays Unity's part on a Robolectric device. It starts MainActivity, then runs the calls
 * given as -Dcalls="NAME ARG ...; ..." on UnityPlayer.currentActivity by reflection, as Unity does.
 * An integer argument is an int, bytes:FILE that file's bytes, bitmap:FILE that file decoded, any
 * other a String. Every Log line, Unity's messages among them, is printed. The call
 * "wx ERRCODE TYPE [CODE]" plays the WeChat app instead: it starts WXEntryActivity with that answer,
 * which reaches the stand-in for WeChat's web API (WXWebApiServer).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	/**
	 * Installed as WeChat's versionCode, which WXAPIFactory reports as the support level;
	 * ShareTest uses one less to have the timeline share refused.
	 */
	public static final int WECHAT_VERSION = 0x21020001;

	@Test
	public void run() throws Exception {
		// Sends every Log line, Unity's messages among them, to standard output.
		ShadowLog.stream = System.out;
		WXWebApiServer webApi = startWebApi();
		setUpDevice(WECHAT_VERSION);
		start();
		try {
			// An unset property gives one empty entry, which is skipped; since calls split on ';',
			// no argument can contain one.
			for (String call : System.getProperty("calls", "").split(";")) {
				if (!call.trim().isEmpty()) {
					System.out.println("> " + call.trim());
					call(call.trim());
				}
			}
		} finally {
			// Stopped even if a call throws, so the server's port is freed.
			webApi.stop();
		}
	}

	/** Starts the web API stand-in and points the URL templates in Constants at it. */
	static WXWebApiServer startWebApi() throws Exception {
		WXWebApiServer webApi = new WXWebApiServer();
		String host = "^https?://[^/]+";
		Constants.GET_ACCESS_TOKEN_URL_WX = Constants.GET_ACCESS_TOKEN_URL_WX.replaceFirst(host, webApi.address());
		Constants.REFRESH_ACCESS_TOKEN_URL_WX = Constants.REFRESH_ACCESS_TOKEN_URL_WX.replaceFirst(host, webApi.address());
		Constants.GET_USER_INFO_URL_WX = Constants.GET_USER_INFO_URL_WX.replaceFirst(host, webApi.address());
		return webApi;
	}

	/** Battery, Wi-Fi, a mobile network with a GSM signal, and WeChat at weChatVersion (0: none). */
	static void setUpDevice(int weChatVersion) {
		Context context = RuntimeEnvironment.getApplication();
		// Sticky, so a later registerReceiver for ACTION_BATTERY_CHANGED gets it at once: level
		// 80, charging.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// -55 dBm, which GetSignalStrength returns.
		shadowOf(wifi).setRssi(-55);
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// An active, connected mobile network; without one, GetPhoneSignalStrength gives 0.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// GSM rssi -73 dBm, which GetPhoneSignalStrength reports as 20.
		List<CellSignalStrength> gsm = Arrays.asList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build());
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(gsm).build());
		// 0 or less installs nothing; a package installed earlier in the same test is not removed
		// here.
		if (weChatVersion > 0) {
			PackageInfo weChat = new PackageInfo();
			weChat.packageName = "com.tencent.mm";
			weChat.versionCode = weChatVersion;
			shadowOf(context.getPackageManager()).installPackage(weChat);
		}
	}

	static MainActivity start() {
		// setup runs create, start, postCreate, resume and visible, so MainActivity's onCreate has
		// finished on return.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Calls NAME with its arguments on the current activity, as Unity's AndroidJavaObject does, then
	 * waits (5 s at most) for the threads that the call started, such as the token requests.
	 */
	static Object call(String line) throws Exception {
		// The threads alive before the call; only those the call adds are awaited.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		try {
			return invoke(line);
		} finally {
			// In finally, so threads are awaited even when the call throws.
			awaitThreadsSince(before);
		}
	}

	static void awaitThreadsSince(Set<Thread> before) throws InterruptedException {
		// A single 5 s deadline covers all threads, not each one.
		long end = System.currentTimeMillis() + 5000;
		// Repeats while any new thread is still alive. getAllStackTraces lists only live threads,
		// so finished ones drop out, and threads started by a joined thread are found on the next
		// pass.
		for (boolean busy = true; busy && System.currentTimeMillis() < end; ) {
			busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(thread)) {
					busy = true;
					// Waits 50 ms per thread so the deadline is checked often; a thread that never
					// ends costs the full 5 s, and nothing fails.
					thread.join(50);
				}
			}
		}
	}

	private static Object invoke(String line) throws Exception {
		String[] words = line.split("\\s+");
		// "wx ERRCODE TYPE [CODE]" becomes extras for WXAPIFactory's handleIntent. The state is
		// the current State_WX, so it passes the state check; "wx 0 1 C" means errCode 0, type 1
		// (login), code C.
		if (words[0].equals("wx")) {
			Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
					.putExtra("errCode", Integer.parseInt(words[1])).putExtra("type", Integer.parseInt(words[2]))
					.putExtra("state", Constants.State_WX).putExtra("token", words.length > 3 ? words[3] : null);
			return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		}
		Object[] args = new Object[words.length - 1];
		for (int i = 1; i < words.length; i++) {
			String word = words[i];
			// An optional minus and digits become an int; a value outside the int range makes
			// parseInt throw.
			if (word.matches("-?\\d+")) {
				args[i - 1] = Integer.parseInt(word);
			} else if (word.startsWith("bytes:")) {
				args[i - 1] = Files.readAllBytes(Paths.get(word.substring(6)));
			} else if (word.startsWith("bitmap:")) {
				// decodeFile gives null for a file it cannot decode, and then no method fits.
				args[i - 1] = BitmapFactory.decodeFile(word.substring(7));
			} else {
				args[i - 1] = word;
			}
		}
		Activity activity = UnityPlayer.currentActivity;
		// getMethods lists public methods, inherited ones included, in no set order, so if two
		// overloads fit, either may run.
		for (Method method : activity.getClass().getMethods()) {
			if (method.getName().equals(words[0]) && fits(method.getParameterTypes(), args)) {
				Object result = method.invoke(activity, args);
				if (method.getReturnType() != void.class) {
					// The result is printed only for methods that return something.
					System.out.println(words[0] + " returned " + result);
				}
				return result;
			}
		}
		// No public method matches both the name and the arguments.
		throw new NoSuchMethodException(line);
	}

	private static boolean fits(Class<?>[] types, Object[] args) {
		// The number of parameters must match exactly.
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			// An int parameter takes only an Integer. A null argument fits nothing, since
			// isInstance(null) is false.
			if (!(types[i] == int.class ? args[i] instanceof Integer : types[i].isInstance(args[i]))) {
				return false;
			}
		}
		return true;
	}

	/** What Unity has received, one "object.method: message" a line. */
	static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		// The UnityPlayer class used here logs each message under tag Unity.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What Unity has received, less the messages to one callback method. */
	static List<String> without(String method) {
		List<String> messages = unityMessages();
		// Every callback goes to (u8sdk_callback), so this prefix selects one method.
		messages.removeIf(m -> m.startsWith("(u8sdk_callback)." + method));
		return messages;
	}
}
